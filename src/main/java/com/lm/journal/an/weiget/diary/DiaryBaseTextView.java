/*
 * Shows one block of diary text in a ReadView framed by delete, rotate, stretch and copy buttons,
 * and lets the user drag, rotate and widen it by touch. Size and position are stored as fractions
 * of the screen width (displayScale): the constructor turns them into pixels, and the getImage*
 * getters turn them back. onTouchEvent picks a touch zone on press, changes center, width or
 * rotation while moving, and on release reports the change to DiaryItemViewListener with a numeric
 * code and the RevokeProperty snapshot taken on press. After each geometry change, layoutView
 * places the frame around center and refreshLayout recomputes the corner and handle points used
 * for hit-testing. While this view is not editable, drags are passed on to whichever sibling in
 * upperGroup or lowerGroup is editable.
 */
package com.lm.journal.an.weiget.diary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import helper.ViewHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;

import app.util.AppFontUtil;
import util.TextUtil;
import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.LassoShape;
import app.util.RotationSnapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import listener.DiaryItemViewListener;

/**
 * 日记中心TextView
 */
public class DiaryBaseTextView extends FrameLayout {
    /**
     * In initMode 4 the constructor skips initView, so the icons, child views and listener attach
     * notice are set up here, once the view is in a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initMode == 4) {

            initView();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Asks the runtime for a garbage collection after the view leaves its window; the runtime
        // may ignore the request.
        System.gc();
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_ROTATE = 2;
    public static final int MODE_DELETE = 3;

    // Default values
    public static final int DEFAULT_PADDING = 2;
    public static final int DEFAULT_LINE_WIDTH = 1;
    public static final int INVALID_INDEX = -1;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_ROTATION = 0.0f;
    public static final int DEFAULT_STEP = 1;
    public static final boolean DEFAULT_EDITABLE = true;
    /**
     * Touch zones returned by getTouchZone and held in touchZone between press and release;
     * ZONE_NONE is the resting value set on every release.
     */
    public static final int ZONE_NONE = 0;
    public static final int ZONE_MOVE = 1;
    public static final int ZONE_ROTATE = 2;
    public static final int ZONE_DELETE = 3;
    public static final int ZONE_STRETCH = 4;
    public static final int ZONE_COPY = 5;
    public static final int NO_ZONE = -1;

    public Context context;
    public String text;
    public String fontType;
    /**
     * Text size in sp units, because TextView.setTextSize(float) reads its argument as sp.
     */
    public float fontSize;
    public int fontColor;
    public int shadowColor;
    public boolean isBold;
    /**
     * Opacity from 0 to 1; it is applied to the ReadView, saved in saveProperty and used as the
     * alpha byte in getColorWithAlpha.
     */
    public float alpha = 1.0f;
    public String gravity;
    public String type;
    public String imagePath;
    public String localImagePath;
    /**
     * Pixel size of the text area; width fixes the ReadView width, and height is updated from the
     * ReadView's measured height by the pre-draw listener and by setFontSize.
     */
    public int width;
    public int height;
    /**
     * Set to this in the constructor and again on every press; it is the view handed to the
     * listener for delete, copy and selection.
     */
    public View viewRef;
    public int zIndex;
    public DisplayMetrics screenMetrics;
    public DisplayMetrics displayMetrics;

    /**
     * Left and top of the frame from the last layoutView call, in parent coordinates.
     */
    public int positionX,
            positionY;
    public Drawable zoomIcon,
            deleteIcon,
            stretchIcon,
            copyIcon;
    /**
     * Value 4 defers initView until onAttachedToWindow; any other value runs it in the
     * constructor.
     */
    public int initMode;
    /**
     * All four are set to the delete icon's intrinsic width in updateControls, so every button is
     * a square of that size.
     */
    public int deleteButtonSize,
            rotateButtonSize,
            stretchButtonSize,
            copyButtonSize;
    public Button deleteButton,
            rotateButton,
            stretchButton,
            copyButton;
    public ReadView textView;
    public TextView doubleClickHint;
    public FrameLayout.LayoutParams selfLayoutParams,
            deleteParams,
            rotateParams,
            stretchParams,
            copyParams,
            textParams,
            hintParams;
    /**
     * Replaced with a pixel value in initView; refreshLayout pushes the corner box out by this
     * amount on each side.
     */
    public int borderPadding = DEFAULT_PADDING;
    public int touchZone = ZONE_NONE;
    public int borderColor = Color.WHITE;
    public int borderWidth = DEFAULT_LINE_WIDTH;
    public boolean editable = DEFAULT_EDITABLE;
    /**
     * hasMoved marks a ZONE_MOVE drag that really moved, so release reports a move instead of
     * treating it as a tap; editTouched is true while this non-editable view forwards a drag to an
     * editable sibling.
     */
    public boolean hasMoved, editTouched;

    /**
     * Stored as a 1-based multiplier; the ReadView receives letterSpacing − 1 in ems, so the
     * default 1 adds no extra spacing and 1.2 adds 0.2 em.
     */
    public float letterSpacing = 1;

    /**
     * Line spacing multiplier, passed as the second argument of setLineSpacing with no extra
     * pixels added.
     */
    public float lineSpacing = 1;

    public float getLetter() {
        return letterSpacing;
    }

    public void setLetter(Float letter) {
    }

    /**
     * Subtracts 1 so the stored multiplier maps to TextView's em-based letter spacing; for example
     * 1.5 becomes 0.5 em.
     */
    public void setLetter(float letter) {
        this.letterSpacing = letter;
        if (textView != null) {
            textView.setLetterSpacing(letter - 1);
        }
        refreshLayout();
    }

    /**
     * 行间距
     */
    public float getSpace() {
        return lineSpacing;
    }

    /**
     * 设置行间距
     */
    public void setSpace(Float space) {
        // Anything outside 0.7 to 1.9 (both ends allowed) falls back to 1; for example 2.0 becomes
        // 1 and 1.9 is kept.
        if (space < 0.7 || space > 1.9) {
            space = 1f;
        }
        this.lineSpacing = space;
        if (textView != null) {
            textView.setLineSpacing(0f, space);
        }

        refreshLayout();
    }


    /**
     * 文字透明度
     */
    public float getTextAlpha() {
        return alpha;
    }

    /**
     * 设置文字透明度
     */
    public void setTextAlpha(float alpha) {
        // Only the ReadView gets the new alpha; the frame and buttons keep full opacity.
        this.alpha = alpha;
        if (textView != null) {
            textView.setAlpha(alpha);
        }
        refreshLayout();

    }

    /**
     * 移动前记录的属性
     */
    public RevokeProperty revokeProperty;
    /**
     * 拉伸比例相对屏幕的宽度
     */
    public int displayScale;


    /**
     * Passed to TextUtil.isSameTap together with the press and move points when a drag is
     * forwarded to a sibling.
     */
    public long touchDownTime; // 用于过滤非正常的move
    /**
     * Its scroll offset is added to each raw touch y, so touch points are in the scrolled
     * content's coordinates and not the screen's.
     */
    public ScrollView scrollView;
    /**
     * Sibling containers searched for an editable item; upperGroup is checked for three view
     * types, lowerGroup only for DiaryBaseView, and the index in upperGroup gives the saved
     * z-index.
     */
    public ViewGroup upperGroup, lowerGroup;
    /**
     * Display density from the constructor; stretching uses fontSize × density as the smallest
     * allowed width.
     */
    public float density;
    /**
     * A fixed 54 dp subtracted from every raw touch y, together with adding the scroll offset.
     */
    public int scrollOffset = DensityUtils.dpToPx(54);

    /*
    移动相关
     */
    public PointF touchDownPoint = new PointF();
    /**
     * After each handled move the press point is reset to this point, so the next move gives only
     * the new step and not the total since the press.
     */
    public PointF touchMovePoint = new PointF();

    /**
     * Center of the frame in parent coordinates; layoutView places the view around it, and drags,
     * stretches and the pre-draw listener change it.
     */
    public PointF center = new PointF();
    /**
     * Set by updateCorners as half the local bounds minus the bounds center.
     */
    public int offsetX,
            offsetY;

    // Status
    public float rotation = DEFAULT_ROTATION;
    /**
     * Multiplies width and height in refreshLayout; a rotate drag resets it to 1.
     */
    public float scale = DEFAULT_SCALE;

    // Control points
    public Point localTopLeft,
            localTopRight,
            localBottomRight,
            localBottomLeft;
    /**
     * Corners of the text box after rotation about center, in parent coordinates; the getReal*
     * bounds and isTouchInside read them.
     */
    public Point ltPoint,
            rtPoint,
            rbPoint,
            lbPoint;

    // Icons
    public int zoomIconWidth,
            zoomIconHeight;
    /**
     * Filled from the drawables' intrinsic sizes in loadDrawables; getTouchZone uses them as hit
     * radii and layoutView uses the zoom icon size as frame margin.
     */
    public int deleteIconWidth,
            deleteIconHeight;
    public int stretchIconWidth,
            stretchIconHeight;
    public int copyIconWidth,
            copyIconHeight;

    // Bounds
    public int boundsWidth, boundsHeight;

    /**
     * Returns true for every event outside lace mode, so this view keeps the whole gesture once it
     * gets the press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In lace mode the view does no item handling and leaves the event to FrameLayout's
        // default.
        if (DiaryHelper.isInLaceMode) {
            return super.onTouchEvent(event);
        }
        // When any item is in edit mode, the parent is told not to intercept, so a scrolling
        // parent cannot take the drag away from this view.
        if (getHasEditView()) {
            viewRef.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // The press point is stored in content coordinates (raw y plus scroll, minus the
                // fixed offset), the same space the move points use.
                touchDownPoint.set(event.getRawX(), event.getRawY() + scrollView.getScrollY()-scrollOffset);
                // The pre-gesture state is saved first, so every notifyChangeListener call on
                // release carries the values from before this gesture.
                saveProperty();
                if (editable) {
                    // The zone is chosen only when editable; otherwise touchZone stays at the
                    // ZONE_NONE left by the previous release.
                    touchZone = this.getTouchZone(event.getX(), event.getY());
                }

                viewRef = this;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Called on every move event, before the editable check and whatever the zone.
                diaryItemListener.onMoveListener();
                touchMovePoint.set(event.getRawX(), event.getRawY() + scrollView.getScrollY() - scrollOffset);
                if (editable) {
                    switch (touchZone) {
                        case ZONE_MOVE:
                            // The step is added to center. For example, press (100,200) and move
                            // (105,198) shift center by (5,−2), and the press point becomes
                            // (105,198) for the next step.
                            float dx = touchMovePoint.x - touchDownPoint.x;
                            float dy = touchMovePoint.y - touchDownPoint.y;
                            center.x += dx;
                            center.y += dy;

                            this.layoutView();
                            this.refreshLayout();

                            touchDownPoint.set(touchMovePoint);
                            hasMoved = true;
                            if (moveListener != null) {
                                moveListener.onMove(this);
                            }
                            break;
                        // Only the horizontal step counts, so the stretch handle changes the width
                        // and never the height; the height follows the re-wrapped text through the
                        // pre-draw listener.
                        case ZONE_STRETCH: {
                            float newWidth = width;
                            newWidth += touchMovePoint.x - touchDownPoint.x;

                            // A width is accepted only if it exceeds fontSize × density pixels.
                            // With fontSize 16 and density 3 the limit is 48, so width 200 with a
                            // step of −160 (result 40) is rejected. Because the press point is not
                            // reset then, the next move is measured from the last accepted point.
                            if (newWidth > fontSize * density) {
                                textParams.width = (int) newWidth;
                                // The frame stays one delete icon wider than the text, matching
                                // the half-icon margins on each side set in updateControls.
                                selfLayoutParams.width = (int) newWidth + deleteIconWidth;
                                width = (int) (width + (touchMovePoint.x - touchDownPoint.x));
                                touchDownPoint.set(touchMovePoint);
                            }
                            // Runs even when the new width was rejected, and then simply reapplies
                            // the current width.
                            textView.setWidth(width);
                            this.refreshLayout();
                            this.layoutView();
                            break;
                        }
                        case ZONE_ROTATE:
                            // downDistance and moveDistance are the distances from the center to
                            // the old and new touch points. The law of cosines gives the angle
                            // between them. Example: center (0,0), down (10,0), move (0,10): the
                            // sides are 10, 10 and 14.14, the cosine is (100+100-200)/200 = 0, so
                            // the angle is 90°.
                            double downDistance = distance(center, touchDownPoint);
                            double moveDistance = distance(center, touchMovePoint);
                            double side = distance(touchDownPoint,
                                    touchMovePoint);
                            double cosAngle = (moveDistance * moveDistance
                                    + downDistance * downDistance - side * side)
                                    / (2 * moveDistance * downDistance);

                            // Rounding can push the cosine a little above 1, and Math.acos returns
                            // NaN there, which would then spread into rotation.
                            if (cosAngle >= 1.0) {
                                cosAngle = 1;
                            }
                            float angle = (float) toDegrees(Math.acos(cosAngle));
                            // Fixing the direction of rotation
                            PointF downVector = new PointF(touchDownPoint.x
                                    - center.x, touchDownPoint.y - center.y);
                            PointF moveVector = new PointF(touchMovePoint.x
                                    - center.x, touchMovePoint.y - center.y);
                            // The sign of the 2D cross product gives the turn direction. In the
                            // example above it is 10·10 − 0·0 = 100 > 0, so the angle stays +90.
                            double crossProduct = downVector.x * moveVector.y - downVector.y
                                    * moveVector.x;
                            if (crossProduct < 0) {
                                angle = -angle;
                            }

                            // The field keeps the exact sum of all steps; only the value applied
                            // to the view passes through RotationSnapper.snapToNearestRightAngle.
                            rotation += angle;
                            // A rotate gesture never scales, so any stored scale is reset to 1
                            // here.
                            scale = 1;
                            ViewHelper.setRotation(this, RotationSnapper.snapToNearestRightAngle(rotation, context) % 360.0f);

                            layoutView();
                            this.refreshLayout();
                            touchDownPoint.set(touchMovePoint);
                            break;
                    }


                } else {
                    // When this view is not editable, a move that isTouchInside does not treat as
                    // a tap is forwarded to the editable sibling. The first forwarded event is
                    // sent as ACTION_DOWN so the target saves its state, and later ones keep their
                    // real action.
                    if (getHasEditView() && !(TextUtil.isSameTap(touchDownPoint.x, touchDownPoint.y, touchMovePoint.x, touchMovePoint.y, touchDownTime))) {
                        int moveAction = editTouched ? event.getAction() : MotionEvent.ACTION_DOWN;
                        editTouched = true;
                        dispatchTouch(touchMovePoint.x - touchDownPoint.x, touchMovePoint.y - touchDownPoint.y, moveAction);
                        touchDownPoint.set(touchMovePoint);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:

                // Called on every release, before the zone is handled.
                diaryItemListener.onUpListener();
                if (editable) {

                    switch (touchZone) {
                        // Release codes passed to diaryChangeListener: 4 after a rotation, 2 after
                        // a real move, 9 after a stretch, and 1 before a delete.
                        case ZONE_ROTATE:
                            touchZone = ZONE_NONE;
                            notifyChangeListener(4);
                            break;
                        case ZONE_MOVE:
                            if (hasMoved) {
                                touchZone = ZONE_NONE;
                                hasMoved = false;
                                // 这里保存移动的状态
                                notifyChangeListener(2);

                                if (moveListener != null) {
                                    moveListener.onMoveEnd(this);
                                }
                            } else {
                                // A press in the move zone that never moved is a tap, so the zone
                                // is chosen again at the release point; a tap on the delete or
                                // copy handle is then handled below.
                                touchZone = getTouchZone(event.getX(), event.getY());
                            }
                            break;
                        case ZONE_STRETCH:
                            touchZone = ZONE_NONE;
                            notifyChangeListener(9);
                            break;
                        default:
                            // For presses that started on delete, copy or nothing, the zone at the
                            // release point decides. So a press on delete that is released away
                            // from the handle counts as a click and not a delete.
                            touchZone = getTouchZone(event.getX(), event.getY());
                            break;
                    }

                } else {
                    // Without a forwarded drag, a tap on a non-editable view makes it editable and
                    // announces it; after a forwarded drag, the release is passed on as ACTION_UP
                    // to end the sibling's move.
                    if (!editTouched) {
                        editable = true;
                        notifyViewListener(this);
                        diaryItemListener.onDiaryChangeListener();
                    } else {
                        editTouched = false;
                        dispatchTouch(touchMovePoint.x - touchDownPoint.x, touchMovePoint.y - touchDownPoint.y, event.getAction());
                    }
                }
                // Uses the zone from the release point or from the editable branch above; a
                // non-editable view still has ZONE_NONE here and goes to click counting.
                if (touchZone == ZONE_DELETE) {
                    touchZone = ZONE_NONE;
                    this.notifyChangeListener(1);
                    diaryItemListener.onDiaryDelViewListener(viewRef);
                } else if (touchZone == ZONE_COPY) {
                    touchZone = ZONE_NONE;
                    diaryItemListener.copy(viewRef);
                } else {
                    // Every other release, including the end of a drag or rotation, counts as a
                    // click. The first click starts a 500 ms reset, and a second click less than
                    // 400 ms after the first is a double click. For example, a second click at 350
                    // ms fires it, while one at 450 ms only clears the counter.
                    touchZone = ZONE_NONE;
                    clickCount++;
                    if (clickCount == 1) {
                        lastClickTime = System.currentTimeMillis();
                        handler.postDelayed(singleClickRunnable, 500);
                    } else if (clickCount == 2) {
                        secondClickTime = System.currentTimeMillis();
                        long diff = secondClickTime - lastClickTime;
                        if (diff < 400) {
                            diaryItemListener.onDiaryItemViewDoubleClicked(this);
                        }
                        clickCount = 0;
                        lastClickTime = 0;
                        secondClickTime = 0;
                    }
                }
                // On release the stored rotation itself is snapped with
                // RotationSnapper.snapToDiagonal, so the next gesture starts from the snapped
                // angle.
                rotation = RotationSnapper.snapToDiagonal(rotation);
                ViewHelper.setRotation(this, rotation % 360.0f);
                this.refreshLayout();
                break;
        }
        return true;
    }

    public int clickCount = 0;
    public long lastClickTime;
    public long secondClickTime;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view, normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Runs 500 ms after a first click and clears the counter, so a later single click starts a new
     * pair.
     */
    public Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            lastClickTime = 0;
            secondClickTime = 0;
        }
    };

    /**
     * Sets an exact angle without snapping, then updates the view rotation, the corner points and
     * the frame position.
     */
    public void applyRotation(float degrees) {
        rotation = degrees;

        ViewHelper.setRotation(this, rotation % 360.0f);
        this.refreshLayout();
        layoutView();
    }

    /**
     * Takes the snapshot handed to diaryChangeListener on release. Size and position are stored as
     * fractions of the screen width, and the z-index is this view's current position in
     * upperGroup, not the zIndex field.
     */
    public void saveProperty() {
        if (revokeProperty == null) {
            revokeProperty = new RevokeProperty();
        }
        revokeProperty.setZ_index(getZ_index());
        revokeProperty.setRotate(rotation);
        revokeProperty.setHeight(getImageHeight());
        revokeProperty.setWidth(getImageWidth());
        revokeProperty.setxRate(getImageX());
        revokeProperty.setyRate(getImageY());
        revokeProperty.setText(text);
        revokeProperty.setFontType(this.getFontType());
        revokeProperty.setFontSize(this.getFontSize());
        revokeProperty.setFontColor(this.fontColor);
        revokeProperty.setFontAlpha(this.getTextAlpha());
        revokeProperty.setShadowColor(this.shadowColor);
        revokeProperty.setBold(this.isBold);
        revokeProperty.setGravity(gravity);
    }

    /**
     * Applies all style fields at once. A shadow color of 0 clears the shadow layer; any other
     * color draws a 2 px blur offset by 1 px right and down.
     */
    public void setTextStyle(String text, float fontSize, int fontColor, String fontType, int shadowColor, boolean isBold) {
        this.text = text;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.fontType = fontType;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        textView.setTextColor(fontColor);
        textView.setTextSize(this.fontSize);
        textView.getPaint().setFakeBoldText(this.isBold);
        textView.setText(text);

        if (shadowColor == 0) {
            textView.setShadowLayer(0, 0, 0, 0);
        } else {
            textView.setShadowLayer(2, 1, 1, shadowColor);
        }
        AppFontUtil.setFont(fontType, textView);
        refreshLayout();
    }


    /**
     * 调整文本区域的宽度
     */
    public void resizeWidth(float newX) {
        // newX is a fraction of the screen width; on a 1080 px wide screen, 0.5 gives a 540 px
        // text width and a frame 540 + deleteIconWidth wide.
        width = (int) (newX * displayScale);

        textParams.width = width;
        selfLayoutParams.width = deleteIconWidth + width;
        textView.setWidth(width);
        refreshLayout();
        layoutView();
    }

    /**
     * Passes the padded, scaled box to updateCorners; any exception is printed and ignored, so
     * invalidate still runs.
     */
    public void refreshLayout() {
        try {
            updateCorners(-borderPadding,
                    -borderPadding,
                    (int) (width * scale) + borderPadding,
                    (int) (height * scale) + borderPadding, rotation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidate();
    }

    /**
     * 获取触摸点所在的区域
     */
    public final int getTouchZone(float x, float y) {

        // x and y come from MotionEvent.getX/getY, which Android maps into this view's own
        // unrotated coordinates, so they compare directly with the local handle points from
        // updateCorners.
        PointF touchPt = new PointF(x, y);
        PointF zoomPt = new PointF(handlePointA);
        PointF deletePt = new PointF(handlePointB);
        PointF stretchPt = new PointF(handlePointC);
        PointF copyPt = new PointF(handlePointD);

        float zoomDistance = distance(touchPt, zoomPt);
        float deleteDistance = distance(touchPt, deletePt);
        float stretchDistance = distance(touchPt, stretchPt);
        float copyDistance = distance(touchPt, copyPt);

        // Delete is tested first and uses half its icon size plus 10 px as radius; the others use
        // the full icon size plus 10. With 60 px icons the delete radius is 40 and the rotate
        // radius 70. Where the circles overlap, delete wins, then rotate, stretch and copy, and
        // anything else is a move.
        if (deleteDistance < Math.min(deleteIconWidth / 2 + 10, deleteIconHeight / 2 + 10)) {
            return ZONE_DELETE;
        } else if (zoomDistance < Math.min(zoomIconWidth + 10, zoomIconHeight + 10)) {
            return ZONE_ROTATE;
        } else if (stretchDistance < Math.min(stretchIconWidth + 10, stretchIconHeight + 10)) {
            return ZONE_STRETCH;
        } else if (copyDistance < Math.min(copyIconWidth + 10, copyIconHeight + 10)) {
            return ZONE_COPY;

        } else {
            return ZONE_MOVE;
        }
    }

    // Corner indices: 0 top left, 1 top right, 2 bottom right, 3 bottom left
    public int pointTypeA = 1,
            pointTypeB = 0,
            pointTypeC = 2,
            pointTypeD = 3;
    /**
     * Assigned in updateCorners from getHandlePoint: A is the top-right rotate handle, B the
     * top-left delete handle, C the bottom-right stretch handle and D the bottom-left copy handle.
     */
    public Point handlePointA = new Point();
    public Point handlePointB = new Point();
    public Point handlePointC = new Point();
    public Point handlePointD = new Point();

    /**
     * Returns the local corner object itself, so a handle point and its corner are the same Point;
     * an unknown type falls back to the top-left corner.
     */
    public final Point getHandlePoint(int pointType) {
        switch (pointType) {
            case 1:
                return localTopRight;
            case 2:
                return localBottomRight;
            case 0:
                return localTopLeft;
            case 3:
                return localBottomLeft;
            default:
                return localTopLeft;

        }
    }


    /**
     * The frame is the text size plus one zoom icon in each direction, centered on center. For
     * example, width 300, height 100, a 60 px icon and center (500,400) give a 360 × 160 frame at
     * left 320, top 320.
     */
    public void layoutView() {
        int newWidth, newHeight;
        newWidth = width + zoomIconWidth;
        newHeight = height + zoomIconHeight;

        int newLeft = (int) (center.x - newWidth / 2);
        int newTop = (int) (center.y - newHeight / 2);

        if (positionX != newLeft || positionY != newTop) {
            positionX = newLeft;
            positionY = newTop;
        }

        // layout moves the view at once; the margins keep the same place when the parent runs its
        // next layout pass.
        layout(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
        if (selfLayoutParams != null) {
            selfLayoutParams.setMargins(newLeft, newTop, 0, 0);
        }
        diaryItemListener.adjustLayout();
    }

    /**
     * An empty or null gravity is reported as "left", matching the alignment the ReadView uses in
     * that case.
     */
    public String getGravity() {
        if (TextUtils.isEmpty(gravity)) {
            return "left";
        }
        return gravity;
    }

    /**
     * The lowest y of the four rotated corners plus half the zoom icon width; the same half width
     * is also used for the vertical margin in getRealLeft, getRealRight and getRealTop.
     */
    public int getRealBottom() {
        int ylt2 = ltPoint.y > rtPoint.y ? ltPoint.y : rtPoint.y;
        int ylb2 = lbPoint.y > rbPoint.y ? lbPoint.y : rbPoint.y;

        int y2 = ylb2 > ylt2 ? ylb2 : ylt2;
        return y2 + zoomIconWidth / 2;
    }

    public int getRealLeft() {
        int xlt2 = ltPoint.x < rtPoint.x ? ltPoint.x : rtPoint.x;
        int xlb2 = lbPoint.x < rbPoint.x ? lbPoint.x : rbPoint.x;

        int x2 = xlt2 < xlb2 ? xlt2 : xlb2;
        return x2 - zoomIconWidth / 2;
    }

    public int getRealRight() {
        int xlt1 = ltPoint.x > rtPoint.x ? ltPoint.x : rtPoint.x;
        int xlb1 = lbPoint.x > rbPoint.x ? lbPoint.x : rbPoint.x;
        int x1 = xlb1 > xlt1 ? xlb1 : xlt1;

        return x1 + zoomIconWidth / 2;
    }

    public int getRealTop() {
        int ylt1 = ltPoint.y < rtPoint.y ? ltPoint.y : rtPoint.y;
        int ylb1 = lbPoint.y < rbPoint.y ? lbPoint.y : rbPoint.y;

        int y1 = ylt1 < ylb1 ? ylt1 : ylb1;
        return y1 - zoomIconWidth / 2;
    }

    /**
     * Builds the local corners of the text box, shifted by half a zoom icon, and their bounds. It
     * then shifts them by center minus the bounds center and rotates them about center to get the
     * parent-space corners. With a 60 px icon, width 300, height 100 and center (500,400),
     * top-left local (30,30) moves by (320,320) to (350,350) before rotation.
     */
    public final void updateCorners(int left, int top, int right, int bottom,
                               float rotation) {
        Point leftTopPoint = new Point(left, top);
        Point rightTopPoint = new Point(right, top);
        Point rightBottomPoint = new Point(right, bottom);
        Point leftBottomPoint = new Point(left, bottom);
        Point centerPoint = new Point((left + right) / 2, (top + bottom) / 2);

        ltPoint = rotatePoint(centerPoint, leftTopPoint, rotation);
        rtPoint = rotatePoint(centerPoint, rightTopPoint, rotation);
        rbPoint = rotatePoint(centerPoint, rightBottomPoint, rotation);
        lbPoint = rotatePoint(centerPoint, leftBottomPoint, rotation);

        localTopLeft = new Point(zoomIconWidth / 2, zoomIconWidth / 2);
        localTopRight = new Point(zoomIconWidth / 2 + width, zoomIconWidth / 2);
        localBottomRight = new Point(zoomIconWidth / 2 + width, zoomIconWidth / 2 + height);
        localBottomLeft = new Point(zoomIconWidth / 2, zoomIconWidth / 2 + height);

        List<PointF> points = new ArrayList<>();
        points.add(new PointF(localTopLeft));
        points.add(new PointF(localTopRight));
        points.add(new PointF(localBottomRight));
        points.add(new PointF(localBottomLeft));

        int maxX = maxOf(localTopLeft.x, localTopRight.x, localBottomRight.x,
                localBottomLeft.x);
        int minX = minOf(localTopLeft.x, localTopRight.x, localBottomRight.x,
                localBottomLeft.x);
        boundsWidth = (maxX - minX);

        int maxY = maxOf(localTopLeft.y, localTopRight.y, localBottomRight.y,
                localBottomLeft.y);
        int minY = minOf(localTopLeft.y, localTopRight.y, localBottomRight.y,
                localBottomLeft.y);
        boundsHeight = (maxY - minY);

        Point boundsCenter = new Point((maxX + minX) / 2, (maxY + minY) / 2);

        float offsetX = center.x - boundsCenter.x;
        float offsetY = center.y - boundsCenter.y;

        // With the local corners starting at half an icon, this is about minus half the zoom icon
        // width; adding brX below brings the x values back, so in the example the top-right handle
        // stays at (330,30), the center of the top-right button.
        this.offsetX = boundsWidth / 2 - boundsCenter.x;
        this.offsetY = boundsHeight / 2 - boundsCenter.y;
        int brX, brY;
        brX = zoomIconWidth / 2;
        brY = zoomIconHeight / 2;

        ltPoint.x = (int) (localTopLeft.x + offsetX);
        rtPoint.x = (int) (localTopRight.x + offsetX);
        rbPoint.x = (int) (localBottomRight.x + offsetX);
        lbPoint.x = (int) (localBottomLeft.x + offsetX);

        ltPoint.y = (int) (localTopLeft.y + offsetY);
        rtPoint.y = (int) (localTopRight.y + offsetY);
        rbPoint.y = (int) (localBottomRight.y + offsetY);
        lbPoint.y = (int) (localBottomLeft.y + offsetY);

        // The origin is center cut to whole pixels, since Point holds integers.
        Point origin = new Point((int) center.x, (int) center.y);
        ltPoint = rotatePoint(origin, ltPoint, rotation);
        rtPoint = rotatePoint(origin, rtPoint, rotation);
        rbPoint = rotatePoint(origin, rbPoint, rotation);
        lbPoint = rotatePoint(origin, lbPoint, rotation);

        localTopLeft.x += this.offsetX + brX;
        localTopRight.x += this.offsetX + brX;
        localBottomRight.x += this.offsetX + brX;
        localBottomLeft.x += this.offsetX + brX;

        localTopLeft.y += this.offsetY + brY;
        localTopRight.y += this.offsetY + brY;
        localBottomRight.y += this.offsetY + brY;
        localBottomLeft.y += this.offsetY + brY;

        // Refreshed on every layout pass so getTouchZone always tests against the current width
        // and height.
        handlePointA = getHandlePoint(pointTypeA);
        handlePointB = getHandlePoint(pointTypeB);
        handlePointC = getHandlePoint(pointTypeC);
        handlePointD = getHandlePoint(pointTypeD);

        if (diaryItemListener != null) {
            diaryItemListener.adjustLayout();
        }

    }

    /**
     * Builds the rotated corner polygon offset by this view's getX/getY and tests the point with
     * LassoShape; a hit also tells the listener this view was selected.
     */
    public boolean isTouchInside(float x, float y) {
        ArrayList<PointF> polygon = new ArrayList<PointF>(4);
        polygon.add(new PointF(this.getX() + ltPoint.x, this.getY()
                + ltPoint.y));
        polygon.add(new PointF(this.getX() + rtPoint.x, this.getY()
                + rtPoint.y));
        polygon.add(new PointF(this.getX() + rbPoint.x, this.getY()
                + rbPoint.y));
        polygon.add(new PointF(this.getX() + lbPoint.x, this.getY()
                + lbPoint.y));

        LassoShape shape = new LassoShape(polygon);

        boolean isInside = shape.containsPoint(x, y);
        if (isInside) {
            diaryItemListener.onDiaryViewListener(viewRef);
        }
        return isInside;
    }

    public void notifyDiaryChanged() {
        if (diaryItemListener != null) {
            diaryItemListener.onDiaryChangeListener();
        }
    }

    /**
     * Straight-line (Euclidean) distance between the two points.
     */
    public final float distance(PointF a, PointF b) {
        float x = b.x - a.x;
        float y = b.y - a.y;
        return (float) Math.sqrt(x * x + y * y);

    }

    public static double toRadians(double angdeg) {
        return angdeg * Math.PI / 180;
    }

    public static double toDegrees(double angrad) {
        return angrad * 180 / Math.PI;
    }

    /**
     * Rotates a point around the specified center
     *
     * @param origin Origin around which to rotate
     * @param point  Point to rotate
     * @param angle  Angle in degrees
     * @return rotated point
     */
    public static Point rotatePoint(Point origin, Point point, float angle) {
        // Converts the offset from origin to polar form, adds the angle in degrees and converts
        // back, rounding to whole pixels. Because screen y grows downward, a positive angle turns
        // clockwise on screen: (10,0) about (0,0) by 90 becomes (0,10).
        Point relocatedPoint = new Point();
        relocatedPoint.x = point.x - origin.x;
        relocatedPoint.y = point.y - origin.y;

        Point rotatedPoint = new Point();
        double dist = Math.sqrt(relocatedPoint.x * relocatedPoint.x + relocatedPoint.y
                * relocatedPoint.y);

        // A point on the origin has no angle, so the origin object itself is returned instead of a
        // new Point.
        if (relocatedPoint.x == 0 && relocatedPoint.y == 0) {
            return origin;
        }

        double radian = 0;

        // Each quadrant gets its angle from asin of the side that gives 0 at the quadrant's start;
        // for example (−10,0) gives asin(1) + π/2 = π.
        if (relocatedPoint.x >= 0 && relocatedPoint.y >= 0) {
            radian = Math.asin(relocatedPoint.y / dist);

        } else if (relocatedPoint.x < 0 && relocatedPoint.y >= 0) {
            double rx = Math.abs(relocatedPoint.x);
            radian = Math.asin(rx / dist) + Math.PI / 2;

        } else if (relocatedPoint.x < 0 && relocatedPoint.y < 0) {
            double ry = Math.abs(relocatedPoint.y);
            radian = Math.asin(ry / dist) + Math.PI;

        } else if (relocatedPoint.x >= 0 && relocatedPoint.y < 0) {
            radian = Math.asin(relocatedPoint.x / dist) + 3 * Math.PI / 2;
        }

        double newAngle = toRadians(toDegrees(radian) + angle);

        rotatedPoint.x = (int) Math.round(dist * Math.cos(newAngle));
        rotatedPoint.y = (int) Math.round(dist * Math.sin(newAngle));
        rotatedPoint.x += origin.x;
        rotatedPoint.y += origin.y;

        return rotatedPoint;
    }

    /**
     * @param color 相应的文字色值
     * @return 转换透明度的色值
     */
    public int getColorWithAlpha(int color) {
        // Puts alpha × 255 as two hex digits in front of the color's last six hex digits. For
        // alpha 0.5 and color 0xFF112233 that gives "#7f112233".
        String front = "#" + String.format("%02x", (int) (alpha * 255));
        String hex = Integer.toHexString(color);
        hex = hex.substring(hex.length() - 6);
        return Color.parseColor(front + hex);
    }

    /**
     * Arrays.asList wraps the varargs array, so sorting changes only that temporary array; the
     * last element is the largest.
     */
    public int maxOf(Integer... array) {
        List<Integer> asList = Arrays.asList(array);
        Collections.sort(asList);
        return asList.get(asList.size() - 1);
    }

    public int minOf(Integer... array) {
        List<Integer> asList = Arrays.asList(array);
        Collections.sort(asList);
        return asList.get(0);

    }


    /**
     * 移动处于编辑状态的视图
     *
     * @param dx dx
     * @param dy dy
     */
    public final void dispatchTouch(float dx, float dy, int action) {

        for (int i = 0; i < upperGroup.getChildCount(); i++) {
            View child = upperGroup.getChildAt(i);

            if (child instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) child;
                if (view.isEditable()) {
                    view.moveBy(dx, dy, action);
                    return;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView view = (DiaryBaseTextView) child;
                if (view.isEditable()) {
                    view.onDrag(dx, dy, action);
                    return;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout view = (LaceLayout) child;
                if (view.isEditable()) {
                    view.moveCenter(dx, dy, action);
                    return;
                }
            }

        }
        for (int i = 0; i < lowerGroup.getChildCount(); i++) {
            View child = lowerGroup.getChildAt(i);

            if (child instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) child;
                if (view.isEditable()) {
                    view.moveBy(dx, dy, action);
                    return;
                }
            }


        }


    }

    /**
     * Called by a non-editable sibling's dispatchTouch. On ACTION_DOWN the state is saved first,
     * the step is always applied to center, and on ACTION_UP the move is reported with code 2.
     */
    public void onDrag(float dx, float dy, int action) {

        if (action == MotionEvent.ACTION_DOWN) {
            saveProperty();
        }
        center.x += dx;
        center.y += dy;
        layoutView();
        refreshLayout();
        if (action == MotionEvent.ACTION_MOVE) {
            if (moveListener != null) {
                moveListener.onMove(this);
            }
        } else if (action == MotionEvent.ACTION_UP) {

            notifyChangeListener(2);
            if (moveListener != null) {
                moveListener.onMoveEnd(this);
            }
        }
    }

    public void notifyAttach(View view) {
        if (diaryItemListener != null) {
            diaryItemListener.onAttachToView(view);
        }
    }

    /**
     * Sends this view, the change code and the snapshot from the last press or forwarded
     * ACTION_DOWN.
     */
    public void notifyChangeListener(int index) {
        if (diaryItemListener != null) {
            diaryItemListener.diaryChangeListener(this, index, revokeProperty);
        }
    }

    public void notifyViewListener(View view) {
        if (diaryItemListener != null) {
            diaryItemListener.onDiaryViewListener(view);
        }
    }


    /**
     * Loads only the icons still missing, reads their intrinsic sizes, then rebuilds the controls
     * and corner points that depend on those sizes.
     */
    public final void loadDrawables() {
        if (zoomIcon == null) {
            zoomIcon = ContextCompat.getDrawable(context, R.mipmap.ic_zoom);
        }

        if (deleteIcon == null) {
            deleteIcon = ContextCompat.getDrawable(context, R.mipmap.ic_delete);
        }
        if (stretchIcon == null) {
            stretchIcon = ContextCompat.getDrawable(context, R.mipmap.ic_stretching);
        }

        if (copyIcon == null) {
            copyIcon = ContextCompat.getDrawable(context, R.mipmap.ic_copy);
        }
        zoomIconWidth = zoomIcon.getIntrinsicWidth();
        zoomIconHeight = zoomIcon.getIntrinsicHeight();
        deleteIconWidth = deleteIcon.getIntrinsicWidth();
        deleteIconHeight = deleteIcon.getIntrinsicHeight();
        stretchIconWidth = stretchIcon.getIntrinsicWidth();
        stretchIconHeight = stretchIcon.getIntrinsicHeight();
        copyIconWidth = copyIcon.getIntrinsicWidth();
        copyIconHeight = copyIcon.getIntrinsicHeight();

        updateControls();
        this.refreshLayout();
    }

    public DiaryItemViewListener diaryItemListener;

    public OnMoveListener moveListener;

    public OnFontUseFailListener fontUseFailListener;

    public void setDiaryItemViewListener(DiaryItemViewListener listener) {
        this.diaryItemListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public void setFontUseFailListener(OnFontUseFailListener listener) {
        this.fontUseFailListener = listener;
    }

    /**
     * Converts the border defaults from dp to pixels for this display, loads icons and controls,
     * then tells the listener the view is attached.
     */
    public void initView() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        borderPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PADDING, displayMetrics);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_LINE_WIDTH, displayMetrics);

        borderColor = getResources().getColor(R.color.gray);
        loadDrawables();
        notifyAttach(this);
    }

    /**
     * Replaces the frame's layout params on every call, one delete icon wider than the text and
     * wrapping the height.
     */
    public final void updateControls() {
        selfLayoutParams = new FrameLayout.LayoutParams(width + deleteIconWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(selfLayoutParams);
        this.setBackgroundResource(R.drawable.diary_view_bg);
        ViewHelper.setRotation(this, rotation % 360.0f);
        // Returns before any child is created, so the ReadView and buttons exist only once this
        // has run while editable; later calls only hide or show them.
        if (!editable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
            if (rotateButton != null) {
                rotateButton.setVisibility(View.GONE);

            }
            if (stretchButton != null) {
                stretchButton.setVisibility(GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (doubleClickHint != null) {
                doubleClickHint.setVisibility(GONE);
            }
            return;
        }
        deleteButtonSize = deleteIconWidth;
        rotateButtonSize = deleteIconWidth;
        stretchButtonSize = deleteIconWidth;
        copyButtonSize = deleteIconWidth;
        // Each button is added once and then reused. The delete button sits top-left, copy
        // bottom-left, rotate top-right and stretch bottom-right, matching handle points B, D, A
        // and C. The buttons are not clickable, so touches reach onTouchEvent, which uses the
        // handle points.
        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);
            deleteParams = new FrameLayout.LayoutParams(deleteButtonSize, deleteButtonSize);
            deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
            this.addView(deleteButton, deleteParams);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);
            copyParams = new FrameLayout.LayoutParams(copyButtonSize, copyButtonSize);
            copyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            this.addView(copyButton, copyParams);
        } else {
            copyButton.setVisibility(VISIBLE);
        }

        // A small hint along the bottom edge, shown and hidden together with the buttons.
        if (doubleClickHint == null) {
            doubleClickHint = new TextView(getContext());
            doubleClickHint.setText(context.getString(R.string.double_click_to_modify));
            doubleClickHint.setTextSize(10);
            doubleClickHint.setTextColor(getResources().getColor(R.color.item_desc));
            doubleClickHint.setGravity(Gravity.CENTER);

            hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            hintParams.gravity = Gravity.BOTTOM;
            this.addView(doubleClickHint, hintParams);
        } else {
            doubleClickHint.setVisibility(VISIBLE);
        }
        if (textView == null) {
            textView = new ReadView(getContext());
            textView.setText(text);
            textView.setTextSize(fontSize);
            textView.setTextColor(fontColor);
            textView.setAlpha(alpha);
            textView.setIncludeFontPadding(false);
            textView.getPaint().setFakeBoldText(isBold);

            // Any gravity other than "center" or "right", including null, aligns the text left.
            if ("center".equals(gravity)) {
                textView.setGravity(Gravity.CENTER);
            } else if ("right".equals(gravity)) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.LEFT);
            }

            textView.setLineSpacing(0, lineSpacing);
            textView.setLetterSpacing(letterSpacing - 1);
            if (shadowColor == 0) {
                textView.setShadowLayer(0, 0, 0, 0);
            } else {
                textView.setShadowLayer(2, 1, 1, shadowColor);
            }
            AppFontUtil.setFont(fontType, textView);
            textParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            // Half-icon margins on all sides place each corner button centered on a corner of the
            // text.
            textParams.setMargins(deleteIconWidth / 2, deleteIconWidth / 2, deleteIconWidth / 2, deleteIconWidth / 2);
            // Keep the center in place when the text height changes
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Moves center down by half of the height change, so the box grows evenly up
                    // and down. For example, height 100 and a measured 140 move center.y by 20.
                    // Returning true lets the draw go ahead.
                    center.y += (textView.getHeight() - height) / 2;
                    height = textView.getHeight();
                    refreshLayout();

                    return true;
                }
            });
            this.addView(textView, textParams);

        }

        if (rotateButton == null) {
            rotateButton = new Button(getContext());
            rotateButton.setBackgroundResource(R.mipmap.ic_rotate);
            rotateButton.setFocusable(false);
            rotateButton.setFocusableInTouchMode(false);
            rotateButton.setClickable(false);
            rotateParams = new FrameLayout.LayoutParams(rotateButtonSize, rotateButtonSize);
            rotateParams.gravity = Gravity.RIGHT;
            this.addView(rotateButton, rotateParams);
        } else {
            rotateButton.setVisibility(View.VISIBLE);

        }
        if (stretchButton == null) {
            stretchButton = new Button(getContext());
            stretchButton.setBackgroundResource(R.mipmap.ic_stretching);
            stretchButton.setFocusable(false);
            stretchButton.setFocusableInTouchMode(false);
            stretchButton.setClickable(false);
            stretchParams = new FrameLayout.LayoutParams(stretchButtonSize, stretchButtonSize);
            stretchParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            this.addView(stretchButton, stretchParams);
        } else {
            stretchButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Keeps the caller's PointF itself, so later drags change that object as well.
     */
    public void setCenterPoint(PointF center) {
        this.center = center;
        this.layoutView();
    }

    /**
     * Besides hiding or showing the controls, leaving edit mode removes the frame background and
     * entering it restores the background.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(GONE);
            }
            if (rotateButton != null) {
                rotateButton.setVisibility(GONE);
            }
            if (stretchButton != null) {
                stretchButton.setVisibility(GONE);

            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (doubleClickHint != null) {
                doubleClickHint.setVisibility(GONE);
            }
            this.setBackground(null);
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (rotateButton != null) {
                rotateButton.setVisibility(View.VISIBLE);
            }
            if (stretchButton != null) {
                stretchButton.setVisibility(View.VISIBLE);

            }
            if (copyButton != null) {
                copyButton.setVisibility(View.VISIBLE);
            }
            if (doubleClickHint != null) {
                doubleClickHint.setVisibility(VISIBLE);
            }
            this.setBackgroundResource(R.drawable.diary_view_bg);
        }
        this.invalidate();
    }

    public void setFont(String font) {
        this.fontType = font;
        AppFontUtil.setFont(fontType, textView);
        this.refreshLayout();
    }

    public void setFontColor(int color) {
        this.fontColor = color;

        textView.setTextColor(color);
        this.refreshLayout();
    }

    /**
     * Right after setTextSize, getHeight still returns the height from the last layout. The shift
     * to center here uses that height, and the pre-draw listener applies the real change after
     * relayout.
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        textView.setTextSize(fontSize);
        int textHeight = textView.getHeight();
        center.y += (textHeight - height) / 2;
        height = textView.getHeight();
        refreshLayout();
    }

    /**
     * Shows or hides only the controls; unlike setEditable, it sets the frame background in both
     * cases.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (deleteButton != null) {
                deleteButton.setVisibility(GONE);
            }
            if (rotateButton != null) {
                rotateButton.setVisibility(GONE);

            }
            if (stretchButton != null) {
                stretchButton.setVisibility(GONE);

            }
            if (copyButton != null) {
                copyButton.setVisibility(GONE);
            }
            if (doubleClickHint != null) {
                doubleClickHint.setVisibility(GONE);
            }
            this.setBackgroundResource(R.drawable.diary_view_bg);
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (rotateButton != null) {
                rotateButton.setVisibility(View.VISIBLE);
            }
            if (stretchButton != null) {
                stretchButton.setVisibility(View.VISIBLE);

            }
            if (copyButton != null) {
                copyButton.setVisibility(View.VISIBLE);
            }
            if (doubleClickHint != null) {
                doubleClickHint.setVisibility(VISIBLE);
            }
            this.setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    /**
     * "center" and "right" select those alignments; any other value, including null, aligns left.
     */
    public void setGravity(String gravity) {
        this.gravity = gravity;
        if (textView != null) {
            if ("center".equals(gravity)) {
                textView.setGravity(Gravity.CENTER);
            } else if ("right".equals(this.gravity)) {
                textView.setGravity(Gravity.RIGHT);

            } else {
                textView.setGravity(Gravity.LEFT);
            }
        }
        this.refreshLayout();
    }

    /**
     * Fake bold is a paint flag, and setting the text again makes the ReadView lay out with the
     * changed paint.
     */
    public void setIsBold(boolean isBold) {
        this.isBold = isBold;

        textView.getPaint().setFakeBoldText(isBold);
        textView.setText(text);
        this.refreshLayout();
    }


    /**
     * Always applies the shadow layer; a color of 0 draws a fully transparent shadow, where
     * setTextStyle clears the layer instead.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;

        textView.setShadowLayer(2, 1, 1, shadowColor);
        this.refreshLayout();
    }


    public static class DiaryException extends RuntimeException {
        private static final long serialVersionUID = 1674773263868453754L;

        public DiaryException() {
            super();
        }

        public DiaryException(String message) {
            super(message);
        }
    }

    /**
     * onMove is called on each move step; onMoveEnd is called on the release of a real move and at
     * the end of a forwarded drag.
     */
    public interface OnMoveListener {
        void onMove(DiaryBaseTextView view);

        void onMoveEnd(DiaryBaseTextView view);
    }

    public interface OnFontUseFailListener {
        void onFontUseFail();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setLocalImagePath(String path) {
        this.localImagePath = path;
    }

    /**
     * These corners are replaced on the next updateCorners call, which every refreshLayout makes.
     */
    public void setLTPoint1(Point lt) {
        this.ltPoint = lt;
    }

    public void setRTPoint1(Point rt) {
        this.rtPoint = rt;
    }

    public void setRBPoint1(Point rb) {
        this.rbPoint = rb;
    }

    public void setLBPoint1(Point lb) {
        this.lbPoint = lb;
    }


    /**
     * Only stores the scale; nothing is redrawn until the next refreshLayout.
     */
    public void setImageScale(float scale) {
        this.scale = scale;
    }

    public PointF getCenterPoint() {
        return center;
    }

    public String getContent() {
        return text;
    }

    public int getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * Font size in pixels divided by the screen width; 16 sp at a scaled density of 3 on a 1080 px
     * screen gives 48 / 1080 ≈ 0.044.
     */
    public float getFontSizeScale() {
        return DensityUtils.spToPx(context, fontSize) / DeviceInfo.getScreenWidth();
    }

    public String getFontType() {
        return fontType;
    }

    public float getImageDegree() {
        return rotation;
    }

    /**
     * Height as a fraction of the screen width; 270 px on a 1080 px screen gives 0.25.
     */
    public float getImageHeight() {
        return (float) height / (float) displayScale;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getImageScale() {
        return scale;
    }

    public float getImageWidth() {
        return (float) width / (float) displayScale;
    }

    /**
     * Both coordinates are divided by the screen width, so y is also a multiple of the screen
     * width and not of the screen height.
     */
    public float getImageX() {
        return center.x / displayScale;
    }

    public float getImageY() {
        return center.y / displayScale;
    }

    public boolean getIsBold() {
        return isBold;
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

    public int getShadowColor() {
        return shadowColor;
    }


    public ReadView getTextView() {
        return textView;
    }

    public View getView() {
        return viewRef;
    }

    public String getViewType() {
        return type;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * The zIndex read from the diary item; saveProperty instead stores the current position in
     * upperGroup from getZ_index.
     */
    public int getZ_Index() {
        return this.zIndex;
    }

    public void setZ_Index(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Stores a size without relayout; the next refreshLayout or layoutView uses it.
     */
    public void setTextHeight(int textHeight) {
        this.height = textHeight;
    }

    public void setTextWidth(int textWidth) {
        this.width = textWidth;
    }

    /**
     * Also true when this view itself is editable, because upperGroup is checked for
     * DiaryBaseTextView; lowerGroup is checked only for DiaryBaseView.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < upperGroup.getChildCount(); i++) {

            View child = upperGroup.getChildAt(i);
            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {

                return true;
            }
            if (child instanceof DiaryBaseTextView && ((DiaryBaseTextView) child).isEditable()) {
                return true;


            }
            if (child instanceof LaceLayout && ((LaceLayout) child).isEditable()) {
                return true;
            }
        }

        for (int i = 0; i < lowerGroup.getChildCount(); i++) {

            View child = lowerGroup.getChildAt(i);

            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {
                return true;
            }

        }
        return false;
    }

    /**
     * A view not found in upperGroup gets 0, the same value as the first child.
     */
    private int getZ_index() {
        for (int i = 0; i < upperGroup.getChildCount(); i++) {

            View child = upperGroup.getChildAt(i);
            if (child.equals(this)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stored width and height are fractions of the screen width; 0.5 on a 1080 px screen gives 540
     * px. The context must be an Activity, because it is cast to read the display metrics.
     */
    public DiaryBaseTextView(Context context, int initMode, DiaryViewItem diaryPageContent, ScrollView scrollView,
                             ViewGroup upperGroup, ViewGroup lowerGroup) {
        super(context);

        displayScale = DeviceInfo.getScreenWidth();
        this.context = context;
        this.text = diaryPageContent.text;
        this.initMode = initMode;
        this.viewRef = this;
        this.type = diaryPageContent.type;
        this.localImagePath = diaryPageContent.localImage;
        this.imagePath = diaryPageContent.image;
        this.scale = diaryPageContent.scale;
        this.rotation = diaryPageContent.rotate;

        this.fontSize = diaryPageContent.fontSize;
        this.fontColor = diaryPageContent.fontColor;
        this.alpha = diaryPageContent.alpha;
        this.fontType = diaryPageContent.fontType;
        this.shadowColor = diaryPageContent.shadowColor;
        this.isBold = diaryPageContent.isBold;

        this.width = (int) (diaryPageContent.width * displayScale);
        this.height = (int) (diaryPageContent.height * displayScale);
        zIndex = diaryPageContent.index;
        this.scrollView = scrollView;
        this.upperGroup = upperGroup;
        this.lowerGroup = lowerGroup;
        // The density comes from the window's default display.
        screenMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        density = screenMetrics.density;

        // With initMode 4, setup waits for onAttachedToWindow.
        if (initMode != 4) {
            initView();

        }

    }

    public DiaryBaseTextView(Context context) {

        this(context, null);
    }

    public DiaryBaseTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * Sets only the context and loads the icons; scrollView, upperGroup, lowerGroup and
     * displayScale stay unset, and onTouchEvent, saveProperty and the size getters read them.
     */
    public DiaryBaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        loadDrawables();
    }
}
