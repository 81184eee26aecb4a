/*
 * Draws each day cell of the month grid for the third-party MonthView: a filled circle behind the
 * selected day, one coloured dot per scheme under the number, and the day number in a paint chosen
 * by selection, scheme and current-day state. onPreviewHook fills in the radius, dot geometry and
 * paint settings that the three draw callbacks then read, so it has to run before them or the
 * sizes are still zero. Each callback gets the cell's top-left corner as x and y and centres its
 * drawing within mItemWidth by mItemHeight.
 */
package com.lm.journal.an.weiget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

/**
 * 月视图
 */

public class CalendarMonthView extends MonthView {


    /**
     * Kept from the constructor for the colour lookup in onPreviewHook.
     */
    public Context context;

    public CalendarMonthView(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Radius in pixels of the selected-day circle, set in onPreviewHook.
     */
    public int selectRadius;

    /**
     * One paint shared by every dot; its colour is overwritten per scheme before each circle is
     * drawn.
     */
    public Paint dotPaint = new Paint();

    public int dotY;      // 圆点中心Y坐标
    public int dotRadius;     // 圆点半径
    public int dotSpacing;    // 圆点间距


    @Override
    public void onPreviewHook() {
        // Integer division runs before the doubling, so min(mItemWidth, mItemHeight) = 100 gives 100 / 5 * 2 = 40,
        // while 12 gives 2 * 2 = 4.
        selectRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSelectedPaint.setColor(0xfffcaa85);

        mSchemeTextPaint.setColor(context.getColor(R.color.item_title));

        Typeface appTypeface = AppFontUtil.getAppTypeface();
        mSchemeTextPaint.setTypeface(appTypeface);
        mCurMonthTextPaint.setTypeface(appTypeface);
        mSelectTextPaint.setTypeface(appTypeface);
        mOtherMonthTextPaint.setTypeface(appTypeface);
        mCurDayTextPaint.setTypeface(appTypeface);



        // 设置圆点画笔
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xfffcaa85);
        dotPaint.setFakeBoldText(true);

        dotRadius= DensityUtils.dpToPx(context,2);
        dotSpacing = DensityUtils.dpToPx(context,1.5f);

        dotY = DensityUtils.dpToPx(getContext(),35);// 圆点中心Y坐标
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int dotCount = calendar.getSchemes().size();
        if (dotCount == 0) {
            return;
        }

        // 所有圆点水平居中，间距均匀
        int totalWidth = dotCount * dotRadius * 2 + (dotCount - 1) * dotSpacing;
        // If the dots are wider than mItemWidth, startX falls to the left of x.
        int startX = x + (mItemWidth - totalWidth) / 2;  // 圆点起始x坐标

        for (int i = 0; i < calendar.getSchemes().size(); i++) {
            // With dotRadius 4, dotSpacing 3 and three dots, totalWidth is 3 * 8 + 2 * 3 = 30, so
            // in a 100-pixel cell startX is x + 35 and the centres land at x + 39, x + 50 and x +
            // 61.
            int cx = startX + dotRadius + i * (dotRadius * 2 + dotSpacing);   // 圆点圆心x坐标

            Calendar.Scheme scheme = calendar.getSchemes().get(i);
            dotPaint.setColor(scheme.getShemeColor());    // 使用标记自身的颜色而不使用默认
            canvas.drawCircle(cx, y + dotY, dotRadius, dotPaint); //绘制小点
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centred in the cell, on the same horizontal centre that onDrawText uses for the day
        // number.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, selectRadius, this.mSelectedPaint);//绘制选中日期的圆点
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, final int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is measured from the cell top, so the row offset y is added.
        float baseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        //绘制选中
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // isCurrentDay() is checked before isCurrentMonth(); with a scheme the month case uses mSchemeTextPaint, without one mCurMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    public void onLoopStart(int w, int h) {
    }

}
