/*
 * Draws dashed guide lines that box in four corner points: two horizontal lines across the screen
 * width at the smallest and largest y, and two vertical lines from 0 to DiaryHelper.defaultHeight
 * at the smallest and largest x. Callers pass the points through setPoints and turn the lines on
 * with setBaseLine, and onDraw draws nothing until both have happened. indexOfMin and indexOfMax
 * find which corner is extreme, and pointAt turns that index back into a Point, so the argument
 * order in onDraw must match the case order in pointAt. The view always measures itself as screen
 * width by defaultHeight.
 */
package com.lm.journal.an.weiget.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.DiaryHelper;

public class BaseLineView extends View {

    public Paint paint;

    public boolean baseLine;

    public Point leftTop;
    public Point rightTop;
    public Point leftBottom;
    public Point rightBottom;

    /**
     * Half the delete icon's intrinsic width in pixels, truncated to an int; set once in
     * initPaint.
     */
    public int halfIconWidth;


    /**
     * Returns the index of the first largest value. The comparison is strict, so ties keep the
     * earlier index: (3, 7, 7, 1) gives 1. An empty argument list throws on values[0].
     */
    public int indexOfMax(int... values) {
        int maxIndex = 0;
        int max = values[0];
        for (int i = 0; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Mirror of indexOfMax with a strict less-than, so ties keep the earlier index: (5, 2, 2, 9)
     * gives 1.
     */
    public int indexOfMin(int... values) {
        int min = values[0];
        int minIndex = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) {
                min = values[i];
                minIndex = i;
            }
        }
        return minIndex;
    }

    /**
     * Maps 0 to 3 to leftTop, rightTop, leftBottom and rightBottom, the same order onDraw passes
     * coordinates in; any other index falls back to leftTop.
     */
    public final Point pointAt(int index) {
        switch (index) {
            case 0:
            default:
                return leftTop;
            case 1:
                return rightTop;
            case 2:
                return leftBottom;
            case 3:
                return rightBottom;
        }
    }

    public BaseLineView(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public BaseLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public Point getLeftTop() {
        return leftTop;
    }

    /**
     * Called from every constructor. Sets up a 1px stroke in the item_desc colour, dashed as 5dp
     * drawn and 5dp gap.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.item_desc));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        float interval = DensityUtils.dpToPx(5);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{interval, interval, interval, interval}, 0);
        paint.setPathEffect(dashPathEffect);
        float iconWidth = ContextCompat.getDrawable(getContext(), R.mipmap.ic_delete).getIntrinsicWidth();
        halfIconWidth = (int) (iconWidth / 2);
    }

    /**
     * Only stores the flag; the lines appear or vanish on the next draw, for instance the one that
     * setPoints requests.
     */
    public void setBaseLine(boolean baseLine) {
        this.baseLine = baseLine;
    }

    /**
     * Stores the four corners and requests a redraw. The corners may form any shape, since onDraw
     * picks the extremes by value rather than by name.
     */
    public void setPoints(Point leftTop, Point rightTop, Point leftBottom, Point rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only leftTop is checked because setPoints assigns all four corners together.
        if (leftTop == null) {
            return;
        }
        if (!baseLine) {
            return;
        }

        //上边框线起点
        int topIndex = indexOfMin(leftTop.y, rightTop.y, leftBottom.y, rightBottom.y);
        //左边距起点
        int leftIndex = indexOfMin(leftTop.x, rightTop.x, leftBottom.x, rightBottom.x);
        //下边框线起点
        int bottomIndex = indexOfMax(leftTop.y, rightTop.y, leftBottom.y, rightBottom.y);
        //右边距起点
        int rightIndex = indexOfMax(leftTop.x, rightTop.x, leftBottom.x, rightBottom.x);

        // Example: corners (10,40), (90,20), (15,100) and (95,80) give topIndex 1 so y 20,
        // bottomIndex 2 so y 100, leftIndex 0 so x 10, and rightIndex 3 so x 95.
        Point topPoint = pointAt(topIndex);
        Point bottomPoint = pointAt(bottomIndex);
        Point leftPoint = pointAt(leftIndex);
        Point rightPoint = pointAt(rightIndex);

        Path path = new Path();
        path.moveTo(0, topPoint.y);
        path.lineTo(DeviceInfo.getScreenWidth(), topPoint.y);
        canvas.drawPath(path, paint);
        // The single Path is reset between segments so that each drawPath strokes only the current
        // line.
        path.reset();
        path.moveTo(0, bottomPoint.y);
        path.lineTo(DeviceInfo.getScreenWidth(), bottomPoint.y);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(leftPoint.x,0);
        path.lineTo(leftPoint.x, DiaryHelper.defaultHeight);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(rightPoint.x, 0);
        path.lineTo(rightPoint.x, DiaryHelper.defaultHeight);
        canvas.drawPath(path, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super.onMeasure chose, so the parent's measure specs have no
        // effect on the final size.
        setMeasuredDimension(DeviceInfo.getScreenWidth(), DiaryHelper.defaultHeight);
    }

}
