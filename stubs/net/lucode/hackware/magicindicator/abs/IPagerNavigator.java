// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only what this app calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pages of a pager. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
