// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator, not served): only what this app calls.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

/** A plain bar of one colour marking the current tab; subclasses may size it by the tabs. */
public class ColorBar {
    protected final View view;
    protected int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    /** The bar's width for a tab of this width. */
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    public int getHeight(int tabHeight) {
        return height;
    }

    public View getSlideView() {
        return view;
    }

    /** Follows the pager while it scrolls. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
