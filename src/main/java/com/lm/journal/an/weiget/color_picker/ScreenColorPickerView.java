/*
 * A full-size overlay that snapshots its parent ViewGroup and lets the user drag a sight over the
 * snapshot, showing the sampled color in a bubble above the finger. attachTo adds at most one
 * picker per parent, using the view tag to find an existing one. onAttachedToWindow then takes the
 * parent's drawing cache and samples its centre. Touch down and move resample the snapshot;
 * lifting the finger fixes the color, and 500 ms later the listener receives it and the view
 * removes itself. Removal triggers onDetachedFromWindow, which destroys the parent's drawing
 * cache.
 */
package com.lm.journal.an.weiget.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;

/**
 * 用于在屏幕上选择颜色的视图。
 * <p>
 * 它将附加到一个 ViewGroup，截取一张父视图截图，然后在手指上方
 * 以气泡的形式预览手指下方的颜色，以便用户能够直观地看到这种颜色
 * 并选择他/她喜欢的颜色。选取的颜色将以回调的形式提供。
 *
 */
public class ScreenColorPickerView extends View {
    /**
     * 视图标签，用于确定视图是否已附加到父视图，
     * 已附加则不需要重复附加视图
     */
    public static String TAG = "CatchColorView";

    /**
     * 准星图标的尺寸（dp）
     */
    public static final int SIGHT_SIZE_DP = 21;

    /**
     * 准星图标与颜色气泡之间的间隙（dp）
     */
    public static final int GAP_DP = 14;

    /**
     * 颜色气泡的尺寸（dp）
     */
    public static final int BUBBLE_HEIGHT_DP = 60;
    /**
     * Bubble width in dp; loadDimens converts it to bubbleWidth.
     */
    public static final int BUBBLE_WIDTH_DP = 48;

    /**
     * 准星图标的尺寸（px）
     */
    public int sightSize;

    /**
     * 准星图标与颜色气泡之间的间隙（px）
     */
    public int gap;

    /**
     * 颜色气泡的尺寸（px）
     */
    public int bubbleWidth;
    /**
     * Bubble height in pixels, converted from BUBBLE_HEIGHT_DP.
     */
    public int bubbleHeight;

    /**
     * 父视图的截图，在 onAttachedToWindow() 中获取
     */
    public Bitmap screenBitmap;

    /**
     * 当前选取的颜色
     */
    public Integer pickedColor;

    /**
     * 准星图标
     */
    public Bitmap sightBitmap;

    /**
     * 触摸点在屏幕上的位置XY（px）。
     * 如果没有选定颜色，XY设置为 -1。
     */
    public int touchX = -1;
    /**
     * Attach and touch handling only ever assign non-negative values here, so -1 holds only until
     * the view is attached.
     */
    public int touchY = -1;

    // 颜色选择状态
    public boolean colorConfirmed = false;
    /**
     * Bubble outline, reset and rebuilt on every onDraw.
     */
    public final Path path = new Path();

    // 准星位图画笔
    public final Paint bitmapPaint = new Paint();

    // 用于填充气泡的画笔
    public final Paint fillPaint = new Paint();

    // 用于气泡描边的画笔
    public final Paint strokePaint = new Paint();
    /**
     * A grey blurred outline drawn between the fill and the white stroke, giving the bubble a soft
     * outer shadow.
     */
    public final Paint shadowPaint = new Paint();

    public interface OnColorPickListener {
        /**
         * 当所选颜色时调用
         *
         * @param pickedColor 所选颜色
         */
        void onColorPicked(int pickedColor);
    }

    /**
     * 颜色选取监听器
     */
    public OnColorPickListener listener = null;

    public void setOnColorPickListener(OnColorPickListener listener) {
        this.listener = listener;
    }

    public ScreenColorPickerView(Context context) {
        this(context, null);
    }

    public ScreenColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The tag is what hasPickerIn searches for, so every picker carries it from construction
        // on.
        setTag(TAG);
        init();
    }

    /**
     * 初始化视图。计算所需尺寸，加载所需的位图，初始化
     * 各种绘制画笔
     */
    public final void init() {
        // loadDimens must run before loadSightBitmap, which scales the icon to sightSize.
        loadDimens();
        loadSightBitmap();
        initPaints();
    }

    public static Bitmap getDrawingCacheOf(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 确定呈现组件（准星和气泡）所需的像素大小
     */
    public final void loadDimens() {
        sightSize = DensityUtils.dpToPx(getContext(), SIGHT_SIZE_DP);
        gap = DensityUtils.dpToPx(getContext(), GAP_DP);
        bubbleWidth = DensityUtils.dpToPx(getContext(), BUBBLE_WIDTH_DP);
        bubbleHeight = DensityUtils.dpToPx(getContext(), BUBBLE_HEIGHT_DP);
    }

    /**
     * 初始化各种绘制画笔
     */
    public final void initPaints() {
        bitmapPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3));
        strokePaint.setColor(Color.WHITE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#8C8888"));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));
    }

    /**
     * 加载准星图标并缩放到 sightSize 大小
     */
    public final void loadSightBitmap() {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_color_sight);
            Matrix matrix = new Matrix();
        // Scales so the longer side of the icon equals sightSize while keeping its aspect ratio.
        // For example, an 84 x 64 icon with sightSize 42 scales by 0.5 to 42 x 32.
        float scale = sightSize * 1.0f / Math.max(icon.getWidth(), icon.getHeight());
        matrix.postScale(scale, scale);
            sightBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, false);

    }

    /**
     * 当视图附加到窗口时，获取父视图截图并
     * 预计算中心点的颜色
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup parent = (ViewGroup) getParent();
        // The snapshot is taken once, on attach, so later changes in the parent do not show in it.
        // onTouchEvent uses this view's touch coordinates directly as pixel coordinates in the
        // snapshot.
        this.screenBitmap = getDrawingCacheOf(parent);
        // Before any touch, the sight and bubble sit at the parent's centre and show that pixel's
        // color.
        touchX = (int) (parent.getWidth() / 2f);
        touchY = (int) (parent.getHeight() / 2f);
        pickedColor = sampleColorAt(touchX, touchY);
    }

    /**
     * 当视图从窗口分离时，释放父视图的绘图缓存
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Releases the cache taken in onAttachedToWindow; this is skipped if the view no
            // longer has a parent.
            parent.destroyDrawingCache();
        }
    }

    /**
     * 绘制准星图标，并在其上方绘制显示手指下方颜色的气泡
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 如果坐标无效，或颜色被取消选择，则跳过绘图
        if (touchX == -1 || touchY == -1 || pickedColor == null) return;
        // 绘制准星图标
        canvas.drawBitmap(sightBitmap, (touchX - sightBitmap.getWidth() / 2F), (touchY - sightBitmap.getHeight() / 2F),bitmapPaint);

        // 气泡左上角坐标
        float left = touchX - bubbleWidth / 2F;
        // The bubble's bottom sits gap plus half the sight height above the touch point. Example:
        // a touch at (100, 200) with a 48 x 60 bubble, gap 14 and a sight 21 high gives left 76,
        // right 124, top 115.5 and the tip at (100, 175.5).
        float top = touchY - bubbleHeight - gap - sightBitmap.getHeight() / 2F;

        float right = touchX + bubbleWidth / 2F;
        path.reset();

        // 生成形状
        path.moveTo(left, top + bubbleHeight * 0.4f);

        // Two cubic curves round the top, running from the left side at 40% of the height over the
        // top centre to the right side. Two quadratic curves then narrow both sides to a point at
        // the bottom centre, so the bubble points down at the sight.
        path.cubicTo(left, top + bubbleHeight * 0.2f, left + bubbleWidth * 0.25f, top, left + bubbleWidth * 0.5f, top);

        path.cubicTo(left + bubbleWidth * 0.75f, top, right, top + bubbleHeight * 0.2f, left + bubbleWidth, top + bubbleHeight * 0.4f);

        path.quadTo(bubbleWidth + left, top + bubbleHeight * 0.6f, left + bubbleWidth * 0.5f, top + bubbleHeight);
        path.quadTo(left, top + bubbleHeight * 0.6f, left, top + bubbleHeight * 0.4f);
        // 用选取的颜色填充气泡
        fillPaint.setColor(pickedColor);
        canvas.drawPath(path, fillPaint);
        // The fill is drawn first, then the blurred shadow outline, then the white stroke on top.
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, strokePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // Clamps the point into the snapshot, so getPixel, which throws for coordinates out of
        // range, always gets a valid pixel. The coordinates are updated even after confirmation,
        // so the sight can still move while the color stays fixed.
        if (touchY < 0) {
            touchY = 0;
        }
        if (touchY >= screenBitmap.getHeight()) {
            touchY = screenBitmap.getHeight() - 1;
        }
        if (touchX < 0) {
            touchX = 0;
        }
        if (touchX >= screenBitmap.getWidth()) {
            touchX = screenBitmap.getWidth() - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!colorConfirmed) {
                    pickedColor = toOpaqueColor(screenBitmap.getPixel(touchX, touchY));
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!colorConfirmed) {
                    colorConfirmed = true;
                    pickedColor = toOpaqueColor(screenBitmap.getPixel(touchX, touchY));
                    // colorConfirmed makes the first UP final: later touches no longer change
                    // pickedColor, and only one notifyAndDismiss is posted. The 500 ms delay keeps
                    // the final bubble on screen before the view is removed.
                    postDelayed(this::notifyAndDismiss, 500);
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void notifyAndDismiss() {
        if (listener != null) {
            // pickedColor is non-null here, because ACTION_UP set it before posting this call.
            listener.onColorPicked(pickedColor);
        }
        removeFromParent();
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        // Removes the view only while it is still a direct child of its parent.
        if (parent.indexOfChild(this) != -1) {
            parent.removeView(this);
        }
    }

    public static boolean hasPickerIn(ViewGroup target) {
        // findViewWithTag compares tags with equals and checks target itself as well as every
        // nested descendant.
        return target.findViewWithTag(TAG) != null;
    }

    public static void attachDelayed(ViewGroup target, OnColorPickListener listener) {
        // Defers attachTo by 100 ms on the target's message queue.
        target.postDelayed(() -> attachTo(target, listener), 100);
    }

    public static void attachTo(ViewGroup target, OnColorPickListener listener) {
        // Allows at most one picker per target subtree. A call made while one is present does
        // nothing, and its listener is not used.
        if (!hasPickerIn(target)) {
            ScreenColorPickerView picker = new ScreenColorPickerView(target.getContext());
            // MATCH_PARENT makes the picker cover the target, so it receives every touch over it.
            target.addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            picker.setOnColorPickListener(listener);
        }
    }

    /**
     * 从截图中获取指定坐标（px）的颜色
     * @param x x坐标
     * @param y y坐标
     * @return 取样颜色
     */
    public final int sampleColorAt(int x, int y) {
        // Throws if x or y lies outside the snapshot; onAttachedToWindow passes the parent's
        // centre.
        return toOpaqueColor(screenBitmap.getPixel(x, y));
    }

    /**
     * 将颜色转换成无 alpha 通道的等效颜色
     * @param color 颜色
     * @return 无 alpha 通道的等效颜色
     */
    public final int toOpaqueColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Forcing alpha to 0xFF keeps every sampled pickedColor opaque, whatever the transparency
        // of the snapshot pixel.
        return Color.argb(0xFF, r, g, b);
    }
}
