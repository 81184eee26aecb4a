/*
 * Implements an editable diary item: a FrameLayout that holds one image plus delete, flip, copy
 * and zoom corner buttons and, for discolor stickers, four stretch handles. Geometry lives in
 * public fields (center, unscaled width and height, scale, rotation); the item constructor builds
 * them from a DiaryViewItem by multiplying stored rates by the screen width. initView calls
 * loadDrawables, which calls setupLayout, which loads the picture through Glide and then runs
 * refreshSize and initControls. Touches are classified by getTouchZone against corner points that
 * updateCorners recomputes on every refreshSize, then move, resize, rotate or scale the item, or
 * forward the drag to whichever sibling is editable. Each change re-places the view through
 * updateLayoutPosition and is reported to DiaryItemViewListener through notifyChange, together
 * with the snapshot taken by saveRevokeState when the gesture began.
 */
package com.lm.journal.an.weiget.diary;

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

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import listener.DiaryItemViewListener;

import util.TextUtil;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.LassoShape;
import app.util.LogUtils;
import app.util.RotationSnapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All state is held in public fields that sibling views and listeners read and write directly.
 * width and height are unscaled pixels and are multiplied by scale at layout time. center and the
 * touch points share the coordinate space of the parent container, into which raw touch
 * coordinates are converted by adding the scroll offset and subtracting scrollOffset.
 */
public class DiaryBaseView extends FrameLayout {
    // Click count constants
    public static final int SINGLE_CLICK_COUNT = 1;
    /**
     * clickCount is compared against these two values in onTouchEvent to tell a single tap from a
     * double tap.
     */
    public static final int DOUBLE_CLICK_COUNT = 2;
    public static final int INVALID_INDEX = -1;

    // Scale constants
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_ROTATION = 0f;
    public static final int MAX_CLICK_COUNT = 2;
    public static final boolean DEFAULT_EDITABLE = true;

    // Touch zone constants
    public static final int ZONE_NONE = 0;
    /**
     * getTouchZone returns one of these codes on ACTION_DOWN and ACTION_UP. The value stored in
     * touchZone then selects what ACTION_MOVE does and whether ACTION_UP counts a tap.
     */
    public static final int ZONE_MOVE = 1;
    public static final int ZONE_ROTATE = 2;
    public static final int ZONE_DELETE = 3;
    public static final int ZONE_FLIP = 4;
    public static final int ZONE_COPY = 5;
    public static final int ZONE_STRETCH_LEFT = 6;
    public static final int ZONE_STRETCH_TOP = 7;
    public static final int ZONE_STRETCH_RIGHT = 8;
    public static final int ZONE_STRETCH_BOTTOM = 9;
    public static final int NO_ZONE = -1;

    // View type constants
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_STICKER = "sticker";

    public static final String TAG = "DiaryBaseView";

    /**
     * These bounds clamp scale in both the pinch listener and the zoom-button drag. They are
     * static and not final, so changing them affects every instance.
     */
    public static float MAX_SCALE = 10f;// 最大缩放
    public static float MIN_SCALE = 0.20f;// 最小缩放
    public static final int LAYER_BACKGROUND = 0;
    public static final int LAYER_PHOTO = 1;
    public static final int LAYER_TEXT = 2;
    public static final int LAYER_STICKER = 3;
    /**
     * Both widths are computed once, when the class loads, from the screen width; for example a
     * 1080px screen gives DEFAULT_WIDTH 1080 and SMALL_WIDTH (int) 345.6 = 345.
     */
    public static final int DEFAULT_WIDTH = (int) (DeviceInfo.getScreenWidth() * 1d);
    public static final int SMALL_WIDTH = (int) (DeviceInfo.getScreenWidth() * 0.32d);
    /**
     * Degree and radian conversions used by rotatePoint and the zoom-button handler; for example
     * 90 degrees gives PI/2.
     */
    public static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0;
    }

    public static double toDegrees(double rads) {
        return rads * 180.0 / Math.PI;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view. It is
     * used only to post singleClickRunnable 500 ms after a first tap.
     */
    public Handler handler = new Handler();
    public int clickCount = 0;
    public long firstClickTime = 0;
    public long secondClickTime = 0;
    /**
     * Runs 500 ms after a first tap and clears the tap counters, so a second tap that arrives
     * after that window starts a new count instead of completing a double tap.
     */
    public Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    };
    /**
     * Besides gating touch handling, this flag decides whether the corner buttons are shown. A tap
     * on a non-editable view sets it to true in onTouchEvent.
     */
    public boolean editable = DEFAULT_EDITABLE; // control whether view is editable
    public boolean isBg; // 是否是背景
    public int type;// 条目类型

    public View itemView;


    public int imgColor = 0;
    public String localImagePath; //for loading image file
    /**
     * "0" sets the image scaleX to 1 and "1" sets it to -1 (mirrored). Any other value leaves
     * scaleX unchanged in every method that reads this field.
     */
    public String fanStatus = "0"; //0不翻转图片，1 水平翻转
    public float imgAlpha; //0~1.0
    //线上链接地址
    public String imagePath;

    public String content;
    public String fontType;
    public float fontSize;
    public int fontColor;

    public ScrollView scrollView;
    public String viewType;
    /**
     * Used for backgrounds in loadCreateImage: the centre y becomes insertIndex *
     * DiaryHelper.defaultWidth plus half of defaultWidth.
     */
    public int insertIndex = 0; //判断增加当前item 在第几页
    public ViewGroup foregroundContainer, backgroundContainer; //父View
    /**
     * When true, loadCreateImage keeps the current width and height of a non-background item
     * instead of deriving them from the loaded image. The callback then clears the flag, so it
     * affects a single load.
     */
    public boolean sizeLocked; //防止自动缩放宽度
    /**
     * Unscaled pixel size of the image. Displayed size is width * scale and height * scale, and
     * getImageWidth and getImageHeight persist both as fractions of screenWidth.
     */
    public int width, height;          // 宽 高
    public float scale = 1.0f;  //scale of image
    /**
     * updateLayoutPosition lays the view out so that its middle sits on this point.
     */
    public PointF center = new PointF(); // ImageView中心点
    public float rotation = 0f; // ImageView旋转角度
    public int zIndex;

    public Context context;
    /**
     * One-shot flag consumed by setModifyStickerWidthHeight. After the next successful image load
     * it writes the image size into the newest revoke entry and is then cleared.
     */
    public boolean needsSizeUpdate;
    public DisplayMetrics metrics;
    public ImageView imageView, warnIcon;//图片
    public ImageView leftHandle, rightHandle, topHandle, bottomHandle;
    public Button deleteButton, zoomButton, flipButton, copyButton;//删除 放缩 翻转 复制
    public TextView doubleClickHint;//双击修改提示文字

    public FrameLayout.LayoutParams rootParams, imageParams, deleteParams, zoomParams, flipParams, copyParams, hintParams;

    public Drawable zoomIcon, deleteIcon, copyIcon;
    public Drawable horizontalHandleDrawable, verticalHandleDrawable;
    public int zoomIconWidth, zoomIconHeight, deleteIconWidth, deleteIconHeight, copyIconWidth, copyIconHeight;
    public int zoomButtonSize, deleteButtonSize, copyButtonSize, flipButtonSize;
    /**
     * Set on ACTION_DOWN, read on ACTION_MOVE to choose move or resize, and re-evaluated on
     * ACTION_UP.
     */
    public int touchZone = ZONE_NONE;
    //确认四个点
    public Point rtPoint, rbPoint, lbPoint, ltPoint;
    /**
     * The four rotated corners declared above are used for hit testing (isTouchInside) and for
     * getRealTop and the related methods. These local corners stay unrotated in the view's own
     * coordinates, and the four handle points below refer to them.
     */
    public Point localTopRight, localBottomRight, localBottomLeft, localTopLeft;
    /**
     * getHandlePoint returns the local corner objects themselves, so after updateCorners these
     * fields alias localTopLeft and the other corners rather than holding copies.
     */
    public Point handlePointA = new Point(), handlePointB = new Point(), handlePointC = new Point(),
            handlePointD = new Point();
    /**
     * Maps each button to a corner through getHandlePoint: A=2 is bottom right (zoom), B=0 top
     * left (delete), C=1 top right (flip), D=3 bottom left (copy). This matches the gravities
     * given to the buttons in initControls.
     */
    public int pointTypeA = 2, pointTypeB = 0, pointTypeC = 1, pointTypeD = 3;
    /**
     * Extent of the local corner box computed in updateCorners; offsetX and offsetY re-centre that
     * box inside the view.
     */
    public int boundsWidth, boundsHeight;
    public int offsetX, offsetY;
    public int positionX, positionY;
    /**
     * After each move event touchDownPoint is set to touchMovePoint, so every move works on the
     * step since the previous event rather than the total since the finger went down.
     */
    public PointF touchDownPoint = new PointF();
    public PointF touchMovePoint = new PointF();
    public DiaryItemViewListener itemListener;
    /**
     * Set by ScaleListener.onScale. While it is true, onTouchEvent skips all single-finger
     * handling; it is cleared on the next ACTION_UP.
     */
    public boolean scaling = false;

    public int borderPadding = 2;
    public int borderColor = -1;
    public int borderWidth = 1;
    public int screenWidth;

    /**
     * Set once a drag on this non-editable view has started forwarding to the editable view. On
     * ACTION_UP it selects forwarding the final step instead of treating the gesture as a tap.
     */
    public boolean editTouched;
    public long touchDownTime;
    public RevokeProperty revokeProperty;
    public ScaleGestureDetector scaleDetector;
    public DisplayMetrics screenMetrics;
    public boolean hasMoved;
    public float density;

    /**
     * Fall back to 1080 and 1920 when unset. loadPic overwrites them with the scaled size for
     * every type except 2.
     */
    public int maxImageWidth;
    public int maxImageHeight;
    /**
     * "1" switches the image to FIT_XY and enables the four stretch handles; any other value,
     * including null, disables them.
     */
    public String discolor;
    /**
     * 54dp subtracted from raw Y when converting touches, so touch points land in the same space
     * as center.
     */
    public int scrollOffset = DensityUtils.dpToPx(54);


    /**
     * Reports change code 1 before the listener removes the item, so the change report still
     * refers to a view in its container.
     */
    private void onDeleteClick(View v) {
        touchZone = ZONE_NONE;
        notifyChange(1);
        itemListener.onDiaryDelViewListener(itemView);
    }

    /**
     * Toggles between the two known flip states and mirrors the image. For any other fanStatus
     * value nothing flips, but change code 3 is still reported.
     */
    private void onFlipClick(View v) {
        touchZone = ZONE_NONE;
        if ("0".equals(fanStatus)) {
            fanStatus = "1";
            ViewHelper.setScaleX(imageView, -1f);
        } else if ("1".equals(fanStatus)) {
            fanStatus = "0";
            ViewHelper.setScaleX(imageView, 1f);
        }
        notifyChange(3);
    }

    /**
     * The listener creates the duplicate; this view only clears its touch zone.
     */
    private void onCopyClick(View view) {
        touchZone = ZONE_NONE;
        itemListener.copy(this);
    }

    /**
     * Returns true when any child of the foreground container (one of the three item kinds) or any
     * DiaryBaseView in the background container is editable. This view counts too, so an editable
     * item finds itself.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < foregroundContainer.getChildCount(); i++) {
            View view = foregroundContainer.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            } else if (view instanceof DiaryBaseTextView && ((DiaryBaseTextView) view).isEditable()) {
                return true;
            } else if (view instanceof LaceLayout && ((LaceLayout) view).isEditable()) {
                return true;
            }
        }

        for (int i = 0; i < backgroundContainer.getChildCount(); i++) {
            View view = backgroundContainer.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Child index of this view within its own container. If the view is not found the result is 0,
     * the same as for the first child.
     */
    private int getZ_index() {
        int index = 0;
        if (getIsBg()) {
            for (int i = 0; i < backgroundContainer.getChildCount(); i++) {
                if (backgroundContainer.getChildAt(i).equals(this)) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < foregroundContainer.getChildCount(); i++) {
                if (foregroundContainer.getChildAt(i).equals(this)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Rotates point about centerPoint by rotation degrees. The offset is converted to a polar
     * angle quadrant by quadrant, the rotation is added, and the result is rounded back to
     * integers. Example: centre (0,0), point (10,0), rotation 90 gives radius 10, angle 0, new
     * angle PI/2, result (0,10); with y pointing down this is a clockwise turn on screen.
     */
    public static Point rotatePoint(Point centerPoint, Point point, float rotation) {
        Point endPoint = new Point();

        //1.平移到远点(0,0)（两点都移动，方向和距离不变）
        //2.绕远点(0,0)进行旋转rotation角度
        //3.平移回原位
        //坐标点相对于图片中心的坐标
        Point currentPoint = new Point();
        // Offset of the point from the centre. Integer division by the double radius below still
        // yields a double ratio.
        currentPoint.x = point.x - centerPoint.x;
        currentPoint.y = point.y - centerPoint.y;
        Point rotatedStartPoint = new Point(); //相对位置坐标点

        //计算范围
        double radius = Math.sqrt((currentPoint.x * currentPoint.x + currentPoint.y * currentPoint.y));
        // Angle measured from +x toward +y, in 0 to 2*PI; each quadrant adds its base angle to an
        // asin of the matching side.
        double radian = 0d;
        //确定角度位置
        if (currentPoint.x == 0 && currentPoint.y == 0) {
            // A point on the centre returns the centerPoint object itself, not a copy, so a caller
            // that mutates the result also changes the centre.
            return centerPoint;
        }

        // Example for the second branch: (-10,0) gives asin(1) + PI/2 = PI. For the last branch,
        // (0,-10) gives 0 + 3*PI/2.
        if (currentPoint.x >= 0 && currentPoint.y >= 0) {
            radian = Math.asin(currentPoint.y / radius);//第一象限
        } else if (currentPoint.x < 0 && currentPoint.y >= 0) {
            radian = Math.asin(Math.abs(currentPoint.x) / radius) + Math.PI / 2;//第二象限
        } else if (currentPoint.x < 0 && currentPoint.y < 0) {
            radian = Math.asin(Math.abs(currentPoint.y) / radius) + Math.PI; //第三象限
        } else if (currentPoint.x >= 0 && currentPoint.y < 0) {
            radian = Math.asin(currentPoint.x / radius) + (3 * Math.PI / 2);//第四象限
        }

        // Degrees are added rather than radians because rotation is stored in degrees; converting
        // back gives the final angle.
        double newRadian = toRadians(toDegrees(radian) + rotation); //计算角度
        rotatedStartPoint.x = (int) Math.round(radius * Math.cos(newRadian));
        rotatedStartPoint.y = (int) Math.round(radius * Math.sin(newRadian));
        endPoint.x = rotatedStartPoint.x + centerPoint.x;
        endPoint.y = rotatedStartPoint.y + centerPoint.y;

        return endPoint;
    }

    /**
     * Handles appear only when the sticker is discoloured and the view is editable.
     * initSideHandles creates all four handles together, so checking leftHandle alone shows
     * whether they exist.
     */
    private void setDiscolorStickerStretchView(boolean editable) {
        if (leftHandle == null) {
            return;
        }
        boolean show = TextUtils.equals("1", discolor) && editable;
        leftHandle.setVisibility(show ? VISIBLE : GONE);
        topHandle.setVisibility(show ? VISIBLE : GONE);
        rightHandle.setVisibility(show ? VISIBLE : GONE);
        bottomHandle.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Writes the loaded image size into the newest entry of the activity's revoke list, as a
     * fraction of screen width, and only once per needsSizeUpdate. Example: a 540x270 drawable on
     * a 1080px screen stores 0.5 and 0.25. Height is also divided by screen width, matching the
     * item constructor, which multiplies item.height by screenWidth.
     */
    private void setModifyStickerWidthHeight(Drawable drawable) {
        // 更新贴纸 宽和高
        if (needsSizeUpdate) {
            if (context instanceof DiaryEditActivity) {
                List<BaseViewProperty> revokeList = ((DiaryEditActivity) context).getRevokeList();
                if (revokeList != null && revokeList.size() > 0) {
                    BaseViewProperty baseViewProperty = revokeList.get(revokeList.size() - 1);
                    baseViewProperty.setWidth(1f * drawable.getIntrinsicWidth() / (float) screenWidth);
                    baseViewProperty.setHeight(1f * drawable.getIntrinsicHeight() / (float) screenWidth);
                }
            }
            needsSizeUpdate = false;
        }
    }

    /**
     * Bitmap counterpart of the Drawable overload, called from loadPic; it reads pixel size
     * instead of intrinsic size.
     */
    private void setModifyStickerWidthHeight(Bitmap bitmap) {
        // 更新贴纸 宽和高
        if (needsSizeUpdate) {
            if (context instanceof DiaryEditActivity) {
                List<BaseViewProperty> revokeList = ((DiaryEditActivity) context).getRevokeList();
                if (revokeList != null && revokeList.size() > 0) {
                    BaseViewProperty baseViewProperty = revokeList.get(revokeList.size() - 1);
                    baseViewProperty.setWidth(1f * bitmap.getWidth() / (float) screenWidth);
                    baseViewProperty.setHeight(1f * bitmap.getHeight() / (float) screenWidth);
                }
            }
            needsSizeUpdate = false;
        }
    }

    /**
     * Recomputes the hit corners and handle points for a box of the given bounds, which
     * refreshSize passes as the scaled image grown by borderPadding on each side. The final
     * rotated corners are the local corners moved so their box centre lands on center, then
     * rotated about center.
     */
    public void updateCorners(int left, int top, int right, int bottom, float rotation) {//计算边沿点坐标
        Point ltPoint = new Point(left, top);
        Point rtPoint = new Point(right, top);
        Point rbPoint = new Point(right, bottom);
        Point lbPoint = new Point(left, bottom);

        //中心点
        Point centerPoint = new Point(((right + left) / 2), ((bottom + top) / 2));
        // Example with scaled width 200, height 100, borderPadding 2 and zoomIconWidth 40:
        // localTopLeft (20,20), localTopRight (222,20), localBottomRight (222,122),
        // localBottomLeft (20,122).
        Point viewCenter;

        //绕中心点旋转rotation角度，并把结果点赋值给原坐标点
        this.ltPoint = rotatePoint(centerPoint, ltPoint, rotation);
        // Each call creates new Point objects for the four corner fields.
        this.rtPoint = rotatePoint(centerPoint, rtPoint, rotation);
        this.rbPoint = rotatePoint(centerPoint, rbPoint, rotation);
        this.lbPoint = rotatePoint(centerPoint, lbPoint, rotation);

        // Local corners are inset by half the zoom icon, because updateLayoutPosition makes the
        // view that much larger than the image on each side.
        this.localTopLeft = new Point(zoomIconWidth / 2, zoomIconWidth / 2); //记录相对于图片的左上角坐标
        this.localTopRight = new Point(right + zoomIconWidth / 2, zoomIconWidth / 2); //相对于图片的右上角坐标
        this.localBottomRight = new Point(right + zoomIconWidth / 2, bottom + zoomIconWidth / 2); //相对于图片的右下角坐标
        this.localBottomLeft = new Point(zoomIconWidth / 2, bottom + zoomIconWidth / 2); //相对于图片的左下角坐标

        List<PointF> listPoint = new ArrayList<>();
        listPoint.add(new PointF(localTopLeft));
        listPoint.add(new PointF(localTopRight));
        listPoint.add(new PointF(localBottomRight));
        listPoint.add(new PointF(localBottomLeft));
        // 内切矩形的 最大最小值
        int maxX = maxOf(localTopLeft.x, localTopRight.x, localBottomRight.x, localBottomLeft.x);
        // With the example numbers, x runs from 20 to 222, so boundsWidth is 202.
        int minX = minOf(localTopLeft.x, localTopRight.x, localBottomRight.x, localBottomLeft.x);
        boundsWidth = maxX - minX;
        int maxY = maxOf(localTopLeft.y, localTopRight.y, localBottomRight.y, localBottomLeft.y);
        int minY = minOf(localTopLeft.y, localTopRight.y, localBottomRight.y, localBottomLeft.y);
        boundsHeight = maxY - minY;
        // Centre of the local box; continuing the example, x is (222 + 20) / 2 = 121.
        Point newCenter = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        float dx = center.x - newCenter.x;
        float dy = center.y - newCenter.y;
        // Example: 202 / 2 - 121 = -20. Adding halfIconWidth below brings the shift to 0, so the
        // local corners keep the values computed above.
        offsetX = boundsWidth / 2 - newCenter.x;
        offsetY = boundsHeight / 2 - newCenter.y;

        int halfIconWidth = zoomIconWidth / 2;
        int halfIconHeight = zoomIconHeight / 2;

        //重要，给响应区域赋值添加区域范围
        this.ltPoint.x = (int) (localTopLeft.x + dx);
        // Moving each local corner by (center - newCenter) puts the box centre on center before
        // rotation.
        this.rtPoint.x = (int) (localTopRight.x + dx);
        this.rbPoint.x = (int) (localBottomRight.x + dx);
        this.lbPoint.x = (int) (localBottomLeft.x + dx);

        this.ltPoint.y = (int) (localTopLeft.y + dy);
        this.rtPoint.y = (int) (localTopRight.y + dy);
        this.rbPoint.y = (int) (localBottomRight.y + dy);
        this.lbPoint.y = (int) (localBottomLeft.y + dy);

        // The rotation pivot is the integer-truncated center, the same point the box was moved
        // onto.
        viewCenter = new Point((int) center.x, (int) center.y);
        this.ltPoint = rotatePoint(viewCenter, this.ltPoint, rotation);
        this.rtPoint = rotatePoint(viewCenter, this.rtPoint, rotation);
        this.rbPoint = rotatePoint(viewCenter, this.rbPoint, rotation);
        this.lbPoint = rotatePoint(viewCenter, this.lbPoint, rotation);

        // These shifts are applied after the rotated corners were derived, so they affect only the
        // local corners and the handle points that alias them.
        this.localTopLeft.x += offsetX + halfIconWidth;
        this.localTopRight.x += offsetX + halfIconWidth;
        this.localBottomRight.x += offsetX + halfIconWidth;
        this.localBottomLeft.x += offsetX + halfIconWidth;

        this.localTopLeft.y += offsetY + halfIconHeight;
        this.localTopRight.y += offsetY + halfIconHeight;
        this.localBottomRight.y += offsetY + halfIconHeight;
        this.localBottomLeft.y += offsetY + halfIconHeight;
        // Handle points are rebound on every call, so they always refer to this call's local
        // corner objects.
        handlePointA = getHandlePoint(pointTypeA);
        handlePointB = getHandlePoint(pointTypeB);
        handlePointC = getHandlePoint(pointTypeC);
        handlePointD = getHandlePoint(pointTypeD);

    }

    /**
     * Projects the finger's step onto the axis the active handle stretches, given the view's
     * rotation. Left and right handles use the rotated x axis, top and bottom the rotated y axis,
     * chosen from four 90-degree sectors centred on 0, 90, 180 and 270 degrees. Example: rotation
     * 90 and the right handle gives diffY, so moving the finger down widens the image.
     */
    public final float getDragDelta() {
        //取动点和定点一个部分，参考正矩形 四边和坐标系的角度。
        float diffX = touchMovePoint.x - touchDownPoint.x;
        // Both points are already in container coordinates, so the difference is the movement
        // since the previous event.
        float diffY = touchMovePoint.y - touchDownPoint.y;
        // Java's remainder keeps the sign, so -30 stays -30 here and becomes 330 below.
        float angle = rotation % 360f;
        if (angle == 0f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? diffX : diffY;
        }
        // Negative angles are brought into 0 to 360 so the sector checks below cover them; for
        // example -30 becomes 330 and falls into the final branch.
        if (angle < 0f) {
            angle += 360f;
        }
        LogUtils.log("angle=" + angle);
        // Sector boundaries are 45, 135, 225 and 315; each pair of adjacent branches returns the
        // same expression.
        if (angle <= 45f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? diffX : diffY;
        } else if (angle <= 90f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? diffY : -diffX;
        } else if (angle <= 135f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? diffY : -diffX;
        } else if (angle <= 180f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? -diffX : -diffY;
        } else if (angle <= 225f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? -diffX : -diffY;
        } else if (angle <= 270f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? -diffY : diffX;
        } else if (angle <= 315f) {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? -diffY : diffX;
        } else {
            return (touchZone == ZONE_STRETCH_LEFT || touchZone == ZONE_STRETCH_RIGHT) ? diffX : diffY;
        }
    }

    /**
     * 圆点中心向 拖动方向 偏移
     */
    public final void shiftCenterX(float rotation, float deltaX, int originalWidth) {
        // delta works out to -deltaX / 2, so the centre moves half the stretch along the rotated x
        // axis (cos, sin of the angle), times scale. Example: angle 90, deltaX 20, scale 1 gives
        // |delta| 10, dx 0 and dy 10, so center.y grows by 10.
        float angle = rotation < 0 ? rotation + 360 : rotation;
        // The sign of deltaX, not of delta, chooses the direction below, because only |delta| is
        // used.
        float delta = (originalWidth - deltaX) / 2 - originalWidth / 2f;
        float dx = (float) (Math.abs(delta) * Math.sin((90 - angle) * Math.PI / 180));
        float dy = (float) (Math.abs(delta) * Math.cos((90 - angle) * Math.PI / 180));
        if (deltaX < 0) {
            center.x = center.x - dx * scale;
            center.y = center.y - dy * scale;
        } else {
            center.x = center.x + dx * scale;
            center.y = center.y + dy * scale;
        }
    }

    /**
     * 圆点中心向 拖动方向 偏移（上下拉伸）
     */
    public final void shiftCenterY(float rotation, float deltaY, int originalHeight) {
        // Same as shiftCenterX, but along the rotated y axis (-sin, cos). Example: angle 0, deltaY
        // 20 gives dx 0 and dy 10, so center.y grows by 10.
        float angle = rotation < 0 ? rotation + 360 : rotation;
        // Also equals -deltaY / 2, so the shift is half the stretch.
        float delta = (originalHeight - deltaY) / 2 - originalHeight / 2f;
        float dx = (float) (Math.abs(delta) * Math.sin((90 - (90 - angle)) * Math.PI / 180));
        float dy = (float) (Math.abs(delta) * Math.cos((90 - (90 - angle)) * Math.PI / 180));
        if (deltaY < 0) {
            center.x = center.x + dx * scale;
            center.y = center.y - dy * scale;
        } else {
            center.x = center.x - dx * scale;
            center.y = center.y + dy * scale;
        }
    }

    /**
     * Tests the point against the quadrilateral formed by the rotated corners, each offset by this
     * view's current x and y.
     */
    public boolean isTouchInside(float x, float y) {//图片的坐标

        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(new PointF(getX() + ltPoint.x, getY() + ltPoint.y));
        pointFList.add(new PointF(getX() + rtPoint.x, getY() + rtPoint.y));
        pointFList.add(new PointF(getX() + rbPoint.x, getY() + rbPoint.y));
        pointFList.add(new PointF(getX() + lbPoint.x, getY() + lbPoint.y));
        // LassoShape performs the polygon containment test on the four corners in order: top-left,
        // top-right, bottom-right, bottom-left.
        LassoShape lassoShape = new LassoShape(pointFList);
        boolean isInside = lassoShape.containsPoint(x, y);

        // A hit also notifies the listener, so calling this method has a side effect beyond the
        // returned answer.
        if (isInside) {
            itemListener.onDiaryViewListener(itemView);
        }
        return isInside;
    }

    /**
     * Rasterises a drawable at its intrinsic size, choosing ARGB_8888 when it is not opaque and
     * RGB_565 otherwise. Bitmap.createBitmap throws for a width or height of zero or less, for
     * example a drawable whose intrinsic size is -1.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The null check below only guards the returned reference; size errors surface as
        // exceptions from createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Does nothing until a listener is set, which is the case while the item constructor runs.
     */
    public void notifyDiaryChanged() {
        if (itemListener != null) {
            itemListener.onDiaryChangeListener();
        }
    }

    /**
     * 计算触摸两点间的距离
     *
     * @param start 起始触摸点
     * @param end   结束触摸点
     */
    public final float distance(PointF start, PointF end) {
        // Euclidean distance; for example (0,0) to (3,4) gives 5.
        float x = end.x - start.x;
        float y = end.y - start.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 设置翻转状态
     */
    public void applyFanStatus(String status) {
        // Unlike the flip button, this applies the state silently, without reporting a change;
        // unknown values leave the mirroring as it was.
        fanStatus = status;
        if ("0".equals(fanStatus)) {
            ViewHelper.setScaleX(imageView, 1f);
        } else if ("1".equals(fanStatus)) {
            ViewHelper.setScaleX(imageView, -1f);
        }
    }

    /**
     * Sets the image view's own alpha, not this container's, and stores both values for saving.
     */
    public void setAlphaAndColor(float imgAlpha, int imgColor) {
        this.imgAlpha = imgAlpha;
        this.imgColor = imgColor;
        this.imageView.setAlpha(imgAlpha);
        // A non-zero colour tints the image currently shown. Zero reloads the picture through
        // loadPic so the untinted version replaces any earlier tint.
        if (imgColor != 0) {
            imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), imgColor));
        } else {
            loadPic();
        }
    }

    /**
     * Sorts a list backed by the varargs array and returns its last element. At least one argument
     * is required, otherwise get throws.
     */
    @SuppressWarnings("unchecked")
    public int maxOf(Integer... integers) {
        List<Integer> list = Arrays.asList(integers);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * Same sort as maxOf, returning the first element.
     */
    @SuppressWarnings("unchecked")
    public int minOf(Integer... integers) {
        List<Integer> list = Arrays.asList(integers);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * Safe to call before initControls has created the icon.
     */
    public void hideWarnIcon() {
        if (warnIcon != null) {
            warnIcon.setVisibility(GONE);
        }
    }

    /**
     * Pinch handler: each callback multiplies scale by the detector's factor and clamps it.
     * Example: scale 9 times factor 1.2 gives 10.8, which is clamped to MAX_SCALE 10.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Setting this stops onTouchEvent from treating the pinch as a move until the finger
            // lifts.
            scaling = true;
            scale *= detector.getScaleFactor();
            // The size and layout are refreshed on every scale step so the frame follows the
            // fingers.
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
            refreshSize();
            updateLayoutPosition();
            return true;
        }

        /**
         * Change code 4 is reported once when the pinch ends, with the snapshot from the preceding
         * touch-down.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            notifyChange(4);
        }
    }

    /**
     * This constructor and the attribute-set ones skip DiaryViewItem data, so loadDrawables and
     * setupLayout run with type 0, zero size and default scale.
     */
    public DiaryBaseView(Context context) {
        this(context, null);
    }

    public DiaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * loadDrawables also calls setupLayout, so the layout params exist as soon as construction
     * ends.
     */
    public DiaryBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadDrawables();
    }

    /**
     * Builds the item from saved data. The context must be an Activity because of the cast below.
     * The listener is not set yet, so the notifications that initView triggers are skipped by
     * their null checks.
     */
    public DiaryBaseView(Context context, int type, DiaryViewItem item, ScrollView scrollView,
                         ViewGroup foregroundContainer, ViewGroup backgroundContainer) {
        super(context);
        // Positions and sizes are stored relative to screen width, so they survive a different
        // screen size.
        int screenWidth = DeviceInfo.getScreenWidth();
        this.screenWidth = screenWidth;
        this.context = context;
        content = item.text;
        this.type = type;
        itemView = this;
        viewType = item.type;
        localImagePath = item.localImage;
        imagePath = item.image;
        scale = item.scale;
        rotation = item.rotate;
        fontSize = item.fontSize;
        fontColor = item.fontColor;
        fontType = item.fontType;
        isBg = item.isBg;
        zIndex = item.index;
        // Example on a 1080px screen: item.width 0.5 gives 540 px; item.height is scaled by the
        // same width, so 0.25 gives 270 px.
        width = (int) (item.width * screenWidth);
        height = (int) (item.height * screenWidth);
        // The y rate is also a fraction of screen width, so values above 1 describe positions
        // further down the scrolling page.
        center.x = item.xRate * screenWidth;
        center.y = item.yRate * screenWidth;
        fanStatus = item.fanState;
        imgAlpha = item.alpha;
        this.scrollView = scrollView;
        this.foregroundContainer = foregroundContainer;
        this.backgroundContainer = backgroundContainer;
        // Display metrics come from the Activity's default display; only density is kept.
        screenMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        density = screenMetrics.density;
        // Types 2, 5 and 12 wait for onAttachedToWindow to initialise; all other types initialise
        // here.
        if (type != 2 && type != 5 && type != 12) {
            initView();
        }
    }

    /**
     * Loads each icon only if it is still null, so repeated calls reuse them. The sizes are reread
     * on every call and setupLayout runs again at the end.
     */
    public final void loadDrawables() {
        if (zoomIcon == null) {
            zoomIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_zoom);
        }
        if (deleteIcon == null) {
            deleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_delete);
        }
        if (copyIcon == null) {
            copyIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_copy);
        }

        // Both handle drawables and their sizes load together: handles 5dp thick and 15dp long,
        // with the margin equal to the thickness.
        if (verticalHandleDrawable == null || horizontalHandleDrawable == null) {
            verticalHandleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_diary_drag_side_vertical);
            horizontalHandleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_diary_drag_side_horizontal);
            sideHandleWidth = DensityUtils.dpToPx(5);
            endHandleSize = sideHandleHeight = DensityUtils.dpToPx(15);
            handleMargin = sideHandleWidth;
        }
        // Icon sizes are the intrinsic drawable sizes; they set the padding around the image and
        // the touch radii in getTouchZone.
        zoomIconWidth = zoomIcon.getIntrinsicWidth();
        zoomIconHeight = zoomIcon.getIntrinsicHeight();

        deleteIconWidth = deleteIcon.getIntrinsicWidth();
        deleteIconHeight = deleteIcon.getIntrinsicHeight();

        copyIconWidth = copyIcon.getIntrinsicWidth();
        copyIconHeight = copyIcon.getIntrinsicHeight();

        //初始化图片、控件
        setupLayout();
    }

    /**
     * Top of the rotated frame, extended by half the icon. fromTop and fromBottom hold y values,
     * taken from the two top and the two bottom corners.
     */
    public int getRealTop() {
        // Takes the smaller y of each corner pair and then the smaller of the two, so the result
        // is the highest rotated corner, extended by half the icon.
        int fromTop = ltPoint.y < rtPoint.y ? ltPoint.y : rtPoint.y;
        int fromBottom = lbPoint.y < rbPoint.y ? lbPoint.y : rbPoint.y;
        return fromTop < fromBottom ? fromTop - zoomIconWidth / 2 : fromBottom - zoomIconWidth / 2;
    }

    /**
     * Same method along x: the leftmost of the four rotated corners minus half the zoom icon
     * width.
     */
    public int getRealLeft() {
        int fromTop = ltPoint.x < rtPoint.x ? ltPoint.x : rtPoint.x;
        int fromBottom = lbPoint.x < rbPoint.x ? lbPoint.x : rbPoint.x;
        return fromTop < fromBottom ? fromTop - zoomIconWidth / 2 : fromBottom - zoomIconWidth / 2;
    }

    /**
     * Lowest rotated corner, found as the larger y of each pair, plus half the zoom icon width.
     */
    public int getRealBottom() {
        int fromTop = ltPoint.y > rtPoint.y ? ltPoint.y : rtPoint.y;
        int fromBottom = lbPoint.y > rbPoint.y ? lbPoint.y : rbPoint.y;
        return fromBottom > fromTop ? fromBottom + zoomIconWidth / 2 : fromTop + zoomIconWidth / 2;
    }

    public int getRealRight() {
        int fromTop = ltPoint.x > rtPoint.x ? ltPoint.x : rtPoint.x;
        int fromBottom = lbPoint.x > rbPoint.x ? lbPoint.x : rbPoint.x;
        return fromBottom > fromTop ? fromBottom + zoomIconWidth / 2 : fromTop + zoomIconWidth / 2;
    }

    /**
     * setOnClickListener makes each button clickable again, undoing the setClickable(false) in
     * initControls, so the three buttons receive their clicks.
     */
    public final void bindListeners() {
        deleteButton.setOnClickListener(this::onDeleteClick);
        flipButton.setOnClickListener(this::onFlipClick);
        copyButton.setOnClickListener(this::onCopyClick);
        // The zoom button both scales and rotates: scale follows the finger's distance from the
        // centre, rotation follows the angle it sweeps around the centre.
        zoomButton.setOnTouchListener(new OnTouchListener() {//旋转
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scroll view from taking the gesture while the button is dragged.
                scrollView.requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch points use the same container coordinates as center, so distances
                        // to center are meaningful.
                        touchDownPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);
                        // The snapshot is taken before any change, so the later change reports
                        // carry the state from before the gesture.
                        saveRevokeState();
                        itemView = DiaryBaseView.this;
                        break;
                    case MotionEvent.ACTION_UP:
                        // itemListener must already be set here, because it is dereferenced
                        // without a null check.
                        itemListener.onUpListener();
                        // On release the stored rotation is snapped and the view redrawn at the
                        // snapped angle.
                        rotation = RotationSnapper.snapToDiagonal(rotation);
                        ViewHelper.setRotation(itemView, rotation % 360f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        itemListener.onMoveListener();
                        touchMovePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);
                        touchZone = ZONE_NONE;
                        // Change code 4 is reported on every move event, each time with the same
                        // snapshot from touch-down.
                        notifyChange(4);
                        //缩放
                        int halfWidth = width / 2;
                        // Scale is the finger's distance from the centre divided by the unscaled
                        // half-diagonal. Example: width 200 and height 100 give a half-diagonal of
                        // about 111.8, so a finger 223.6 px from the centre gives scale 2.0.
                        int halfHeight = height / 2;
                        float diagonalLength = (float) Math.sqrt((halfWidth * halfWidth) + (halfHeight * halfHeight));
                        // The raw ratio is clamped to the scale bounds just below.
                        float newScale = distance(center, touchMovePoint) / diagonalLength;
                        if (newScale <= MIN_SCALE) {
                            newScale = MIN_SCALE;
                        } else if (newScale >= MAX_SCALE) {
                            newScale = MAX_SCALE;
                        }

                        //旋转
                        double startLen = distance(center, touchDownPoint);
                        // Law of cosines over the triangle centre, previous finger point, current
                        // finger point gives the angle swept since the previous event.
                        double endLen = distance(touchDownPoint, touchMovePoint);
                        double moveLen = distance(center, touchMovePoint);
                        // Rounding can push the cosine slightly above 1, which would make acos
                        // return NaN; the next check caps it.
                        double cos = (startLen * startLen + moveLen * moveLen - endLen * endLen) / (2 * startLen * moveLen);
                        if (cos >= 1) {
                            cos = 1;
                        }
                        // acos always yields 0 to 180 degrees; the direction comes from the sign
                        // test below.
                        float degree = (float) toDegrees(Math.acos(cos));
                        PointF downVector = new PointF(touchDownPoint.x - center.x, touchDownPoint.y - center.y);//第一个向量
                        PointF moveVector = new PointF(touchMovePoint.x - center.x, touchMovePoint.y - center.y);//第二个向量

                        // The 2D cross product of the down and move vectors is negative for a
                        // counter-clockwise turn on screen (y down), so the angle is negated to
                        // match rotation's clockwise-positive sense.
                        float crossProduct = downVector.x * moveVector.y - downVector.y * moveVector.x;//行列式计算 确定转动方向
                        if (crossProduct < 0) {
                            degree = -degree;
                        }

                        // The field accumulates the raw angle, while only the displayed rotation
                        // is snapped below, so small drags can still move away from a snapped
                        // angle.
                        rotation += degree;
                        scale = newScale;
                        // Snapping uses the context, and the result is applied to the view only;
                        // refreshSize still computes corners from the raw rotation.
                        float snappedRotation = RotationSnapper.snapToNearestRightAngle(rotation, context);
                        ViewHelper.setRotation(DiaryBaseView.this, snappedRotation % 360f);

                        // 更新界面
                        updateLayoutPosition();
                        // updateLayoutPosition runs first, then refreshSize recomputes the corners
                        // for the new scale and rotation.
                        refreshSize();
                        // Re-basing makes each move contribute only its own step to the rotation.
                        touchDownPoint.set(touchMovePoint);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Creates the controls lazily and sets their visibility. Newly created buttons follow editable
     * and isBg; controls that already exist are forced visible, apart from the copy button on a
     * background.
     */
    public final void initControls() {
        // All four buttons share the delete icon width, so their hit radius in getTouchZone and
        // their size here agree.
        deleteButtonSize = deleteIconWidth;
        zoomButtonSize = deleteIconWidth;
        flipButtonSize = deleteIconWidth;
        copyButtonSize = deleteIconWidth;
        //create and add drag button
        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);
            deleteParams = new FrameLayout.LayoutParams(deleteButtonSize, deleteButtonSize);
            deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(deleteButton, deleteParams);
            // Backgrounds never show the delete button on creation, whatever the editable flag
            // says.
            if (editable) deleteButton.setVisibility(VISIBLE);
            else deleteButton.setVisibility(GONE);
            if (isBg) deleteButton.setVisibility(GONE);
        } else {
            // A re-run shows an existing button regardless of editable or isBg.
            deleteButton.setVisibility(VISIBLE);
        }

        if (flipButton == null) {
            flipButton = new Button(getContext());
            flipButton.setBackgroundResource(R.mipmap.ic_flip);
            flipButton.setFocusable(false);
            flipButton.setFocusableInTouchMode(false);
            flipButton.setClickable(false);
            flipParams = new FrameLayout.LayoutParams(flipButtonSize, flipButtonSize);
            flipParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(flipButton, flipParams);
            if (editable) flipButton.setVisibility(VISIBLE);
            else flipButton.setVisibility(GONE);
            if (isBg) flipButton.setVisibility(GONE);
        } else {
            flipButton.setVisibility(VISIBLE);
        }

        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);
            copyParams = new FrameLayout.LayoutParams(copyButtonSize, copyButtonSize);
            copyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(copyButton, copyParams);
            if (editable) copyButton.setVisibility(VISIBLE);
            else copyButton.setVisibility(GONE);
            if (isBg) copyButton.setVisibility(GONE);
        } else if (!isBg) {
            // An existing copy button is re-shown only for non-background items.
            copyButton.setVisibility(VISIBLE);
        }

        // The hint row is created only for types 2, 1, 6, 5 and 12 that are not backgrounds, and
        // is pinned to the bottom edge.
        if ((type == 2 || type == 1 || type == 6 || type == 5 || type == 12) && !isBg) {
            //提示文字
            if (doubleClickHint == null) {
                doubleClickHint = new TextView(getContext());
                doubleClickHint.setText(context.getString(R.string.double_click_to_modify));
                doubleClickHint.setTextSize(8f);
                doubleClickHint.setTextColor(ContextCompat.getColor(context, R.color.item_desc));
                doubleClickHint.setGravity(Gravity.CENTER);
                doubleClickHint.setIncludeFontPadding(false);
                hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hintParams.gravity = Gravity.BOTTOM;
                addView(doubleClickHint, hintParams);
                if (editable) doubleClickHint.setVisibility(VISIBLE);
                else doubleClickHint.setVisibility(GONE);
            } else {
                doubleClickHint.setVisibility(VISIBLE);
            }
        }

        // The zoom button is added after the hint, so FrameLayout draws it on top where the two
        // overlap.
        if (zoomButton == null) {
            zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_zoom);
            zoomButton.setFocusable(false);
            zoomButton.setFocusableInTouchMode(false);
            zoomButton.setClickable(false);
            zoomParams = new FrameLayout.LayoutParams(zoomButtonSize, zoomButtonSize);
            zoomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(zoomButton, zoomParams);
            if (editable) zoomButton.setVisibility(VISIBLE);
            else zoomButton.setVisibility(GONE);
            if (isBg) zoomButton.setVisibility(GONE);
        } else {
            zoomButton.setVisibility(VISIBLE);
        }
        // The warning icon sits near the top-right, inset by 16dp plus half the zoom icon.
        if (warnIcon == null) {
            warnIcon = new ImageView(getContext());
            warnIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_warn));
            FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(21));
            flParam.gravity = Gravity.TOP | Gravity.RIGHT;
            flParam.setMargins(0, DensityUtils.dpToPx(16) + zoomIconWidth / 2, DensityUtils.dpToPx(16) + zoomIconWidth / 2, 0);
            warnIcon.setLayoutParams(flParam);
            addView(warnIcon, flParam);
            // Shown for type 7 when imagePath does not contain "http"; for type 7 imagePath must
            // be non-null, since contains is called on it.
            if (type == 7 && !imagePath.contains("http")) {
                warnIcon.setVisibility(VISIBLE);
            } else {
                warnIcon.setVisibility(GONE);
            }
        } else {
            if (type == 7 && !imagePath.contains("http")) {
                warnIcon.setVisibility(VISIBLE);
            } else {
                warnIcon.setVisibility(GONE);
            }
        }

        // Listeners are rebound on every call; each set call replaces the previous listener.
        bindListeners();
    }

    // 对一些全局变量初始化，并设置背景色。
    public void initView() {
        // metrics is assigned inline and reused for the border width; for example a density of 3
        // gives borderPadding 6 px and borderWidth 3 px.
        borderPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics = getContext().getResources().getDisplayMetrics());
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        borderColor = getResources().getColor(R.color.gray);
        // loadDrawables also runs setupLayout, so this call is what builds the image view for the
        // item.
        loadDrawables();
        notifyAttach(this);
    }

    /**
     * Adds each handle once, centred on its edge and on the inset line at half the zoom icon
     * width. Example: zoomIconWidth 40 and sideHandleWidth 15 give a left margin of 20 - 7 = 13.
     */
    public final void initSideHandles() {
        if (leftHandle == null) {
            leftHandle = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sideHandleWidth, sideHandleHeight);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            // The margin centres the 5dp handle on the image border, not on the view edge.
            params.leftMargin = zoomIconWidth / 2 - sideHandleWidth / 2;
            leftHandle.setImageDrawable(verticalHandleDrawable);
            addView(leftHandle, params);
        }

        if (topHandle == null) {
            topHandle = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(endHandleSize, endHandleSize);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = zoomIconWidth / 2 - endHandleSize / 2;
            topHandle.setImageDrawable(horizontalHandleDrawable);
            addView(topHandle, params);
        }

        if (rightHandle == null) {
            rightHandle = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sideHandleWidth, sideHandleHeight);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = zoomIconWidth / 2 - sideHandleWidth / 2;
            rightHandle.setImageDrawable(verticalHandleDrawable);
            addView(rightHandle, params);
        }

        if (bottomHandle == null) {
            bottomHandle = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(endHandleSize, endHandleSize);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = zoomIconWidth / 2 - endHandleSize / 2;
            bottomHandle.setImageDrawable(horizontalHandleDrawable);
            addView(bottomHandle, params);
        }

        // Visibility is reset on every call, so handles follow the current editable state.
        leftHandle.setVisibility(editable ? VISIBLE : GONE);
        topHandle.setVisibility(editable ? VISIBLE : GONE);
        rightHandle.setVisibility(editable ? VISIBLE : GONE);
        bottomHandle.setVisibility(editable ? VISIBLE : GONE);
    }

    /**
     * Rebuilds the scale detector and root params on every call. For types 2, 5 and 12 the image
     * arrives asynchronously through loadCreateImage; other types load and add the image
     * synchronously here.
     */
    public final void setupLayout() {
        // 缩放监听器
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Backgrounds take the full default width and screen height; other items of these types
        // with no saved size start at 32 percent of screen width and height.
        if (type == 2 || type == 5 || type == 12) {
            if (isBg) { //背景 不限制 最大大小
                width = DEFAULT_WIDTH;
                height = DeviceInfo.getScreenHeight();
            } else if (width == 0 || height == 0) {
                width = SMALL_WIDTH;
                height = (int) (DeviceInfo.getScreenHeight() * 0.32d);
            }
            // Height starts as WRAP_CONTENT; loadCreateImage sets rootParams.height once the image
            // size is known.
            rootParams = new FrameLayout.LayoutParams(width + deleteIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT); //父容器
        } else {
            // The root is one delete icon larger than the image in each dimension, leaving room
            // for the corner buttons.
            rootParams = new FrameLayout.LayoutParams((width + deleteIconWidth), (height + deleteIconHeight)); //父容器
        }
        setLayoutParams(rootParams);

        // 设置选框背景
        setBackgroundResource(R.drawable.diary_view_bg);
        ViewHelper.setRotation(this, rotation % 360f);
        // A non-editable view hides its controls and stops before creating an image view. If
        // imageParams is still null, refreshSize catches the resulting exception and still
        // invalidates.
        if (!editable) {
            if (deleteButton != null) deleteButton.setVisibility(GONE);
            if (zoomButton != null) zoomButton.setVisibility(GONE);
            if (flipButton != null) flipButton.setVisibility(GONE);
            if (copyButton != null) copyButton.setVisibility(GONE);
            if (doubleClickHint != null) doubleClickHint.setVisibility(GONE);
            // This runs with the current width, height and rotation so the hit corners are current
            // even when nothing is shown.
            refreshSize();
            return;
        }
        // The image view is created only once; later calls reuse it.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            if (type == 2 || type == 5 || type == 12) {
                loadCreateImage();
            } else {
                imageParams = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(imageParams);
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();

                if ("0".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, 1f);
                } else if ("1".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, -1f);
                }
                // loadPic is asynchronous, so the image view is added and sized here before the
                // bitmap arrives.
                loadPic();
                addView(imageView, imageParams);
                refreshSize();
                initControls();

                notifyDiaryChanged();
                imageView.setAlpha(imgAlpha);
            }
        }

    }

    /**
     * Handle sizes in pixels, set together in loadDrawables.
     */
    public int endHandleSize;
    public int sideHandleWidth;
    public int sideHandleHeight;
    public int handleMargin;
    /**
     * Hit box in view-local coordinates: centred horizontally, twice endHandleSize wide and one
     * zoom icon tall at the bottom edge. Example: a 240x140 view, endHandleSize 45 and icon 40
     * accept x in (75,165) and y in (100,140). It is active only for discolor stickers.
     */
    public final boolean isBottomHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }
        // The strict comparisons below exclude points exactly on the box edges.
        int left = getWidth()/2 - endHandleSize;
        int top = getHeight() - zoomIconHeight;
        int right = getWidth()/2 + endHandleSize;
        int bottom = zoomIconHeight + top;
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Left edge box: one zoom icon wide and twice sideHandleHeight tall, centred vertically.
     */
    public final boolean isLeftHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }
        int left = 0;
        int top = getHeight()/2 - sideHandleHeight;
        int right = left + zoomIconWidth;
        int bottom = getHeight()/2 + sideHandleHeight;
        return x > left && x < right && y > top && y < bottom;
    }

    public final boolean isRightHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }
        int right = getWidth();
        int left = right - zoomIconWidth;
        int top = getHeight()/2 - sideHandleHeight;
        int bottom = getHeight()/2 + sideHandleHeight;
        return x > left && x < right && y > top && y < bottom;
    }

    public final boolean isTopHandle(float x, float y) {
        if (!TextUtils.equals("1", discolor)) {
            return false;
        }
        int left = getWidth()/2 - endHandleSize;
        int right = getWidth()/2 + endHandleSize;
        int bottom = zoomIconHeight;
        int top = 0;
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Checks zones in priority order: zoom corner, then delete, flip, copy (not on backgrounds),
     * then the four stretch handles, and otherwise move. Handle points are in view-local
     * coordinates, matching event.getX and getY.
     */
    public final int getTouchZone(float x, float y) {
        PointF touchPoint = new PointF(x, y);
        PointF rotatePoint = new PointF(handlePointA);
        PointF deletePoint = new PointF(handlePointB);
        PointF flipPoint = new PointF(handlePointC);
        PointF copyPoint = new PointF(handlePointD);
        float rotateLen = distance(touchPoint, rotatePoint);
        float deleteLen = distance(touchPoint, deletePoint);
        float flipLen = distance(touchPoint, flipPoint);
        float copyLen = distance(touchPoint, copyPoint);
        // The zoom corner accepts a radius of a full icon, twice the half-icon radius of the other
        // buttons. Example: 40x40 icons give 40 px for zoom and 20 px for delete.
        if (rotateLen < Math.min(zoomIconWidth, zoomIconHeight)) {//旋转
            return ZONE_ROTATE;
        }
        // Only one of delete, flip and copy can match, and the checks run in that order.
        if (deleteLen < Math.min(deleteIconWidth / 2, deleteIconHeight / 2)) {//删除
            return ZONE_DELETE;
        } else if (flipLen < Math.min(deleteIconWidth / 2, deleteIconHeight / 2)) {//水平翻转
            return ZONE_FLIP;
        } else if (copyLen < Math.min(deleteIconWidth / 2, deleteIconHeight / 2) && !isBg) {//复制
            return ZONE_COPY;
        }
        // Stretch handles are checked after every button, so a corner button wins where the areas
        // overlap.
        if (isLeftHandle(x, y)) {
            return ZONE_STRETCH_LEFT;
        }
        if (isBottomHandle(x, y)) {
            return ZONE_STRETCH_BOTTOM;
        }
        if (isTopHandle(x, y)) {
            return ZONE_STRETCH_TOP;
        }
        if (isRightHandle(x, y)) {
            return ZONE_STRETCH_RIGHT;
        }
        // Any point that misses every button and handle counts as a move, including points outside
        // the image.
        return ZONE_MOVE;
    }

    /**
     * Returns the live local corner objects, not copies; an unknown type falls back to the
     * top-left corner.
     */
    public final Point getHandlePoint(int pointType) {
        switch (pointType) {
            case 0:
                return localTopLeft;
            case 1:
                return localTopRight;
            case 2:
                return localBottomRight;
            case 3:
                return localBottomLeft;
        }
        return localTopLeft;
    }

    /**
     * Loads the picture as a Drawable for types 2, 5 and 12, then derives the size from it,
     * positions the view and builds the controls.
     */
    public void loadCreateImage() {
        // Without a size, only type 2 proceeds, falling back to SMALL_WIDTH and the scroll view's
        // height.
        if (width <= 0 || height <= 0) {
            if (type != 2) {
                return;
            }
            width = SMALL_WIDTH;
            height = scrollView.getHeight();
        }
        Log.d(TAG, "loadCreatePic mWidth = " + width + " height= " + height);
        // The defaults apply only when nothing has set a maximum yet.
        if (maxImageWidth <= 0) {
            maxImageWidth = 1080;
        }
        if (maxImageHeight <= 0) {
            maxImageHeight = 1920;
        }
        // Local paths load as given; paths starting with "http" are wrapped by
        // ImageLoader.buildGlideUrl first.
        Object data = localImagePath;
        if (localImagePath != null && localImagePath.startsWith("http")) {
            data = ImageLoader.buildGlideUrl(localImagePath);
        }
        // Glide delivers the result asynchronously, so every field written below changes after
        // this method has returned.
        Glide.with(context).load(data).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Height follows the image's aspect ratio. Example: width 345 and a 1000x500 image
                // give ratio 2, so height 172.
                imageParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                float intrinsicWidth = resource.getIntrinsicWidth();
                float intrinsicHeight = resource.getIntrinsicHeight();
                float ratio = intrinsicWidth / intrinsicHeight;
                imageParams.height = (int) (imageParams.width / ratio);
                // Records the size before any type-specific resizing, as an intrinsic size
                // relative to screen width.
                DiaryBaseView.this.setModifyStickerWidthHeight(resource);
                // Backgrounds ignore the image's aspect ratio and use the page aspect ratio from
                // DiaryHelper instead.
                if (isBg) {
                    imageParams.height = (int) (imageParams.width * DiaryHelper.getAspectRatio());
                    height = imageParams.height;
                    width = imageParams.width;
                } else if (!sizeLocked) {
                    // Images that fit the screen are sized per type; larger images keep the
                    // width-based size computed above.
                    if (resource.getIntrinsicWidth() <= DeviceInfo.getScreenWidth() && resource.getIntrinsicHeight() <= DeviceInfo.getScreenHeight()) {
                        // Type 12 caps height at a third of the screen and scales width to match.
                        // Example: a 1920px screen gives 640; a 600x900 image gets width 600 * 640
                        // / 900 = 426.
                        if (type == 12) {
                            if (resource.getIntrinsicHeight() > DeviceInfo.getScreenHeight() / 3) {
                                int newHeight = DeviceInfo.getScreenHeight() / 3;
                                int newWidth = computeScaledWidth(resource.getIntrinsicHeight(), newHeight, resource.getIntrinsicWidth());
                                width = newWidth;
                                height = newHeight;
                            } else {
                                height = imageParams.height;
                            }
                        } else if (type == 5) {
                            // Types 5 and 2 take the width-based size, while other small images
                            // keep their intrinsic pixel size.
                            height = imageParams.height;
                            width = imageParams.width;
                        } else if (type == 2) {
                            height = imageParams.height;
                            width = imageParams.width;
                        } else {
                            height = resource.getIntrinsicHeight();
                            width = resource.getIntrinsicWidth();
                        }
                    } else {
                        // Images larger than the screen keep the width-based size, so they never
                        // exceed the screen width.
                        height = imageParams.height;
                        width = imageParams.width;
                    }
                }
                // Cleared after every load, including loads where it was already false.
                sizeLocked = false;
                // The root height is updated in place; refreshSize later sets both root dimensions
                // from width, height and scale.
                rootParams.height = height + deleteIconHeight;
                imageView.setLayoutParams(imageParams);
                imageView.setImageDrawable(resource);
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                // The shared default page width is set lazily from the screen width the first time
                // any view needs it.
                if (DiaryHelper.defaultWidth == 0) {
                    DiaryHelper.defaultWidth = DiaryHelper.getScreenWidth();
                }
                if (isBg) {
                    // Backgrounds are centred on their page. Example: insertIndex 2 and
                    // defaultWidth 1080 give a centre y of 2160 + 540 = 2700.
                    float pageTop = insertIndex * DiaryHelper.defaultWidth;
                    setCenterPoint(new PointF(center.x, pageTop + DiaryHelper.defaultWidth / 2));
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                } else {
                    // A zero coordinate on either axis counts as unplaced; the item is then
                    // centred horizontally, a third of a screen below the current scroll position.
                    if (center.x == 0 || center.y == 0) {//首次进来 默认设置居中
                        center.x = DeviceInfo.getScreenWidth() / 2;
                        center.y = scrollView.getScrollY() + DeviceInfo.getScreenHeight() / 3;
                    }
                    setCenterPoint(new PointF(center.x, center.y));
                    // Re-adding at index 0 keeps the image beneath the corner buttons and handles.
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                    // Loads the same picture again as a bitmap, which applies any tint.
                    loadPic();
                }
                refreshSize();
                initControls();

                notifyDiaryChanged();
                imageView.setAlpha(imgAlpha);
                // Mirroring is reapplied after the image view is re-added and resized.
                if ("0".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, 1f);
                } else if ("1".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, -1f);
                }
            }

            // Failures retry the whole load while retryCount is below 3. The counter starts at 1
            // and is shared with loadPic, and it is not reset in this class.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // With the initial value 1, a view gets at most two retries across both loaders.
                if (retryCount < 3) {
                    retryCount++;
                    loadCreateImage();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Loads the picture as a Bitmap into the existing image view, tinting it when imgColor is
     * non-zero, and returns early while the size is unknown.
     */
    public void loadPic() {
        Log.d(TAG, "loadPic: " + width + " height = " + height);
        if (width <= 0 || height <= 0) {
            return;
        }

        // For types other than 2 the maximum image size follows the displayed size; for example
        // 200x100 at scale 1.5 gives 300x150.
        if (type != 2) {
            maxImageWidth = (int) (width * scale);
            maxImageHeight = (int) (height * scale);
        }
        if (maxImageWidth <= 0) {
            maxImageWidth = 1080;
        }
        if (maxImageHeight <= 0) {
            maxImageHeight = 1920;
        }
        Object data = localImagePath;
        if (localImagePath != null && localImagePath.startsWith("http")) {
            data = ImageLoader.buildGlideUrl(localImagePath);
        }
        // Setting the bitmap replaces whatever drawable the image view held, including one set by
        // loadCreateImage.
        Glide.with(context).
                asBitmap().load(data).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Tinting works on the loaded bitmap, so clearing the colour needs another
                        // load.
                        if (imgColor != 0) {
                            Bitmap bitmap = BitmapUtils.tintBitmap(resource, imgColor);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                        // Sends the pending size update, if any, with the bitmap's pixel size.
                        setModifyStickerWidthHeight(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Shares the retry counter with loadCreateImage.
                        if (retryCount < 3) {
                            retryCount++;
                            loadPic();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }



    /**
     * Forwards a drag step to the first editable item found, scanning the foreground children in
     * order and then background DiaryBaseViews, and stops after one. Each item kind has its own
     * movement method.
     */
    public final void dispatchTouchMove(float dx, float dy, int action) {
        // 触发其他layout的touch事件
        for (int j = 0; j < foregroundContainer.getChildCount(); j++) {
            // This view is included in the scan, so an editable item would forward to itself.
            View v = foregroundContainer.getChildAt(j);
            if (v instanceof DiaryBaseView && ((DiaryBaseView) v).isEditable()) {
                ((DiaryBaseView) v).moveBy(dx, dy, action);
                return;
            } else if (v instanceof DiaryBaseTextView && ((DiaryBaseTextView) v).isEditable()) {
                ((DiaryBaseTextView) v).onDrag(dx, dy, action);
                return;
            } else if (v instanceof LaceLayout && ((LaceLayout) v).isEditable()) {
                ((LaceLayout) v).moveCenter(dx, dy, action);
                return;
            }
        }

        // Background children are reached only when no foreground item is editable.
        for (int k = 0; k < backgroundContainer.getChildCount(); k++) {
            View v = backgroundContainer.getChildAt(k);
            if (v instanceof DiaryBaseView && ((DiaryBaseView) v).isEditable()) {
                ((DiaryBaseView) v).moveBy(dx, dy, action);
                return;
            }
        }
    }

    /**
     * Takes a snapshot on ACTION_DOWN and reports change 2 on ACTION_UP.
     */
    public void moveBy(float dx, float dy, int action) {
        // A forwarded ACTION_DOWN saves the target's own snapshot, so its change report holds its
        // state from before the drag.
        if (action == MotionEvent.ACTION_DOWN) {
            saveRevokeState();
        }
        // center moves by the delta, then position and corners are recomputed.
        center.x += dx;
        center.y += dy;
        updateLayoutPosition();
        refreshSize();
        // The change is reported once, at the end of the drag.
        if (action == MotionEvent.ACTION_UP) {
            notifyChange(2);
        }
    }


    /**
     * Does nothing without a listener, which is the case during the item constructor.
     */
    public void notifyAttach(View v) {
        if (itemListener != null) {
            itemListener.onAttachToView(v);
        }
    }

    /**
     * Passes whatever snapshot saveRevokeState last stored, or null if it has never run. Button
     * clicks reuse the snapshot from the last touch-down on this view.
     */
    public void notifyChange(int changeStatus) {
        if (itemListener != null) {
            itemListener.diaryChangeListener(this, changeStatus, revokeProperty);
        }
    }

    /**
     * Null-checked wrapper around the listener's view callback.
     */
    public void notifyViewListener(View v) {
        if (itemListener != null) {
            itemListener.onDiaryViewListener(v);
        }
    }

    /**
     * Types 2, 5 and 12 initialise here, which happens again on every re-attach. setupLayout
     * creates the image view only once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Same type set as the one that skips initView in the item constructor.
        if (type == 2 || type == 5 || type == 12) {
            initView();
        }
    }

    // 触发触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In lace mode the view falls back to FrameLayout's default handling.
        if (DiaryHelper.isInLaceMode) {
            return super.onTouchEvent(event);
        }
        // While any item is editable, the scroll view may not steal the gesture, so drags move
        // items instead of scrolling.
        if (getHasEditView()) {
            itemView.getParent().requestDisallowInterceptTouchEvent(true);
        }

        // 缩放手势检测
        if (event.getPointerCount() > 1 && !isBg) {
            // Pinch detection is only fed multi-finger events on non-background items.
            scaleDetector.onTouchEvent(event);
        }
        // While a pinch is active, single-finger events are ignored until the next ACTION_UP.
        if (!scaling) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down time and point feed TextUtil.isSameTap when deciding whether to
                    // forward a drag.
                    touchDownTime = System.currentTimeMillis();
                    touchDownPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);
                    // A snapshot is taken on every touch-down, even on non-editable views.
                    saveRevokeState();
                    // Non-editable views keep their previous touchZone, so only the forwarding
                    // path below applies to them.
                    if (editable) {
                        touchZone = getTouchZone(event.getX(), event.getY());//图片被点击时触发
                    }
                    itemView = this;
                    break;
                case MotionEvent.ACTION_UP:
                    // itemListener and scrollView must be set before touches arrive, as both are
                    // used without null checks.
                    itemListener.onUpListener();
                    if (editable) {
                        // Reports change code 29 only if the gesture used a stretch handle.
                        notifyResize();
                        touchZone = getTouchZone(event.getX(), event.getY());
                    } else {
                        // A touch that never forwarded a drag selects this item: it becomes
                        // editable and the listener is told, with an extra callback for
                        // backgrounds.
                        if (!editTouched) {
                            editable = true;
                            notifyViewListener(this);
                            itemListener.onDiaryChangeListener();
                            //只有背景图才需要回调
                            if (isBg) {
                                itemListener.clickCustomBgListener();
                            }
                        } else {
                            // After a forwarded drag, the final step is sent with ACTION_UP, which
                            // makes the target report its change.
                            editTouched = false;
                            float diffX = touchMovePoint.x - touchDownPoint.x;
                            float diffY = touchMovePoint.y - touchDownPoint.y;
                            dispatchTouchMove(diffX, diffY, event.getAction());
                        }
                    }
                    // Releases on a button zone count no tap; everything else feeds the tap
                    // counter.
                    switch (touchZone) {
                        case ZONE_COPY:
                        case ZONE_FLIP:
                        case ZONE_DELETE:
                        case ZONE_ROTATE:
                            break;
                        default:
                            // A finished move reports change code 2 and still counts as a tap, so
                            // a drag followed by a quick tap can register as a double tap.
                            if (touchZone == ZONE_MOVE && hasMoved) {
                                touchZone = ZONE_NONE;
                                hasMoved = false;
                                notifyChange(2);

                                clickCount++;
                                // The first tap arms the 500 ms reset. A second tap within 400 ms
                                // counts as a double tap. Examples: taps at 0 and 300 ms give a
                                // double tap; at 0 and 450 ms they do not and the counters reset;
                                // at 0 and 600 ms the reset has already run, so the second tap
                                // starts a new count.
                                if (clickCount == SINGLE_CLICK_COUNT) {
                                    firstClickTime = System.currentTimeMillis();
                                    handler.postDelayed(singleClickRunnable, 500);
                                } else if (clickCount == DOUBLE_CLICK_COUNT) {
                                    secondClickTime = System.currentTimeMillis();
                                    final long diffTime = secondClickTime - firstClickTime;
                                    // Counters are cleared whether or not the gap qualified, so a
                                    // third tap starts over.
                                    if (diffTime < 400) {
                                        itemListener.onDiaryItemViewDoubleClicked(this);
                                    }
                                    clickCount = 0;
                                    firstClickTime = 0;
                                    secondClickTime = 0;
                                }
                            } else {

                                // Non-move releases clear the zone and use the same tap counting.
                                touchZone = ZONE_NONE;
                                clickCount++;
                                if (clickCount == SINGLE_CLICK_COUNT) {
                                    firstClickTime = System.currentTimeMillis();
                                    handler.postDelayed(singleClickRunnable, 500);
                                } else if (clickCount == DOUBLE_CLICK_COUNT) {
                                    secondClickTime = System.currentTimeMillis();
                                    final long diffTime = secondClickTime - firstClickTime;
                                    if (diffTime < 400) {
                                        itemListener.onDiaryItemViewDoubleClicked(this);
                                    }
                                    clickCount = 0;
                                    firstClickTime = 0;
                                    secondClickTime = 0;
                                }
                            }
                            break;
                    }
                    // Every release snaps the rotation, not just rotation gestures, and recomputes
                    // the corners.
                    rotation = RotationSnapper.snapToDiagonal(rotation);
                    ViewHelper.setRotation(this, rotation % 360f);
                    refreshSize();
                    break;
                case MotionEvent.ACTION_MOVE:
                    itemListener.onMoveListener();
                    touchMovePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);
                    // Editable views act on the zone chosen at touch-down; other zones, such as
                    // buttons, do nothing on move.
                    if (editable) { //判断touch事件的响应区域
                        switch (touchZone) {
                            case ZONE_STRETCH_LEFT: // 左
                                resizeLeft(); // 调整大小
                                break;
                            case ZONE_STRETCH_TOP://上
                                resizeTop();
                                break;
                            case ZONE_STRETCH_RIGHT://右
                                resizeRight();
                                break;
                            case ZONE_STRETCH_BOTTOM://下
                                resizeBottom();
                                break;
                            case ZONE_MOVE:
                                // center is moved only when the finger actually moved, and only
                                // then is hasMoved set, which decides the change report on
                                // release.
                                if (touchMovePoint.x != touchDownPoint.x || touchMovePoint.y != touchDownPoint.y) {
                                    center.x += touchMovePoint.x - touchDownPoint.x;
                                    center.y += touchMovePoint.y - touchDownPoint.y;
                                    updateLayoutPosition();
                                    refreshSize();
                                    hasMoved = true;
                                }
                                break;
                        }
                        // Re-basing makes the next move event apply only its own step.
                        touchDownPoint.set(touchMovePoint);
                    } else if (getHasEditView()) {
                        // Forwarding starts only once the finger leaves the tolerance of
                        // TextUtil.isSameTap. Until then the gesture can still end as a tap.
                        if (!TextUtil.isSameTap(touchDownPoint.x, touchDownPoint.y, touchMovePoint.x, touchMovePoint.y, touchDownTime)) {
                            // The first forwarded step is sent as ACTION_DOWN so the target takes
                            // a snapshot; later steps pass the real action.
                            int moveAction = editTouched ? event.getAction() : MotionEvent.ACTION_DOWN;
                            editTouched = true;
                            float dx = touchMovePoint.x - touchDownPoint.x;
                            float dy = touchMovePoint.y - touchDownPoint.y;
                            // Forwarding starts only after the finger leaves the tap tolerance, so
                            // a short touch still selects this item on release.
                            dispatchTouchMove(dx, dy, moveAction);//满足滑动的条件处理其它控件的移动
                            touchDownPoint.set(touchMovePoint);
                        }
                    }
                    break;
            }
        }
        // Scaling ends only on ACTION_UP, so a pinch blocks moves until every finger has lifted.
        if (scaling && event.getAction() == MotionEvent.ACTION_UP) {
            scaling = false;
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }


    /**
     * Grows height by the drag and moves the centre half the displayed change, so the top edge
     * stays put. Example at 0 degrees, scale 2: a 40 px drag down gives drag 20, height plus 20,
     * and center.y plus 20, which matches half of the 40 px displayed growth.
     */
    public final void resizeBottom() {
        // Dividing by scale turns screen pixels into unscaled image pixels.
        float drag = getDragDelta() / scale;
        // Adding 0.5 before truncation rounds positive sizes to the nearest pixel.
        int height = (int) (this.height + drag + 0.5f);
        if (height < 0) {
            return;
        }
        // The remainder can be negative; shiftCenterY adds 360 to negative angles.
        float angle = rotation % 360f;
        // At exactly 0 degrees the centre moves along y directly; other angles go through the
        // rotated axis.
        if (angle == 0f) {
            center.y += drag / 2f * scale;
        } else {
            shiftCenterY(angle, drag, this.height);
        }
        this.height = height;
        updateLayoutPosition();
        refreshSize();
    }

    /**
     * The left handle shrinks width as the drag goes right, and the centre follows half of the
     * drag, so the right edge stays fixed. Example at 0 degrees and scale 1: dragging 30 px left
     * gives drag -30, width plus 30, and center.x minus 15.
     */
    public final void resizeLeft() { //以矩形中心 缩放,
        float drag = getDragDelta() / scale;
        // Subtracting the drag is what makes a leftward drag, with a negative value, widen the
        // image.
        int width = (int) (this.width - drag + 0.5f);
        if (width < 0) {
            return;
        }
        float angle = rotation % 360f;
        // Same centre rule as resizeRight: the centre always moves with the finger.
        if (angle == 0f) {
            center.x += drag / 2f * scale;
        } else {
            shiftCenterX(angle, drag, this.width);
        }
        this.width = width;
        updateLayoutPosition();
        refreshSize();
    }

    /**
     * Mirror image of resizeLeft: dragging right widens the image and the left edge stays fixed.
     */
    public final void resizeRight() {
        float drag = getDragDelta() / scale;
        int width = (int) (this.width + drag + 0.5f);
        if (width < 0) {
            return;
        }
        float angle = rotation % 360f; //旋转角度
        if (angle == 0f) {
            center.x += drag / 2f * scale;
        } else {
            shiftCenterX(angle, drag, this.width);
        }
        this.width = width;
        updateLayoutPosition(); //值相对于图片中心点
        refreshSize();
    }

    /**
     * Mirror image of resizeBottom: dragging up, with a negative drag, increases height and the
     * bottom edge stays fixed.
     */
    public final void resizeTop() { //以矩形中心 缩放
        float drag = getDragDelta() / scale;
        int height = (int) (this.height - drag + 0.5f);
        if (height < 0) {
            return;
        }
        float angle = rotation % 360f; //旋转角度
        if (angle == 0f) {
            center.y += drag / 2f * scale;
        } else {
            shiftCenterY(angle, drag, this.height);
        }
        this.height = height;
        updateLayoutPosition(); //值相对于图片中心点
        refreshSize();
    }

    /**
     * Places the view so its middle sits on center, with the image's displayed size plus one zoom
     * icon as its size. Example: width 200, scale 1.5, icon 40 give w 340; center.x 500 gives left
     * 330.
     */
    public void updateLayoutPosition() {// 更新坐标点的参数 根据旋转角度 等等
        // The extra icon width leaves half an icon of room on each side for the corner buttons.
        int w = (int) (width * scale) + zoomIconWidth;
        int h = (int) (height * scale) + zoomIconHeight;
        int left = (int) (center.x - w / 2);
        int top = (int) (center.y - h / 2);
        // Records the last top-left position; nothing else in this method reads it.
        if (positionX != left || positionY != top) {
            positionX = left;
            positionY = top;
        }
        // layout moves the view immediately, without waiting for a layout pass.
        layout(left, top, left + w, top + h);
        // The margins keep the same position when the parent next lays out its children.
        if (rootParams != null) rootParams.setMargins(left, top, 0, 0);
        if (itemListener != null) itemListener.adjustLayout();
    }


    /**
     * Resizes the root and image params from width, height and scale and recomputes the hit
     * corners at the current rotation.
     */
    public void refreshSize() {//刷新大小
        try {
            int w = (int) (width * scale);
            int h = (int) (height * scale);
            // borderPadding enlarges the hit area beyond the image on every side.
            updateCorners(-borderPadding, -borderPadding, w + borderPadding, h + borderPadding, rotation);
            rootParams.width = w + deleteIconWidth;
            rootParams.height = h + deleteIconHeight;
            imageParams.width = w;
            imageParams.height = h;
            imageView.setLayoutParams(imageParams);
        } catch (Exception ee) {
            // Exceptions, such as params not created yet, are printed and do not stop the redraw.
            ee.printStackTrace();
        }
        // Invalidation runs even when the update above failed.
        invalidate();
    }

    /**
     * Stores the caller's PointF itself, not a copy, so later changes to center also change that
     * object.
     */
    public void setCenterPoint(PointF point) {
        center = point;
        updateLayoutPosition();
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Shows or hides the controls and the selection frame background; the copy button stays hidden
     * for backgrounds.
     */
    public void setEditable(boolean edit) {//是否可编辑的
        editable = edit;
        if (!edit) {
            if (deleteButton != null) deleteButton.setVisibility(GONE);
            if (zoomButton != null) zoomButton.setVisibility(GONE);
            if (flipButton != null) flipButton.setVisibility(GONE);
            if (copyButton != null) copyButton.setVisibility(GONE);
            if (doubleClickHint != null) doubleClickHint.setVisibility(GONE);
            setBackground(null);
        } else {
            if (deleteButton != null) deleteButton.setVisibility(VISIBLE);
            if (zoomButton != null) zoomButton.setVisibility(VISIBLE);
            if (flipButton != null) flipButton.setVisibility(VISIBLE);
            // Backgrounds never get a copy button, the same rule initControls follows.
            if (copyButton != null && !isBg) copyButton.setVisibility(VISIBLE);
            if (doubleClickHint != null) doubleClickHint.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.diary_view_bg);
        }
        // Stretch handles follow both the new state and the discolor flag.
        setDiscolorStickerStretchView(edit);
        invalidate();
    }

    /**
     * Same visibility rules as setEditable, but the editable flag and the background drawable are
     * left unchanged.
     */
    public void setFunVisible(boolean show) {
        if (!show) {
            if (deleteButton != null) deleteButton.setVisibility(GONE);
            if (zoomButton != null) zoomButton.setVisibility(GONE);
            if (flipButton != null) flipButton.setVisibility(GONE);
            if (copyButton != null) copyButton.setVisibility(GONE);
            if (doubleClickHint != null) doubleClickHint.setVisibility(GONE);
        } else {
            if (deleteButton != null) deleteButton.setVisibility(VISIBLE);
            if (zoomButton != null) zoomButton.setVisibility(VISIBLE);
            if (flipButton != null) flipButton.setVisibility(VISIBLE);
            if (copyButton != null && !isBg) copyButton.setVisibility(VISIBLE);
            if (doubleClickHint != null) doubleClickHint.setVisibility(VISIBLE);
        }
        setDiscolorStickerStretchView(show);
    }

    /**
     * Rotates the view only; the hit corners keep the old angle until refreshSize next runs.
     */
    public void setImageDegree(float degree) {
        rotation = degree;
        ViewHelper.setRotation(this, degree % 360f);
    }

    /**
     * Resets width to SMALL_WIDTH and scale to 1, then loads the URL and sets height from the
     * image's aspect ratio. imageView and rootParams must exist before the callback runs.
     */
    public void setImageSrc(String url) {
        // The width is set before the load starts, so the callback sizes the image against it.
        width = SMALL_WIDTH;
        scale = DEFAULT_SCALE;
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                float intrinsicWidth = resource.getIntrinsicWidth();
                float intrinsicHeight = resource.getIntrinsicHeight();
                float ratio = intrinsicWidth / intrinsicHeight;
                // Example: width 345 and a 400x800 image give ratio 0.5 and height 690.
                imageParams.height = (int) (imageParams.width / ratio);
                height = imageParams.height;
                rootParams.height = height + deleteIconHeight;
                imageView.setLayoutParams(imageParams);
                imageView.setImageDrawable(resource);
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                setCenterPoint(new PointF(center.x, center.y));
                refreshSize();
                imageView.setAlpha(imgAlpha);
            }

            // On failure the error drawable, if Glide supplies one, is sized and shown the same
            // way; without one nothing changes.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                imageParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the success path, this path re-adds the image view at index 0.
                if (errorDrawable != null) {
                    float intrinsicWidth = errorDrawable.getIntrinsicWidth();
                    float intrinsicHeight = errorDrawable.getIntrinsicHeight();
                    float ratio = intrinsicWidth / intrinsicHeight;
                    imageParams.height = (int) (imageParams.width / ratio);
                    height = imageParams.height;
                    rootParams.height = height + deleteIconHeight;
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageDrawable(errorDrawable);
                    imageParams.gravity = Gravity.CENTER;
                    updateScaleType();
                    setCenterPoint(new PointF(center.x, center.y));
                    removeView(imageView);
                    addView(imageView, 0, imageParams);
                    refreshSize();
                    imageView.setAlpha(imgAlpha);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    /**
     * Shared by loadCreateImage and loadPic; loads retry while it is below 3.
     */
    public int retryCount = 1;

    /**
     * Reloads the image so the new colour is applied; 0 means untinted.
     */
    public void setImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;
        loadPic();
    }

    /**
     * Only the four stretch zones report a change, all with code 29.
     */
    public final void notifyResize() {
        switch (touchZone) {
            case ZONE_STRETCH_LEFT: // 左
            case ZONE_STRETCH_TOP://上
            case ZONE_STRETCH_RIGHT://右
            case ZONE_STRETCH_BOTTOM://下
                notifyChange(29);
                break;
        }
    }

    /**
     * refreshSize runs before updateLayoutPosition, so the corners are current when the listener's
     * adjustLayout is called.
     */
    public void setScaleAndRotation(float rotation, float scale) {
        this.scale = scale;
        this.rotation = rotation;
        ViewHelper.setRotation(this, rotation % 360f);
        // This also writes the root and image params for the new scale.
        refreshSize();
        updateLayoutPosition();
    }

    /**
     * Discolor stickers stretch with FIT_XY, so width and height can change independently, and get
     * their handles. Other images use CENTER_CROP and have their handles hidden.
     */
    public void updateScaleType() {
        if (this.imageView == null) {
            return;
        }
        // initSideHandles creates the handles on first use.
        if (TextUtils.equals("1", discolor)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            initSideHandles();
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (leftHandle != null) leftHandle.setVisibility(GONE);
            if (topHandle != null) topHandle.setVisibility(GONE);
            if (rightHandle != null) rightHandle.setVisibility(GONE);
            if (bottomHandle != null) bottomHandle.setVisibility(GONE);
        }
    }

    /**
     * Scales width in proportion to a new height; for example height 900 to 640 with width 600
     * gives 426.
     */
    public int computeScaledWidth(int originalHeight, int targetHeight, int originalWidth) {
        return (int) (((float) targetHeight / (float) originalHeight) * (float) originalWidth);
    }

    /**
     * Captures the state from before the gesture: stacking index, rotation, scale, flip, discolor,
     * and position and size as fractions of screen width.
     */
    public void saveRevokeState() {
        revokeProperty = new RevokeProperty();
        // Index within the current container, computed at snapshot time.
        revokeProperty.setZ_index(getZ_index());

        revokeProperty.setRotate(rotation);
        revokeProperty.setHeight(getImageHeight());
        revokeProperty.setWidth(getImageWidth());
        revokeProperty.setxRate(getImageX());
        revokeProperty.setyRate(getImageY());

        revokeProperty.setScale(scale);
        revokeProperty.setFanStatus(fanStatus);
        revokeProperty.setDiscolor(discolor);
    }

    /**
     * Updates the param objects only; the hit corners are not recomputed and no layout is
     * requested.
     */
    public void updateLayoutParams() {
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        if (rootParams != null) {
            rootParams.width = w + deleteIconWidth;
            rootParams.height = h + deleteIconHeight;
        }
        if (imageParams != null) {
            imageParams.width = w;
            imageParams.height = h;
        }
    }


    /**
     * Returns itemView, which the item constructor and touch handlers set to this view.
     */
    public View getView() {
        return itemView;
    }

    public String getViewType() {
        return viewType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getContent() {
        return content;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public float getImageScale() {
        return scale;
    }

    public float getImageDegree() {
        return rotation;
    }

    public float getImgAlpha() {
        return imgAlpha;
    }

    public int getImgColor() {
        return imgColor;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    /**
     * Both coordinates are divided by screen width. Example: center.y 2700 on a 1080px screen
     * gives 2.5.
     */
    public float getImageX() { //图片点位坐标值  实际的点位
        return center.x / screenWidth;
    }

    public float getImageY() {
        return center.y / screenWidth;
    }

    public float getImageWidth() { //图片的长度
        return width * 1f / screenWidth;
    }

    /**
     * Divided by screen width, matching the item constructor's multiplication.
     */
    public float getImageHeight() {
        return height * 1f / screenWidth;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Read by getZ_index to pick the container to search.
     */
    public boolean getIsBg() {
        return isBg;
    }

    public int getZ_Index() {
        return zIndex;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Takes a fraction of screen width and converts it to pixels; there is no relayout, so a
     * refreshSize must follow.
     */
    public void setWidth(float width) {
        this.width = (int) (screenWidth * width);
    }

    /**
     * Stores the colour without reloading, unlike setImgColor.
     */
    public void setSimpleImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;
    }

    public void setHeight(float height) {
        this.height = (int) (screenWidth * height);
    }

    /**
     * Raw pixels, unlike setWidth, which takes a fraction.
     */
    public void setTextWidth(int width) {
        this.width = width;
    }

    public void setTextHeight(int height) {
        this.height = height;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    public void setZ_Index(int index) {
        zIndex = index;
    }

    /**
     * Stores the point without relayout, unlike setCenterPoint, which also repositions the view.
     */
    public void setCopyPoint(PointF point) {
        center = point;
    }

    /**
     * Overrides View.setAlpha to only store the value; the container's own alpha is unchanged. The
     * stored value reaches the image view when an image load or setAlphaAndColor applies it.
     */
    @Override
    public void setAlpha(float alpha) {
        imgAlpha = alpha;
    }

    public void setDiaryItemViewListener(DiaryItemViewListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Stores the scale only; refreshSize and updateLayoutPosition must run to show it.
     */
    public void setImageScale(float scale) {
        this.scale = scale;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /**
     * Starts the asynchronous load before storing the path, then records the same URL as both the
     * remote and the local path.
     */
    public void setImagePaths(String imagePath) {
        setImageSrc(imagePath);
        setImagePath(imagePath);
        setLocalImagePath(imagePath);
    }

    /**
     * Changing type after construction does not rerun setupLayout; later loads and layout calls
     * read the new value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    /**
     * Replaces a rotated corner reference; the next refreshSize overwrites it with a newly
     * computed point.
     */
    public void setLTPoint1(Point ltPoint) {
        this.ltPoint = ltPoint;
    }

    public void setRTPoint1(Point rtPoint) {
        this.rtPoint = rtPoint;
    }

    public void setRBPoint1(Point rbPoint) {
        this.rbPoint = rbPoint;
    }

    public void setLBPoint1(Point lbPoint) {
        this.lbPoint = lbPoint;
    }

    public Point getLTPoint1() {
        return ltPoint;
    }

    public Point getRTPoint1() {
        return rtPoint;
    }

    public Point getRBPoint1() {
        return rbPoint;
    }

    public Point getLBPoint1() {
        return lbPoint;
    }

    /**
     * Returns the live center object, so changing it moves the item at the next layout update.
     */
    public PointF getCenterPoint() {
        return center;
    }
}
