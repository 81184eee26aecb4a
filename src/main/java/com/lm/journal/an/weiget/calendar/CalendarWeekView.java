/*
 * Draws the day cells of the single-row week strip for the third-party WeekView in the same way as
 * the month view: a selection circle, one dot per scheme and the day number. The draw callbacks
 * get only a column x, so every vertical position is measured from the top of the view rather than
 * from a row offset. onPreviewHook sets the radius, dot sizes and paints that the callbacks read.
 * It loads the typeface from a font asset path instead of the app-wide one.
 */
package com.lm.journal.an.weiget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

/**
 * 周视图
 */

public class CalendarWeekView extends WeekView {


    /**
     * Two fifths of the smaller cell side, rounded down by integer division.
     */
    public int selectRadius;

    /**
     * Shared by all dots; its colour is overwritten for each scheme.
     */
    public Paint dotPaint = new Paint();
    public int dotY;      // 圆点中心Y坐标
    public int dotRadius;     // 圆点半径
    public int dotSpacing;    // 圆点间距


    public CalendarWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {

        // Integer division runs before the doubling: min(mItemWidth, mItemHeight) = 100 gives 40.
        selectRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;

        mSelectedPaint.setColor(0xfffcaa85);
        // The colour is looked up through the application context, not the view's own.
        mSchemeTextPaint.setColor(MyApp.getContext().getColor(R.color.black));

        Typeface appTypeface = AppFontUtil.loadTypeface("font/AkayaTelivigala-Regular.ttf");
        mSchemeTextPaint.setTypeface(appTypeface);
        mCurMonthTextPaint.setTypeface(appTypeface);
        mSelectTextPaint.setTypeface(appTypeface);
        mOtherMonthTextPaint.setTypeface(appTypeface);

        // 设置圆点画笔
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xfffcaa85);
        dotPaint.setFakeBoldText(true);

        dotRadius = DensityUtils.dpToPx(2);
        dotSpacing = DensityUtils.dpToPx(1.5f);
        dotY = DensityUtils.dpToPx(getContext(), 35);// 圆点中心Y坐标
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

        int dotCount = calendar.getSchemes().size();
        if (dotCount == 0) {
            return;
        }

        // 所有圆点水平居中，均匀分布
        int totalWidth = dotCount * dotRadius * 2 + (dotCount - 1) * dotSpacing;
        // Three dots of radius 4 with spacing 3 are 30 pixels wide, so in a 100-pixel column they
        // start at x + 35.
        int startX = x + (mItemWidth - totalWidth) / 2;  // 圆点起始x坐标

        for (int i = 0; i < calendar.getSchemes().size(); i++) {

            int cx = startX + dotRadius + i * (dotRadius * 2 + dotSpacing);   // 圆点圆心x坐标

            Calendar.Scheme scheme = calendar.getSchemes().get(i);

            //  使用标记自身的颜色而不使用默认
            dotPaint.setColor(scheme.getShemeColor());
            // 绘制一个小点
            canvas.drawCircle(cx, dotY, dotRadius, dotPaint);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        //绘制选中日期的圆点
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, selectRadius, this.mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;

        // Baseline mTextBaseLine has no row offset either.
        float baseLine = mTextBaseLine;
        //绘制选中
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // Both isCurrentMonth() outcomes pick the same paint here, so only isCurrentDay() changes it.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            // Both isCurrentMonth() outcomes pick mCurMonthTextPaint, so only isCurrentDay() changes the paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }
}
