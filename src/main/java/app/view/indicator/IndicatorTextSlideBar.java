/*
 * A colour slide bar whose width tracks the width of the tab title text under it. The width is
 * cached in textWidth: it is measured lazily from the current item's title, then blended between
 * neighbouring titles while the pager scrolls.
 */
package app.view.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

public class IndicatorTextSlideBar extends ColorBar {
    public int textWidth = 0;
    public Indicator indicator;

    public IndicatorTextSlideBar(Context context, Indicator indicator, int headHeight, int roundHeight) {
        super(context, headHeight, roundHeight);
        this.indicator = indicator;
    }


    @Override
    public int getWidth(int position) {
        // Measures only while the cache is still zero and the adapter exists, so later calls
        // return the value last set by onPageScrolled.
        if (textWidth == 0 && indicator.getIndicatorAdapter() != null) {
            TextView titleView = getTitleView(indicator.getCurrentItem());
            if (titleView != null) {
                textWidth = measureTextWidth(titleView);
            }
        }
        return textWidth;
    }

    public final int measureTextWidth(TextView titleView) {
        if (titleView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = titleView.getText().toString();
        Paint paint = titleView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Adding left to width gives the right edge of the glyphs, so leading side bearing is
        // included in the width.
        int width = bounds.left + bounds.width();
        return width;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Linear blend of the two titles: widths 100 and 60 at offset 0.25 give 100*0.75 + 60*0.25
        // = 90.
        textWidth = (int) (measureTextWidth(getTitleView(position)) * (1 - positionOffset)
                + measureTextWidth(getTitleView(position + 1)) * positionOffset);
    }

    public TextView getTitleView(int position) {
        return (TextView) indicator.getItemView(position);
    }
}
