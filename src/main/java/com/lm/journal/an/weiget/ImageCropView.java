/*
 * Draws a movable, resizable crop frame over the whole screen, dims everything outside it, and
 * lets the user drag the frame or its handles. The frame's position and size are held in
 * centerPoint, viewWidth and viewHeight. updateFrame turns these into the eight corner and edge
 * points that drawing and hit-testing read. A touch-down picks a dragMode from where the finger
 * lands. Each move then calls one drag method, which shifts the center (moveBox) or goes through
 * resize; resize checks the new size against the container size and the cropLeft..cropBottom
 * bounds. Callers set the container size and a nonzero centerY before setScaleType, because onDraw
 * draws nothing while centerY is 0.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lm.journal.an.R;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;

/**
 * A full-screen view: initView forces MATCH_PARENT layout params, and the shadow layer is sized to
 * the device screen, not to the view's measured size.
 */
public class ImageCropView extends View {
    /**
     * Values for dragMode. ACTION_DOWN sets one, ACTION_MOVE dispatches on it, and ACTION_UP
     * resets it to MODE_NONE so later moves do nothing.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_TOP_LEFT = 2;
    public static final int MODE_TOP_RIGHT = 3;
    public static final int MODE_BOTTOM_LEFT = 4;
    public static final int MODE_BOTTOM_RIGHT = 5;
    public static final int MODE_LEFT = 6;
    public static final int MODE_TOP = 7;
    public static final int MODE_RIGHT = 8;
    public static final int MODE_BOTTOM = 9;
    /**
     * Shared by drawGrid and drawBorder, which each reset it before building their own lines, so
     * the two must not draw at the same time.
     */
    public Path path = new Path();
    public Context context;  //上下文
    public int containerWidth; //容器宽度
    public int containerHeight; //容器高度
    public int defaultWidth; //默认宽度
    public int defaultHeight; //默认高度
    public int viewWidth; //裁剪内部宽度
    public int viewHeight; //裁剪内部高度
    public int screenWidth; //屏幕宽度
    public int screenHeight; //屏幕高度
    /**
     * Outer limits the frame may not cross while moving or resizing. initCropRect fills them with
     * the container rectangle centered on centerPoint.
     */
    public int cropLeft, cropTop, cropRight, cropBottom;
    public Bitmap shadowBitmap;
    public Bitmap cropImage;
    public Bitmap cropBitmap;
    /**
     * Vertical center used by setScaleType. While it is 0, onDraw returns without drawing
     * anything.
     */
    public int centerY;
    public PointF centerPoint;  //中心点
    /**
     * The current gesture's target, one of the MODE_ constants.
     */
    public int dragMode;
    /**
     * Selects the ratio in setScaleType and the delta conversion in computeRatioDelta. Only "free"
     * enables the four edge handles, and only the ratio strings listed in isFixedRatio lock width
     * and height together.
     */
    public String scaleType = "free";
    public int bottomOffset;  //底部偏移值
    public Paint bitmapPaint;         //画笔
    public Paint borderPaint;         //画笔
    public Paint gridPaint;    //网格画笔
    public PointF downPoint;
    public PointF movePoint;
    public Drawable topLeftHandle;     //顶部左边点
    public Drawable topRightHandle;    //顶部右边点
    public Drawable bottomLeftHandle;  //底部左边
    public Drawable bottomRightHandle; //底部右边
    public Drawable verticalHandle;    //垂直边
    public Drawable horizontalHandle;  //水平边
    public Point topLeft, topRight, bottomLeft, bottomRight;
    public Point bottomCenter, rightCenter, leftCenter, topCenter;
    public int cornerWidth, cornerHeight;// 4角的宽和高
    public int horizontalHandleWidth, horizontalHandleHeight;
    public int verticalHandleWidth, verticalHandleHeight;
    /**
     * Half the horizontal edge handle's height. Corner handles are drawn this far outside the
     * frame corner, and the corner hit boxes use the same offset.
     */
    public int handleOffset; //拖动偏移值
    /**
     * Extra reach, 30dp, around handles for hit-testing, so a finger slightly outside the frame
     * still grabs a corner or edge.
     */
    public int touchTolerance;
    /**
     * Created lazily by createCropBitmap on the first draw. resize calls it directly, so resize
     * must not run before the first onDraw.
     */
    public CropView cropView;
    public ImageCropView(Context context) {
        this(context, null);
    }
    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * All three constructors end here. The point objects are allocated before initView, because
     * initView's setCenterPoint and updateFrame-like math read centerPoint.
     */
    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.downPoint = new PointF();
        this.movePoint = new PointF();
        this.centerPoint = new PointF();
        initView();
    }

    /**
     * Static helper with no dependence on view state; it can be called before the view is laid
     * out.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            // Forces collection and finalization, then retries once. If that allocation also
            // fails, null is returned.
            System.gc();
            System.runFinalization();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError retryError) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return cropBitmap;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    /**
     * Replaces the PointF instance rather than copying into it, so a reference previously taken
     * from getCenterPoint stops tracking the frame.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setCenterPointY(int centerY) {
        this.centerY = centerY;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /***
     * 高宽比，正方形, 2:3, 3:2, 3:4, 4:3, 16:9, 9:16, free裁剪自由，original完全图片
     */
    public void setScaleType(String scaleType) {
        // Stores the type before sizing, because isFixedRatio, computeRatioDelta and the hit tests
        // all read scaleType afterwards.
        this.scaleType = scaleType;
        // Each ratio method fits the largest box of that ratio inside containerWidth x
        // containerHeight. An unknown string matches no case and leaves viewWidth and viewHeight
        // unchanged.
        switch (scaleType) {
            case "1:1":
                setRatio1x1();
                break;
            case "2:3":
                setRatio2x3();
                break;
            case "3:4":
                setRatio3x4();
                break;
            case "4:3":
                setRatio4x3();
                break;
            case "3:2":
                setRatio3x2();
                break;
            case "16:9":
                setRatio16x9();
                break;
            case "9:16":
                setRatio9x16();
                break;
            case "diary_bg":
                setRatioDiaryBg();
                break;
            case "original":
            case "free":
                viewWidth = containerWidth;
                viewHeight = containerHeight;
                break;
        }
        // Recenters horizontally on the screen (integer half of screenWidth) and vertically on
        // centerY, then rebuilds the frame points before the bounds are derived from the same
        // center.
        setCenterPoint(new PointF(screenWidth / 2, centerY));
        updateFrame();
        // Bounds are set only if one of them is still 0, so later calls with a different type keep
        // the first bounds.
        initCropRect();
    }

    /***
     * 设置改变的容器高度宽度
     */
    public void setContainerSize(int width, int height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }

    /***
     * 设置应用默认裁剪高宽
     */
    public final void setRatio1x1() {
        //正方形
        if (containerWidth > containerHeight) {
            viewWidth = containerHeight;
            viewHeight = containerHeight;
        } else {
            viewWidth = containerWidth;
            viewHeight = containerWidth;
        }
    }

    public final void setRatio2x3() {
        // Width-limited first by asking whether a full-width 2:3 box would be too tall. For a
        // 1080x1500 container, 1080/2*3 = 1620 > 1500, so the height is 1500 and the width is
        // 1500/3*2 = 1000. Integer division truncates before multiplying: a height of 1501 still
        // gives a width of 1000.
        if (containerWidth > containerHeight || containerWidth / 2 * 3 > containerHeight) {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 3 * 2;
        } else {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 2 * 3;
        }

    }

    public final void setRatio3x4() {
        if (containerWidth > containerHeight || containerWidth / 3 * 4 > containerHeight) {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 4 * 3;
        } else {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 3 * 4;
        }
    }

    public final void setRatio9x16() {
        if (containerWidth > containerHeight || containerWidth / 9 * 16 > containerHeight) {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 16 * 9;
        } else {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 9 * 16;
        }
    }

    public final void setRatio4x3() {
        // Landscape ratios mirror the portrait ones with the axes swapped. For a 1080x1500
        // container the height exceeds the width, so the width is 1080 and the height is 1080/4*3
        // = 810.
        if (containerHeight > containerWidth || containerHeight / 3 * 4 > containerWidth) {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 4 * 3;
        } else {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 3 * 4;
        }
    }

    public final void setRatio3x2() {
        if (containerHeight > containerWidth || containerHeight / 2 * 3 > containerWidth) {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 3 * 2;
        } else {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 2 * 3;
        }
    }

    public final void setRatio16x9() {
        if (containerHeight > containerWidth || containerHeight / 9 * 16 > containerWidth) {
            viewWidth = containerWidth;
            viewHeight = containerWidth / 16 * 9;
        } else {
            viewHeight = containerHeight;
            viewWidth = containerHeight / 9 * 16;
        }

    }

    public final void setRatioDiaryBg() {
        float aspectRatio = DiaryHelper.getAspectRatio();
        // The aspect ratio is used as height divided by width. With ratio 1.5 and a 1000x1200
        // container, 1000*1.5 = 1500 > 1200, so the height is 1200 and the width is
        // (int)(1200/1.5) = 800.
        if (containerWidth > containerHeight || containerWidth * aspectRatio > containerHeight) {
            viewHeight = containerHeight;
            viewWidth = (int) (containerHeight / aspectRatio);
        } else {
            viewWidth = containerWidth;
            viewHeight = (int) (containerWidth * aspectRatio);
        }
    }

    /***
     * 初始裁剪尺寸
     */
    public final void initCropRect() {
        // Any bound equal to 0 counts as unset, so a bound that truly lands on 0 causes all four
        // to be recomputed on the next call.
        if (cropLeft == 0 || cropTop == 0 || cropRight == 0 || cropBottom == 0) {
            // The bounds are the whole container centered on the current center, not the crop
            // frame's size. This leaves room to grow the frame up to the container.
            cropLeft = (int) (this.centerPoint.x - containerWidth / 2);
            cropRight = cropLeft + containerWidth;

            cropTop = (int) (this.centerPoint.y - containerHeight / 2);
            cropBottom = cropTop + containerHeight;
        }
    }

    /***
     * 设置左上角的坐标等
     */
    public final void setCropPoints(int left, int top, int right, int bottom) {
        topLeft = new Point(left, top);
        topRight = new Point(right, top);
        bottomRight = new Point(right, bottom);
        bottomLeft = new Point(left, bottom);
        bottomCenter = new Point((left + right) / 2, bottom);
        rightCenter = new Point(right, (bottom + top) / 2);
        leftCenter = new Point(left, (bottom + top) / 2);
        topCenter = new Point((left + right) / 2, top);
    }

    /***
     * 更新边界加中心点
     */
    public final void updateFrame() {
        // Half sizes use integer division, so an odd size loses one pixel. A viewWidth of 201 at
        // center x 500 gives left 400 and right 600, a 200-pixel frame.
        int left = (int) centerPoint.x - viewWidth / 2;
        int top = (int) centerPoint.y - viewHeight / 2;
        int right = (int) centerPoint.x + viewWidth / 2;
        int bottom = (int) centerPoint.y + viewHeight / 2;
        setCropPoints(left, top, right, bottom);
        invalidate();
    }

    /***
     * 初始化画笔等
     */
    public final void initView() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true); //设置画笔的锯齿效果
        borderPaint.setColor(getResources().getColor(R.color.app_theme_color));
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        //初始化网格线画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        bitmapPaint = new Paint();
        topLeftHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_left_top);
        bottomLeftHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_left_bottom);
        topRightHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_right_top);
        bottomRightHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_right_bottom);
        horizontalHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_horizontal);
        verticalHandle = getContext().getResources().getDrawable(R.mipmap.ic_cut_control_vertical);
        // Handle sizes come from the drawables' intrinsic pixel sizes; the hit tests and
        // drawHandles both rely on them matching.
        cornerWidth = topLeftHandle.getIntrinsicWidth();
        cornerHeight = topLeftHandle.getIntrinsicWidth();
        horizontalHandleWidth = horizontalHandle.getIntrinsicWidth();
        horizontalHandleHeight = horizontalHandle.getIntrinsicHeight();
        verticalHandleWidth = verticalHandle.getIntrinsicWidth();
        verticalHandleHeight = verticalHandle.getIntrinsicHeight();
        handleOffset = horizontalHandleHeight / 2;
        touchTolerance = DensityUtils.dpToPx(30);

        // Makes the view fill its parent, matching the screen-sized layers drawn in onDraw.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // screenWidth is still 0 on first construction, so this block sets up the default 200dp
        // square frame once.
        if (screenWidth == 0) {
            screenWidth = DeviceInfo.getScreenWidth();
            screenHeight = DeviceInfo.getScreenHeight();
            defaultWidth = DensityUtils.dpToPx(200);
            defaultHeight = DensityUtils.dpToPx(200);
            viewWidth = defaultWidth;
            viewHeight = defaultHeight;
            // The frame starts centered in the screen height minus this bottom offset of 161dp,
            // keeping it above that strip of the screen.
            bottomOffset = DensityUtils.dpToPx(51 + 110);
            setCenterPoint(new PointF(screenWidth / 2, (screenHeight - bottomOffset) / 2));
            int left = (int) centerPoint.x - viewWidth / 2;
            int top = (int) centerPoint.y - viewHeight / 2;
            int right = (int) centerPoint.x + viewWidth / 2;
            int bottom = (int) centerPoint.y + viewHeight / 2;
            setCropPoints(left, top, right, bottom);
        }
    }

    /***
     * 按位移和新宽高调整裁剪框：dx/dy 为位移，newWidth/newHeight 为新宽高
     */
    public final void resize(float dx, float dy, float newWidth, float newHeight) {
        // Any rejected axis is set to 0, and 0 means "leave this axis unchanged" below. A frame
        // narrower than two corner handles, or larger than the container, is refused outright
        // rather than clamped.
        if (newWidth < cornerWidth * 2) {
            newWidth = 0;
        }
        if (newHeight < cornerHeight * 2) {
            newHeight = 0;
        }
        if (newWidth > containerWidth) {
            newWidth = 0;
        }
        if (newHeight > containerHeight) {
            newHeight = 0;
        }
        // Checks the side being dragged, chosen by the sign of the delta. Half the new size is
        // measured from the current center, and the change is refused if that edge falls outside
        // the crop bounds.
        if (newWidth != 0) {
            float edgeX = dx < 0 ? centerPoint.x - newWidth / 2 : centerPoint.x + newWidth / 2;
            if (edgeX < cropLeft || edgeX > cropRight) {
                newWidth = 0;
            }
        }
        if (newHeight != 0) {
            float edgeY = dy < 0 ? centerPoint.y - newHeight / 2 : centerPoint.y + newHeight / 2;
            if (edgeY < cropTop || edgeY > cropBottom) {
                newHeight = 0;
            }
        }
        //对于有固定宽高比例的裁剪框，需要同时满足两个边界
        if (isFixedRatio()) {
            // For locked ratios, refusing only one axis would distort the shape, so a rejection on
            // either axis cancels both.
            if (newWidth == 0 || newHeight == 0) {
                newWidth = 0;
                newHeight = 0;
            }
        }
        if (newWidth != 0) {
            // The center moves by half the delta so the opposite edge stays fixed. Dragging the
            // right edge by dx=20 grows a 300-wide frame to 320 and moves the center 10 right,
            // leaving the left edge at center-150 as before.
            centerPoint.x = centerPoint.x + dx / 2;
            // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel instead of
            // truncating.
            viewWidth = (int) (newWidth + 0.5);
        }
        if (newHeight != 0) {
            centerPoint.y = centerPoint.y + dy / 2;
            viewHeight = (int) (newHeight + 0.5);
        }
        // Keeps the CropView's size in step with the frame even when both axes were refused, so
        // the next snapshot matches viewWidth and viewHeight.
        cropView.resize(viewWidth, viewHeight);
    }

    /***
     * 是否有固定裁剪宽高比
     */
    public final boolean isFixedRatio() {
        if (TextUtils.equals(scaleType, "1:1") || TextUtils.equals(scaleType, "3:4")
                || TextUtils.equals(scaleType, "9:16") || TextUtils.equals(scaleType, "4:3")
                || TextUtils.equals(scaleType, "16:9") || TextUtils.equals(scaleType, "2:3") || TextUtils.equals(scaleType, "diary_bg")
                || TextUtils.equals(scaleType, "3:2")) {
            return true;
        }
        return false;
    }

    public final void onMove(MotionEvent event) {
        // Drag methods measure from downPoint to this point; downPoint is moved to the same point
        // at the end, so each move applies only the step since the last event.
        this.movePoint.set(event.getX(), event.getY());
        switch (dragMode) {
            case MODE_MOVE:
                moveBox();
                break;
            case MODE_TOP_LEFT:
                dragTopLeft();
                break;
            case MODE_TOP_RIGHT:
                dragTopRight();
                break;
            case MODE_BOTTOM_LEFT:
                dragBottomLeft();
                break;
            case MODE_BOTTOM_RIGHT:
                dragBottomRight();
                break;
            case MODE_LEFT:
                dragLeft();
                break;
            case MODE_TOP:
                dragTop();
                break;
            case MODE_RIGHT:
                dragRight();
                break;
            case MODE_BOTTOM:
                dragBottom();
                break;
            default:
                break;
        }
        // Rebuilds the corner and edge points from the changed center and size and requests a
        // redraw before downPoint advances.
        updateFrame();
        this.downPoint.set(event.getX(), event.getY());
    }

    public final void moveBox() {
        // Each axis is checked against the bounds on its own. A step that would cross a bound is
        // dropped entirely rather than shortened, so the frame can stop up to one step short of
        // the edge.
        float distanceX = movePoint.x - downPoint.x;
        float distanceY = movePoint.y - downPoint.y;
        if (topLeft.x + distanceX < cropLeft) {
            distanceX = 0;
        }
        if (topRight.x + distanceX > cropRight) {
            distanceX = 0;
        }
        if (topLeft.y + distanceY < cropTop) {
            distanceY = 0;
        }
        if (bottomLeft.y + distanceY > cropBottom) {
            distanceY = 0;
        }
        centerPoint.x = (centerPoint.x + distanceX);
        centerPoint.y = (centerPoint.y + distanceY);
    }

    /***
     * 按固定比例换算拖动位移
     */
    public final float[] computeRatioDelta(float dx, float dy) {
        // For locked ratios, returns deltas whose proportion matches the ratio, so a corner drag
        // scales the frame without changing its shape. For "free" and "original", the input comes
        // back unchanged.
        float[] delta = new float[]{dx, dy};
        //哪个方向移动大，看哪个
        boolean leftMaxLength = true;
        // Whichever axis moved further drives the change, and its value is reused for both
        // components before the ratio is applied.
        if (Math.abs(dy) > Math.abs(dx)) {
            dx = dy;
            leftMaxLength = false;
        }
        boolean isDelta = true;
        // Example for "4:3" with dx=40 and dy=10: the x axis wins, giving delta [40, 30]. At the
        // bottom-right corner, resize then grows the frame by 40x30.
        switch (scaleType) {
            case "1:1":
                //正方形比例
                delta[0] = dx;
                delta[1] = dx;
                break;
            case "4:3":
                delta[0] = dx;
                delta[1] = dx / 4 * 3;
                break;
            case "3:4":
                delta[0] = dx / 4 * 3;
                delta[1] = dx;
                break;
            case "2:3":
                delta[0] = dx / 3 * 2;
                delta[1] = dx;
                break;
            case "3:2":
                delta[0] = dx;
                delta[1] = dx / 3 * 2;
                break;
            case "9:16":
                delta[0] = dx / 16 * 9;
                delta[1] = dx;
                break;
            case "16:9":
                delta[0] = dx;
                delta[1] = dx / 16 * 9;
                break;
            case "diary_bg":
                delta[0] = dx;
                float aspectRatio = DiaryHelper.getAspectRatio();
                delta[1] = dx * aspectRatio;
                break;
            default:
                isDelta = false;
        }
        // At the top-right and bottom-left corners, growing the frame moves x and y in opposite
        // directions, so the component derived from the ratio is negated. With the top-right
        // corner and dx=40 the delta becomes [40, -30], and dragTopRight's viewHeight - delta[1]
        // grows the height by 30.
        if (isDelta) {
            if (dragMode == MODE_TOP_RIGHT || dragMode == MODE_BOTTOM_LEFT) {
                if (leftMaxLength) {
                    delta[1] = -delta[1];
                } else {
                    delta[0] = -delta[0];
                }
            }
        }
        return delta;
    }

    public final void dragLeft() {
        // Deltas are truncated to whole pixels before resizing. Moving the left edge left (dx<0)
        // widens the frame by |dx|.
        float dx = (int) (movePoint.x - downPoint.x);
        float dy = 0;
        // A new size of 0 for the other axis marks it as unchanged inside resize.
        resize(dx, dy, viewWidth - dx, 0);
    }

    public final void dragTop() {
        float dy = (int) (movePoint.y - downPoint.y);
        // Dragging the top edge down (dy>0) shrinks the height, hence viewHeight - dy, while the
        // bottom edge grows with +dy.
        resize(0, dy, 0, viewHeight - dy);
    }

    public final void dragRight() {
        float dx = (int) (movePoint.x - downPoint.x);
        resize(dx, 0, viewWidth + dx, 0);
    }

    public final void dragBottom() {
        float dy = (int) (movePoint.y - downPoint.y);
        resize(0, dy, 0, viewHeight + dy);
    }

    public final void dragTopLeft() {
        // The four corner methods differ only in the signs used to grow or shrink each axis.
        // Whether the top or the left side moves is decided by the sign of the delta that resize
        // receives.
        float[] delta = computeRatioDelta((int) (movePoint.x - downPoint.x), (int) (movePoint.y - downPoint.y));
        resize(delta[0], delta[1], viewWidth - delta[0], viewHeight - delta[1]);
    }

    public final void dragTopRight() {
        float[] delta = computeRatioDelta((int) (movePoint.x - downPoint.x), (int) (movePoint.y - downPoint.y));
        resize(delta[0], delta[1], viewWidth + delta[0], viewHeight - delta[1]);
    }

    public final void dragBottomLeft() {
        float[] delta = computeRatioDelta((int) (movePoint.x - downPoint.x), (int) (movePoint.y - downPoint.y));
        resize(delta[0], delta[1], viewWidth - delta[0], viewHeight + delta[1]);
    }

    public final void dragBottomRight() {
        float[] delta = computeRatioDelta((int) (movePoint.x - downPoint.x), (int) (movePoint.y - downPoint.y));
        resize(delta[0], delta[1], viewWidth + delta[0], viewHeight + delta[1]);
    }

    /***
     * 判断触摸的模式
     */
    public final int detectTouchMode(float x, float y) {
        // Corners are tested before edges, so where hit boxes overlap a corner wins. Any touch
        // that hits no handle, including one outside the frame, becomes a move of the whole frame.
        if (isTouchTopLeft(x, y)) {
            //上左
            dragMode = MODE_TOP_LEFT;
        } else if (isTouchTopRight(x, y)) {
            //上右
            dragMode = MODE_TOP_RIGHT;
        } else if (isTouchBottomLeft(x, y)) {
            //底左
            dragMode = MODE_BOTTOM_LEFT;
        } else if (isTouchBottomRight(x, y)) {
            //下右
            dragMode = MODE_BOTTOM_RIGHT;
        } else if (isTouchLeftCenter(x, y)) {
            dragMode = MODE_LEFT;
        } else if (isTouchTopCenter(x, y)) {
            dragMode = MODE_TOP;
        } else if (isTouchRightCenter(x, y)) {
            dragMode = MODE_RIGHT;
        } else if (isTouchBottomCenter(x, y)) {
            dragMode = MODE_BOTTOM;
        } else {
            //移动
            dragMode = MODE_MOVE;
        }
        return dragMode;
    }

    public final boolean isTouchTopLeft(float x, float y) {
        // The hit box reaches touchTolerance outside the corner and, inside the frame, to where
        // the handle drawable ends (cornerWidth - handleOffset). This is the same inner extent
        // drawHandles uses.
        if (x >= topLeft.x - touchTolerance && x <= topLeft.x - handleOffset + cornerWidth) {
            if (y >= topLeft.y - touchTolerance && y <= topLeft.y - handleOffset + cornerHeight) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchTopRight(float x, float y) {
        // Mirrored for the right side: the box runs from the handle's inner edge at topRight.x +
        // handleOffset - cornerWidth out to touchTolerance beyond the corner.
        if (x >= topRight.x + handleOffset - cornerWidth && x <= topRight.x + touchTolerance) {
            if (y >= topRight.y - touchTolerance && y <= topRight.y - handleOffset + cornerHeight) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchBottomLeft(float x, float y) {
        if (x >= bottomLeft.x - touchTolerance && x <= bottomLeft.x - handleOffset + cornerWidth) {
            if (y >= bottomLeft.y + handleOffset - cornerHeight && y <= bottomLeft.y + touchTolerance) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchBottomRight(float x, float y) {
        if (x >= bottomRight.x + handleOffset - cornerWidth && x <= bottomRight.x + touchTolerance) {
            if (y >= bottomRight.y + handleOffset - cornerHeight && y <= bottomRight.y + touchTolerance) {
                return true;
            }
        }
        return false;
    }


    public final boolean isTouchLeftCenter(float x, float y) {
        if (x >= leftCenter.x - touchTolerance && x <= leftCenter.x + touchTolerance) {
            // Edge handles respond only when scaleType is "free", matching drawHandles, which
            // draws them only in that case. Across the edge the reach is touchTolerance each way;
            // along it, the handle's own length.
            if (y >= leftCenter.y - verticalHandleHeight / 2 && y <= leftCenter.y + verticalHandleHeight / 2 && TextUtils.equals(scaleType, "free")) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchRightCenter(float x, float y) {
        if (x >= rightCenter.x - touchTolerance && x <= rightCenter.x + touchTolerance) {
            if (y >= rightCenter.y - verticalHandleHeight / 2 && y <= rightCenter.y + verticalHandleHeight / 2 && TextUtils.equals(scaleType, "free")) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchTopCenter(float x, float y) {
        // Horizontal edges swap the axes: the handle's width bounds x, and touchTolerance bounds
        // y.
        if (x >= topCenter.x - horizontalHandleWidth / 2 && x <= topCenter.x + horizontalHandleWidth / 2) {
            if (y >= topCenter.y - touchTolerance && y <= topCenter.y + touchTolerance && TextUtils.equals(scaleType, "free")) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchBottomCenter(float x, float y) {
        if (x >= bottomCenter.x - horizontalHandleWidth / 2 && x <= bottomCenter.x + horizontalHandleWidth / 2) {
            if (y >= bottomCenter.y - touchTolerance && y <= bottomCenter.y + touchTolerance && TextUtils.equals(scaleType, "free")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setCenterPointY supplies a nonzero center.
        if (centerY == 0) {
            return;
        }
        // The full-screen black layer is built once and reused. The crop snapshot below is rebuilt
        // on every draw so it follows the current frame size.
        if (shadowBitmap == null) {
            shadowBitmap = createShadowBitmap();
        }
        cropImage = createCropBitmap();
        bitmapPaint.reset();
        bitmapPaint.setFilterBitmap(false);
        // Offscreen layer so the next xfermode blends only with content drawn in this layer, not
        // with what lies under the view.
        canvas.saveLayer(0, 0, screenWidth, screenHeight, null, Canvas.ALL_SAVE_FLAG);
        if (cropImage != null) {
            canvas.drawBitmap(cropImage, centerPoint.x - viewWidth / 2, centerPoint.y - viewHeight / 2, bitmapPaint);
        }
        // SRC_OUT keeps the shadow only where the layer is still empty, so it covers everything
        // except the area under the crop snapshot. Alpha 160 leaves that veil partly see-through.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        bitmapPaint.setAlpha(160);
        canvas.drawBitmap(shadowBitmap, 0, 0, bitmapPaint);
        // The xfermode is cleared so the grid, border and handles draw normally on top instead of
        // being masked.
        bitmapPaint.setXfermode(null);
        canvas.saveLayer(0, 0, screenWidth, screenHeight, null, Canvas.ALL_SAVE_FLAG);
        bitmapPaint.setAlpha(255);
        drawGrid(canvas);
        drawBorder(canvas);
        drawHandles(canvas);
    }

    public final Bitmap createCropBitmap() {
        // The CropView is created on the first draw. Until then, resize has no target.
        if (cropView == null) {
            cropView = new CropView(context);
        }
        // Sizes the CropView to the frame and turns it into cropBitmap, which onDraw places at the
        // frame's top-left and which getBitmap returns.
        cropView.resize(viewWidth, viewHeight);
        cropBitmap = BitmapUtils.viewToBitmap(cropView);
        Bitmap overlay = createBitmapSafely(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (cropBitmap != null) {
            canvas.drawBitmap(cropBitmap, 0, 0, paint);
        }
        return cropBitmap;
    }

    public final Bitmap createShadowBitmap() {
        // Opaque black over the whole screen, used only as the source of the dimming veil in
        // onDraw.
        Bitmap overlay = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRect(new RectF(0, 0, screenWidth, screenHeight), paint);
        return overlay;
    }

    public final void drawGrid(Canvas canvas) {
        path.reset();
        // Rule-of-thirds lines. The offsets use integer thirds of the frame size, so for a
        // 200-pixel height the lines sit 66 and 132 pixels below the top.
        path.moveTo(topLeft.x, topLeft.y + viewHeight / 3);
        path.lineTo(topRight.x, topRight.y + viewHeight / 3);
        path.moveTo(topLeft.x, topLeft.y + viewHeight / 3 * 2);
        path.lineTo(topRight.x, topRight.y + viewHeight / 3 * 2);
        path.moveTo(topLeft.x + viewWidth / 3, topLeft.y);
        path.lineTo(topLeft.x + viewWidth / 3, bottomLeft.y);
        path.moveTo(topLeft.x + viewWidth / 3 * 2, topLeft.y);
        path.lineTo(topLeft.x + viewWidth / 3 * 2, bottomLeft.y);
        canvas.drawPath(path, gridPaint);
    }

    public final void drawBorder(Canvas canvas) {
        path.reset();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.lineTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        canvas.drawPath(path, borderPaint);

    }

    public final void drawHandles(Canvas canvas) {
        // Edge handles exist only in free mode, because resizing a single edge would break a
        // locked ratio.
        if (TextUtils.equals(scaleType, "free")) {
            // The right bound adds width - width/2 so an odd-width drawable keeps its full width.
            // A 9-pixel handle spans x-4 to x+5.
            verticalHandle.setBounds(leftCenter.x - verticalHandleWidth / 2, leftCenter.y - verticalHandleHeight / 2, leftCenter.x + verticalHandleWidth - verticalHandleWidth / 2, leftCenter.y + verticalHandleHeight / 2);
            verticalHandle.draw(canvas);
            horizontalHandle.setBounds(topCenter.x - horizontalHandleWidth / 2, topCenter.y - horizontalHandleHeight / 2, topCenter.x + horizontalHandleWidth / 2, topCenter.y + horizontalHandleHeight / 2);
            horizontalHandle.draw(canvas);
            verticalHandle.setBounds(rightCenter.x - verticalHandleWidth / 2, rightCenter.y - verticalHandleHeight / 2, rightCenter.x + verticalHandleWidth - verticalHandleWidth / 2, rightCenter.y + verticalHandleHeight / 2);
            verticalHandle.draw(canvas);
            horizontalHandle.setBounds(bottomCenter.x - horizontalHandleWidth / 2, bottomCenter.y - horizontalHandleHeight / 2, bottomCenter.x + horizontalHandleWidth / 2, bottomCenter.y + horizontalHandleHeight / 2);
            horizontalHandle.draw(canvas);
        }
        // Each corner drawable sits handleOffset outside the frame corner and extends cornerWidth
        // and cornerHeight inward, the same box the corner hit tests accept.
        topLeftHandle.setBounds(topLeft.x - handleOffset, topLeft.y - handleOffset, topLeft.x - handleOffset + cornerWidth, topLeft.y - handleOffset + cornerHeight);
        topLeftHandle.draw(canvas);
        topRightHandle.setBounds(topRight.x + handleOffset - cornerWidth, topRight.y - handleOffset, topRight.x + handleOffset, topRight.y - handleOffset + cornerHeight);
        topRightHandle.draw(canvas);
        bottomLeftHandle.setBounds(bottomLeft.x - handleOffset, bottomLeft.y + handleOffset - cornerWidth, bottomLeft.x - handleOffset + cornerWidth, bottomLeft.y + handleOffset);
        bottomLeftHandle.draw(canvas);
        bottomRightHandle.setBounds(bottomRight.x + handleOffset - cornerWidth, bottomRight.y + handleOffset - cornerHeight, bottomRight.x + handleOffset, bottomRight.y + handleOffset);
        bottomRightHandle.draw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Deltas are relative to downPoint, which ACTION_DOWN sets and onMove advances. A move
        // with no preceding down reuses the old downPoint.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is chosen from the frame's points as they were at touch-down and stays
                // fixed for the rest of the gesture.
                dragMode = detectTouchMode(event.getX(), event.getY());
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // Returning to MODE_NONE makes any further move events do nothing until the next
                // touch-down.
                dragMode = MODE_NONE;
                break;
        }
        // Always consumes the event, so the view keeps receiving the move and up events of every
        // gesture that starts on it.
        return true;
    }
}
