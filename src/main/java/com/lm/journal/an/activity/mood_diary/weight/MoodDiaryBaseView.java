/*
 * Shows one image item of a diary page, which the user can drag, pinch, rotate, resize, flip, copy
 * or delete inside parentView. The five-argument constructor copies a DiaryViewItem. Image types
 * 2, 5 and 12 wait for onAttachedToWindow, while other types initialize at once; both paths run
 * initView, initSize and initImageView. initImageView either adds the ImageView and controls at
 * once and starts loadImage, or calls loadCreateImage, whose callback sizes the item from the
 * drawable and then adds them. Touches go to onTouchEvent or to the zoom button's listener, which
 * change centerPoint, viewWidth, viewHeight, scale or rotation, then call layoutView to place the
 * frame and refreshLayout to recompute sizes and rotated border points. Each down snapshots the
 * item with saveRevokeState, results reach the DiaryItemViewListener through notifyDiaryChange,
 * and items that are not editable pass their drags to the first editable sibling.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import helper.ViewHelper;

import com.bumptech.glide.Glide;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.LaceLayout;

import com.bumptech.glide.request.target.CustomTarget;

import util.TextUtil;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.LassoShape;
import app.util.RotationSnapper;
import app.util.LogUtils;
import app.util.ImageLoader;

import com.bumptech.glide.request.transition.Transition;

import listener.DiaryItemViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.StatusBarHelper;

/**
 * A movable, scalable and rotatable diary item inside parentView, which scrolls in scrollView.
 * Sizes and positions are kept in pixels here, but the getters for width, height and center report
 * them as fractions of the screen width held in screenWidth. The frame is the scaled image plus one
 * icon size, so the corner buttons can sit centered on the image corners.
 */
public class MoodDiaryBaseView extends FrameLayout {
    public static final int DEFAULT_BORDER_PADDING = 2;
    public static final int DEFAULT_LINE_WIDTH = 1;
    public static final int DEFAULT_LINE_COLOR = -1;
    public static final float DEFAULT_SCALE = 1.0F;
    public static final float DEFAULT_DEGREE = 0.0F;
    public static final int DEFAULT_ZOOM_CORNER = 2;
    public static final boolean DEFAULT_EDITABLE = true;

    // 触摸模式
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_DRAG = 1;
    public static final int TOUCH_MODE_ZOOM = 2;
    public static final int TOUCH_MODE_DELETE = 3;
    public static final int TOUCH_MODE_FLIP = 4;
    public static final int TOUCH_MODE_COPY = 5;
    /**
     * The four stretch modes are only ever returned when discolor is "1", because each isIn*Handle
     * test returns false otherwise.
     */
    public static final int TOUCH_MODE_STRETCH_LEFT = 6;
    public static final int TOUCH_MODE_STRETCH_TOP = 7;
    public static final int TOUCH_MODE_STRETCH_RIGHT = 8;
    public static final int TOUCH_MODE_STRETCH_BOTTOM = 9;
    public static final int INVALID_VALUE = -1;

    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_STICKER = "sticker";
    public static final String TAG = "DiaryBaseView";

    // 最大缩放值
    public static float maxScale = 10.0F;
    // 最小缩放值
    public static float minScale = 0.2F;

    // 控制点所在的角
    public static final int CORNER_LEFT_TOP = 0;
    public static final int CORNER_RIGHT_TOP = 1;
    public static final int CORNER_RIGHT_BOTTOM = 2;
    public static final int CORNER_LEFT_BOTTOM = 3;

    /**
     * Evaluated once when the class loads; background items take this full screen width as their
     * width.
     */
    public static final int BG_WIDTH = (int) (DeviceInfo.getScreenWidth() * 1.0);
    /**
     * Default width for new image items, 32% of the screen width; for example, (int) (1080 × 0.32)
     * = 345 px.
     */
    public static final int DEFAULT_WIDTH = (int) (DeviceInfo.getScreenWidth() * 0.32);

    //上下文
    public Context context;
    //屏幕宽度
    public int screenWidth;
    /**
     * Set in initSize to 5 dp. This is the thickness of the left and right stretch handles;
     * dragSideHeight (15 dp) is their length and half the height of their hit zone.
     */
    public int dragSideWidth; // 拖动侧边宽度
    public int dragSideHeight; // 拖动侧边高度
    /**
     * Equal to dragSideHeight after initSize. It is the size of the top and bottom stretch handles
     * and half the width of their hit zones.
     */
    public int stretchSize;
    public int dragWidth;

    //当前界面类型
    public int viewType;
    /**
     * Item type string taken from DiaryViewItem; getViewType returns this string, not the integer
     * viewType.
     */
    public String type;

    //文字内容
    public String content;
    //字体大小
    public float fontSize;
    //字体颜色
    public int fontColor;
    //字体
    public String fontType;
    //图片高度
    public int viewHeight;
    //图片宽度
    public int viewWidth;
    //图片路径
    public String imagePath;
    /**
     * The path that loadImage and loadCreateImage actually load. A path starting with "http" is
     * first wrapped by ImageLoader.buildGlideUrl.
     */
    public String localImagePath;
    /**
     * Only "0" and "1" change the image's scaleX; any other value leaves the mirroring as it is.
     */
    public String fanState = "0";//图片反转状态；
    //图片透明度
    public float imgAlpha;
    /**
     * Zero means no tint; any other value is passed to BitmapUtils to tint each bitmap that
     * loadImage delivers.
     */
    public int imgColor = 0;
    //Z轴
    public int zIndex;
    /**
     * Center of the item in the same space as downPoint and movePoint. layoutView centers the
     * frame on it, and the ratio getters divide it by screenWidth.
     */
    public PointF centerPoint = new PointF();
    /**
     * When true, loadCreateImage keeps the current viewWidth and viewHeight instead of sizing from
     * the drawable, and it resets the flag after one load.
     */
    public boolean isFromCreate;

    /**
     * While true, onTouchEvent skips all single-pointer handling; it is cleared by the next
     * ACTION_UP that reaches onTouchEvent.
     */
    public boolean isScaling = false; // 缩放标志
    public int borderPadding = DEFAULT_BORDER_PADDING; // 边距像素值
    public int lineColor = DEFAULT_LINE_COLOR; // 边框颜色
    public int lineWidth = DEFAULT_LINE_WIDTH; // 边框宽度
    /**
     * Set to this in the constructor and on every down; it is the view handed to the delete
     * callback and returned by getView.
     */
    public View touchView; // 触摸的视图
    /**
     * Multiplies viewWidth and viewHeight to give the drawn size. Both the zoom handle and the
     * pinch path clamp it to minScale..maxScale.
     */
    public float scale = DEFAULT_SCALE; // 图片的缩放比例
    /**
     * In degrees, accumulated without bound by the zoom handle; every use applies it modulo 360.
     */
    public float rotation = DEFAULT_DEGREE; // 图片的旋转角度

    // === 触摸相关属性 ===
    public boolean editable = DEFAULT_EDITABLE; // 是否可编辑
    // === 边框相关属性 ===
    public int borderWidth; // 边框宽度
    public int borderHeight; // 边框高度

    /**
     * Corners of the drawn border, written by layoutBorder and read by isInsideBorder and by the
     * getReal* bounds.
     */
    public Point ltPoint; // 左上角点
    public Point rtPoint; // 右上角点
    public Point rbPoint; // 右下角点
    public Point lbPoint; // 左下角点
    /**
     * Touch points are stored as rawX and scrollY + rawY − scrollOffset, which puts them in the
     * same space as centerPoint. After each move the down point is advanced, so every delta is
     * measured from the previous event.
     */
    public PointF downPoint = new PointF(); // 按下触摸的点
    public PointF movePoint = new PointF(); // 移动的点

    // === 视图和绘制相关属性 ===
    public FrameLayout.LayoutParams selfLayoutParams; // 自身布局参数
    /**
     * Replaced in each load callback; refreshLayout and applyScaledSize write the scaled image
     * size into it.
     */
    public FrameLayout.LayoutParams imageParams;

    // === 偏移量相关属性 ===
    public int offsetX; // 边框中心点X轴偏移量
    public int offsetY; // 边框中心点Y轴偏移量
    public int zoomWidth; // 缩放图标宽度
    public int zoomHeight; // 缩放图标高度

    public int deleteWidth; // 删除图标宽度
    public int deleteHeight; // 删除图标高度

    public Point handleTLPoint;
    public Point handleTRPoint;
    public Point handleBRPoint;
    public Point handleBLPoint;

    public int copyWidth; //复制宽度
    public int copyHeight; //复制高度
    /**
     * In initControls, all four control buttons are square and take the delete icon's intrinsic
     * width.
     */
    public int deleteButtonSize;
    public int zoomButtonSize;
    public int flipButtonSize;
    public int copyButtonSize;
    public FrameLayout.LayoutParams deleteParams;
    public FrameLayout.LayoutParams copyParams;
    public FrameLayout.LayoutParams flipParams;
    public FrameLayout.LayoutParams zoomParams;
    public FrameLayout.LayoutParams hintParams;

    /**
     * Each handle type picks which corner getCornerPoint returns for a hit-test point in
     * layoutBorder. handleCenterPoint reads right-bottom, where the zoom button sits, and
     * getTouchArea maps it to zoom. handleRightPoint reads left-top (delete button, delete mode),
     * handleBottomPoint reads right-top (flip), and handleLeftPoint reads left-bottom (copy).
     */
    public int deleteHandleType = CORNER_RIGHT_BOTTOM;
    public int copyHandleType = CORNER_LEFT_TOP;
    public int flipHandleType = CORNER_RIGHT_TOP;
    public int zoomHandleType = CORNER_LEFT_BOTTOM;

    /**
     * Last left and top computed by layoutView.
     */
    public int offsetXPos;
    public int offsetYPos;

    public ImageView imageView;
    public Button deleteButton;
    public Button zoomButton;
    public Button copyButton;
    public Button flipButton;
    public TextView hintText;
    public ImageView warnView;

    public boolean hasMoved;

    /**
     * On creation, background items hide delete, flip, zoom and copy; they also ignore pinch
     * gestures, have no copy hit area, and are placed by insertIndex.
     */
    public boolean isBg; // 是否为背景图片
    public boolean hasEditViewMoved;//判断父布局中的子布局是否移动过；
    public ScrollView scrollView; // 日记组件的滚动容器
    public ViewGroup parentView; // 日记组件的父布局

    /**
     * When equal to "1", the image is stretched with FIT_XY, the four stretch handles are shown,
     * and their hit zones become active. Any other value keeps CENTER_CROP and hides the handles.
     */
    public String discolor;

    public int maxLoadHeight; // 加载最大高度
    public int maxLoadWidth; // 加载最大宽度

    // === 缩放和触摸模式相关属性 ===
    public ScaleGestureDetector scaleDetector; // 缩放手势检测器
    /**
     * Chosen by getTouchArea on down and again on up, but only while editable. The zoom listener
     * and the control buttons reset it to TOUCH_MODE_NONE.
     */
    public int touchMode = TOUCH_MODE_NONE; // 触摸模式
    /**
     * Hit-test centers for the four corner controls; layoutBorder replaces them on every
     * refreshLayout.
     */
    public Point handleCenterPoint = new Point();
    public Point handleRightPoint = new Point();
    public Point handleBottomPoint = new Point();
    public Point handleLeftPoint = new Point();

    /**
     * Snapshot of the item taken before the current gesture. It is sent unchanged with every
     * notifyDiaryChange until the next saveRevokeState.
     */
    public RevokeProperty revokeProperty;
    /**
     * For background items, loadCreateImage sets the center y to insertIndex ×
     * DiaryHelper.defaultWidth + defaultWidth / 2.
     */
    public int insertIndex = 0; // 插入索引

    /**
     * When false, onTouchEvent returns false at once, so the event is left to other views.
     */
    public boolean canTouch = true; // 是否可以触摸
    public Drawable zoomDrawable; // 缩放图标
    public Drawable deleteDrawable; // 删除图标
    public Drawable copyDrawable; // 复制图标
    public Drawable verticalDragDrawable; // 垂直拖动图标
    public Drawable horizontalDragDrawable; // 水平拖动图标
    public ImageView leftStretchView;
    public ImageView topStretchView;
    public ImageView rightStretchView;
    public ImageView bottomStretchView;
    public DiaryItemViewListener itemListener;
    public DisplayMetrics screenMetrics;
    public float screenDensity;
    public DisplayMetrics displayMetrics;
    public int clickCount = 0; // 点击次数计数器
    public Handler handler = new Handler(); // 用于延迟重置点击计数
    private static final long CLICK_DELAY = 500; // 点击计数重置的延迟，单位毫秒
    private static final long DOUBLE_CLICK_MAX_INTERVAL = 400; // 两次点击间隔小于400ms才算双击
    public long firstClickTime; // 第一次点击时间
    public long secondClickTime; // 第二次点击时间
    public long downTime; // 按下时间
    /**
     * When true, the next loaded image rewrites the width and height of the last entry in
     * DiaryEditActivity's revoke list, and then the flag is cleared.
     */
    public boolean needModifySize;
    public int scrollOffset;//标题栏等顶部区域的高度，用于换算触摸坐标
    /**
     * Shared by loadImage and loadCreateImage and never reset, so together they retry at most
     * twice after failures for the life of the view.
     */
    public int loadAttempt = 1; // 图片加载重试次数

    // 在指定时间内未发生第二次点击，重置点击计数器和时间
    public Runnable clickResetTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            firstClickTime = 0L;
            secondClickTime = 0L;
        }
    };

    /**
     * Neither of these XML-style constructors reads a DiaryViewItem or sets screenWidth;
     * screenWidth stays 0 and only initSize runs.
     */
    public MoodDiaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoodDiaryBaseView(Context context) {
        this(context, null);
    }

    public MoodDiaryBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSize();
    }

    /**
     * Takes its initial state from diaryViewItem. parentLayout is the container whose children are
     * searched for z-order and editable siblings, and scrollView supplies the scroll offset for
     * touch coordinates.
     */
    public MoodDiaryBaseView(Context context, int viewType, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup parentLayout) {
        super(context);
        int screenWidth = DeviceInfo.getScreenWidth();
        // screenWidth is set to the screen width in pixels, and every ratio conversion in this class
        // multiplies or divides by it.
        this.screenWidth = screenWidth;

        this.context = context;
        this.content = diaryViewItem.text;
        this.viewType = viewType;
        this.touchView = this;
        this.type = diaryViewItem.type;
        this.localImagePath = diaryViewItem.localImage;
        this.imagePath = diaryViewItem.image;
        this.scale = diaryViewItem.scale;
        this.rotation = diaryViewItem.rotate;
        this.fontSize = diaryViewItem.fontSize;
        this.fontColor = diaryViewItem.fontColor;
        this.fontType = diaryViewItem.fontType;
        this.isBg = diaryViewItem.isBg;
        this.zIndex = diaryViewItem.index;
        // Width and height are stored as fractions of the screen width, so both are multiplied by
        // it; a width of 0.5 on a 1080 px screen gives 540 px.
        this.viewWidth = (int) (diaryViewItem.width * screenWidth);
        this.viewHeight = (int) (diaryViewItem.height * screenWidth);
        this.centerPoint.x = diaryViewItem.xRate;
        this.fanState = diaryViewItem.fanState;
        this.imgAlpha = diaryViewItem.alpha;
        this.scrollView = scrollView;
        this.parentView = parentLayout;

        screenMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenDensity = screenMetrics.density;

        // 图片类控件在attach到窗口时再初始化
        if (viewType != 2 && viewType != 5 && viewType != 12) {
            initView();
        }
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    /**
     * Converts the 2 dp border padding and 1 dp line width to pixels (for example, 6 px and 3 px
     * at density 3), then sizes the icons and notifies the listener that the view is attached.
     */
    public void initView() {
        // 转换为屏幕像素（px）
        this.borderPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, displayMetrics = this.getContext().getResources().getDisplayMetrics());

        // displayMetrics is assigned inside the previous call, so that call must stay first.
        this.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, displayMetrics);

        this.lineColor = this.getResources().getColor(R.color.gray);
        //初始化 图标的大小和图片的大小信息
        initSize();
        notifyAttachToView(this);
    }

    /**
     * Returns this view's child position in parentView, which saveRevokeState records. It returns
     * 0 both for the first child and when this view is not a child.
     */
    private int getZ_index() {
        int zIndex = 0;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (parentView.getChildAt(i).equals(this)) {
                zIndex = i;
                break;
            }
        }
        return zIndex;
    }

    /**
     * Needs all four buttons, so it runs at the end of initControls. Setting click listeners makes
     * the delete, flip and copy buttons clickable again, even though initControls marked them not
     * clickable.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initTouchListeners() {
        // 设置删除按钮的点击事件监听器
        deleteButton.setOnClickListener(view -> onDeleteClick(view));

        // 设置翻转按钮的点击事件监听器
        flipButton.setOnClickListener(view -> onFlipClick(view));

        // 设置复制按钮的点击事件监听器
        copyButton.setOnClickListener(view -> onCopyClick(view));

        // 设置缩放按钮的触摸事件监听器
        zoomButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the scroll container from taking over the gesture, so a vertical drag on
                // the handle scales the item instead of scrolling.
                scrollView.requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下事件
                        // Uses the same coordinate conversion as onTouchEvent, so centerPoint and
                        // the finger share one space.
                        downPoint.set(motionEvent.getRawX(), scrollView.getScrollY() + motionEvent.getRawY() - scrollOffset);
                        saveRevokeState();
                        touchView = MoodDiaryBaseView.this;//要操作的对象
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (itemListener != null) {
                            itemListener.onMoveListener();
                        }
                        // 移动事件
                        movePoint.set(motionEvent.getRawX(), scrollView.getScrollY() + motionEvent.getRawY() - scrollOffset);

                        // Clearing touchMode keeps onTouchEvent's drag and stretch code out of
                        // this gesture.
                        touchMode = TOUCH_MODE_NONE;
                        notifyDiaryChange(4);//缩放和旋转

                        // Scale is absolute, not incremental: the finger's distance from the
                        // center divided by half the unscaled diagonal. For a 300 × 400 image,
                        // halfW is 150, halfH is 200 and the diagonal is 250, so a finger 500 px
                        // from the center gives scale 2.0 before clamping.
                        int halfW = viewWidth / 2;
                        int halfH = viewHeight / 2;
                        float diagonal = (float) Math.sqrt(halfW * halfW + halfH * halfH);

                        float scale = distance(centerPoint, movePoint) / diagonal;
                        if (scale <= minScale) {
                            scale = minScale;
                        } else if (scale >= maxScale) {
                            scale = maxScale;
                        }

                        //用于计算方向是顺时针还是逆时针
                        double a = distance(centerPoint, downPoint);//放大按钮到中心点的距离
                        double b = distance(downPoint, movePoint);//放大按钮移动距离
                        double c = distance(centerPoint, movePoint);//移动点到中心点的距离
                        // The law of cosines on the triangle formed by the center, the previous
                        // point and the current point gives the angle swept since the last event.
                        // Values at or above 1 from rounding are capped so that acos does not
                        // return NaN.
                        double cosb = (a * a + c * c - b * b) / (a * 2.0 * c);
                        if (cosb >= 1) {
                            cosb = 1d;
                        }
                        float newRotation = (float) toDegrees(Math.acos(cosb));

                        PointF centerToProNomarlVector = new PointF(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y);

                        PointF centerToCurrentNormalVector = new PointF(movePoint.x - centerPoint.x, movePoint.y - centerPoint.y);

                        // The sign of the 2D cross product picks the direction. With y pointing
                        // down, a positive value is a clockwise turn on screen, which matches View
                        // rotation; for example, going from (1, 0) to (0, 1) gives 1, so the angle
                        // is added.
                        float result = centerToProNomarlVector.x * centerToCurrentNormalVector.y - centerToProNomarlVector.y * centerToCurrentNormalVector.x;
                        if (result < 0) {
                            newRotation = -newRotation;
                        }
                        // rotation keeps the unsnapped sum, and only the displayed angle goes
                        // through RotationSnapper, so the stored value keeps following the finger.
                        rotation += newRotation;

                        MoodDiaryBaseView.this.scale = scale;
                        float snappedRotation = RotationSnapper.snapToNearestRightAngle(rotation, context);
                        ViewHelper.setRotation(MoodDiaryBaseView.this, snappedRotation % 360);
                        layoutView();
                        refreshLayout();
                        // Advancing downPoint makes the next event measure only the newly swept
                        // angle.
                        downPoint.set(movePoint);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (itemListener != null) {
                            itemListener.onUpListener();
                        }
                        // On release, the stored rotation itself is replaced by
                        // RotationSnapper.snapToDiagonal's result and applied.
                        rotation = RotationSnapper.snapToDiagonal(rotation);
                        ViewHelper.setRotation(touchView, rotation % 360);
                        break;
                }
                // Consuming every event keeps the whole gesture on the zoom button.
                return true;
            }
        });
    }

    /**
     * Sizes and center are saved as fractions of screenWidth through the getters. A new
     * RevokeProperty is created each time, so earlier snapshots handed to the listener are not
     * overwritten.
     */
    public void saveRevokeState() {
        revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index());
        revokeProperty.setRotate(rotation);
        revokeProperty.setHeight(getImageHeight());
        revokeProperty.setWidth(getImageWidth());
        revokeProperty.setxRate(getImageX());
        revokeProperty.setyRate(getImageY());
        revokeProperty.setScale(scale);
        revokeProperty.setFanStatus(fanState);
        revokeProperty.setDiscolor(this.discolor);
    }

    /**
     * Change codes passed in this class: 1 on delete, 2 after a move, 3 after a flip, 4 on
     * zoom-handle moves and at pinch end, and 29 when a stretch gesture is released.
     */
    public void notifyDiaryChange(int type) {
        if (itemListener != null) {
            itemListener.diaryChangeListener(this, type, revokeProperty);
        }
    }

    /**
     * Reports the change before asking the listener to delete, so the listener still receives the
     * snapshot from the last down.
     */
    private void onDeleteClick(View view) {
        this.touchMode = TOUCH_MODE_NONE;
        notifyDiaryChange(1);
        if (this.itemListener != null) {
            this.itemListener.onDiaryDelViewListener(this.touchView);
        }
    }

    /**
     * Toggles between "0" and "1" by mirroring the image horizontally. For any other fanState
     * nothing flips, but change 3 is still reported.
     */
    private void onFlipClick(View view) {
        this.touchMode = TOUCH_MODE_NONE;
        if ("0".equals(fanState)) {
            fanState = "1";
            ViewHelper.setScaleX(this.imageView, -1.0F);
        } else if ("1".equals(fanState)) {
            fanState = "0";
            ViewHelper.setScaleX(this.imageView, 1.0F);
        }

        notifyDiaryChange(3);//翻转
    }

    private void onCopyClick(View view) {
        this.touchMode = TOUCH_MODE_NONE;
        if (this.itemListener != null) {
            this.itemListener.copy(this);
        }
    }

    /**
     * Rotates targetPoint about centerPoint by angle degrees in screen coordinates, where y grows
     * downward, so a positive angle turns clockwise as drawn. The vector's angle is rebuilt per
     * quadrant with asin, the angle is added, and the point is rebuilt at the same length and
     * rounded to whole pixels. For example, center (0, 0), target (10, 0) and angle 90 give (0,
     * 10). When the target equals the center, the center instance itself is returned.
     */
    public static Point rotatePoint(Point centerPoint, Point targetPoint, float angle) {
        Point vectorPoint = new Point();
        vectorPoint.x = targetPoint.x - centerPoint.x;
        vectorPoint.y = targetPoint.y - centerPoint.y;

        Point rotatedPoint = new Point();
        double length = Math.sqrt(vectorPoint.x * vectorPoint.x + vectorPoint.y * vectorPoint.y);
        if (vectorPoint.x == 0 && vectorPoint.y == 0) {
            return centerPoint;
        }

        double radian = 0.0;

        // 根据向量的正负值及方向，共分四个象限
        if (vectorPoint.x >= 0 && vectorPoint.y >= 0) {
            // 第一象限
            radian = Math.asin(vectorPoint.y / length);
        } else if (vectorPoint.x < 0 && vectorPoint.y >= 0) {
            // 第二象限
            radian = Math.asin(Math.abs(vectorPoint.x) / length) + Math.PI / 2;
        } else if (vectorPoint.x < 0 && vectorPoint.y < 0) {
            // 第三象限
            radian = Math.asin(Math.abs(vectorPoint.y) / length) + Math.PI;
        } else if (vectorPoint.x >= 0 && vectorPoint.y < 0) {
            // 第四象限
            radian = Math.asin(vectorPoint.x / length) + Math.PI * 3 / 2;
        }

        double radian2 = toRadians(toDegrees(radian) + angle);
        rotatedPoint.x = (int) Math.round(length * Math.cos(radian2));
        rotatedPoint.y = (int) Math.round(length * Math.sin(radian2));

        rotatedPoint.x += centerPoint.x;
        rotatedPoint.y += centerPoint.y;

        return rotatedPoint;
    }

    /**
     * Takes coordinates in the view's own space (event.getX and getY) and tests them in priority
     * order, so the corners win over the stretch zones and everything else is a drag. The zoom
     * corner uses the full icon size as its radius and the other corners use half the delete icon;
     * with 60 px icons that is 60 px versus 30 px. Copy is never returned for background items.
     */
    public final int getTouchArea(float x, float y) {
        PointF touchPoint = new PointF(x, y);
        PointF handleCenterPoint = new PointF(this.handleCenterPoint);
        PointF rightCenterPoint = new PointF(this.handleRightPoint);
        PointF bottomCenterPoint = new PointF(this.handleBottomPoint);
        PointF leftCenterPoint = new PointF(this.handleLeftPoint);

        float centerDistance = distance(touchPoint, handleCenterPoint);
        float rightDistance = distance(touchPoint, rightCenterPoint);
        float bottomDistance = distance(touchPoint, bottomCenterPoint);
        float leftDistance = distance(touchPoint, leftCenterPoint);

        if (centerDistance < Math.min(zoomWidth, zoomHeight)) {
            return TOUCH_MODE_ZOOM; // 缩放区域
        } else if (rightDistance < Math.min(deleteWidth / 2, deleteHeight / 2)) {
            return TOUCH_MODE_DELETE; // 删除区域
        } else if (bottomDistance < Math.min(deleteWidth / 2, deleteHeight / 2)) {
            return TOUCH_MODE_FLIP; // 翻转区域
        } else if (leftDistance < Math.min(deleteWidth / 2, deleteHeight / 2) && !isBg) {
            return TOUCH_MODE_COPY; // 复制区域
        } else if (isInLeftHandle(x, y)) {
            return TOUCH_MODE_STRETCH_LEFT;
        } else if (isInBottomHandle(x, y)) {
            return TOUCH_MODE_STRETCH_BOTTOM;
        } else if (isInTopHandle(x, y)) {
            return TOUCH_MODE_STRETCH_TOP;
        } else if (isInRightHandle(x, y)) {
            return TOUCH_MODE_STRETCH_RIGHT;
        } else {
            return TOUCH_MODE_DRAG; // 平移区域
        }
    }

    /**
     * Builds a polygon from the four border corners, shifted by this view's position, and tests
     * the point with LassoShape. A hit also notifies onDiaryViewListener, so this method is not a
     * pure query.
     */
    public boolean isInsideBorder(float pX, float pY) {
        ArrayList<PointF> corners = new ArrayList<>();
        corners.add(new PointF(getX() + ltPoint.x, getY() + ltPoint.y));
        corners.add(new PointF(getX() + rtPoint.x, getY() + rtPoint.y));
        corners.add(new PointF(getX() + rbPoint.x, getY() + rbPoint.y));
        corners.add(new PointF(getX() + lbPoint.x, getY() + lbPoint.y));
        LassoShape polygon = new LassoShape(corners);
        boolean touch = polygon.containsPoint(pX, pY);
        if (touch) {
            if (itemListener != null) {
                itemListener.onDiaryViewListener(touchView);
            }
        }
        return touch;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap. It uses ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565 without alpha is used.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Point getLBPoint1() {
        return lbPoint;
    }

    public Point getLTPoint1() {
        return ltPoint;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public Point getRBPoint1() {
        return rbPoint;
    }

    public Point getRTPoint1() {
        return rtPoint;
    }

    /**
     * The left zone spans x from 0 to zoomWidth and y within dragSideHeight of the vertical
     * middle; for a 400 px tall view with a 45 px dragSideHeight, that is y between 155 and 245.
     */
    public final boolean isInLeftHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }

        int top = getHeight() / 2 - dragSideHeight;
        int right = zoomWidth + 0;
        int bottom = getHeight() / 2 + dragSideHeight;

        return (x > 0 && x < right && y > top && y < bottom);
    }

    /**
     * The top zone is centered horizontally, stretchSize to each side, and reaches zoomHeight down
     * from the top edge.
     */
    public final boolean isInTopHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }

        int left = getWidth() / 2 - stretchSize;
        int right = getWidth() / 2 + stretchSize;
        int bottom = zoomHeight + 0;
        return (x > left && x < right && y > 0 && y < bottom);
    }

    /**
     * Mirror of the left zone against the right edge: x runs from getWidth() − zoomWidth to
     * getWidth().
     */
    public final boolean isInRightHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }

        int left = getWidth() - zoomWidth;
        int top = getHeight() / 2 - dragSideHeight;
        int right = zoomWidth + left;
        int bottom = getHeight() / 2 + dragSideHeight;
        return (x > left && x < right && y > top && y < bottom);
    }

    /**
     * Mirror of the top zone against the bottom edge.
     */
    public final boolean isInBottomHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }

        int left = getWidth() / 2 - stretchSize;
        int top = getHeight() - zoomHeight;
        int right = getWidth() / 2 + stretchSize;
        int bottom = zoomHeight + top;
        return (x > left && x < right && y > top && y < bottom);
    }

    //创建删除、翻转、复制、缩放按钮及提示
    public final void initControls() {
        //锚点的宽高都取删除图标的宽度
        deleteButtonSize = deleteWidth;
        zoomButtonSize = deleteWidth;
        flipButtonSize = deleteWidth;
        copyButtonSize = deleteWidth;

        // Each control is created and added only on the first call; later calls just show it
        // again. On a repeat call, delete, flip and zoom become visible regardless of editable or
        // isBg, while copy stays hidden for background items.
        LayoutParams params;

        // 初始化删除按钮
        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_mood_diary_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);
            deleteParams = new LayoutParams(deleteButtonSize, deleteButtonSize);
            // The delete button sits top-left. Because the frame is one icon larger than the
            // image, each square button centers on an image corner.
            deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(deleteButton, deleteParams);
            if (editable) {
                deleteButton.setVisibility(VISIBLE);
            } else {
                deleteButton.setVisibility(GONE);
            }
            if (isBg) {
                deleteButton.setVisibility(GONE);
            }
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        // 初始化翻转按钮
        if (flipButton == null) {
            flipButton = new Button(getContext());
            flipButton.setBackgroundResource(R.mipmap.ic_mood_diary_flip);
            flipButton.setFocusable(false);
            flipButton.setFocusableInTouchMode(false);
            flipButton.setClickable(false);
            flipParams = new LayoutParams(flipButtonSize, flipButtonSize);
            flipParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(flipButton, flipParams);
            if (editable) {
                flipButton.setVisibility(VISIBLE);
            } else {
                flipButton.setVisibility(GONE);
            }
            if (isBg) {
                flipButton.setVisibility(GONE);
            }
        } else {
            flipButton.setVisibility(VISIBLE);
        }

        // 初始化复制按钮
        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_mood_diary_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);
            copyParams = new LayoutParams(copyButtonSize, copyButtonSize);
            copyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addView(copyButton, copyParams);
            if (editable) {
                copyButton.setVisibility(VISIBLE);
            } else {
                copyButton.setVisibility(GONE);
            }
            if (isBg) {
                copyButton.setVisibility(GONE);
            }
        } else {
            if (!isBg) {
                copyButton.setVisibility(VISIBLE);
            }
        }

        // 初始化提示文本
        if ((viewType == 2 || viewType == 1 || viewType == 6 || viewType == 5 || viewType == 12) && !isBg) {
            if (hintText == null) {
                hintText = new TextView(getContext());
                hintText.setText(context.getString(R.string.double_click_to_modify));
                hintText.setTextSize(8);
                hintText.setTextColor(ContextCompat.getColor(context, R.color.item_desc));
                hintText.setGravity(Gravity.CENTER);
                hintText.setIncludeFontPadding(false);
                hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                hintParams.gravity = Gravity.BOTTOM;
                addView(hintText, hintParams);
                if (editable) {
                    hintText.setVisibility(VISIBLE);
                } else {
                    hintText.setVisibility(GONE);
                }
            } else {
                hintText.setVisibility(VISIBLE);
            }
        }

        // 初始化缩放按钮
        if (zoomButton == null) {
            zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_mood_diary_zoom);
            zoomButton.setFocusable(false);
            zoomButton.setFocusableInTouchMode(false);
            zoomButton.setClickable(false);
            zoomParams = new LayoutParams(zoomButtonSize, zoomButtonSize);
            zoomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            addView(zoomButton, zoomParams);
            if (editable) {
                zoomButton.setVisibility(VISIBLE);
            } else {
                zoomButton.setVisibility(GONE);
            }
            if (isBg) {
                zoomButton.setVisibility(GONE);
            }
        } else {
            zoomButton.setVisibility(VISIBLE);
        }

        // 初始化警告视图
        if (warnView == null) {
            warnView = new ImageView(getContext());
            warnView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_warn));
            params = new LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(21));
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            // Places the warning icon inside the top-right corner, 16 dp plus half an icon from
            // the edges.
            params.setMargins(0, DensityUtils.dpToPx(16) + zoomWidth / 2, DensityUtils.dpToPx(16) + zoomWidth / 2, 0);
            warnView.setLayoutParams(params);
            addView(warnView, params);
            // Shown for view type 7 when imagePath has no "http". The type test comes first, so
            // imagePath is read only for that type and must then be non-null.
            if (viewType == 7 && !imagePath.contains("http")) {
                warnView.setVisibility(VISIBLE);
            } else {
                warnView.setVisibility(GONE);
            }
        } else {
            if (viewType == 7 && !imagePath.contains("http")) {
                warnView.setVisibility(VISIBLE);
            } else {
                warnView.setVisibility(GONE);
            }
        }

        // 初始化触摸监听器
        initTouchListeners();
    }

    public final void initSize() {
        // Height of the status bar plus the title and emoji bars. It is subtracted from raw y so
        // that touch points line up with content coordinates.
        scrollOffset = (int) (StatusBarHelper.measureStatusBarHeight(getContext()) + getResources().getDimension(R.dimen.mood_diary_title_bar_height) + getResources().getDimension(R.dimen.mood_diary_emoji_bar_height));
        //初始化 图标锚点
        if (this.zoomDrawable == null) {
            this.zoomDrawable = ContextCompat.getDrawable(this.getContext(), R.mipmap.ic_mood_diary_zoom);
        }

        if (this.deleteDrawable == null) {
            this.deleteDrawable = ContextCompat.getDrawable(this.getContext(), R.mipmap.ic_mood_diary_delete);
        }

        if (this.copyDrawable == null) {
            this.copyDrawable = ContextCompat.getDrawable(this.getContext(), R.mipmap.ic_mood_diary_copy);
        }

        // Both stretch drawables and the handle sizes are set together; at density 3, the handles
        // are 15 px thick and 45 px long.
        if (this.verticalDragDrawable == null || this.horizontalDragDrawable == null) {
            this.verticalDragDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.shape_mood_diary_drag_side_vertical);
            this.horizontalDragDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.shape_mood_diary_drag_side_horizontal);
            this.dragSideWidth = DensityUtils.dpToPx(5.0F);
            this.stretchSize = this.dragSideHeight = DensityUtils.dpToPx(15.0F);
            this.dragWidth = this.dragSideWidth;
        }

        // Icon sizes come from the drawables' intrinsic sizes and must be known before
        // initImageView builds layout params from them.
        this.zoomWidth = this.zoomDrawable.getIntrinsicWidth();
        this.zoomHeight = this.zoomDrawable.getIntrinsicHeight();

        this.deleteWidth = this.deleteDrawable.getIntrinsicWidth();
        this.deleteHeight = this.deleteDrawable.getIntrinsicHeight();

        this.copyWidth = this.copyDrawable.getIntrinsicWidth();
        this.copyHeight = this.copyDrawable.getIntrinsicHeight();

        initImageView();
    }

    /**
     * Margins center each handle on the image edge, half an icon in from the frame edge. With
     * zoomWidth 60 and dragSideWidth 15, the left margin is 30 − 7 = 23, so the handle spans 23 to
     * 38. Handles are created once and shown only while editable.
     */
    public final void initStretchViews() {
        if (this.leftStretchView == null) {
            leftStretchView = new ImageView(context);
            LayoutParams leftLayoutParams = new LayoutParams(dragSideWidth, dragSideHeight);
            leftLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            int marginLeft = this.zoomWidth / 2 - dragSideWidth / 2;
            leftLayoutParams.leftMargin = marginLeft;
            this.leftStretchView.setImageDrawable(verticalDragDrawable);
            addView(this.leftStretchView, leftLayoutParams);
        }

        if (topStretchView == null) {
            topStretchView = new ImageView(context);
            LayoutParams topLayoutParams = new LayoutParams(stretchSize, stretchSize);
            topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            int marginTop = this.zoomWidth / 2 - stretchSize / 2;
            topLayoutParams.topMargin = marginTop;
            topStretchView.setImageDrawable(horizontalDragDrawable);
            addView(this.topStretchView, topLayoutParams);
        }

        if (rightStretchView == null) {
            rightStretchView = new ImageView(context);
            LayoutParams rightLayoutParams = new LayoutParams(dragSideWidth, dragSideHeight);
            rightLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            int marginRight = this.zoomWidth / 2 - dragSideWidth / 2;
            rightLayoutParams.rightMargin = marginRight;
            rightStretchView.setImageDrawable(verticalDragDrawable);
            addView(rightStretchView, rightLayoutParams);
        }
        if (bottomStretchView == null) {
            bottomStretchView = new ImageView(context);
            LayoutParams bottomLayoutParams = new LayoutParams(stretchSize, stretchSize);
            bottomLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            int marginBottom = this.zoomWidth / 2 - stretchSize / 2;
            bottomLayoutParams.bottomMargin = marginBottom;
            bottomStretchView.setImageDrawable(horizontalDragDrawable);
            addView(this.bottomStretchView, bottomLayoutParams);
        }

        leftStretchView.setVisibility(editable ? VISIBLE : GONE);
        topStretchView.setVisibility(editable ? VISIBLE : GONE);
        rightStretchView.setVisibility(editable ? VISIBLE : GONE);
        bottomStretchView.setVisibility(editable ? VISIBLE : GONE);
    }

    /**
     * Does nothing until initStretchViews has created the handles, and forces them hidden unless
     * discolor is "1".
     */
    private void setDiscolorStickerStretchView(boolean visible) {
        if (leftStretchView == null) return;
        boolean showStretchView = TextUtils.equals("1", discolor);
        if (!showStretchView) {
            visible = false;
        }
        leftStretchView.setVisibility(visible ? VISIBLE : GONE);
        topStretchView.setVisibility(visible ? VISIBLE : GONE);
        rightStretchView.setVisibility(visible ? VISIBLE : GONE);
        bottomStretchView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Stores the loaded image's size as fractions of screenWidth (for example, 540 / 1080 = 0.5),
     * but only when the context is DiaryEditActivity and its revoke list is non-empty. The flag is
     * cleared either way, so only one load is used.
     */
    private void setModifyStickerWidthHeight(Drawable resource) {
        if (needModifySize) {
            if (context instanceof DiaryEditActivity) {
                DiaryEditActivity activity = (DiaryEditActivity) context;
                List<BaseViewProperty> list = activity.getRevokeList();
                if (list != null && list.size() > 0) {
                    BaseViewProperty property = list.get(list.size() - 1);
                    //按图片实际尺寸修正最后一条撤销记录的宽高
                    property.setWidth(resource.getIntrinsicWidth() * 1.0f / screenWidth);
                    property.setHeight(resource.getIntrinsicHeight() * 1.0f / screenWidth);
                }
            }
            needModifySize = false;
        }
    }

    /**
     * Same correction for bitmaps, using the bitmap's pixel size.
     */
    private void setModifyStickerWidthHeight(Bitmap resource) {
        if (needModifySize) {
            if (context instanceof DiaryEditActivity) {
                DiaryEditActivity activity = (DiaryEditActivity) context;
                List<BaseViewProperty> list = activity.getRevokeList();
                if (list != null && list.size() > 0) {
                    BaseViewProperty property = list.get(list.size() - 1);
                    //按图片实际尺寸修正最后一条撤销记录的宽高
                    property.setWidth(resource.getWidth() * 1.0f / screenWidth);
                    property.setHeight(resource.getHeight() * 1.0f / screenWidth);
                }
            }
            needModifySize = false;
        }
    }

    /**
     * Scales originalWidth by targetHeight / originalHeight to keep the aspect ratio; an 800 ×
     * 1200 image fitted to height 600 gives 0.5 × 800 = 400.
     */
    public int computeScaledWidth(int originalHeight, int targetHeight, int originalWidth) {
        float ratio = (float) targetHeight / originalHeight;
        return (int) (ratio * originalWidth);
    }

    public final void initImageView() {
        // 初始化缩放手势检测器
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // 根据不同的类型设置布局参数
        if (viewType != 2 && viewType != 5 && viewType != 12) {
            // The frame is one icon larger than the image in each direction, half an icon on each
            // side, so the corner buttons center on the image corners.
            selfLayoutParams = new LayoutParams(viewWidth + deleteWidth, viewHeight + deleteHeight);
        } else {
            // Types 2, 5 and 12 take their height from the loaded image later, hence WRAP_CONTENT.
            // A background takes the full screen width and height, and a missing size falls back
            // to 32% of the screen width and height.
            if (isBg) {
                viewWidth = BG_WIDTH;
                viewHeight = DeviceInfo.getScreenHeight();
            } else if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = DEFAULT_WIDTH;
                viewHeight = (int) (DeviceInfo.getScreenHeight() * 0.32);
            }
            selfLayoutParams = new LayoutParams(viewWidth + deleteWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(selfLayoutParams);

        setBackgroundResource(R.drawable.diary_view_bg);

        // 设置旋转角度
        ViewHelper.setRotation(this, rotation % 360);

        // 如果不可编辑，隐藏按钮
        if (!editable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(GONE);
            }
            if (flipButton != null) {
                flipButton.setVisibility(GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (hintText != null) {
                hintText.setVisibility(GONE);
            }
            // Returning here skips creating the ImageView, so while editable is false, no image is
            // loaded on this path.
            refreshLayout();
            return;
        }
        // The ImageView is created once; later calls, such as those after a re-attach, keep the
        // existing one.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            if (viewType != 2 && viewType != 5 && viewType != 12) {
                imageParams = new LayoutParams(viewWidth, viewHeight);
                imageView.setLayoutParams(imageParams);
                imageParams.gravity = Gravity.CENTER;

                updateScaleType();
                if ("0".equals(fanState)) {
                    ViewHelper.setScaleX(imageView, 1.0F);
                } else if ("1".equals(fanState)) {
                    ViewHelper.setScaleX(imageView, -1.0F);
                }

                // loadImage is asynchronous, so the bitmap arrives after the view, controls and
                // listener notification are set up. Controls are added after the image so they
                // draw above it.
                loadImage();
                addView(imageView, imageParams);
                refreshLayout();
                initControls();
                notifyDiaryChanged();
                imageView.setAlpha(this.imgAlpha);
            } else {
                // loadCreateImage adds the ImageView itself once the drawable has loaded and its
                // size is known.
                loadCreateImage();
            }
        }
    }

    /**
     * Multiplies scale by each pinch step and clamps it; for example, 1.5 × 1.2 = 1.8.
     * onTouchEvent feeds it only multi-pointer events on non-background items, and the isScaling
     * flag set here suppresses drag handling until release.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true; // 标记正在缩放
            scale *= detector.getScaleFactor();
            scale = Math.max(minScale, Math.min(scale, maxScale));
            refreshLayout();
            layoutView();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The pinch is reported once, at its end, with the snapshot taken on the first down.
            notifyDiaryChange(4);
        }
    }

    public void hideWarnView() {
        if (warnView != null) {
            warnView.setVisibility(GONE);
        }
    }

    public final float distance(PointF startPoint, PointF endPoint) {
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Applies a given flip state to the image; imageView must already exist.
     */
    public void updateFanState(String state) {
        this.fanState = state;

        if ("0".equals(fanState)) {
            ViewHelper.setScaleX(this.imageView, 1.0F);
        } else if ("1".equals(fanState)) {
            ViewHelper.setScaleX(this.imageView, -1.0F);
        }
    }

    /**
     * Returns the largest of the given values by sorting them; Arrays.asList wraps the varargs
     * array, so the sort reorders that array.
     */
    public int maxOf(Integer... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    public int minOf(Integer... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        return list.get(0);
    }

    public void notifyAttachToView(View view) {
        if (this.itemListener != null) {
            this.itemListener.onAttachToView(view);
        }
    }

    /**
     * Image types 2, 5 and 12 initialize here instead of in the constructor, so a listener set
     * after construction still gets onAttachToView. This runs on every attach; the null checks in
     * initSize and initImageView keep the drawables and the ImageView from being recreated.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewType == 2 || this.viewType == 5 || this.viewType == 12) {
            initView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        // In lace mode the item handles nothing itself, and FrameLayout's default handling
        // decides.
        if (!DiaryHelper.isInLaceMode) {
            // While any sibling is being edited, the parent may not intercept, so drags are not
            // turned into scrolling.
            if (getHasEditView()) {
                touchView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getPointerCount() > 1 && !isBg) {
                scaleDetector.onTouchEvent(event);
            }

            // getAction is not masked, so secondary-pointer actions match none of the cases below.
            if (!isScaling) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下事件
                        downTime = System.currentTimeMillis();
                        downPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);
                        saveRevokeState();
                        if (editable) {
                            // Hit areas are tested in the view's own coordinates, unlike
                            // downPoint. A non-editable item keeps its previous touchMode.
                            touchMode = getTouchArea(event.getX(), event.getY());
                        }
                        touchView = this;//要操作的对象
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (itemListener != null) {
                            itemListener.onMoveListener();
                        }
                        // 移动事件
                        movePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);

                        // 处理不同触摸模式下的移动
                        if (editable) {
                            if (touchMode == TOUCH_MODE_STRETCH_LEFT) {
                                resizeWidthLeft();
                            } else if (touchMode == TOUCH_MODE_STRETCH_TOP) {
                                resizeHeightTop();
                            } else if (touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                                resizeWidthRight();
                            } else if (touchMode == TOUCH_MODE_STRETCH_BOTTOM) {
                                resizeHeightBottom();
                            } else if (touchMode == TOUCH_MODE_DRAG) {// 检查移动点是否不同于按下点
                                // Dragging moves the center by the finger's movement since the
                                // last event; a down at (100, 500) and a move to (110, 520) shift
                                // the center by (10, 20).
                                if (movePoint.x != downPoint.x || movePoint.y != downPoint.y) {
                                    centerPoint.x += (movePoint.x - downPoint.x);
                                    centerPoint.y += (movePoint.y - downPoint.y);
                                    layoutView();
                                    refreshLayout();
                                    hasMoved = true;
                                }
                            }
                            // Advanced in every editable mode, so the stretch methods also read
                            // per-event deltas through getDragDelta.
                            downPoint.set(movePoint);
                        } else {
                            if (getHasEditView()) {
                                // Once the motion leaves TextUtil.isSameTap's tolerance, a drag on
                                // a non-editable item is passed to whichever sibling is being
                                // edited.
                                if (!TextUtil.isSameTap(downPoint.x, downPoint.y, movePoint.x, movePoint.y, downTime)) {
                                    // The first forwarded event is sent as ACTION_DOWN so that the
                                    // receiving item saves its undo snapshot; later ones carry the
                                    // real action.
                                    int moveAction = hasEditViewMoved ? event.getAction() : MotionEvent.ACTION_DOWN;
                                    hasEditViewMoved = true;
                                    dispatchMoveToChildren(movePoint.x - downPoint.x, movePoint.y - downPoint.y, moveAction);
                                    downPoint.set(movePoint);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 抬起事件
                        if (itemListener != null) {
                            itemListener.onUpListener();
                        }

                        if (editable) {
                            // On release, the stretch code is sent first. Then touchMode is
                            // re-evaluated at the release point, and that value decides how the
                            // tap is counted below.
                            notifyEditStart();
                            touchMode = getTouchArea(event.getX(), event.getY());
                        } else {
                            // A tap without a forwarded drag selects this item. editable is set
                            // directly, without setEditable, and the listener is told, with an
                            // extra callback for backgrounds.
                            if (!hasEditViewMoved) {
                                editable = true;
                                notifyDiaryViewAdded(this);
                                if (itemListener != null) {
                                    itemListener.onDiaryChangeListener();
                                    if (isBg) {
                                        itemListener.clickCustomBgListener();
                                    }
                                }
                            } else {
                                // Ends the forwarded drag with ACTION_UP, which makes a
                                // MoodDiaryBaseView receiver report change 2.
                                hasEditViewMoved = false;
                                dispatchMoveToChildren(movePoint.x - downPoint.x, movePoint.y - downPoint.y, event.getAction());
                            }
                        }

                        // Releases outside the four corner controls count toward a double tap. For
                        // example, releases at 0 ms and 300 ms trigger
                        // onDiaryItemViewDoubleClicked; a second release at 450 ms resets the
                        // counters without triggering it; with no second release, the posted task
                        // clears them after 500 ms. A release that ends a drag first reports
                        // change 2 and still counts as a tap.
                        if (touchMode != TOUCH_MODE_DELETE && touchMode != TOUCH_MODE_FLIP && touchMode != TOUCH_MODE_COPY && touchMode != TOUCH_MODE_ZOOM) {
                            if (touchMode == TOUCH_MODE_DRAG && hasMoved) {
                                touchMode = TOUCH_MODE_NONE;
                                hasMoved = false;
                                notifyDiaryChange(2);//移动
                                clickCount++; // 增加点击次数
                                if (clickCount == 1) {
                                    // 第一次点击，记录时间
                                    firstClickTime = System.currentTimeMillis();
                                    // 发送延迟任务，重置点击计数器
                                    handler.postDelayed(clickResetTask, CLICK_DELAY);
                                } else if (clickCount == 2) {
                                    // 第二次点击，记录时间并检查间隔
                                    secondClickTime = System.currentTimeMillis();
                                    // 如果两次点击间隔小于DOUBLE_CLICK_MAX_INTERVAL，则视为双击事件
                                    if (secondClickTime - firstClickTime < DOUBLE_CLICK_MAX_INTERVAL) {
                                        if (itemListener != null) {
                                            itemListener.onDiaryItemViewDoubleClicked(this);
                                        }
                                    }
                                    // 无论是否双击成功，都重置点击计数和时间，准备下一轮检测
                                    handler.removeCallbacks(clickResetTask);
                                    clickCount = 0;
                                    firstClickTime = 0;
                                    secondClickTime = 0;
                                }
                            } else {
                                touchMode = TOUCH_MODE_NONE;
                                clickCount++; // 增加点击次数
                                if (clickCount == 1) {
                                    // 第一次点击，记录时间
                                    firstClickTime = System.currentTimeMillis();
                                    // 发送延迟任务，重置点击计数器
                                    handler.postDelayed(clickResetTask, CLICK_DELAY);
                                } else if (clickCount == 2) {
                                    // 第二次点击，记录时间并检查间隔
                                    secondClickTime = System.currentTimeMillis();
                                    // 如果两次点击间隔小于DOUBLE_CLICK_MAX_INTERVAL，则视为双击事件
                                    if (secondClickTime - firstClickTime < DOUBLE_CLICK_MAX_INTERVAL) {
                                        if (itemListener != null) {
                                            itemListener.onDiaryItemViewDoubleClicked(this);
                                        }
                                    }
                                    // 无论是否双击成功，都重置点击计数和时间，准备下一轮检测
                                    handler.removeCallbacks(clickResetTask);
                                    clickCount = 0;
                                    firstClickTime = 0;
                                    secondClickTime = 0;
                                }
                            }
                        }
                        // Every release snaps rotation with RotationSnapper.snapToDiagonal and
                        // refreshes the border.
                        rotation = RotationSnapper.snapToDiagonal(rotation);
                        ViewHelper.setRotation(this, rotation % 360);
                        refreshLayout();
                        break;
                }
            }
        } else {
            return super.onTouchEvent(event);
        }
        // Cleared only by an ACTION_UP, which also means the switch above skipped that release.
        if (isScaling && event.getAction() == MotionEvent.ACTION_UP) {
            isScaling = false; // 重置标志
        }

        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    /**
     * True when any child of parentView, this view included, is an editable MoodDiaryBaseView,
     * DiaryBaseTextView or LaceLayout.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof MoodDiaryBaseView) {
                MoodDiaryBaseView diaryBaseView = (MoodDiaryBaseView) view;
                if (diaryBaseView.isEditable()) {
                    return true;
                }
            }
            if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) view;
                if (diaryBaseTextView.isEditable()) {
                    return true;
                }
            }
            if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                if (laceLayout.isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first editable child in child order receives the movement; each view type has its
     * own move method.
     */
    public final void dispatchMoveToChildren(float deltaX, float deltaY, int action) {
        //把位移交给处于编辑状态的子控件
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof MoodDiaryBaseView) {
                MoodDiaryBaseView diaryBaseView = (MoodDiaryBaseView) view;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveBy(deltaX, deltaY, action);
                    return;
                }
            }
            if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) view;
                if (diaryBaseTextView.isEditable()) {
                    diaryBaseTextView.onDrag(deltaX, deltaY, action);
                    return;
                }
            }

            if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                if (laceLayout.isEditable()) {
                    laceLayout.moveCenter(deltaX, deltaY, action);
                    return;
                }
            }
        }
    }

    /**
     * action uses MotionEvent values: 0 (ACTION_DOWN) saves an undo snapshot first, and 1
     * (ACTION_UP) reports change 2. Other actions only move the item and lay it out again.
     */
    public void moveBy(float deltaX, float deltaY, int action) {
        if (action == 0) {
            saveRevokeState();
        }
        this.centerPoint.x = this.centerPoint.x + deltaX;
        this.centerPoint.y = this.centerPoint.y + deltaY;

        layoutView();

        refreshLayout();

        if (action == 1) {
            notifyDiaryChange(2);
        }
    }

    /**
     * Called on release; a finished stretch gesture is reported as change 29, with the snapshot
     * from its down.
     */
    public final void notifyEditStart() {
        switch (this.touchMode) {
            case TOUCH_MODE_STRETCH_LEFT:
            case TOUCH_MODE_STRETCH_TOP:
            case TOUCH_MODE_STRETCH_RIGHT:
            case TOUCH_MODE_STRETCH_BOTTOM:
                notifyDiaryChange(29);
                break;
            default:
                break;
        }
    }

    public final void resizeWidthRight() {
        // Converts the screen drag to unscaled pixels and rounds it; at scale 2, a 40 px drag adds
        // 20, so width 300 becomes 320. When unrotated, the center moves by half the scaled growth
        // (20 px) so the left edge stays fixed; rotated items move it along the rotated axis. A
        // negative result is ignored, but zero is allowed.
        float deltaWidth = getDragDelta() / this.scale;
        int newWidth = (int) (this.viewWidth + deltaWidth + 0.5f);
        if (newWidth < 0) {
            return;
        }
        float rotation = this.rotation % 360;
        if (rotation == 0) {
            centerPoint.x += (deltaWidth / 2 * scale);
        } else {
            moveWidthAlongAngle(rotation, deltaWidth, viewWidth);
        }

        this.viewWidth = newWidth;
        layoutView();
        refreshLayout();
    }

    public final void resizeHeightBottom() {
        // Same as resizeWidthRight but along the height, keeping the top edge fixed.
        float deltaHeight = getDragDelta() / this.scale;
        int newHeight = (int) (this.viewHeight + deltaHeight + 0.5f);
        if (newHeight < 0) {
            return;
        }
        float rotation = this.rotation % 360;
        if (rotation == 0) {
            centerPoint.y += (deltaHeight / 2 * scale);
        } else {
            moveHeightAlongAngle(rotation, deltaHeight, viewHeight);
        }

        this.viewHeight = newHeight;
        layoutView();
        refreshLayout();
    }

    public final void resizeWidthLeft() {
        // The drag is subtracted from the width. Dragging left by 40 px at scale 2 gives
        // deltaWidth −20, width 300 becomes 320, and the center moves by −20 so the right edge
        // stays put.
        float deltaWidth = getDragDelta() / this.scale;
        int newWidth = (int) (this.viewWidth - deltaWidth + 0.5f);
        if (newWidth < 0) {
            return;
        }
        float rotation = this.rotation % 360;
        if (rotation == 0) {
            centerPoint.x += (deltaWidth / 2 * scale);
        } else {
            moveWidthAlongAngle(rotation, deltaWidth, viewWidth);
        }

        this.viewWidth = newWidth;
        layoutView();
        refreshLayout();
    }

    //图片控件宽度变化时沿旋转方向移动中心点
    public final void moveWidthAlongAngle(float rotation, float deltaWidth, int width) {
        // rotation % 360 can be negative; adding 360 brings it into the 0..360 range.
        if (rotation < 0) {
            rotation = 360 + rotation;
        }
        // margin reduces to −deltaWidth / 2, so the center moves half the width change, scaled,
        // along the rotated x axis (cos r, sin r). For example, rotation 90 and deltaWidth 20 give
        // offsetX 0 and offsetY 10, so center y grows by 10 × scale.
        float margin = (width - deltaWidth) / 2 - width / 2.0f;
        double hypot = Math.abs(margin);
        double radian = toRadians((90 - rotation));
        float offsetX = (float) (hypot * Math.sin(radian));
        float offsetY = (float) (Math.abs(margin) * Math.cos(radian));
        if (deltaWidth < 0) {
            centerPoint.x -= (offsetX * scale);
            centerPoint.y -= (offsetY * scale);
        } else {
            centerPoint.x += (offsetX * scale);
            centerPoint.y += (offsetY * scale);
        }
    }

    public final void resizeHeightTop() {
        // Mirror of resizeWidthLeft for height: the drag is subtracted from the height and the
        // bottom edge stays fixed.
        float deltaHeight = getDragDelta() / this.scale;
        int newHeight = (int) (this.viewHeight - deltaHeight + 0.5f);
        if (newHeight < 0) {
            return;
        }
        float rotation = this.rotation % 360;
        if (rotation == 0) {
            centerPoint.y += (deltaHeight / 2 * scale);
        } else {
            moveHeightAlongAngle(rotation, deltaHeight, viewHeight);
        }

        this.viewHeight = newHeight;
        layoutView();
        refreshLayout();
    }

    //图片控件高度变化时沿旋转方向移动中心点
    public final void moveHeightAlongAngle(float rotation, float deltaHeight, int height) {
        if (rotation < 0) {
            rotation = 360 + rotation;
        }
        // The center moves half the height change along the rotated y axis (−sin r, cos r), since
        // 90 − (90 − rotation) is just rotation. For example, rotation 90 and deltaHeight 20 give
        // offsetX 10, so center x drops by 10 × scale.
        float margin = (height - deltaHeight) / 2 - height / 2.0f;
        double hypot = Math.abs(margin);
        double radian = toRadians((90 - (90 - rotation)));
        float offsetX = (float) (hypot * Math.sin(radian));
        float offsetY = (float) (Math.abs(margin) * Math.cos(radian));
        if (deltaHeight < 0) {
            centerPoint.x += (offsetX * scale);
            centerPoint.y -= (offsetY * scale);
        } else {
            centerPoint.x -= (offsetX * scale);
            centerPoint.y += (offsetY * scale);
        }
    }

    public final float getDragDelta() {
        //计算上一个点到当前移动点的位移
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;

        float rotation = this.rotation % 360;

        //如果旋转角度为0，则根据拖动的锚点，返回X或者Y方向的增量
        if (rotation != 0) {

            if (rotation < 0) {
                rotation += 360;
            }

            //否则根据角度所在区间，得到相对于图片的真实增量
            LogUtils.log("angle=" + rotation);

            if (rotation <= 45) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return deltaX;
                } else {
                    return deltaY;
                }
            } else if (rotation <= 90) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return deltaY;
                } else {
                    return -deltaX;
                }
            } else if (rotation <= 135) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return deltaY;
                } else {
                    return -deltaX;
                }
            } else if (rotation <= 180) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return -deltaX;
                } else {
                    return -deltaY;
                }
            } else if (rotation <= 225) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return -deltaX;
                } else {
                    return -deltaY;
                }
            } else if (rotation <= 270) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return -deltaY;
                } else {
                    return deltaX;
                }
            } else if (rotation <= 315) {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return -deltaY;
                } else {
                    return deltaX;
                }
            } else {
                if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                    return deltaX;
                } else {
                    return deltaY;
                }
            }
        } else {
            if (touchMode == TOUCH_MODE_STRETCH_LEFT || touchMode == TOUCH_MODE_STRETCH_RIGHT) {
                return deltaX;
            } else {
                return deltaY;
            }
        }
    }

    public void notifyDiaryViewAdded(View view) {
        if (this.itemListener != null) {
            this.itemListener.onDiaryViewListener(view);
        }
    }

    public void notifyDiaryChanged() {
        if (this.itemListener != null) {
            this.itemListener.onDiaryChangeListener();
        }
    }

    public float getImageHeight() {
        // The ratio getters divide by screenWidth, so 540 px on a 1080 px screen reports 0.5; y is
        // divided by the width too.
        return viewHeight / (float) screenWidth;
    }

    public float getImageWidth() {
        return viewWidth / (float) screenWidth;
    }

    public float getImageX() {
        return centerPoint.x / screenWidth;
    }

    public float getImageY() {
        return centerPoint.y / screenWidth;
    }

    public float getImageDegree() {
        return rotation;
    }

    public float getImageScale() {
        return scale;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getRealBottom() {
        // The getReal* methods give the bounding box of the rotated border, plus half a zoom icon
        // on every side.
        int topEdgeBottom = Math.max(ltPoint.y, rtPoint.y);
        int bottomEdgeBottom = Math.max(lbPoint.y, rbPoint.y);
        return Math.max(topEdgeBottom, bottomEdgeBottom) + zoomWidth / 2;
    }

    public int getRealLeft() {
        int topEdgeLeft = Math.min(ltPoint.x, rtPoint.x);
        int bottomEdgeLeft = Math.min(lbPoint.x, rbPoint.x);
        return Math.min(topEdgeLeft, bottomEdgeLeft) - zoomWidth / 2;
    }

    public int getRealRight() {
        int topEdgeRight = Math.max(ltPoint.x, rtPoint.x);
        int bottomEdgeRight = Math.max(lbPoint.x, rbPoint.x);
        return Math.max(topEdgeRight, bottomEdgeRight) + zoomWidth / 2;
    }

    public int getRealTop() {
        int topEdgeTop = Math.min(ltPoint.y, rtPoint.y);
        int bottomEdgeTop = Math.min(lbPoint.y, rbPoint.y);
        return Math.min(topEdgeTop, bottomEdgeTop) - zoomWidth / 2;
    }

    public void loadCreateImage() {
        // Without a size, only type 2 recovers, using DEFAULT_WIDTH and the scroll view's height;
        // types 5 and 12 return without loading.
        if (viewWidth <= 0 || viewHeight <= 0) {
            if (this.viewType != 2) {
                return;
            }
            viewWidth = DEFAULT_WIDTH;
            viewHeight = scrollView.getHeight();
        }

        Log.d(TAG, "loadCreatePic mWidth = " + viewWidth + " height= " + viewHeight);
        // maxLoadWidth and maxLoadHeight default to 1080 × 1920 when not yet set.
        if (maxLoadWidth <= 0) maxLoadWidth = 1080;
        if (maxLoadHeight <= 0) maxLoadHeight = 1920;
        Object image = localImagePath;
        // Paths starting with "http", https included, go through ImageLoader.buildGlideUrl. A null
        // path is passed to Glide unchanged.
        if (image != null && localImagePath.startsWith("http")) {
            image = ImageLoader.buildGlideUrl(localImagePath);
        }

        Glide.with(context).load(image).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                imageParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);

                //按图片比例计算高度
                float ratio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                // Height follows the drawable's aspect ratio at the current width; width 345 and
                // an 800 × 600 drawable give ratio 1.333 and height 258.
                imageParams.height = (int) (imageParams.width / ratio);
                setModifyStickerWidthHeight(drawable);
                if (isBg) {
                    // Backgrounds use DiaryHelper's aspect ratio instead of the image's own.
                    imageParams.height = (int) (imageParams.width * DiaryHelper.getAspectRatio());
                    viewHeight = imageParams.height;
                    viewWidth = imageParams.width;
                } else {
                    if (!isFromCreate) {
                        // Images larger than the screen keep the width-fitted size; the size of
                        // smaller ones depends on viewType.
                        if (drawable.getIntrinsicWidth() > DeviceInfo.getScreenWidth() || drawable.getIntrinsicHeight() > DeviceInfo.getScreenHeight()) {
                            //图片超过屏幕大小，使用按比例缩放后的宽高
                            viewHeight = imageParams.height;
                            viewWidth = imageParams.width;
                        } else { // 图片小于屏幕大小
                            if (viewType == 12) {
                                // Type 12 caps the height at a third of the screen. On a 2400 px
                                // screen the cap is 800, so a 300 × 1200 drawable fitted to 345
                                // wide (1380 high) becomes 200 × 800 through computeScaledWidth.
                                if (imageParams.height > DeviceInfo.getScreenHeight() / 3) {
                                    int defaultHeight = DeviceInfo.getScreenHeight() / 3;
                                    viewWidth = computeScaledWidth(drawable.getIntrinsicHeight(), defaultHeight, drawable.getIntrinsicWidth());
                                    viewHeight = defaultHeight;
                                } else {
                                    viewHeight = imageParams.height;
                                }
                            } else if (viewType == 5) {
                                viewHeight = imageParams.height;
                                viewWidth = imageParams.width;
                            } else if (viewType == 2) {
                                viewHeight = imageParams.height;
                                viewWidth = imageParams.width;
                            } else {
                                // Other types use the drawable's intrinsic pixel size.
                                viewHeight = drawable.getIntrinsicHeight();
                                viewWidth = drawable.getIntrinsicWidth();
                            }
                        }
                    }
                }
                isFromCreate = false;
                // The frame height follows the image height plus one icon.
                selfLayoutParams.height = viewHeight + deleteHeight;
                imageView.setLayoutParams(imageParams);
                imageView.setImageDrawable(drawable);

                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                if (DiaryHelper.defaultWidth == 0) {
                    DiaryHelper.defaultWidth = DiaryHelper.getScreenWidth();
                }
                if (isBg) {
                    // A background's center sits in the middle of its page; insertIndex 2 with
                    // defaultWidth 1080 gives y = 2160 + 540 = 2700.
                    float y = insertIndex * DiaryHelper.defaultWidth;
                    setCenterPoint(new PointF(centerPoint.x, y + DiaryHelper.defaultWidth / 2));
                    // Removing and re-adding at index 0 keeps the image below the controls;
                    // removeView does nothing when the image is not yet a child.
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                } else {
                    // A center with either coordinate 0 counts as unset, so the item goes to the
                    // horizontal middle, a third of the screen height below the current scroll
                    // position.
                    if (centerPoint.x == 0 || centerPoint.y == 0) {
                        centerPoint.x = DeviceInfo.getScreenWidth() / 2;
                        centerPoint.y = scrollView.getScrollY() + (DeviceInfo.getScreenHeight() / 3);
                    }
                    setCenterPoint(new PointF(centerPoint.x, centerPoint.y));
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                    // loadImage then replaces the drawable with a bitmap, tinted when imgColor is
                    // set.
                    loadImage();
                }
                refreshLayout();
                initControls();
                notifyDiaryChanged();
                imageView.setAlpha(imgAlpha);
                if ("0".equals(fanState)) {
                    ViewHelper.setScaleX(imageView, 1.0F);
                } else if ("1".equals(fanState)) {
                    ViewHelper.setScaleX(imageView, -1.0F);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Retries share loadAttempt with loadImage.
                if (loadAttempt < 3) {
                    loadAttempt++;
                    loadCreateImage();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void loadImage() {
        Log.d(TAG, "loadPic: " + viewWidth + " height = " + viewHeight);
        // Loads only when both sizes are positive. For types other than 2, the load limits follow
        // the scaled size; for example, 300 × 1.5 = 450.
        if (viewWidth > 0 && viewHeight > 0) {
            if (this.viewType != 2) {
                this.maxLoadWidth = (int) (this.viewWidth * this.scale);
                this.maxLoadHeight = (int) (this.viewHeight * this.scale);
            }
            if (maxLoadWidth <= 0) this.maxLoadWidth = 1080;
            if (maxLoadHeight <= 0) this.maxLoadHeight = 1920;

            Object image = localImagePath;

            if (image != null && localImagePath.startsWith("http")) {
                image = ImageLoader.buildGlideUrl(localImagePath);
            }

            Glide.with(context).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A nonzero imgColor tints each delivered bitmap; otherwise the bitmap is
                    // shown as is.
                    if (imgColor != 0) {
                        Bitmap newBitmap = BitmapUtils.tintBitmap(resource, imgColor);
                        imageView.setImageBitmap(newBitmap);
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                    setModifyStickerWidthHeight(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (loadAttempt < 3) {
                        loadAttempt++;
                        loadImage();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public float getImgAlpha() {
        return imgAlpha;
    }

    public int getImgColor() {
        return imgColor;
    }

    public boolean getIsBg() {
        return isBg;
    }

    /**
     * Overrides View.setAlpha without calling super: the value is only stored, and it reaches
     * imageView at the next load or setAlphaAndColor.
     */
    @Override
    public void setAlpha(float imgAlpha) {
        this.imgAlpha = imgAlpha;
    }

    /**
     * Applies the alpha at once and tints the current drawable; color 0 reloads the image to
     * remove a tint. imageView must already exist.
     */
    public void setAlphaAndColor(float imgAlpha, int imgColor) {
        this.imgAlpha = imgAlpha;
        this.imgColor = imgColor;
        this.imageView.setAlpha(imgAlpha);
        if (imgColor != 0) {
            imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), imgColor));
        } else {
            loadImage();
        }
    }

    /**
     * Stores the color without reloading; it takes effect from the next loadImage.
     */
    public void setSimpleImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;
    }

    public void setImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;
        loadImage();
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getZ_Index() {
        return zIndex;
    }

    public void setZ_Index(int z_Index) {
        this.zIndex = z_Index;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getContent() {
        return content;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    /**
     * Keeps the given PointF instance, so later changes to it by the caller also move this item.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        layoutView();
    }

    public void setDiaryItemViewListener(DiaryItemViewListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns touchView, which is this view after construction and after every down.
     */
    public View getView() {
        return touchView;
    }

    /**
     * Updates scale and rotation together, then recomputes the border and params before placing
     * the frame.
     */
    public void setRotationAndScale(float imageRotation, float imageScale) {
        this.scale = imageScale;
        this.rotation = imageRotation;
        ViewHelper.setRotation(this, imageRotation % 360);
        refreshLayout();
        layoutView();
    }

    /**
     * Rotates the view only; the border points are recomputed only at the next refreshLayout.
     */
    public void setImageDegree(float imageRotation) {
        this.rotation = imageRotation;
        ViewHelper.setRotation(this, imageRotation % 360);
    }

    public void setImageScale(float imageScale) {
        this.scale = imageScale;
    }

    /**
     * Writes scaled sizes into both layout params without laying out or recomputing the border.
     */
    public void applyScaledSize() {
        int viewWidth = (int) (this.viewWidth * scale);
        int viewHeight = (int) (this.viewHeight * scale);
        if (selfLayoutParams != null) {
            selfLayoutParams.width = deleteWidth + viewWidth;
            selfLayoutParams.height = deleteHeight + viewHeight;
        }
        if (imageParams != null) {
            imageParams.width = viewWidth;
            imageParams.height = viewHeight;
        }
    }

    /**
     * The scaled image size drives the border, padded by borderPadding, and both layout params;
     * viewWidth 300 at scale 1.5 gives a 450 px image and a frame 450 + deleteWidth wide. Any
     * exception, such as one from params not yet created before the image loads, is printed, and
     * the view is still invalidated.
     */
    public void refreshLayout() {
        try {
            int viewWidth = (int) (this.viewWidth * scale);
            int viewHeight = (int) (this.viewHeight * scale);

            layoutBorder(-borderPadding, -borderPadding, viewWidth + borderPadding,
                    viewHeight + borderPadding, rotation);

            selfLayoutParams.width = deleteWidth + viewWidth;
            selfLayoutParams.height = deleteHeight + viewHeight;

            imageParams.width = viewWidth;
            imageParams.height = viewHeight;
            imageView.setLayoutParams(imageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 重绘View
        invalidate();
    }

    /**
     * h is a fraction of the screen width, as in the ratio getters; setTextHeight and setTextWidth
     * take pixels instead.
     */
    public void setHeight(float h) {
        this.viewHeight = (int) (this.screenWidth * h);
    }

    public void setLBPoint1(Point point) {
        this.lbPoint = point;
    }

    public void setLTPoint1(Point point) {
        this.ltPoint = point;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setRBPoint1(Point point) {
        this.rbPoint = point;
    }

    public void setRTPoint1(Point point) {
        this.rtPoint = point;
    }

    public void setTextHeight(int h) {
        this.viewHeight = h;
    }

    public void setTextWidth(int w) {
        this.viewWidth = w;
    }

    public void setWidth(float w) {
        this.viewWidth = (int) (this.screenWidth * w);
    }

    /**
     * setImageSrc starts loading src before the two path fields are updated.
     */
    public void setImage(String path) {
        setImageSrc(path);
        setImagePath(path);
        setLocalImagePath(path);
    }

    public void setImageSrc(String src) {
        // Resets the width to DEFAULT_WIDTH and the scale to 1, then derives the height from the
        // image's aspect ratio when the image arrives.
        this.viewWidth = DEFAULT_WIDTH;
        this.scale = 1.0F;
        Glide.with(context).load(src).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                imageParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
                float ratio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                imageParams.height = (int) (imageParams.width / ratio);
                viewHeight = imageParams.height;
                selfLayoutParams.height = viewHeight + deleteHeight;
                imageView.setLayoutParams(imageParams);
                imageView.setImageDrawable(drawable);

                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                setCenterPoint(new PointF(centerPoint.x, centerPoint.y));
                refreshLayout();
                imageView.setAlpha(imgAlpha);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                imageParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
                // On failure, the error drawable, if Glide supplies one, is sized and shown the
                // same way; without one, nothing changes.
                if (errorDrawable != null) {
                    float ratio = errorDrawable.getIntrinsicWidth() / (float) errorDrawable.getIntrinsicHeight();
                    imageParams.height = (int) (imageParams.width / ratio);
                    viewHeight = imageParams.height;
                    selfLayoutParams.height = viewHeight + deleteHeight;
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageDrawable(errorDrawable);

                    imageParams.gravity = Gravity.CENTER;
                    updateScaleType();
                    setCenterPoint(new PointF(centerPoint.x, centerPoint.y));
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                    refreshLayout();
                    imageView.setAlpha(imgAlpha);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Builds the final corners from four handle points placed zoomWidth/2 in from the frame's
     * edges, shifts them so their center lands on centerPoint, and rotates them about centerPoint.
     * The handle points then get a correction of offsetX + zoomWidth/2, which is about zero. For
     * example, with zoomWidth 60 and right 302, minX 30 and maxX 332 give rotatedCenter.x 181 and
     * offsetX 151 − 181 = −30, so the handles stay at x 30 and 332.
     */
    public void layoutBorder(int left, int top, int right, int bottom, float rotation) {
        // 获取原始图形的四个顶点坐标
        Point leftTop = new Point(left, top);
        Point rightTop = new Point(right, top);
        Point rightBottom = new Point(right, bottom);
        Point leftBottom = new Point(left, bottom);

        //原始图形中心点
        Point centerPoint = new Point(
                (left + right) / 2,
                (top + bottom) / 2
        );

        //计算旋转之后的图形四个顶点坐标的位置
        this.ltPoint = rotatePoint(centerPoint, leftTop, rotation);
        this.rtPoint = rotatePoint(centerPoint, rightTop, rotation);
        this.rbPoint = rotatePoint(centerPoint, rightBottom, rotation);
        this.lbPoint = rotatePoint(centerPoint, leftBottom, rotation);

        // 计算控制点位置
        this.handleTLPoint = new Point(zoomWidth / 2, zoomWidth / 2);
        this.handleTRPoint = new Point(zoomWidth / 2 + right, zoomWidth / 2);
        this.handleBRPoint = new Point(zoomWidth / 2 + right, zoomWidth / 2 + bottom);
        this.handleBLPoint = new Point(zoomWidth / 2, zoomWidth / 2 + bottom);

        List<PointF> form = new ArrayList<>();
        form.add(new PointF(handleTLPoint));
        form.add(new PointF(handleTRPoint));
        form.add(new PointF(handleBRPoint));
        form.add(new PointF(handleBLPoint));

        // 边框的宽度和高度
        int maxX = maxOf(handleTLPoint.x, handleTRPoint.x, handleBRPoint.x, handleBLPoint.x);
        int minX = minOf(handleTLPoint.x, handleTRPoint.x, handleBRPoint.x, handleBLPoint.x);
        this.borderWidth = maxX - minX;

        int maxY = maxOf(handleTLPoint.y, handleTRPoint.y, handleBRPoint.y, handleBLPoint.y);
        int minY = minOf(handleTLPoint.y, handleTRPoint.y, handleBRPoint.y, handleBLPoint.y);
        this.borderHeight = maxY - minY;
        // 边框的中心点
        Point rotatedCenter = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        //取出控件的中心点
        float centerX = this.centerPoint.x;
        float centerY = this.centerPoint.y;

        // 控件中心点与边框中心点之间的偏移量
        float dyX = centerX - rotatedCenter.x;
        float dyY = centerY - rotatedCenter.y;

        // 记录边框中心点偏移量
        this.offsetX = (this.borderWidth / 2) - rotatedCenter.x;
        this.offsetY = (this.borderHeight / 2) - rotatedCenter.y;

        int halfZoomWidth = zoomWidth / 2;
        int halfZoomHeight = zoomHeight / 2;
        //刷新原始图像点位置
        ltPoint.x = (int) (handleTLPoint.x + dyX);
        rtPoint.x = (int) (handleTRPoint.x + dyX);
        rbPoint.x = (int) (handleBRPoint.x + dyX);
        lbPoint.x = (int) (handleBLPoint.x + dyX);

        ltPoint.y = (int) (handleTLPoint.y + dyY);
        rtPoint.y = (int) (handleTRPoint.y + dyY);
        rbPoint.y = (int) (handleBRPoint.y + dyY);
        lbPoint.y = (int) (handleBLPoint.y + dyY);

        // rotatePoint works on integer Points, so the center is truncated here.
        Point truncatedCenter = new Point((int) this.centerPoint.x, (int) this.centerPoint.y);
        //计算旋转之后的位置；
        this.ltPoint = rotatePoint(truncatedCenter, this.ltPoint, rotation);
        this.rtPoint = rotatePoint(truncatedCenter, this.rtPoint, rotation);
        this.rbPoint = rotatePoint(truncatedCenter, this.rbPoint, rotation);
        this.lbPoint = rotatePoint(truncatedCenter, this.lbPoint, rotation);

        //刷新控制点的位置信息
        handleTLPoint.x = handleTLPoint.x + (offsetX + halfZoomWidth);
        handleTRPoint.x = handleTRPoint.x + offsetX + halfZoomWidth;
        handleBRPoint.x = handleBRPoint.x + offsetX + halfZoomWidth;
        handleBLPoint.x = handleBLPoint.x + offsetX + halfZoomWidth;

        handleTLPoint.y = handleTLPoint.y + (offsetY + halfZoomHeight);
        handleTRPoint.y = handleTRPoint.y + offsetY + halfZoomHeight;
        handleBRPoint.y = handleBRPoint.y + offsetY + halfZoomHeight;
        handleBLPoint.y = handleBLPoint.y + offsetY + halfZoomHeight;

        // 刷新控制点的位置
        handleCenterPoint = getCornerPoint(deleteHandleType);
        handleRightPoint = getCornerPoint(copyHandleType);
        handleBottomPoint = getCornerPoint(flipHandleType);
        handleLeftPoint = getCornerPoint(zoomHandleType);
    }

    // 获取指定类型的控制点
    public final Point getCornerPoint(int type) {
        // Unknown types fall back to the top-left corner.
        switch (type) {
            case CORNER_LEFT_TOP:
                return handleTLPoint;
            case CORNER_RIGHT_TOP:
                return this.handleTRPoint;
            case CORNER_RIGHT_BOTTOM:
                return this.handleBRPoint;
            case CORNER_LEFT_BOTTOM:
                return this.handleBLPoint;
            default:
                return handleTLPoint;
        }
    }

    /**
     * 布局视图
     */
    public void layoutView() {
        // 设置布局参数
        int frameWidth = (int) (this.viewWidth * this.scale) + this.zoomWidth;
        int frameHeight = (int) (this.viewHeight * this.scale) + this.zoomHeight;

        int left = (int) (this.centerPoint.x - frameWidth / 2);
        int top = (int) (this.centerPoint.y - frameHeight / 2);

        if ((this.offsetXPos != left) || (this.offsetYPos != top)) {
            this.offsetXPos = left;
            this.offsetYPos = top;
        }

        // layout moves the view immediately, and the margins make the parent's next layout pass
        // keep the same position. selfLayoutParams must already exist, which initImageView
        // ensures.
        this.layout(left, top, left + frameWidth, top + frameHeight);
        // 设置XY对应的布局参数值
        this.selfLayoutParams.setMargins(left, top, 0, 0);

        //回调；
        if (this.itemListener != null) {
            this.itemListener.adjustLayout();
        }
    }

    public void updateScaleType() {
        // Needs imageView. discolor "1" switches to FIT_XY and creates the stretch handles; any
        // other value uses CENTER_CROP and hides any handles that exist.
        if (imageView == null) {
            return;
        }
        boolean isDiscolorSticker = TextUtils.equals("1", discolor);
        if (isDiscolorSticker) {
            //去色模式，ImageView为填充铺满，拖动边框手柄改变宽高时图片会拉伸变形；
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            initStretchViews();
        } else {
            //常规模式
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //去色模式的手柄隐藏
            if (leftStretchView != null) {
                leftStretchView.setVisibility(View.GONE);
            }
            if (topStretchView != null) {
                topStretchView.setVisibility(View.GONE);
            }
            if (rightStretchView != null) {
                rightStretchView.setVisibility(View.GONE);
            }
            if (bottomStretchView != null) {
                bottomStretchView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // Leaving edit mode hides the controls and removes the frame background; entering edit
        // mode shows them again, except copy on backgrounds. The stretch handles follow the same
        // flag, but only when discolor is "1".
        this.editable = editable;
        if (!editable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(GONE);
            }
            if (flipButton != null) {
                flipButton.setVisibility(GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (hintText != null) {
                hintText.setVisibility(GONE);
            }

            setBackground(null);
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(VISIBLE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(VISIBLE);
            }
            if (flipButton != null) {
                flipButton.setVisibility(VISIBLE);
            }
            if (copyButton != null) {
                if (!isBg) {
                    copyButton.setVisibility(VISIBLE);
                }
            }
            if (hintText != null) {
                hintText.setVisibility(VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }
        setDiscolorStickerStretchView(editable);
        invalidate();
    }

    public void setFunVisible(boolean show) {
        // Like setEditable, but changes only control visibility, leaving editable and the
        // background alone.
        if (!show) {
            if (deleteButton != null) {
                deleteButton.setVisibility(GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(GONE);
            }
            if (flipButton != null) {
                flipButton.setVisibility(GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (hintText != null) {
                hintText.setVisibility(GONE);
            }
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(VISIBLE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(VISIBLE);
            }
            if (flipButton != null) {
                flipButton.setVisibility(VISIBLE);
            }
            if (copyButton != null) {
                if (!isBg) {
                    copyButton.setVisibility(VISIBLE);
                }
            }
            if (hintText != null) {
                hintText.setVisibility(VISIBLE);
            }
        }
        setDiscolorStickerStretchView(show);
    }

    public String getFanStatus() {
        return fanState;
    }

    public void setFanStatus(String fanState) {
        this.fanState = fanState;
    }

    public String getViewType() {
        return type;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public void setCopyPoint(PointF bgPagePoint) {
        // Unlike setCenterPoint, this does not call layoutView, so the item moves only at the next
        // layout.
        centerPoint = bgPagePoint;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setType(int t) {
        // Changes only the field; the constructor and onAttachedToWindow have already chosen the
        // initialization path from the old value.
        viewType = t;
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
