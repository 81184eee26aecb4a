package com.lm.journal.an.weiget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.a_2;
import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

/**
 * 月视图
 */

public class CalendarMonthView extends MonthView {


    public Context context;

    public CalendarMonthView(Context context) {
        super(context);
        this.context=context;
    }

    public int selectRadius;

    public Paint dotPaint = new Paint();

    public int dotY;      // 圆点中心Y坐标
    public int dotRadius;     // 圆点半径
    public int dotSpacing;    // 圆点间距


    @Override
    public void h() {
        // Integer division runs before the doubling, so min(q, p) = 100 gives 100 / 5 * 2 = 40,
        // while 12 gives 2 * 2 = 4.
        selectRadius = Math.min(q, p) / 5 * 2;
        i.setColor(0xfffcaa85);

        j.setColor(context.getColor(R.color.item_title));

        Typeface appTypeface = AppFontUtil.getAppTypeface();
        j.setTypeface(appTypeface);
        b.setTypeface(appTypeface);
        k.setTypeface(appTypeface);
        c.setTypeface(appTypeface);
        l.setTypeface(appTypeface);



        // 设置圆点画笔
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xfffcaa85);
        dotPaint.setFakeBoldText(true);

        dotRadius= DensityUtils.toPx(context,2);
        dotSpacing = DensityUtils.toPx(context,1.5f);

        dotY = DensityUtils.toPx(getContext(),35);// 圆点中心Y坐标
    }


    @Override
    public void w(Canvas canvas, a_2 calendar, int x, int y) {
        int rowCount = calendar.s().size();
        // With no schemes, totalWidth would come out as -dotSpacing, so this early return is what
        // keeps the centring maths below meaningful.
        if (rowCount == 0) {
            return;
        }

        // 所有圆点水平居中，间距均匀
        int totalWidth = rowCount * dotRadius * 2 + (rowCount - 1) * dotSpacing;
        // If the dots are wider than q, startX falls to the left of x.
        int startX = x + (q - totalWidth) / 2;  // 圆点起始x坐标

        for (int i = 0; i < calendar.s().size(); i++) {
            // Each dot steps right by one diameter plus one spacing from the previous centre.
            int cx = startX + dotRadius + i * (dotRadius * 2 + dotSpacing);   // 圆点圆心x坐标

            a_2.a_3 scheme = (a_2.a_3) calendar.s().get(i);
            // dotPaint is shared, so its colour is set on every pass and keeps the last scheme's
            // colour afterwards.
            dotPaint.setColor(scheme.d());    // 使用标记自身的颜色而不使用默认
            // dotY is an offset from the cell top y, so dots in every row sit at the same height
            // within their cell.
            canvas.drawCircle(cx, y + dotY, dotRadius, dotPaint); //绘制小点
        }
    }

    @Override
    public boolean x(Canvas canvas, a_2 calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2, selectRadius, this.i);//绘制选中日期的圆点
        return false;
    }

    @Override
    public void y(Canvas canvas, a_2 calendar, int x, final int y, boolean hasScheme, boolean isSelected) {
        float baseLine = r + y;
        int cx = x + q / 2;
        //绘制选中
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, k);
        } else if (hasScheme) {
            // B() is checked before C(); with a scheme the C() case uses j, without one it uses b.
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, calendar.B() ? l : calendar.C() ? j : c);
        } else {
            canvas.drawText(String.valueOf(calendar.k()), cx, baseLine, calendar.B() ? l : calendar.C() ? b : c);
        }
    }

    @Override
    public void s(int w, int h) {
    }

}
