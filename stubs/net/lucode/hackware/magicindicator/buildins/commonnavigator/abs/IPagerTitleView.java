// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab of a CommonNavigator; told when it gets or loses the selection. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** While scrolling away from this tab; leavePercent goes 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** While scrolling towards this tab; enterPercent goes 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
