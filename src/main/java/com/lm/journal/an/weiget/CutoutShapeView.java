/*
 * Shows a movable, resizable outline shape over an image and turns it into a Path for cutting out
 * part of that image. The caller sizes the view with setWidthHeight, which centres the shape box,
 * then picks a shape with setShape. Touches are sorted on ACTION_DOWN into delete, zoom or drag.
 * Moves then change either the box centre or its size, through setters that also recompute the two
 * corner handles. onDraw paints the fill, the box border and the handles from that shared state.
 * getShapePath rebuilds the current shape shifted into cutout-image coordinates and then resets
 * the box to its default size and centre.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;

/**
 * 描述：裁剪形状相关
 */

public class CutoutShapeView extends AppCompatImageView {
    /**
     * Kept for the resource and density lookups in init and initStrokePaint.
     */
    private Context mContext;

    // 最小宽度
    private static int MIN_WIDTH;
    // 默认内容宽高
    private static int CONTENT_DEFAULT_WIDTH;

    // 图形宽高
    private int mWidth;
    /**
     * Together with mWidth, the view size last passed to setWidthHeight; onUp and getShapePath
     * pass it back to that method to re-centre the box.
     */
    private int mHeight;

    // 抠图宽高
    private int mCutoutImageWidth;
    /**
     * Set only through setCutoutImageWidthHeight; getShapePath subtracts it from the view's
     * laid-out size to find how far the image sits inside the view.
     */
    private int mCutoutImageHeight;

    // 删除状态、拖动状态、放大状态
    private final static int STATUS_DELETE = 1;
    /**
     * The status is chosen once on ACTION_DOWN by judgeStatus. onMove acts only on drag and zoom,
     * and delete takes effect only at ACTION_UP.
     */
    private final static int STATUS_DRAG = 3;
    private final static int STATUS_ZOOM = 2;

    // 当前状态
    private int mStatus = STATUS_DRAG;

    /**
     * mShapePaint fills the shape in its default FILL style, while mStrokePaint outlines the
     * bounding box.
     */
    private Paint mShapePaint;
    private Paint mStrokePaint;

    /**
     * Both handle drawables are drawn as squares centred on mDeletePoint and mZoomPoint, sized by
     * their intrinsic width.
     */
    private Drawable mDeleteDrawable;
    private int mDeleteDrawableWidth;

    private Drawable mZoomDrawable;
    private int mZoomDrawableWidth;

    /**
     * Pointer position from the previous event, so each move applies only the change since then.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    /**
     * mContentPoint is the centre of the shape's bounding box in view coordinates, and
     * mContentWidth and mContentHeight are its size. mDeletePoint is the top-left corner and
     * mZoomPoint the bottom-right corner; setContentPoint, setContentWidthHeight and
     * setWidthHeight each recompute both corners.
     */
    private Point mContentPoint;
    private int mContentWidth;
    private int mContentHeight;
    private Point mDeletePoint;
    private Point mZoomPoint;

    /**
     * Both paths are reused on every frame and reset before drawing instead of being reallocated.
     */
    private Path mStrokePath;

    private Path mShapePath;

    /**
     * Selected shape key. When it is null or empty, onDraw paints no overlay and onTouchEvent
     * ignores the gesture.
     */
    private String mCurrShape;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // init reads mContext, so the context is stored first.
        init();
    }

    /**
     * 圆形
     */
    private void drawCircular(Canvas canvas) {
        // The shared path still holds the previous frame's contour until reset.
        mShapePath.reset();
        // The radius comes from the width alone, so the circle ignores mContentHeight.
        mShapePath.addCircle(mContentPoint.x, mContentPoint.y, mContentWidth / 2.0f, Path.Direction.CW);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    private void drawControl(Canvas canvas) {

        // 绘制删除键
        int halfDeleteWidth = mDeleteDrawableWidth / 2;

        mDeleteDrawable.setBounds(mDeletePoint.x - halfDeleteWidth, mDeletePoint.y - halfDeleteWidth
                , mDeletePoint.x + halfDeleteWidth, mDeletePoint.y + halfDeleteWidth);
        mDeleteDrawable.draw(canvas);

        // 绘制放大键
        int halfZoomWidth = mZoomDrawableWidth / 2;

        mZoomDrawable.setBounds(mZoomPoint.x - halfZoomWidth, mZoomPoint.y - halfZoomWidth
                , mZoomPoint.x + halfZoomWidth, mZoomPoint.y + halfZoomWidth);
        mZoomDrawable.draw(canvas);
    }

    /**
     * 水滴形
     */
    private void drawDropShape(Canvas canvas) {
        mShapePath.reset();
        // The oval spans two thirds of the width, from a quarter height above the centre down to
        // the bottom edge. Its arc starts at 215° (upper left, with angles clockwise since y
        // points down) and sweeps 255° counterclockwise to 320° (upper right). The line then runs
        // to the tip at top centre, and the fill closes back to the arc start.
        mShapePath.arcTo(mContentPoint.x - mContentWidth / 3.0f, mContentPoint.y - mContentHeight / 4.0f,
                mContentPoint.x + mContentWidth / 3.0f, mContentPoint.y + mContentHeight / 2.0f, 215, -255, false);
        mShapePath.lineTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2.0f);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 心形
     */
    private void drawHeartShaped(Canvas canvas) {
        mShapePath.reset();
        // The left lobe's oval covers the left half of the top half, reaching 2 px past the centre
        // so the lobes overlap. Its arc runs clockwise from 140° over the top to 0°. The right
        // lobe mirrors it from 180° to 40°, and the line down to the bottom centre forms the
        // point.
        mShapePath.arcTo(mContentPoint.x - mContentWidth / 2.0f, mContentPoint.y - mContentHeight / 2.0f,
                mContentPoint.x + 2, mContentPoint.y, -220, 220, false);
        mShapePath.arcTo(mContentPoint.x - 2, mContentPoint.y - mContentHeight / 2.0f,
                mContentPoint.x + mContentWidth / 2.0f, mContentPoint.y, 180, 220, false);
        mShapePath.lineTo(mContentPoint.x, mContentPoint.y + mContentHeight / 2.0f);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 六边形
     */
    private void drawHexagon(Canvas canvas) {
        mShapePath.reset();
        // 多边形边数
        int n = 6;
        // 多边形半径
        float radius = mContentHeight / 2.0f;
        // Vertices go every 60° starting at -180° (the leftmost point), so the hexagon is pointed
        // at left and right and flat on top and bottom. With a height of 200 the points sit at
        // x±100 and the flat edges at y±86.6.
        for (int i = 0; i < n; i++) {
            // 角度换算成弧度
            double radian = Math.toRadians((360.0 / n * i) - 180);
            if (i == 0) {
                mShapePath.moveTo((float) (mContentPoint.x + radius * Math.cos(radian)), (float) (mContentPoint.y + radius * Math.sin(radian)));
            } else {
                mShapePath.lineTo((float) (mContentPoint.x + radius * Math.cos(radian)), (float) (mContentPoint.y + radius * Math.sin(radian)));
            }
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 月牙形
     */
    private void drawMoon(Canvas canvas) {

        mShapePath.reset();

        // The integer divisions round w/20 before multiplying: with w=h=200 the curve runs from
        // (cx+10, cy-100) through controls (cx+220, cy-10) and (cx+10, cy+190) to (cx-100, cy+50).
        // A width of 210 still gives 10*22=220, not 231.
        int x1 = mContentPoint.x + mContentWidth / 20;
        int y1 = mContentPoint.y - mContentHeight / 2;

        int x2 = mContentPoint.x + mContentWidth / 20 * 22;
        int y2 = mContentPoint.y - mContentHeight / 20;
        int x3 = mContentPoint.x + mContentWidth / 20;
        int y3 = mContentPoint.y + mContentHeight / 20 * 19;
        int x4 = mContentPoint.x - mContentWidth / 2;
        int y4 = mContentPoint.y + mContentHeight / 4;

        mShapePath.moveTo(x1, y1);
        mShapePath.cubicTo(x2, y2, x3, y3, x4, y4);

        mShapePath.moveTo(x4, y4);
        // The return curve bends through (cx+w/5, cy+h/5) back to the start point, cutting the
        // inner edge of the crescent.
        mShapePath.quadTo(mContentPoint.x + mContentWidth / 5, mContentPoint.y + mContentHeight / 5, x1, y1);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 五边形
     */
    private void drawPentagon(Canvas canvas) {
        mShapePath.reset();
        // 多边形边数
        int n = 5;
        // 多边形半径
        float radius = mContentHeight / 2.0f;

        // Vertices 2 and 3 (at 54° and 126°) are the lowest, at cy+0.809r, and the top vertex
        // touches the box top. Half the gap to the box bottom at mZoomPoint.y is the downward
        // shift that evens the two margins. With h=200 the bottom edge is at cy+80.9, so the shift
        // is (100-80.9)/2 ≈ 9.5.
        double minimum = mContentPoint.y + radius * Math.sin(Math.toRadians(((360.0 / n) * 3) - 90));
        float offsetY = (float) ((mZoomPoint.y - minimum) / 2);

        // The first vertex points straight up at -90°, and later ones follow clockwise every 72°.
        for (int i = 0; i < n; i++) {
            // 角度换算成弧度
            double radian = Math.toRadians((360.0 / n * i) - 90);
            if (i == 0) {
                mShapePath.moveTo((float) (mContentPoint.x + radius * Math.cos(radian)), (float) (mContentPoint.y + radius * Math.sin(radian) + offsetY));
            } else {
                mShapePath.lineTo((float) (mContentPoint.x + radius * Math.cos(radian)), (float) (mContentPoint.y + radius * Math.sin(radian) + offsetY));
            }
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 矩形
     */
    private void drawRectangle(Canvas canvas) {
        mShapePath.reset();
        // Fills the whole content box.
        mShapePath.addRect(mContentPoint.x - mContentWidth / 2.0f, mContentPoint.y - mContentHeight / 2.0f,
                mContentPoint.x + mContentWidth / 2.0f, mContentPoint.y + mContentHeight / 2.0f, Path.Direction.CCW);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 绘制形状
     */
    private void drawShape(Canvas canvas) {
        // Each key selects the draw method called beneath it. An unknown key draws no fill, though
        // onDraw still paints the border and handles. onDraw has already rejected null, which a
        // String switch cannot take.
        switch (mCurrShape) {
            case "\u77e9\u5f62":
                drawRectangle(canvas);
                break;
            case "\u4e09\u89d2\u5f62":
                drawTriangle(canvas);
                break;
            case "\u5fc3\u5f62":
                drawHeartShaped(canvas);
                break;
            case "\u4e94\u89d2\u661f":
                drawStarClass(canvas);
                break;
            case "\u5706\u5f62":
                drawCircular(canvas);
                break;
            case "\u6c34\u6ef4\u5f62":
                drawDropShape(canvas);
                break;
            case "\u4e94\u8fb9\u5f62":
                drawPentagon(canvas);
                break;
            case "\u516d\u8fb9\u5f62":
                drawHexagon(canvas);
                break;
            case "\u6708\u4eae\u5f62":
                drawMoon(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 五角星
     */
    private void drawStarClass(Canvas canvas) {
        mShapePath.reset();

        // The outer points at 234° and 306° are the lowest, at cy+0.809·w/2. Half their gap to the
        // box bottom becomes the downward shift: with w=h=200 that is (100-80.9)/2 ≈ 9.5. The
        // halves here use integer division.
        float offsetY = (float) -(Math.sin(angleToRadian(306)) * (mContentWidth / 2));
        float minimum = mContentPoint.y + offsetY;
        float maximum = mContentPoint.y + mContentHeight / 2.0f;
        offsetY = (maximum - minimum) / 2;

        // Outer points sit at 18°+72i on radius w/2, and inner points 36° further on at radius
        // w/4, alternating to trace the ten-point outline. close joins the last inner point to the
        // first outer point.
        for (int i = 0; i < 5; i++) {
            float oX = (float) ((mContentPoint.x) + (Math.cos(angleToRadian((72f * i) + 18)) * (mContentWidth / 2)));
            float oY = (float) ((mContentPoint.y) - (Math.sin(angleToRadian((72f * i) + 18)) * (mContentWidth / 2))) + offsetY;
            float iX = (float) ((mContentPoint.x) + (Math.cos(angleToRadian((72f * i) + 54)) * (mContentWidth / 4)));
            float iY = (float) ((mContentPoint.y) - (Math.sin(angleToRadian((72f * i) + 54)) * (mContentWidth / 4))) + offsetY;
            if (i == 0) {
                mShapePath.moveTo(oX, oY);
            }
            mShapePath.lineTo(oX, oY);
            mShapePath.lineTo(iX, iY);
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 绘制边框
     */
    private void drawStroke(Canvas canvas) {
        // Traces the box clockwise from the delete corner. The top-right and bottom-left corners
        // are the delete corner plus the content size, meeting the zoom corner between them.
        mStrokePath.reset();
        mStrokePath.moveTo(mDeletePoint.x, mDeletePoint.y);
        mStrokePath.lineTo(mDeletePoint.x + mContentWidth, mDeletePoint.y);
        mStrokePath.lineTo(mZoomPoint.x, mZoomPoint.y);
        mStrokePath.lineTo(mDeletePoint.x, mDeletePoint.y + mContentHeight);
        mStrokePath.lineTo(mDeletePoint.x, mDeletePoint.y);

        canvas.drawPath(mStrokePath, mStrokePaint);
    }

    /**
     * 三角形
     */
    private void drawTriangle(Canvas canvas) {
        mShapePath.reset();
        // Apex at top centre and base along the bottom edge. The final lineTo returns to the apex
        // instead of calling close.
        mShapePath.moveTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2.0f);
        mShapePath.lineTo(mContentPoint.x + mContentWidth / 2.0f, mContentPoint.y + mContentHeight / 2.0f);
        mShapePath.lineTo(mContentPoint.x - mContentWidth / 2.0f, mContentPoint.y + mContentHeight / 2.0f);
        mShapePath.lineTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2.0f);

        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * 获取圆形的路径
     */
    private Path getCircularPath(int offsetX, int offsetY) {
        // Each get*Path repeats its draw* geometry minus half of the view-to-image size
        // difference, which maps view coordinates into those of an image of that size centred in
        // the view. With a view 1000 wide and an image 800 wide, x=500 becomes 400.
        Path path = new Path();
        path.addCircle(mContentPoint.x - offsetX / 2.0f, mContentPoint.y - offsetY / 2.0f, mContentWidth / 2.0f, Path.Direction.CW);
        return path;
    }

    /**
     * 获取水滴形的路径
     */
    private Path getDropShapePath(int offsetX, int offsetY) {
        Path path = new Path();
        // Same drop geometry as drawDropShape, shifted into image coordinates.
        path.arcTo(mContentPoint.x - mContentWidth / 3.0f - offsetX / 2.0f, mContentPoint.y - mContentHeight / 4.0f - offsetY / 2.0f,
                mContentPoint.x + mContentWidth / 3.0f - offsetX / 2.0f, mContentPoint.y + mContentHeight / 2.0f - offsetY / 2.0f, 215, -255, false);
        path.lineTo(mContentPoint.x - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f);
        return path;
    }

    /**
     * 获取心形形的路径
     */
    private Path getHeartShapedPath(int offsetX, int offsetY) {
        Path path = new Path();
        // Same two-lobe heart as drawHeartShaped, shifted.
        path.arcTo(mContentPoint.x - mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f,
                mContentPoint.x + 2 - offsetX / 2.0f, mContentPoint.y - offsetY / 2.0f, -220, 220, false);
        path.arcTo(mContentPoint.x - 2 - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f,
                mContentPoint.x + mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y - offsetY / 2.0f, 180, 220, false);
        path.lineTo(mContentPoint.x - offsetX / 2.0f, mContentPoint.y + mContentHeight / 2.0f - offsetY / 2.0f);
        return path;
    }

    /**
     * 获取六边形的路径
     */
    private Path getHexagonPath(int offsetX, int offsetY) {
        // Same hexagon vertices as drawHexagon, shifted.
        Path path = new Path();
        // 多边形边数
        int n = 6;
        // 多边形半径
        float radius = mContentHeight / 2.0f;
        for (int i = 0; i < n; i++) {
            // 角度换算成弧度
            double radian = Math.toRadians((360.0 / n * i) - 180);
            if (i == 0) {
                path.moveTo((float) (mContentPoint.x + radius * Math.cos(radian)) - offsetX / 2.0f, (float) (mContentPoint.y + radius * Math.sin(radian)) - offsetY / 2.0f);
            } else {
                path.lineTo((float) (mContentPoint.x + radius * Math.cos(radian)) - offsetX / 2.0f, (float) (mContentPoint.y + radius * Math.sin(radian)) - offsetY / 2.0f);
            }
        }
        path.close();
        return path;
    }

    /**
     * 获取月亮形的路径
     */
    private Path getMoonPath(int offsetX, int offsetY) {
        Path path = new Path();

        int x1 = mContentPoint.x + mContentWidth / 20;
        int y1 = mContentPoint.y - mContentHeight / 2;

        int x2 = mContentPoint.x + mContentWidth / 20 * 22;
        int y2 = mContentPoint.y - mContentHeight / 20;
        int x3 = mContentPoint.x + mContentWidth / 20;
        int y3 = mContentPoint.y + mContentHeight / 20 * 19;

        int x4 = mContentPoint.x - mContentWidth / 2;
        int y4 = mContentPoint.y + mContentHeight / 4;

        // Integer math here halves the offset by truncation: an offset of 201 shifts by 100, where
        // the float versions shift by 100.5.
        path.moveTo(x1 - offsetX / 2, y1 - offsetY / 2);
        path.cubicTo(x2 - offsetX / 2, y2 - offsetY / 2, x3 - offsetX / 2, y3 - offsetY / 2, x4 - offsetX / 2, y4 - offsetY / 2);
        path.moveTo(x4 - offsetX / 2, y4 - offsetY / 2);
        path.quadTo(mContentPoint.x + mContentWidth / 5 - offsetX / 2, mContentPoint.y + mContentHeight / 5 - offsetY / 2, x1 - offsetX / 2, y1 - offsetY / 2);

        return path;
    }

    /**
     * 获取五边形的路径
     */
    private Path getPentagonPath(int offsetX, int offsetY) {
        Path path = new Path();
        // 多边形边数
        int n = 5;
        // 多边形半径
        float radius = mContentHeight / 2.0f;

        // Same vertical balancing as drawPentagon, so the shape matches what was on screen.
        double minimum = mContentPoint.y + radius * Math.sin(Math.toRadians(((360.0 / n) * 3) - 90));
        float shiftY = (float) ((mZoomPoint.y - minimum) / 2);

        for (int i = 0; i < n; i++) {
            // 角度换算成弧度
            double radian = Math.toRadians((360.0 / n * i) - 90);
            if (i == 0) {
                path.moveTo((float) (mContentPoint.x + radius * Math.cos(radian)) - offsetX / 2.0f, (float) (mContentPoint.y + radius * Math.sin(radian) + shiftY) - offsetY / 2.0f);
            } else {
                path.lineTo((float) (mContentPoint.x + radius * Math.cos(radian)) - offsetX / 2.0f, (float) (mContentPoint.y + radius * Math.sin(radian) + shiftY) - offsetY / 2.0f);
            }
        }
        path.close();
        return path;
    }

    /**
     * 获取矩形的路径
     */
    private Path getRectanglePath(int offsetX, int offsetY) {
        Path path = new Path();
        // Shifted copy of the content box.
        path.addRect(mContentPoint.x - mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f,
                mContentPoint.x + mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y + mContentHeight / 2.0f - offsetY / 2.0f, Path.Direction.CCW);
        return path;
    }

    /**
     * 获取五角星的路径
     */
    private Path getStarClassPath(int offsetX, int offsetY) {
        Path path = new Path();

        // Uses float halves, unlike drawStarClass, so odd widths can differ from the drawn star by
        // a fraction of a pixel.
        float shiftY = (float) -(Math.sin(angleToRadian(306)) * (mContentWidth / 2.0f));
        float minimum = mContentPoint.y + shiftY;
        float maximum = mContentPoint.y + mContentHeight / 2.0f;
        shiftY = (maximum - minimum) / 2;

        for (int i = 0; i < 5; i++) {
            float oX = (float) ((mContentPoint.x)
                    + (Math.cos(angleToRadian((72f * i) + 18)) * (mContentWidth / 2.0f)) - offsetX / 2.0f);
            float oY = (float) ((mContentPoint.y)
                    - (Math.sin(angleToRadian((72f * i) + 18)) * (mContentWidth / 2.0f))) + shiftY - offsetY / 2.0f;
            float iX = (float) ((mContentPoint.x)
                    + (Math.cos(angleToRadian((72f * i) + 54)) * (mContentWidth / 4.0f))) - offsetX / 2.0f;
            float iY = (float) ((mContentPoint.y)
                    - (Math.sin(angleToRadian((72f * i) + 54)) * (mContentWidth / 4.0f))) + shiftY - offsetY / 2.0f;
            if (i == 0) {
                path.moveTo(oX, oY);
            }
            path.lineTo(oX, oY);
            path.lineTo(iX, iY);
        }
        return path;
    }

    /**
     * 获取三角形路径
     */
    private Path getTrianglePath(int offsetX, int offsetY) {
        Path path = new Path();
        // Shifted copy of drawTriangle.
        path.moveTo(mContentPoint.x - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f);
        path.lineTo(mContentPoint.x + mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y + mContentHeight / 2.0f - offsetY / 2.0f);
        path.lineTo(mContentPoint.x - mContentWidth / 2.0f - offsetX / 2.0f, mContentPoint.y + mContentHeight / 2.0f - offsetY / 2.0f);
        path.lineTo(mContentPoint.x - offsetX / 2.0f, mContentPoint.y - mContentHeight / 2.0f - offsetY / 2.0f);
        return path;
    }

    /**
     * 初始化
     */
    private void init() {
        // The static sizes are recomputed from screen density by every instance: 30 dp is the
        // smallest box zoom allows, and 80 dp is the default square size.
        MIN_WIDTH = DensityUtils.dpToPx(mContext, 30.0f);
        CONTENT_DEFAULT_WIDTH = DensityUtils.dpToPx(mContext, 80.0f);
        mContentWidth = CONTENT_DEFAULT_WIDTH;
        mContentHeight = CONTENT_DEFAULT_WIDTH;

        mDeleteDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_delete);
        mZoomDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_zoom);

        // The intrinsic widths set both the drawn handle size and the touch hit boxes.
        mDeleteDrawableWidth = mDeleteDrawable.getIntrinsicWidth();
        mZoomDrawableWidth = mZoomDrawable.getIntrinsicWidth();

        // The setters mutate these objects in place, so they must exist before any setter runs.
        mContentPoint = new Point();
        mDeletePoint = new Point();
        mZoomPoint = new Point();

        mStrokePath = new Path();
        mShapePath = new Path();

        mShapePaint = new Paint();
        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        mShapePaint.setColor(ContextCompat.getColor(mContext, R.color.cutout_daub));

        initStrokePaint();
    }

    /**
     * 初始化边框画笔
     */
    private void initStrokePaint() {
        // Border width is 5 raw pixels, not scaled by density.
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
        mStrokePaint.setStrokeWidth(5);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 判断是否触击到删除组件
     */
    private boolean isTouchDelete(MotionEvent event) {
        // The hit box is a square of the drawable's width centred on the corner, with inclusive
        // edges. A delete point at (100,100) with a 48 px drawable accepts x and y in 76..124.
        float touchX = event.getX();
        float touchY = event.getY();

        if (touchX < mDeletePoint.x - mDeleteDrawableWidth / 2.0f || touchX > mDeletePoint.x + mDeleteDrawableWidth / 2.0f) {
            return false;
        }

        if (touchY < mDeletePoint.y - mDeleteDrawableWidth / 2.0f || touchY > mDeletePoint.y + mDeleteDrawableWidth / 2.0f) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否触击到缩放组件
     */
    private boolean isTouchZoom(MotionEvent event) {
        // Same inclusive square test as isTouchDelete, centred on mZoomPoint.
        float touchX = event.getX();
        float touchY = event.getY();

        if (touchX < mZoomPoint.x - mDeleteDrawableWidth / 2.0f || touchX > mZoomPoint.x + mDeleteDrawableWidth / 2.0f) {
            return false;
        }

        if (touchY < mZoomPoint.y - mDeleteDrawableWidth / 2.0f || touchY > mZoomPoint.y + mDeleteDrawableWidth / 2.0f) {
            return false;
        }

        return true;
    }

    /**
     * 判断状态
     */
    private int judgeStatus(MotionEvent event) {
        int status;
        // Delete is tested first, so on a small box where the two hit areas overlap, delete wins.
        // Any other touch, even outside the shape, becomes a drag.
        if (isTouchDelete(event)) {
            status = STATUS_DELETE;
        } else if (isTouchZoom(event)) {
            status = STATUS_ZOOM;
        } else {
            status = STATUS_DRAG;
        }

        return status;
    }

    /**
     * 拖动
     */
    private void onDrag(MotionEvent event) {
        // Rounds to the nearest pixel in both directions. A move of 2.6 px becomes 3, and -2.6 px becomes -3.
        int dx = Math.round(event.getX() - mLastTouchX);
        int dy = Math.round(event.getY() - mLastTouchY);

        // setContentPoint moves both handle corners along with the centre.
        int pointX = mContentPoint.x + dx;
        int pointY = mContentPoint.y + dy;

        setContentPoint(pointX, pointY);
    }

    /**
     * 移动
     */
    private void onMove(MotionEvent event) {
        // In delete status, moves change nothing but the stored pointer position.
        switch (mStatus) {
            case STATUS_DRAG:
                onDrag(event);
                break;
            case STATUS_ZOOM:
                onZoom(event);
                break;
            default:
                break;
        }

        // Stored after handling, so the next delta is measured from this event.
        mLastTouchX = event.getX();
        mLastTouchY = event.getY();
        invalidate();
    }

    /**
     * 松起
     */
    private void onUp(MotionEvent event) {
        // Delete requires both the press and the lift to land on the delete handle. It clears the
        // shape, restores the default size and re-centres the box.
        if (mStatus == STATUS_DELETE && isTouchDelete(event)) {
            mCurrShape = null;
            setContentWidthHeight(CONTENT_DEFAULT_WIDTH, CONTENT_DEFAULT_WIDTH);
            setWidthHeight(mWidth, mHeight);
            invalidate();
        }
    }

    /**
     * 放大
     */
    private void onZoom(MotionEvent event) {
        // Adding 0.5 and casting truncates toward zero, so a move of 3.2 gives 3 but -7.6 gives
        // -7.
        int dx = (int) (event.getX() - mLastTouchX + 0.5);
        int dy = (int) (event.getY() - mLastTouchY + 0.5);
        // The axis with the larger movement drives both sides by the same amount, keeping the
        // aspect. With dx=3 and dy=-7 the box shrinks by 7, from 200 to 193.
        if (Math.abs(dy) > Math.abs(dx)) {
            dx = dy;
        }
        int contentWidth = mContentWidth + dx;
        int contentHeight = mContentHeight + dx;

        // A step that would go below the minimum is dropped whole rather than clamped.
        if (contentWidth < MIN_WIDTH || contentHeight < MIN_WIDTH) {
            return;
        }

        setContentWidthHeight(contentWidth, contentHeight);
    }

    /**
     * 得到路径
     */
    public Path getShapePath() {
        // getWidth and getHeight are the laid-out size, so the offsets are only meaningful after
        // layout.
        int offsetX = getWidth() - mCutoutImageWidth;
        int offsetY = getHeight() - mCutoutImageHeight;

        Path path = new Path();
        // A shape must be set before calling, since a String switch throws on null.
        switch (mCurrShape) {
            case "\u77e9\u5f62":
                path = getRectanglePath(offsetX, offsetY);
                break;
            case "\u4e09\u89d2\u5f62":
                path = getTrianglePath(offsetX, offsetY);
                break;
            case "\u5fc3\u5f62":
                path = getHeartShapedPath(offsetX, offsetY);
                break;
            case "\u4e94\u89d2\u661f":
                path = getStarClassPath(offsetX, offsetY);
                break;
            case "\u5706\u5f62":
                path = getCircularPath(offsetX, offsetY);
                break;
            case "\u6c34\u6ef4\u5f62":
                path = getDropShapePath(offsetX, offsetY);
                break;
            case "\u4e94\u8fb9\u5f62":
                path = getPentagonPath(offsetX, offsetY);
                break;
            case "\u516d\u8fb9\u5f62":
                path = getHexagonPath(offsetX, offsetY);
                break;
            case "\u6708\u4eae\u5f62":
                path = getMoonPath(offsetX, offsetY);
                break;
            default:
                break;
        }

        // The reset comes after the path is built because every get*Path method reads the current
        // box.
        setWidthHeight(mWidth, mHeight);
        setContentWidthHeight(CONTENT_DEFAULT_WIDTH, CONTENT_DEFAULT_WIDTH);

        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // super.onDraw has already painted the image; without a shape, no overlay is added.
        if (TextUtils.isEmpty(mCurrShape)) {
            return;
        }

        if (mContentPoint == null) {
            return;
        }

        // Fill first, then border, then handles, so the handles stay on top.
        drawShape(canvas);

        drawStroke(canvas);

        drawControl(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so later MOVE and UP events are delivered here.
        if (TextUtils.isEmpty(mCurrShape)) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStatus = judgeStatus(event);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置内容中点
     */
    public void setContentPoint(int contentPointX, int contentPointY) {
        // No bounds check: dragging can move the centre outside the view.
        this.mContentPoint.x = contentPointX;
        this.mContentPoint.y = contentPointY;

        // Corners use integer halving; a width of 81 puts them 40 px either side of the centre.
        mDeletePoint.x = mContentPoint.x - mContentWidth / 2;
        mDeletePoint.y = mContentPoint.y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    /**
     * 设置内容宽高
     */
    public void setContentWidthHeight(int contentWidth, int contentHeight) {
        // The centre stays fixed, so resizing grows or shrinks the box around its middle even
        // though the handle sits at a corner.
        this.mContentWidth = contentWidth;
        this.mContentHeight = contentHeight;

        mDeletePoint.x = mContentPoint.x - mContentWidth / 2;
        mDeletePoint.y = mContentPoint.y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    /**
     * 设置抠图宽高
     */
    public void setCutoutImageWidthHeight(int cutoutImageWidth, int cutoutImageHeight) {
        // Only stored here, and read later by getShapePath.
        this.mCutoutImageWidth = cutoutImageWidth;
        this.mCutoutImageHeight = cutoutImageHeight;
    }

    /**
     * 设置形状
     */
    public void setShape(String shape) {
        // invalidate redraws at once; an empty key hides the overlay.
        this.mCurrShape = shape;

        invalidate();
    }

    /**
     * 设置图形宽高
     */
    public void setWidthHeight(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;

        // The view must already have layout parameters, because they are modified in place here.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = this.mWidth;
        layoutParams.height = this.mHeight;
        this.setLayoutParams(layoutParams);

        // Re-centres the box in the new size while keeping the current content size.
        this.mContentPoint.x = mWidth / 2;
        this.mContentPoint.y = mHeight / 2;

        mDeletePoint.x = mContentPoint.x - mContentWidth / 2;
        mDeletePoint.y = mContentPoint.y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    /**
     * 角度转弧度
     */
    private double angleToRadian(float degree) {
        // Float division before the multiply by π, so 180 gives exactly π and 90 gives π/2.
        return degree / 180 * Math.PI;
    }

    /**
     * Returns null after a delete, until setShape is called again.
     */
    public String getShape() {
        return mCurrShape;
    }

}
