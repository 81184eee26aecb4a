/*
 * Draws a horizontal hue bar with a round thumb and reports the hue under the thumb as an opaque
 * color. onMeasure lays out barRect and the starting thumbRect, but only when both width and
 * height are exact. The first onDraw with a non-empty bar renders hueBitmap from barRect, and
 * later draws reuse it. Touch down and move events clamp the thumb centre to the bar's ends, map
 * it to a bitmap column and pass that pixel to the OnColorPickListener. No color is reported
 * before the first draw.
 */
package com.lm.journal.an.weiget.color_picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

/**
 * 色相选择器视图。
 * 用于选择颜色的色相值，通过水平拖动选择不同的色相值。
 */
public class HuePickerView extends View {
    /**
     * 滑块直径（像素）
     */
    public static final int THUMB_DIAMETER = DensityUtils.dpToPx(6);
    
    /**
     * 滑块区域到视图边缘的内边距（像素）
     */
    public static final int STROKE_INSET = DensityUtils.dpToPx(1);
    
    /**
     * 阴影颜色
     */
    public static final int SHADOW_COLOR = 0xFF000000;
    
    /**
     * 视图高度与色相条高度之比
     */
    public static final float HUE_BAR_RATIO = 2.5F;
    
    /**
     * 色相条圆角半径（像素）
     */
    public static final int CORNER_RADIUS = DensityUtils.dpToPx(3);

    /**
     * 滑块半径（像素）
     */
    public float thumbRadius;
    
    /**
     * 色相位图，用于显示从红色到红紫色的渐变
     */
    public Bitmap hueBitmap = null;
    
    /**
     * 色相条的绘制矩形
     */
    public final RectF barRect = new RectF(0, 0, 0, 0);
    
    /**
     * 滑块的绘制矩形
     */
    public final RectF thumbRect = new RectF(0, 0, 0, 0);

    /**
     * 滑块填充画笔
     */
    public final Paint thumbFillPaint = new Paint();
    
    /**
     * 滑块描边画笔
     */
    public final Paint thumbStrokePaint = new Paint();
    
    /**
     * 色相渐变画笔
     */
    public final Paint huePaint = new Paint();
    
    /**
     * 用于裁剪色相条圆角的路径
     */
    public final Path clipPath = new Path();

    /**
     * 构造函数
     * @param context 上下文
     */
    public HuePickerView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     */
    public HuePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式属性
     */
    public HuePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 创建色相位图，显示从红色到红紫色的渐变
     * @return 色相位图
     */
    public final Bitmap createHueBitmap() {
        // The bitmap is sized to barRect truncated to ints, so its column count is the limit
        // onTouchEvent clamps against.
        Bitmap bitmap = Bitmap.createBitmap((int) barRect.width(), (int) barRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each pixel column gets one hue at full saturation and value, stepping 360 / width
        // degrees, so the last column stops one step short of 360. With a width of 360, column i
        // gets hue i.
        float hue = 0;
        final int width = (int) barRect.width();
        int[] hues = new int[width];
        // 生成从0到360度的色相值
        for (int i = 0; i < hues.length; ++i) {
            hues[i] = Color.HSVToColor(new float[]{hue, 1, 1});
            hue += 360.0f / hues.length;
        }
        // 从左到右绘制色相渐变
        for (int i = 0; i < hues.length; ++i) {
            huePaint.setColor(hues[i]);
            // Each column is a one-pixel vertical line over the full bitmap height. Every row
            // therefore holds the same colors, which is why onTouchEvent can sample row 0.
            canvas.drawLine(i, 0, i, bitmap.getHeight(), huePaint);
        }
        return bitmap;
    }

    /**
     * 将颜色转换为不透明颜色
     * @param color 原始颜色
     * @return 不透明颜色
     */
    public final int toOpaqueColor(final int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Color.rgb rebuilds the color from the RGB channels with alpha forced to 0xFF.
        return Color.rgb(r, g, b);
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        huePaint.setAntiAlias(true);
        huePaint.setStyle(Paint.Style.FILL);

        // 滑块填充画笔（白色圆形）
        thumbFillPaint.setAntiAlias(true);
        thumbFillPaint.setColor(Color.WHITE);
        thumbFillPaint.setStyle(Paint.Style.FILL);

        // 滑块描边画笔（黑色圆形描边）
        thumbStrokePaint.setAntiAlias(true);
        thumbStrokePaint.setColor(SHADOW_COLOR);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        // The OUTER blur of STROKE_INSET paints only outside the stroke's shape, which gives the
        // thumb a dark halo. The white fill drawn afterwards covers the inside.
        thumbStrokePaint.setMaskFilter(new BlurMaskFilter(STROKE_INSET, BlurMaskFilter.Blur.OUTER));
    }

    /**
     * 绘制视图内容
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is built once the bar has a size, then reused. While the bar is empty nothing
        // is drawn at all, not even the thumb.
        if (hueBitmap == null) {
            if ((int) barRect.width() <= 0 || (int) barRect.height() <= 0) {
                return;
            }
            hueBitmap = createHueBitmap();
        }
        // 保存画布状态以便后续操作
        canvas.save();

        // 将画布剪切为圆角矩形
        clipPath.reset();
        clipPath.addRoundRect(barRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
        // The clip rounds the bar's corners. save and restore limit it to the bar, so the thumb,
        // which reaches past the bar, is not clipped.
        canvas.clipPath(clipPath);
        // 绘制色相条渐变
        canvas.drawBitmap(hueBitmap, null, barRect, null);

        // 恢复画布状态（移除不需要的剪切）
        canvas.restore();

        // 绘制滑块
        // 绘制描边部分
        canvas.drawRoundRect(thumbRect, thumbRect.width()/2, thumbRect.width()/2, thumbStrokePaint);
        
        // 绘制填充部分
        canvas.drawRoundRect(thumbRect, thumbRect.width()/2, thumbRect.width()/2, thumbFillPaint);
    }

    /**
     * 测量视图尺寸
     * @param widthMeasureSpec 宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        thumbRadius = THUMB_DIAMETER/2.f;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only exact width and height lay out the bar and thumb. In any other mode barRect stays
        // empty, so onDraw draws nothing. thumbRadius is set before this check in both cases.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The thumb starts at the left edge and spans the full height inside the top and
            // bottom insets.
            thumbRect.set(STROKE_INSET, getTopInset(), STROKE_INSET + THUMB_DIAMETER, height - getBottomInset());
            // The bar is height / 2.5 tall, centred vertically, then trimmed by the top and bottom
            // insets. It is inset horizontally by thumbRadius + STROKE_INSET so the thumb centre
            // can reach both ends. Example, ignoring insets: a height of 50 gives barHeight 20 and
            // a bar from y 15 to 35.
            int barHeight = (int) (height / HUE_BAR_RATIO);
            barRect.set(thumbRadius + STROKE_INSET, (height - barHeight) / 2.0f + getTopInset(), width - thumbRadius - STROKE_INSET, (height - barHeight) / 2.0f + barHeight - getBottomInset());
            // 完成，使用获取的参数设置尺寸
            setMeasuredDimension(width, height);
        } else {
            // 当宽度和高度不明确时，使用默认方法
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取顶部内边距
     * @return 顶部内边距
     */
    public final int getTopInset() {
        return getPaddingTop() + STROKE_INSET;
    }

    /**
     * 获取底部内边距
     * @return 底部内边距
     */
    public final int getBottomInset() {
        return getPaddingBottom() + STROKE_INSET;
    }

    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return 是否处理了事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // 限制滑块位置在色相条范围内
            int cx;
            // Clamps the thumb centre to the range from thumbRadius + STROKE_INSET to width -
            // thumbRadius - STROKE_INSET, which is the span of barRect.
            if (x <= thumbRadius + STROKE_INSET) {
                cx = (int) (thumbRadius + STROKE_INSET);
            } else {
                cx = x;
            }
            if (cx >= getMeasuredWidth() - thumbRadius - STROKE_INSET) {
                cx = (int) (getMeasuredWidth() - thumbRadius - STROKE_INSET);
            }

            // 更新滑块位置
            thumbRect.set(cx - thumbRadius, getTopInset(), cx + thumbRadius, getMeasuredHeight() - getBottomInset());
            // No color is reported until onDraw has built hueBitmap.
            if (listener != null && hueBitmap != null) {
                if (cx <= getMeasuredWidth()) {
                    // Subtracting the bar's left edge turns the thumb centre into a bitmap column,
                    // which is then clamped to [0, width - 1] for getPixel. Example: with
                    // thumbRadius 9, STROKE_INSET 3 and a width of 400, cx runs from 12 to 388,
                    // the bitmap is 376 wide, and x = 200 reads column 188.
                    int colorX = (int) (cx - thumbRadius - STROKE_INSET);
                    if (colorX < 0) {
                        colorX = 0;
                    }
                    if (colorX > hueBitmap.getWidth() - 1) {
                        colorX = hueBitmap.getWidth() - 1;
                    }
                    final int color = hueBitmap.getPixel(colorX, 0);
                    listener.onColorPicked(toOpaqueColor(color));
                }
            }

            invalidate();
        }
        // Always returns true, so the MOVE events that follow a consumed DOWN keep arriving.
        return true;
    }

    /**
     * 色相选择事件监听器接口
     */
    public interface OnColorPickListener {
        void onColorPicked(int pickedColor);
    }

    /**
     * 色相选择事件监听器
     */
    public OnColorPickListener listener = null;

    /**
     * 设置色相选择事件监听器
     * @param listener 监听器
     */
    public void setOnColorPickListener(OnColorPickListener listener) {
        this.listener = listener;
    }
}
