package com.lm.journal.an.weiget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.a_2;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

/**
 * 周视图
 */

public class CalendarWeekView extends WeekView {


    public int selectRadius;

    public Paint dotPaint = new Paint();
    public int dotY;      // 圆点中心Y坐标
    public int dotRadius;     // 圆点半径
    public int dotSpacing;    // 圆点间距


    public CalendarWeekView(Context context) {
        super(context);
    }

    @Override
    public void h() {

        // Integer division runs before the doubling: min(q, p) = 100 gives 40.
        selectRadius = Math.min(q, p) / 5 * 2;

        i.setColor(0xfffcaa85);
        j.setColor(MyApp.getContext().getColor(R.color.black));

        Typeface appTypeface = AppFontUtil.loadTypeface("font/AkayaTelivigala-Regular.ttf");
        j.setTypeface(appTypeface);
        b.setTypeface(appTypeface);
        k.setTypeface(appTypeface);
        c.setTypeface(appTypeface);

        // 设置圆点画笔
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xfffcaa85);
        dotPaint.setFakeBoldText(true);

        dotRadius = DensityUtils.dpToPx(2);
        dotSpacing = DensityUtils.dpToPx(1.5f);
        dotY = DensityUtils.toPx(getContext(), 35);// 圆点中心Y坐标
    }

    @Override
    public void w(Canvas canvas, a_2 calendar, int x) {

        int rowCount = calendar.s().size();
        // With no schemes, totalWidth would be -dotSpacing, so this early return keeps the
        // centring maths meaningful.
        if (rowCount == 0) {
            return;
        }

        // 所有圆点水平居中，均匀分布
        int totalWidth = rowCount * dotRadius * 2 + (rowCount - 1) * dotSpacing;
        int startX = x + (q - totalWidth) / 2;  // 圆点起始x坐标

        for (int i = 0; i < calendar.s().size(); i++) {

            // Each centre is one diameter plus one spacing right of the previous one.
            int cx = startX + dotRadius + i * (dotRadius * 2 + dotSpacing);   // 圆点圆心x坐标

            a_2.a_3 scheme = (a_2.a_3) calendar.s().get(i);

            //  使用标记自身的颜色而不使用默认
            dotPaint.setColor(scheme.d());
            // 绘制一个小点
            canvas.drawCircle(cx, dotY, dotRadius, dotPaint);
        }
    }

    @Override
    public boolean x(Canvas canvas, a_2 calendar, int x, boolean hasScheme) {
        //绘制选中日期的圆点
        canvas.drawCircle(x + q / 2, p / 2, selectRadius, this.i);
        return false;
    }

    @Override
    public void y(Canvas canvas, a_2 calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;

        // Baseline r has no row offset either.
        float baseLine = r;
        //绘制选中
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, k);
        } else if (hasScheme) {
            // Both C() outcomes pick the same paint here, so only B() changes it.
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, calendar.B() ? l : calendar.C() ? j : j);
        } else {
            // Both C() outcomes pick b, so only B() changes the paint.
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, calendar.B() ? l : calendar.C() ? b : b);
        }
    }
}
