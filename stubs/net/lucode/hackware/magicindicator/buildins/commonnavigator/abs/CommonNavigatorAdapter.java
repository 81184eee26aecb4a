// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the tabs of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The selection mark, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
