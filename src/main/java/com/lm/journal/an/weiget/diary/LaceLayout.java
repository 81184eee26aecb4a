/*
 * Shows one lace on a diary page: strokes drawn as repeated sign bitmaps or as a light-pen line,
 * which the user can move, rotate and scale, delete or copy. Stroke points go through applyPoints,
 * which measures their bounding box, sizes the frame, adds the LaceChildLayout that draws them and
 * three corner buttons, and centres the frame on the strokes. calcCorners then finds the hit
 * points for touch and the rotated page corners used by the getReal* bounds. onTouchEvent edits
 * centerPoint, scale and degree, or, when this lace is not editable, forwards the drag to the
 * editable sibling in primaryGroup or secondaryGroup. Changes are reported through itemListener
 * along with a RevokeProperty snapshot taken on touch-down, so applyPoints and
 * setDiaryItemViewListener must both run before any layout or touch work.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.RevokeProperty;

import app.util.DataCache;
import util.TextUtil;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.JsonUtils;
import app.util.RotationSnapper;
import helper.ViewHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.drawing.LightPen;
import app.drawing.Point2;
import app.drawing.PenStroke;

import listener.DiaryItemViewListener;

public class LaceLayout extends FrameLayout {
    /**
     * Touch modes returned by getTouchRegion; mode stays 0 when no gesture is active or the lace
     * is not editable.
     */
    public static final int MODE_MOVE = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_COPY = 4;
    /**
     * Corner indices understood by getCornerPoint; zoomIndex, deleteIndex and copyIndex pick among
     * them.
     */
    public static final int INDEX_BOTTOM_LEFT = 3;
    public static final int DEFAULT_TYPE = 0;
    public static final int INDEX_BOTTOM_RIGHT = 2;
    public static final int INDEX_TOP_RIGHT = 1;
    public static final int INDEX_TOP_LEFT = 0;
    public static final int NO_INDEX = -1;
    public static final boolean DEBUG = false;
    public Button copyButton;
    public Button deleteButton;
    public Button zoomButton;
    /**
     * Bounds for the scale chosen by dragging the zoom handle; a finger closer or farther than the
     * matching distance is clamped to these values.
     */
    public static float maxScale = 10.0f;
    public static float minScale = 0.3f;
    public int mode = 0;
    public float degree = 0;
    /**
     * Scale of the whole lace on the page, applied to laceChildLayout; it is separate from
     * signScale, which sizes the sign bitmaps inside a stroke.
     */
    public float scale = 1.0f;
    public int offsetX;
    public int offsetY;
    /**
     * Both points are in page coordinates (raw screen position plus the scroll offset, minus
     * touchOffsetY), so their difference is the finger's travel since the last event.
     */
    public PointF downPoint = new PointF();
    public PointF movePoint = new PointF();
    public FrameLayout.LayoutParams layoutParams;
    public FrameLayout.LayoutParams deleteBtnParams;
    public FrameLayout.LayoutParams zoomBtnParams;
    public FrameLayout.LayoutParams copyBtnParams;
    public FrameLayout.LayoutParams childParams;
    /**
     * Centre of the frame in page coordinates; updateLayout places the view so that its middle
     * falls on this point.
     */
    public PointF centerPoint = new PointF();
    public int contentWidth;
    public int contentHeight;
    public int delDrawableWidth;
    public int delDrawableHeight;
    public int type = DEFAULT_TYPE;
    /**
     * Width of one sign bitmap or of the light-pen line; it pads the frame and offsets the points
     * for every type except 2.
     */
    public int size;
    /**
     * Defaults match the button gravities: delete at top-left (0), zoom at bottom-right (2), copy
     * at bottom-left (3).
     */
    public int zoomIndex = 2;
    public int deleteIndex = 0;
    public int copyIndex = 3;
    /**
     * These end up as the same objects as the bound corners (see getCornerPoint), so each
     * calcCorners call moves them too.
     */
    public Point deleteHitPoint = new Point();
    public Point zoomHitPoint = new Point();
    public Point copyHitPoint = new Point();
    public boolean hasMoved;
    /**
     * Corners in this view's own unrotated coordinates, each inset by half an icon from the edge.
     */
    public Point boundTopLeft = new Point();
    public Point boundTopRight = new Point();
    public Point boundBottomRight = new Point();
    public Point boundBottomLeft = new Point();
    /**
     * Corners in page coordinates after rotation by degree; the getReal* bounds are computed from
     * them.
     */
    public Point ltPoint;
    public Point rtPoint;
    public Point rbPoint;
    public Point lbPoint;
    public Context context;
    public List<PenStroke> lines;
    public PenStroke currentLine;
    public boolean inLaceMode;
    public DataCache imageLoader;
    public Paint paint;
    public Paint strokePaint;
    public Drawable deleteDrawable;
    public List<Point2> points;
    public Drawable zoomDrawable;
    public Drawable copyDrawable;
    public String fileName;
    public int copyWidth;
    public int copyHeight;
    public float minY;
    public float minX;
    public int displayColor;
    public float laceAlpha = 1f;
    public boolean editable = false;
    public int zIndex;
    public String rainbowColors;
    public String penType;
    /**
     * Cache of scaled, tinted sign bitmaps keyed by name plus signScale, so each scale gets its
     * own entries; it is synchronized because the child layout reads it while drawing.
     */
    public Map<String, Bitmap> signBitmaps;
    public float signScale;
    /**
     * Light-pen width before scaling: a tenth of the screen width, multiplied by signScale in
     * setLightPen.
     */
    public int laceBase = (int) (DeviceInfo.getScreenWidth() * 0.1);
    /**
     * Screen width, used to turn centerPoint into the fractions that getImageX and getImageY
     * return.
     */
    public int imageScaleBase;
    public LaceChildLayout laceChildLayout;
    public int laceWidth;
    public int delSize;
    /**
     * Subtracted from raw Y so that touch points share a vertical origin with centerPoint inside
     * the scrolled content.
     */
    public int touchOffsetY = DensityUtils.dpToPx(54.0F);
    public ScrollView scrollView;
    public View touchedView;
    public RevokeProperty revokeProperty;
    public ViewGroup primaryGroup;
    public ViewGroup secondaryGroup;
    /**
     * Set by an editable move and cleared on ACTION_UP, so a tap without a drag does not report a
     * move.
     */
    public boolean hasPendingChange;

    public LaceLayout(Context context, ScrollView view, ViewGroup group1, ViewGroup group2) {
        this(context, view, group1, group2, null);
    }

    public LaceLayout(Context context, ScrollView view, ViewGroup group1, ViewGroup group2, AttributeSet attrs) {
        this(context, attrs, view, group1, group2, 0);
    }

    /**
     * Sets up default state only; the frame has no size, buttons or child layout until applyPoints
     * runs. The stroke paint starts at laceBase width until setLightPen narrows it.
     */
    public LaceLayout(Context context, AttributeSet attrs, ScrollView view, ViewGroup group1, ViewGroup group2, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        imageScaleBase = DeviceInfo.getScreenWidth();
        inLaceMode = false;
        paint = new Paint();
        lines = new ArrayList();
        currentLine = new PenStroke(getContext());
        signBitmaps = Collections.synchronizedMap(new HashMap());
        signScale = 0.3f;
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(laceBase);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        scrollView = view;
        touchedView = this;
        primaryGroup = group1;
        secondaryGroup = group2;
        imageLoader = DataCache.getInstance(context);
    }

    /**
     * True when some other item is being edited: an editable DiaryBaseView, DiaryBaseTextView or
     * LaceLayout in primaryGroup, or an editable DiaryBaseView in secondaryGroup. The loop stops
     * at the first match.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < primaryGroup.getChildCount(); i++) {
            View child = primaryGroup.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                if (((DiaryBaseView) child).isEditable()) {
                    return true;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                if (((DiaryBaseTextView) child).isEditable()) {
                    return true;
                }
            }
            if (child instanceof LaceLayout) {
                if (((LaceLayout) child).isEditable()) {
                    return true;
                }
            }
        }
        for (int i = 0; i < secondaryGroup.getChildCount(); i++) {
            View child = secondaryGroup.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                if (((DiaryBaseView) child).isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static double toRadians(double d) {
        return (Math.PI * d) / 180.0;
    }

    public static double toDegrees(double d) {
        return (180 * d) / Math.PI;
    }

    // Rotates point around centerPoint by the given degrees.
    public static Point rotatePoint(Point centerPoint, Point point, float degrees) {
        Point directionPoint = new Point();

        directionPoint.x = point.x - centerPoint.x;
        directionPoint.y = point.y - centerPoint.y;

        Point pointRotation = new Point();

        double radius = Math.sqrt(directionPoint.x * directionPoint.x + directionPoint.y * directionPoint.y);

        double radian = 0;

        if (directionPoint.x == 0 && directionPoint.y == 0) {
            return centerPoint;
        } else {
            // Angle of the direction vector, by quadrant
            if (directionPoint.x >= 0 && directionPoint.y >= 0) {
                radian = Math.asin(directionPoint.y / radius);
            } else if (directionPoint.x < 0 && directionPoint.y >= 0) {
                // For x<0 and y>=0, asin of |x|/r is the angle beyond the +y axis, so adding a
                // quarter turn gives the full angle; (-10,0) yields π.
                radian = Math.asin(Math.abs(directionPoint.x) / radius) + 0.5 * Math.PI;
            } else if (directionPoint.x < 0 && directionPoint.y < 0) {
                radian = Math.asin(Math.abs(directionPoint.y) / radius) + Math.PI;
            } else if (directionPoint.x >= 0 && directionPoint.y < 0) {
                radian = Math.asin(directionPoint.x / radius) + 1.5 * Math.PI;
            }
        }
        double newRadian = toRadians(toDegrees(radian) + degrees);

        // Rounding to int means repeated rotations can drift by a pixel.
        pointRotation.x = (int) Math.round(radius * Math.cos(newRadian));
        pointRotation.y = (int) Math.round(radius * Math.sin(newRadian));

        pointRotation.x += centerPoint.x;
        pointRotation.y += centerPoint.y;

        return pointRotation;
    }

    /**
     * Compares the view-local touch with each hit point: within the smaller icon dimension for
     * delete and zoom, within half of it for copy. Delete is tested first, so it wins where
     * handles overlap. With 60×60 icons, a touch 40 px from the copy point still counts as
     * MODE_MOVE.
     */
    public int getTouchRegion(float x, float y) {
        PointF touch = new PointF(x, y);
        PointF delP = new PointF(deleteHitPoint);
        PointF zoomP = new PointF(zoomHitPoint);
        PointF copyP = new PointF(copyHitPoint);

        float dTouchDel = distance(touch, delP);
        float dTouchZoom = distance(touch, zoomP);
        float dTouchCopy = distance(touch, copyP);

        if (dTouchDel < Math.min(delDrawableWidth, delDrawableHeight))
            return MODE_DELETE;
        else if (dTouchZoom < Math.min(delDrawableWidth, delDrawableHeight))
            return MODE_ZOOM;
        else if (dTouchCopy < Math.min(delDrawableWidth / 2, delDrawableHeight / 2)) return MODE_COPY;
        return MODE_MOVE;
    }

    /**
     * Returns the stored bound Point itself, not a copy, which is why the hit points follow later
     * calcCorners updates. An unknown index falls back to the top-left corner.
     */
    public final Point getCornerPoint(int index) {
        Point p = null;
        switch (index) {
            case INDEX_TOP_LEFT:
                p = boundTopLeft;
                break;
            case INDEX_TOP_RIGHT:
                p = boundTopRight;
                break;
            case INDEX_BOTTOM_RIGHT:
                p = boundBottomRight;
                break;
            case INDEX_BOTTOM_LEFT:
                p = boundBottomLeft;
                break;
            default:
                p = boundTopLeft;
        }
        return p;
    }

    /**
     * Width is scaled content plus one icon plus scaled laceWidth, centred on centerPoint. For
     * example, contentWidth 200, scale 1.5, icon 60 and laceWidth 40 give 300+60+60=420; a centre
     * x of 500 puts the left edge at 290. layoutParams and itemListener must already exist.
     */
    public void updateLayout() {
        int width = (int) (contentWidth * scale + delDrawableWidth + laceWidth * scale);
        int height = (int) (contentHeight * scale + delDrawableWidth + size * scale);
        int x = (int) (centerPoint.x - width / 2f);
        int y = (int) (centerPoint.y - height / 2f);
        if (offsetX != x || offsetY != y) {
            offsetX = x;
            offsetY = y;
        }
        // layout() moves the view at once, and the margins keep it in place through the next
        // layout pass of the parent.
        this.layout(x, y, x + width, y + height);
        layoutParams.setMargins(x, y, 0, 0);
        itemListener.adjustLayout();
    }

    /**
     * Rotation is snapped by RotationSnapper before it is applied. Only the child is scaled; the
     * frame itself grows instead, so the corner buttons keep their size.
     */
    public void updateLayoutParams() {
        ViewHelper.setRotation(this, RotationSnapper.snapToNearestRightAngle(degree, context) % 360);
        ViewHelper.setScaleX(laceChildLayout, scale);
        ViewHelper.setScaleY(laceChildLayout, scale);
        layoutParams.width = (int) (contentWidth * scale) + delDrawableWidth + (int) (laceWidth * scale);
        layoutParams.height = (int) (contentHeight * scale) + delDrawableWidth + (int) (size * scale);
        setLayoutParams(layoutParams);
        calcCorners();
    }


    /**
     * Writes points.get(i) into the i-th point of every stroke, so all strokes receive the same
     * coordinates and points must be at least as long as the longest stroke. Type 1 adds size/2
     * back, matching the size/2 that the move code subtracts.
     */
    public void updatePoints(List<Point2> points){
        if (points != null && points.size() > 0) {
            for (int j = 0; j < getLines().size(); j++) {
                for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                    if (type == 1) {
                        getLines().get(j).getPoints().get(i).setX(points.get(i).getX() + size / 2);
                        getLines().get(j).getPoints().get(i).setY(points.get(i).getY() + size / 2);
                    } else {
                        getLines().get(j).getPoints().get(i).setX(points.get(i).getX());
                        getLines().get(j).getPoints().get(i).setY(points.get(i).getY());
                    }
                }
            }
            applyPoints(points);
        }
    }

    /**
     * Worked case: content 200×100, scale 1, icon 60, laceWidth 40, size 40 gives bound corners
     * (30,30) to (270,170) with middle (150,100). With centre (500,400) the offset is (350,300),
     * so the unrotated page corner lt is (380,330) before rotation by degree.
     */
    public final void calcCorners() {
        boundTopLeft.x = delDrawableWidth / 2;
        boundTopLeft.y = delDrawableWidth / 2;
        boundTopRight.x = (int) (contentWidth * scale + delDrawableWidth / 2 + laceWidth * scale);
        boundTopRight.y = delDrawableWidth / 2;
        boundBottomLeft.x = delDrawableWidth / 2;
        boundBottomLeft.y = (int) (contentHeight * scale + delDrawableHeight / 2 + size * scale);
        boundBottomRight.x = (int) (contentWidth * scale + delDrawableWidth / 2 + laceWidth * scale);
        boundBottomRight.y = (int) (contentHeight * scale + delDrawableHeight / 2 + size * scale);
        // These minX and minY are locals; the fields of the same name keep the stroke minimums
        // from applyPoints.
        int minX = minOf(boundTopLeft.x, boundTopRight.x, boundBottomRight.x, boundBottomLeft.x);
        int maxX = maxOf(boundTopLeft.x, boundTopRight.x, boundBottomRight.x, boundBottomLeft.x);
        int minY = minOf(boundTopLeft.y, boundTopRight.y, boundBottomRight.y, boundBottomLeft.y);
        int maxY = maxOf(boundTopLeft.y, boundTopRight.y, boundBottomRight.y, boundBottomLeft.y);
        Point middle = new Point((minX + maxX) / 2, (minY + maxY) / 2);

        float offsetX = centerPoint.x - middle.x;
        float offsetY = centerPoint.y - middle.y;

        ltPoint = new Point();
        rtPoint = new Point();
        rbPoint = new Point();
        lbPoint = new Point();

        ltPoint.x = (int) (boundTopLeft.x + offsetX);
        rtPoint.x = (int) (boundTopRight.x + offsetX);
        rbPoint.x = (int) (boundBottomRight.x + offsetX);
        lbPoint.x = (int) (boundBottomLeft.x + offsetX);

        ltPoint.y = (int) (boundTopLeft.y + offsetY);
        rtPoint.y = (int) (boundTopRight.y + offsetY);
        rbPoint.y = (int) (boundBottomRight.y + offsetY);
        lbPoint.y = (int) (boundBottomLeft.y + offsetY);
        Point center = new Point((int) centerPoint.x, (int) centerPoint.y);
        ltPoint = rotatePoint(center, ltPoint, degree);
        rtPoint = rotatePoint(center, rtPoint, degree);
        rbPoint = rotatePoint(center, rbPoint, degree);
        lbPoint = rotatePoint(center, lbPoint, degree);

        zoomHitPoint = getCornerPoint(zoomIndex);
        deleteHitPoint = getCornerPoint(deleteIndex);
        copyHitPoint = getCornerPoint(copyIndex);
        itemListener.adjustLayout();
    }

    /**
     * Round-trips through Java serialization, so every element must be Serializable; otherwise
     * writeObject throws, and getLineData turns that into null.
     */
    public List deepCopyList(List list) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
        objectOutputStream.writeObject(list);
        ObjectInputStream inputStream = new ObjectInputStream(new ByteArrayInputStream(outputStream.toByteArray()));
        return (List) inputStream.readObject();
    }

    /**
     * Returns null for no lines or a failed copy. Otherwise each copied point goes through
     * Point2.divide with the screen width, and because only the copy is changed the live strokes
     * keep their pixel coordinates.
     */
    public List<PenStroke> getLineData() {
        if (lines == null || lines.isEmpty()) {
            return null;
        } else {
            List<PenStroke> copiedLines = null;
            try {
                copiedLines = deepCopyList(lines);
                if (copiedLines == null || copiedLines.isEmpty())
                    return null;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
            int screenWidth = DeviceInfo.getScreenWidth();
            for (int i = 0; i < copiedLines.size(); i++) {
                PenStroke line = copiedLines.get(i);
                if (line != null && line.points != null && !line.points.isEmpty()) {
                    int n = line.points.size();
                    for (int j = 0; j < n; j++) {
                        Point2 point = line.points.get(j);
                        point.divide(screenWidth);
                    }
                }
            }
            return copiedLines;
        }
    }

    /**
     * Lowest edge of the rotated lace in page coordinates: the largest corner y plus half an icon.
     * The other getReal* methods do the same for the other edges, so calcCorners must have run
     * first.
     */
    public int getRealBottom() {
        int top = ltPoint.y > rtPoint.y ? ltPoint.y : rtPoint.y;
        int bottom = lbPoint.y > rbPoint.y ? lbPoint.y : rbPoint.y;
        return (bottom > top ? bottom : top) + delDrawableWidth / 2;
    }

    public int getRealLeft() {
        int left = ltPoint.x < rtPoint.x ? ltPoint.x : rtPoint.x;
        int bottom = lbPoint.x < rbPoint.x ? lbPoint.x : rbPoint.x;
        return (bottom < left ? bottom : left) - delDrawableWidth / 2;
    }

    public int getRealRight() {
        int top = ltPoint.x > rtPoint.x ? ltPoint.x : rtPoint.x;
        int bottom = lbPoint.x > rbPoint.x ? lbPoint.x : rbPoint.x;
        return (bottom > top ? bottom : top) + delDrawableWidth / 2;
    }

    public int getRealTop() {
        int top = ltPoint.y < rtPoint.y ? ltPoint.y : rtPoint.y;
        int bottom = lbPoint.y < rbPoint.y ? lbPoint.y : rbPoint.y;
        return (bottom < top ? bottom : top) - delDrawableWidth / 2;
    }

    public final float distance(PointF pf1, PointF pf2) {
        float y = pf2.y - pf1.y;
        float x = pf2.x - pf1.x;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sorts the caller's list in place to read the largest value; empty or null gives 0.
     */
    public float maxValue(List<Float> list) {
        if (list == null || list.size() == 0) {
            return 0f;
        }
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * Sorts the varargs array through its list view; calcCorners uses this helper and minOf to
     * find the extremes of the four corners.
     */
    public int maxOf(Integer... values) {
        List list = java.util.Arrays.asList(values);
        Collections.sort(list);
        return (int) list.get(list.size() - 1);
    }

    public float minValue(List<Float> list) {
        if (list == null || list.size() == 0) {
            return 0f;
        }
        Collections.sort(list);
        return list.get(0);
    }

    public int minOf(Integer... values) {
        List list = java.util.Arrays.asList(values);
        Collections.sort(list);
        return (int) list.get(0);
    }

    /**
     * Scales relative to a 750-px-wide layout. On a 1080-px screen with signScale 0.3 the factor
     * is 1.44×0.3≈0.43, so a 100-px sign becomes about 43 px.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        float fitScreenScale = DeviceInfo.getScreenWidth() / 750f;
        Matrix matrix = new Matrix();
        matrix.postScale(signScale * fitScreenScale, signScale * fitScreenScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * For every type except 2, each point is shifted by size/2, so the box covers the sign
     * centres. For example, x values from 100 to 300 with size 40 become 120 to 320, which gives
     * contentWidth 200 and a centre x of 220. The fields minX and minY keep these minimums for
     * drawing.
     */
    public void applyPoints(List<Point2> points) {
        // A laceWidth of zero falls back to size, so the horizontal padding equals one sign width.
        if (laceWidth == 0) {
            laceWidth = size;
        }
        this.points = points;
        List<Float> xList = new ArrayList<>();
        for (Point2 p : points) {
            if (type == 2) {
                xList.add(p.getX());
            } else
                xList.add(p.getX() + size / 2);
        }
        float maxX = maxValue(xList);
        minX = minValue(xList);
        List<Float> yList = new ArrayList<>();
        for (Point2 p : points) {
            if (type == 2) {
                yList.add(p.getY());
            } else
                yList.add(p.getY() + size / 2);
        }
        float maxY = maxValue(yList);
        minY = minValue(yList);
        // Drawables load once; their intrinsic sizes set every icon dimension used for padding and
        // hit testing.
        if (deleteDrawable == null)
            deleteDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_delete);
        if (zoomDrawable == null)
            zoomDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_zoom);
        if (copyDrawable == null)
            copyDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_copy);
        delDrawableWidth = deleteDrawable.getIntrinsicWidth();
        delDrawableHeight = deleteDrawable.getIntrinsicHeight();
        copyWidth = copyDrawable.getIntrinsicWidth();
        copyHeight = copyDrawable.getIntrinsicHeight();
        contentWidth = (int) (maxX - minX);
        contentHeight = (int) (maxY - minY);
        calcCorners();
        layoutParams = new FrameLayout.LayoutParams((int) (contentWidth * scale + delDrawableWidth + laceWidth * scale),
                (int) (contentHeight * scale + delDrawableHeight + size * scale));
        setLayoutParams(layoutParams);
        if (editable)
            setBackgroundResource(R.drawable.diary_view_bg);
        else
            setBackgroundResource(R.color.transparent);
        delSize = delDrawableWidth;
        // The child is sized without scale; updateLayoutParams scales it through setScaleX and
        // setScaleY about its centre.
        if (laceChildLayout == null) {
            laceChildLayout = new LaceChildLayout(getContext());
            childParams = new FrameLayout.LayoutParams(contentWidth + delSize + laceWidth, contentHeight + delSize + size);
            childParams.gravity = Gravity.CENTER;
            addView(laceChildLayout, childParams);
        } else {
            childParams.width = contentWidth + delSize + laceWidth;
            childParams.height = contentHeight + delSize + size;
            laceChildLayout.setLayoutParams(childParams);
        }

        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);
            deleteBtnParams = new FrameLayout.LayoutParams(delSize, delSize);
            deleteBtnParams.gravity = Gravity.LEFT | Gravity.TOP;
            addView(deleteButton, deleteBtnParams);
            // Buttons stay hidden during a drag because isMoving is true between ACTION_MOVE and
            // ACTION_UP, and the move code calls this method on every event.
            if (editable && !isMoving)
                deleteButton.setVisibility(View.VISIBLE);
            else deleteButton.setVisibility(View.GONE);
        } else {
            if (editable && !isMoving)
                deleteButton.setVisibility(View.VISIBLE);
            else deleteButton.setVisibility(View.GONE);
        }

        if (zoomButton == null) {
            zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_zoom);
            zoomButton.setFocusable(false);
            zoomButton.setFocusableInTouchMode(false);
            zoomButton.setClickable(false);
            zoomBtnParams = new FrameLayout.LayoutParams(delSize, delSize);
            zoomBtnParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            addView(zoomButton, zoomBtnParams);
            if (editable && !isMoving)
                zoomButton.setVisibility(View.VISIBLE);
            else zoomButton.setVisibility(View.GONE);
        } else {
            if (editable && !isMoving)
                zoomButton.setVisibility(View.VISIBLE);
            else zoomButton.setVisibility(View.GONE);
        }

        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);
            copyBtnParams = new FrameLayout.LayoutParams(delSize, delSize);
            copyBtnParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addView(copyButton, copyBtnParams);
            if (editable && !isMoving)
                copyButton.setVisibility(View.VISIBLE);
            else
                copyButton.setVisibility(View.GONE);
        } else {
            if (editable && !isMoving)
                copyButton.setVisibility(View.VISIBLE);
            else
                copyButton.setVisibility(View.GONE);
        }
        // Runs updateLayout, which places the frame on the middle of the shifted bounding box.
        setCenterPoint(new PointF((maxX + minX) / 2, (maxY + minY) / 2));
    }

    /**
     * Maps 0–1 to 0–255; 0.5 gives 127 after truncation.
     */
    public int toAlpha(float alpha) {
        return (int) (alpha * 255);
    }

    /**
     * Passes the current strokes, paints and offsets to the child on every draw; laceChildLayout
     * must already exist, which applyPoints ensures.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setWillNotDraw(false);
        laceChildLayout.setLaceData(lines, paint, signBitmaps, minX, minY, delDrawableWidth, size, strokePaint, currentLine);
        int alpha = toAlpha(laceAlpha);
        laceChildLayout.setLaceAlpha(alpha);
    }

    /**
     * True from the first ACTION_MOVE until ACTION_UP.
     */
    public boolean isMoving = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isInLaceMode is static, so setInLaceMode on any instance turns touch handling on or
        // off for every LaceLayout.
        if(!DiaryHelper.isInLaceMode) {
            if (getHasEditView())
                getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    // Taking the revoke snapshot here lets ACTION_UP report the state from before
                    // the gesture.
                    downPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - touchOffsetY);
                    saveRevokeState();
                    if (editable)
                        mode = getTouchRegion(event.getX(), event.getY());
                    touchedView = LaceLayout.this;
                    break;
                case MotionEvent.ACTION_MOVE:
                    itemListener.onMoveListener();
                    isMoving = true;
                    movePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - touchOffsetY);
                    if (editable) {
                        if (mode == MODE_MOVE) {
                            // Shifts every stroke point by the delta. The copied list subtracts
                            // size/2 for type 1 because applyPoints adds it back. applyPoints runs
                            // once per stroke, so the final points and bounds come from the last
                            // stroke.
                            centerPoint.x = centerPoint.x + (movePoint.x - downPoint.x);
                            centerPoint.y = centerPoint.y + (movePoint.y - downPoint.y);
                            for (int j = 0; j < getLines().size(); j++) {
                                List<Point2> pointList = new ArrayList<>();
                                for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                                    if (type == 1)
                                        pointList.add(new Point2(getLines().get(j).getPoints().get(i).getX() + movePoint.x - downPoint.x - size / 2,
                                                getLines().get(j).getPoints().get(i).getY() + movePoint.y - downPoint.y - size / 2));
                                    else
                                        pointList.add(new Point2(getLines().get(j).getPoints().get(i).getX() + movePoint.x - downPoint.x,
                                                getLines().get(j).getPoints().get(i).getY() + movePoint.y - downPoint.y));
                                    getLines().get(j).getPoints().get(i).setX(getLines().get(j).getPoints().get(i).getX() + movePoint.x - downPoint.x);
                                    getLines().get(j).getPoints().get(i).setY(getLines().get(j).getPoints().get(i).getY() + movePoint.y - downPoint.y);
                                }
                                applyPoints(pointList);
                                calcCorners();
                            }
                            hasPendingChange = true;
                        } else if (mode == MODE_ZOOM) {
                            int width = contentWidth;
                            int height = contentHeight;
                            int halfWidth = (width + delDrawableWidth + laceWidth) / 2;
                            int halfHeight = (height + delDrawableWidth + size) / 2;
                            // Length is half the diagonal of the unscaled box, so the new scale is
                            // the finger's distance from the centre divided by it. Content
                            // 200×100, icon 60, laceWidth 40 and size 40 give halves of 150 and
                            // 100 and a length of about 180; a finger 360 px away gives scale ≈2.
                            float length = (float) Math.sqrt((halfWidth * halfWidth) + (halfHeight * halfHeight));
                            float newScale = distance(centerPoint, movePoint) / length;
                            if (newScale <= minScale)
                                newScale = minScale;
                            else if (newScale >= maxScale)
                                newScale = maxScale;
                            double a = distance(centerPoint, downPoint);
                            double b = distance(downPoint, movePoint);
                            double c = distance(centerPoint, movePoint);
                            // Law of cosines gives the rotation angle between the down and move points
                            double cosb = (a * a + c * c - b * b) / (2 * a * c);
                            if (cosb >= 1) {
                                cosb = 1f;
                            }
                            float angle = (float) toDegrees(Math.acos(cosb));
                            PointF centerToDown = new PointF((downPoint.x - centerPoint.x), (downPoint.y - centerPoint.y));
                            PointF centerToMove = new PointF((movePoint.x - centerPoint.x), (movePoint.y - centerPoint.y));
                            // The sign of the cross product sets the direction: negative turns the
                            // angle negative, that is, counter-clockwise on a y-down screen.
                            float crossProduct = centerToDown.x * centerToMove.y - centerToDown.y * centerToMove.x;
                            if (crossProduct < 0) {
                                angle = -angle;
                            }
                            // Rotation and scale are applied only while the scaled lace still fits
                            // within the screen size; otherwise the step is dropped.
                            if ((contentWidth + laceWidth) * newScale < DeviceInfo.getScreenWidth() && contentHeight * newScale < DeviceInfo.getScreenHeight()) {
                                degree = degree + angle;
                                scale = newScale;
                                updateLayout();
                                updateLayoutParams();
                            }
                        }
                        // Resetting the anchor makes each event's delta incremental rather than
                        // measured from the first touch.
                        downPoint.set(movePoint);
                    } else {
                        if (getHasEditView()) {
                            if (! TextUtil.isSameTap(downPoint.x, downPoint.y, movePoint.x, movePoint.y,touchDownTime)) {
                                // The first forwarded event is sent as ACTION_DOWN, so the
                                // receiving view can take its own snapshot, as moveCenter does.
                                int moveAction = hasMoved ? event.getAction() : MotionEvent.ACTION_DOWN;
                                hasMoved = true;
                                dispatchTouchMove(movePoint.x - downPoint.x, movePoint.y - downPoint.y, moveAction);
                                downPoint.set(movePoint);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    itemListener.onUpListener();
                    if (editable) {
                        if (mode == MODE_DELETE) {
                            mode = 0;
                            // Codes passed to the listener: 1 for delete, 4 for zoom and rotate, 2
                            // for move; each comes with the snapshot from ACTION_DOWN.
                            itemListener.diaryLaceChangeListener(this, points, 1, revokeProperty);
                            itemListener.onDiaryDelViewListener(touchedView);
                        } else if (mode == MODE_COPY) {
                            mode = 0;
                            itemListener.copy(LaceLayout.this);
                        } else if (mode == MODE_ZOOM) {
                            mode = 0;
                            itemListener.diaryLaceChangeListener(this, points, 4, revokeProperty);
                        } else if (mode == MODE_MOVE && hasPendingChange) {
                            mode = 0;
                            hasPendingChange = false;
                            itemListener.diaryLaceChangeListener(this, points, 2, revokeProperty);
                        } else {
                            mode = 0;
                        }
                    } else {
                        // A tap without a drag makes this lace the editable one; after a drag,
                        // ACTION_UP is forwarded to the view that received the moves.
                        if (!hasMoved) {
                            editable = true;
                            notifyViewListener(this);
                            itemListener.onDiaryChangeListener();
                        } else {
                            hasMoved = false;
                            dispatchTouchMove(movePoint.x - downPoint.x, movePoint.y - downPoint.y, event.getAction());
                        }
                    }
                    // The final rotation is snapped and applied to touchedView, which ACTION_DOWN
                    // always sets to this view.
                    degree = RotationSnapper.snapToDiagonal(degree);
                    ViewHelper.setRotation(touchedView, degree % 360);
                    break;
            }
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * Sends the delta to the first editable item found, searching primaryGroup before
     * secondaryGroup; only DiaryBaseView is checked in secondaryGroup.
     */
    public final void dispatchTouchMove(float distanceX, float distanceY, int action) {
        for (int i = 0; i < primaryGroup.getChildCount(); i++) {
            View child = primaryGroup.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveBy(distanceX, distanceY, action);
                    return;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseView = (DiaryBaseTextView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.onDrag(distanceX, distanceY, action);
                    return;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) child;
                if (laceLayout.isEditable()) {
                    laceLayout.moveCenter(distanceX, distanceY, action);
                    return;
                }
            }
        }
        for (int i = 0; i < secondaryGroup.getChildCount(); i++) {
            View child = secondaryGroup.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveBy(distanceX, distanceY, action);
                    return;
                }
            }
        }
    }

    /**
     * Applies a drag forwarded by another item, using the same point shifting as MODE_MOVE. It
     * takes a snapshot on ACTION_DOWN and reports move code 2 on ACTION_UP.
     */
    public void moveCenter(float dx, float dy, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            saveRevokeState();
        }
        centerPoint.x = centerPoint.x + dx;
        centerPoint.y = centerPoint.y + dy;
        for (int j = 0; j < getLines().size(); j++) {
            List<Point2> pointList = new ArrayList<>();
            for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                if (type == 1)
                    pointList.add(new Point2(getLines().get(j).getPoints().get(i).getX() + dx - size / 2,
                            getLines().get(j).getPoints().get(i).getY() + dy - size / 2));
                else
                    pointList.add(new Point2(getLines().get(j).getPoints().get(i).getX() + dx,
                            getLines().get(j).getPoints().get(i).getY() + dy));
                getLines().get(j).getPoints().get(i).setX(getLines().get(j).getPoints().get(i).getX() + dx);
                getLines().get(j).getPoints().get(i).setY(getLines().get(j).getPoints().get(i).getY() + dy);
            }
            applyPoints(pointList);
            updateLayout();
            calcCorners();
        }
        if (action == MotionEvent.ACTION_UP) {
            itemListener.diaryLaceChangeListener(this, points, 2, revokeProperty);
        }
    }

    /**
     * Keeps the caller's PointF object, so later changes to centerPoint also change the caller's
     * object.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        updateLayout();
    }

    /**
     * Centre as a fraction of screen width; x=540 on a 1080-px screen gives 0.5.
     */
    public float getImageX() {
        return centerPoint.x / imageScaleBase;
    }

    public float getImageY() {
        return centerPoint.y / imageScaleBase;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            if (deleteButton != null)
                deleteButton.setVisibility(View.GONE);
            if (zoomButton != null)
                zoomButton.setVisibility(View.GONE);
            if (copyButton != null)
                copyButton.setVisibility(View.GONE);
            setBackgroundResource(R.color.transparent);
        } else {
            if (deleteButton != null)
                deleteButton.setVisibility(View.VISIBLE);
            if (zoomButton != null)
                zoomButton.setVisibility(View.VISIBLE);
            if (copyButton != null)
                copyButton.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    /**
     * Unlike setEditable, this leaves editable unchanged, and hiding does not reset the
     * background.
     */
    public void setFunVisible(boolean show) {
        if (!show) {
            if (deleteButton != null)
                deleteButton.setVisibility(View.GONE);
            if (zoomButton != null)
                zoomButton.setVisibility(View.GONE);
            if (copyButton != null)
                copyButton.setVisibility(View.GONE);
        } else {
            if (deleteButton != null)
                deleteButton.setVisibility(View.VISIBLE);
            if (zoomButton != null)
                zoomButton.setVisibility(View.VISIBLE);
            if (copyButton != null)
                copyButton.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    /**
     * Clears the light pen so the next stroke is drawn with the named signs. Each distinct bitmap
     * is loaded from fileName, tinted when displayColor is non-zero, scaled and cached. size
     * becomes the width of whichever bitmap loads last, and HashSet order decides which one that
     * is. A missing file leaves size unchanged.
     */
    public void setImagePaint(List<String> names) {
        if (names == null || names.size() == 0)
            return;

        // A zero signScale would make the scaled bitmaps empty, so 0.1 is used instead.
        if (signScale == 0) signScale = 0.1f;
        currentLine.setSigns(names);
        currentLine.setScale(signScale);
        HashSet<String> uniqueNames = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            if (!uniqueNames.contains(names.get(i)))
                uniqueNames.add(names.get(i));
        }
        currentLine.lightPen = null;
        for (String name : uniqueNames) {
            Bitmap bitmap = BitmapUtils.loadFileCached(imageLoader, fileName + "/" + name);
            if (bitmap != null) {
                if (displayColor != 0) bitmap = BitmapUtils.tintBitmap(bitmap, displayColor);
                Bitmap scaled = scaleBitmap(bitmap);
                signBitmaps.put(name + String.valueOf(signScale), scaled);
                size = signBitmaps.get(name + String.valueOf(signScale)).getWidth();
            }
        }
    }

    /**
     * Commits currentLine with these points, building its light paths first when a light pen is
     * set, then starts a fresh stroke.
     */
    public void setImagePoints(List<Point2> points) {
        currentLine.setPoints(points);
        if (currentLine.lightPen != null) {
            currentLine.lightPen.buildLightPaths(points, delDrawableWidth, size, this.getLaceWidth());
        }
        startNewLine();
    }

    /**
     * Also sets the static DiaryHelper flag, which every LaceLayout checks in onTouchEvent.
     */
    public void setInLaceMode(boolean inLaceMode) {
        this.inLaceMode = inLaceMode;
        DiaryHelper.isInLaceMode = inLaceMode;
    }

    /**
     * Copies colour, alpha and shape into a new LightPen. The width is laceBase×signScale, kept to
     * the locale format's three fraction digits; with laceBase 108 and signScale 0.3, the width is
     * 32.4 and size becomes 32.
     */
    public void setLightPen(LightPen lightPen) {
        currentLine.lightPen = new LightPen();
        currentLine.lightPen.setLightColor(lightPen.lightColor);
        currentLine.lightPen.lightAlpha = lightPen.lightAlpha;
        currentLine.lightPen.lightShape = lightPen.lightShape;
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
        currentLine.lightPen.lightWidth = Float.parseFloat(nf.format(laceBase * signScale));
        size = (int) (laceBase * signScale);
        strokePaint.setStrokeWidth(size);
        currentLine.setScale(signScale);
    }

    public void setPenType(String penType) {
        this.penType = penType;
        currentLine.setPenType(penType);
    }

    public void setRainbowColors(String rainbowColors) {
        this.rainbowColors = rainbowColors;
        currentLine.setRainbowColors(rainbowColors);
    }

    /**
     * Values below 0.1 are raised to 0.1. Then the active pen is reapplied so that size, stroke
     * width or the cached bitmaps follow the new scale.
     */
    public void setScale(double scale) {
        this.signScale = (float) scale;
        if (this.signScale < 0.1f)
            this.signScale = 0.1f;
        currentLine.setScale(this.signScale);
        LightPen lightPen = currentLine.lightPen;
        if (lightPen != null) {
            setLightPen(lightPen);
        } else {
            if (currentLine.getSigns() != null && currentLine.getSigns().size() > 0) {
                setImagePaint(currentLine.getSigns());
            }
        }
    }

    /**
     * Type 1 and every type other than 2 offset points by size/2 in applyPoints; the stroke
     * receives the same value.
     */
    public void setType(int type) {
        this.type = type;
        currentLine.type = type;
    }

    public void notifyViewListener(View view) {
        if (itemListener != null) {
            itemListener.onDiaryViewListener(view);
        }
    }

    public void invalidateChild() {
        if (laceChildLayout != null)
            laceChildLayout.invalidate();
    }

    /**
     * Applies rotation and scale first, then positions the frame around the unchanged centre.
     */
    public void setDegreeAndScale(float degree, float scale) {
        this.degree = degree;
        this.scale = scale;
        this.updateLayoutParams();
        this.updateLayout();
    }

    /**
     * Set on ACTION_DOWN and passed to TextUtil.isSameTap to tell a tap from a drag.
     */
    public long touchDownTime;

    /**
     * Adds the finished stroke to lines and replaces it with an empty one that carries over scale,
     * pen type, colours and type. A light pen is copied field by field; otherwise the sign list is
     * shared by reference.
     */
    public void startNewLine() {
        lines.add(currentLine);
        PenStroke newLine = new PenStroke(getContext());
        newLine.setPoints(null);
        newLine.setScale(signScale);
        newLine.setPenType(penType);
        newLine.setRainbowColors(rainbowColors);
        newLine.type = type;
        if (currentLine.lightPen != null) {
            newLine.lightPen = new LightPen();
            newLine.lightPen.lightAlpha = currentLine.lightPen.getLightAlpha();
            newLine.lightPen.lightWidth = currentLine.lightPen.getLightWidth();
            newLine.lightPen.lightShape = currentLine.lightPen.getLightShape();
            newLine.lightPen.lightColor = currentLine.lightPen.getLightColor();
        } else {
            newLine.setSigns(currentLine.getSigns());
        }
        currentLine = newLine;
        if (laceChildLayout != null)
            laceChildLayout.invalidate();
        postInvalidate();
    }

    /**
     * Copies rotation, scale, z-index and each point into a new RevokeProperty; points must be
     * set, which applyPoints does.
     */
    public void saveRevokeState() {
        revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index());
        revokeProperty.setRotate(degree);
        revokeProperty.setScale(scale);
        ArrayList<Point2> savedPoints = new ArrayList<>();
        for (Point2 p : points) {
            Point2 copy = new Point2(p.getX(), p.getY());
            savedPoints.add(copy);
        }
        revokeProperty.setPoints(savedPoints);
    }

    public List<PenStroke> getLines() {
        return lines;
    }

    public float getDegree() {
        return degree;
    }

    public int getDelDrawableWidth() {
        return delDrawableWidth;
    }

    public int getZ_index() {
        return zIndex;
    }

    public void setZ_index(int zIndex) {
        this.zIndex = zIndex;
    }

    public List<Point2> getPoints() {
        return points;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public Map<String, Bitmap> getSignBitmap() {
        return signBitmaps;
    }

    /**
     * Layout scale of the whole lace, while getScale returns signScale.
     */
    public float getLaceScale() {
        return scale;
    }

    public float getScale() {
        return signScale;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getPenType() {
        return penType;
    }

    public String getRainbowColors() {
        return rainbowColors;
    }

    /**
     * Must be set before applyPoints, because calcCorners, updateLayout and the touch handlers
     * call it without a null check; only notifyViewListener checks.
     */
    public DiaryItemViewListener itemListener;

    public void setDiaryItemViewListener(DiaryItemViewListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    public int getDisColor() {
        return displayColor;
    }
    public void setDisColor(int displayColor) {
        this.displayColor = displayColor;
    }

    public LaceChildLayout getLaceChildLayout() {
        return laceChildLayout;
    }

    public boolean isInLaceMode() {
        return inLaceMode;
    }

    /**
     * Rotated page corners from the last calcCorners run; the setters below replace them only
     * until the next run.
     */
    public Point getLTPoint1() {
        return ltPoint;
    }

    public void setLTPoint1(Point ltPoint) {
        this.ltPoint = ltPoint;
    }

    public Point getRTPoint1() {
        return rtPoint;
    }

    public void setRTPoint1(Point rtPoint) {
        this.rtPoint = rtPoint;
    }

    public Point getLBPoint1() {
        return lbPoint;
    }

    public void setLBPoint1(Point lbPoint) {
        this.lbPoint = lbPoint;
    }

    public Point getRBPoint1() {
        return rbPoint;
    }

    public void setRBPoint1(Point rbPoint) {
        this.rbPoint = rbPoint;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public float getLaceAlpha() {
        return laceAlpha;
    }

    public void setLaceAlpha(float laceAlpha) {
        this.laceAlpha = laceAlpha;
    }

  public PenStroke getCurrentLine() {
        return currentLine;
    }

  /**
   * JSON of the copy from getLineData, whose points have gone through divide with the screen
   * width.
   */
  public String getData() {
      return JsonUtils.listToJson(getLineData());
  }

    public int getLaceWidth() {
        return laceWidth;
    }

    /**
     * Zero here is replaced by size the next time applyPoints runs.
     */
    public void setLaceWidth(int laceWidth) {
        this.laceWidth = laceWidth;
    }
}
