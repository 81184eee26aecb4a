// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The selection mark drawn under the tabs of a CommonNavigator (a View). */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
