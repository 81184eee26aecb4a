package com.lm.journal.an.activity;

import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.drawing.LightPen;
import app.drawing.PenStroke;
import app.drawing.Point2;
import app.util.FileUtils;
import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import listener.DiaryItemViewListener;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import java.util.ArrayList;
import java.util.List;

/**
 * Diary page editor. The lace tool adds one LaceLayout per stroke to mRootView and registers this
 * activity as that layout's DiaryItemViewListener.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    private boolean mIsUseLace;
    private int mCurrentLaceMode;
    private Point2 mLaceStartPoint;
    private Point2 mLaceEndPoint;
    private float mRainbowPenWidth;
    private int mLightColor;
    private List<String> mLaceImageSigns;
    private int mCurrentLineMode;
    /**
     * Alpha used for lace colouring and for the LightPen in mode 1.
     */
    private float mLacePenAlpha = 0.5F;
    private String mCurrentPenType;
    private boolean mIsLaceColor;
    /**
     * Scale passed to every new lace layout.
     */
    private double mLaceScale = 0.3;
    private String mRainbowColors;
    /**
     * Set on every event to the live point list of the layout's current line, so adding to or
     * removing from it changes the line itself.
     */
    private List<Point2> mCurrentLinePoints = null;
    /**
     * Points handed to applyPoints, recreated on each ACTION_DOWN. In mode 0 it holds the same
     * Point2 instances as mCurrentLinePoints.
     */
    private List<Point2> mPointList = null;
    private LaceLayout mLaceLayout;

    /**
     * Stacking order for new diary views. Each lace stroke takes the current value and then
     * increments it, so later strokes get a higher index.
     */
    private int mDiaryViewIndex;

    // Touch handling for the lace tool: works out the points of each stroke as the finger moves
    // and updates the lace layout and its light pen paths to match.
    private void laceLayoutTouch(MotionEvent event) {
        // Touches do nothing here unless the lace tool is on.
        if (mIsUseLace) {
            boolean isAdd = false;
            // This snapshot is taken before the switch. On ACTION_DOWN it therefore reads the
            // previous stroke's layout; on later events it reads the layout created by that down.
            // isAdd is false when there is no layout yet or its line has no points.
            if (mLaceLayout != null) {
                List<Point2> points = mLaceLayout.getCurrentLine().getPoints();
                mCurrentLinePoints = points;
                isAdd = points != null && !points.isEmpty();
            }
            // ACTION_MASK removes the pointer index bits, so the cases compare against the bare
            // action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Every down starts a fresh layout. Earlier strokes remain as separate
                    // children of mRootView.
                    mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                    // Colour, alpha and pen type are pushed only when lace colouring is on. Mode 1
                    // sets the pen type again below either way.
                    if (mIsLaceColor) {
                        mLaceLayout.setDisColor(mLightColor);
                        mLaceLayout.setLaceAlpha(mLacePenAlpha);
                        mLaceLayout.setPenType(mCurrentPenType);
                    }
                    mLaceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
                    mPointList = new ArrayList<Point2>();
                    mLaceLayout.setDiaryItemViewListener(this);
                    mLaceLayout.setZ_index(mDiaryViewIndex);
                    mRootView.addView(mLaceLayout);
                    mDiaryViewIndex += 1;
                    // Modes 0 and 2 draw the image signs and get a new file name; mode 1 draws
                    // with a LightPen instead. Any other mode value leaves type, scale and width
                    // at the layout's defaults.
                    switch (mCurrentLaceMode) {
                        case 0:
                            mLaceLayout.setType(0);
                            mLaceLayout.setScale(mLaceScale);
                            mLaceLayout.setFileName(FileUtils.createFileName());
                            mLaceLayout.setImagePaint(mLaceImageSigns);
                            mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                            break;
                        case 1:
                            mLaceLayout.setType(1);
                            mLaceLayout.setPenType(mCurrentPenType);
                            mLaceLayout.setRainbowColors(mRainbowColors);
                            mLaceLayout.setScale(mLaceScale);
                            LightPen lightPen = new LightPen();
                            lightPen.setLightColor(mLightColor);
                            lightPen.setLightAlpha(mLacePenAlpha);
                            mLaceLayout.setLightPen(lightPen);
                            // The left and right rainbow paths sit this far from the centre path.
                            // A light width of 20 gives 14.
                            mRainbowPenWidth = (float) (mLaceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                            if (mCurrentPenType.equals("rainbow")) {
                                // Rainbow strokes use a lace 2.5 times wider. A default of 40
                                // becomes 100 after the int cast.
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.defaultLaceWidth * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                            }
                            break;
                        case 2:
                            mLaceLayout.setType(2);
                            mLaceLayout.setScale(mLaceScale);
                            mLaceLayout.setFileName(FileUtils.createFileName());
                            mLaceLayout.setImagePaint(mLaceImageSigns);
                            mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                            break;
                    }
                    // Shifts the touch by half the lace size so the point is the top-left corner
                    // of a cell centred on the finger. Size 60 and a touch at (200, 300) give
                    // (170, 270).
                    Point2 point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    // Mode 2 uses the raw touch point. Mode 1 puts a point shifted by a further
                    // half size into the applied list, but keeps the raw touch as the start point.
                    // Mode 0 uses the shifted point for both.
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                        mPointList.add(point);
                    } else if (mCurrentLaceMode == 0) {
                        mPointList.add(point);
                        mLaceStartPoint = point;
                    } else {
                        mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                        mLaceStartPoint = new Point2(event.getX(), event.getY());
                    }
                    // The current line always starts with exactly one point, so isAdd is true for
                    // the moves that follow.
                    mLaceLayout.getCurrentLine().setPoints(new ArrayList<Point2>());
                    mLaceLayout.getCurrentLine().getPoints().add(point);
                    // Seeds the three light paths at (getDelDrawableWidth(),
                    // getDelDrawableWidth()), with the left and right paths offset diagonally by
                    // ∓mRainbowPenWidth. Move and up events rebuild them from the point list.
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        mLaceLayout.getCurrentLine().lightPen.path = new Path();
                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceLayout.getDelDrawableWidth(), mLaceLayout.getDelDrawableWidth());

                        mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth);

                        mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth);
                    }
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.invalidateChild();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Function controls stay hidden while the finger moves and are shown again on
                    // ACTION_UP.
                    mLaceLayout.setFunVisible(false);
                    point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                    }
                    // With no stored point, the distance checks below measure from (0, 0).
                    float lastX = 0;
                    float lastY = 0;
                    if (isAdd) {
                        lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isAdd) {
                        lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    }
                    // Mode 2 keeps at most two points, the down point and the latest finger
                    // position. Once there are two, the last one is replaced rather than appended.
                    if (mCurrentLaceMode == 2) {
                        if (mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(point);
                        if (mPointList == null) {
                            return;
                        }
                        if (mPointList != null && mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(point);
                        mLaceLayout.applyPoints(mPointList);
                        mLaceLayout.postInvalidate();
                        mLaceLayout.invalidateChild();
                    } else if (mCurrentLaceMode == 1) {
                        // Mode 1 adds a point only once the finger has moved more than one lace
                        // size in x or y from the last stored point. The comparison uses the raw
                        // touch, not the shifted point.
                        if (Math.abs(lastX - event.getX()) > mLaceLayout.getSize()
                                ||
                                Math.abs(lastY - event.getY()) > mLaceLayout.getSize()) {
                            if (mCurrentLinePoints == null) return;
                            mCurrentLinePoints.add(point);
                            mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                            mLaceEndPoint = point;
                            if (mLaceLayout.getCurrentLine().lightPen != null) {
                                if (mLaceLayout.getCurrentLine().lightPen.path != null) {
                                    List<Float> xList = new ArrayList<Float>();
                                    for (Point2 mPoint : mCurrentLinePoints) {
                                        xList.add(mPoint.getX());
                                    }
                                    // Path coordinates are taken relative to the smallest x and y
                                    // among the points, so the path sits in the layout's own space
                                    // rather than the screen's.
                                    float minX = getMinValue(xList);
                                    List<Float> yList = new ArrayList<Float>();
                                    for (Point2 mPoint : mCurrentLinePoints) {
                                        yList.add(mPoint.getY());
                                    }
                                    float minY = getMinValue(yList);
                                    mLaceLayout.getCurrentLine().lightPen.path.reset();
                                    mLaceLayout.getCurrentLine().lightPen.leftPath.reset();
                                    mLaceLayout.getCurrentLine().lightPen.rightPath.reset();
                                    // Smooths the stroke with quadratic curves. Each segment uses
                                    // the previous point as its control point and ends halfway to
                                    // the current point. With local x values 0 and 40, before the
                                    // constant offsets, the segment is controlled at 0 and ends at
                                    // 20. The curve therefore stops half a segment short of the
                                    // last point.
                                    if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                            if (i == 0) {
                                                mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                                // Every coordinate adds half of
                                                // getDelDrawableWidth(), plus half the lace width on
                                                // x and half the size on y. The left and right paths
                                                // are shifted by ∓mRainbowPenWidth on both axes.
                                                mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                                mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                                                mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                                mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                                                mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                            } else {
                                                mLaceLayout.getCurrentLine().lightPen.path.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                                mLaceLayout.getCurrentLine().lightPen.leftPath.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                                mLaceLayout.getCurrentLine().lightPen.rightPath.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                            }
                                        }
                                    } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                        // Straight-line mode keeps only the start and end in the
                                        // applied list and draws a single segment between them.
                                        // That segment is relative to the component-wise minimum
                                        // of the two points.
                                        mPointList.clear();
                                        mPointList.add(mLaceStartPoint);
                                        mPointList.add(mLaceEndPoint);
                                        Point2 point2 = new Point2(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                        mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);

                                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.leftPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);

                                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.rightPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    }
                                }
                            }
                            mLaceLayout.applyPoints(mPointList);
                            mLaceLayout.postInvalidate();
                            mLaceLayout.invalidateChild();
                        }
                    } else {
                        // Mode 0 compares the shifted point against the last stored point. A move
                        // of one lace size or less on both axes adds nothing.
                        if (Math.abs(lastX - point.getX()) > mLaceLayout.getSize()
                                ||
                                Math.abs(lastY - point.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(point);
                            mPointList.add(point);
                            // In straight-line mode the stored points are respaced evenly from the
                            // first point to the finger, one lace size apart. count is the number
                            // of whole lace sizes that fit in that distance, so the last kept
                            // point lands on the finger.
                            if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                float x1 = mPointList.get(0).getX();
                                float y1 = mPointList.get(0).getY();
                                float x2 = point.getX();
                                float y2 = point.getY();
                                float xLi = x2 - x1;
                                float yLi = y2 - y1;
                                double line = Math.sqrt(xLi * xLi + yLi * yLi);
                                //求临时点的位置
                                double length = mLaceLayout.getSize();
                                double ratio = line / length;
                                int count = (int) ratio;
                                if (mPointList.size() > ratio) {
                                    int size = (int) (mPointList.size() - ratio);
                                    // The current line is trimmed alongside only when it holds
                                    // more points than are being dropped. Otherwise only the
                                    // applied list shrinks.
                                    boolean isOk = mCurrentLinePoints.size() > size;
                                    for (int i = 0; i < size; i++) {
                                        mPointList.remove(mPointList.size() - 1);
                                        if (isOk) mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                    }
                                }
                                for (int j = 1; j < mPointList.size(); j++) {
                                    // These Point2 objects are the same instances added to
                                    // mCurrentLinePoints, so the line sees the new positions too.
                                    mPointList.get(j).setX(x1 + (xLi * j / count));
                                    mPointList.get(j).setY(y1 + (yLi * j / count));
                                }
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.invalidateChild();
                            } else {
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.invalidateChild();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mLaceLayout.setFunVisible(true);
                    point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                    }
                    lastX = 0;
                    lastY = 0;
                    if (isAdd) {
                        lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isAdd) {
                        lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    }
                    // On lift the x distance is checked against the lace width and the y distance
                    // against the size, whereas moves use the size for both.
                    if (Math.abs(lastX - event.getX()) > mLaceLayout.getLaceWidth()
                            ||
                            Math.abs(lastY - event.getY()) > mLaceLayout.getSize()
                    ) {
                        mCurrentLinePoints.add(point);
                        if (mCurrentLaceMode == 2
                                || mCurrentLaceMode == 0) {
                            mPointList.add(point);
                        } else {
                            mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                        }
                        mLaceEndPoint = point;
                        // In mode 0 straight-line mode the lift point is taken out of both lists
                        // again, though mLaceEndPoint still refers to it.
                        if (mCurrentLaceMode == 0) {
                            if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                mPointList.remove(mPointList.size() - 1);
                                mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                            }
                        }
                    }
                    // Modes 1 and 2 drop a stroke with at most one point: its layout is removed
                    // and nothing is saved or reported. Mode 0 keeps single-point strokes.
                    if (mCurrentLinePoints.size() <= 1 && mCurrentLaceMode != 0) {
                        mRootView.removeView(mLaceLayout);
                        return;
                    }
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        if (mLaceLayout.getCurrentLine().lightPen.path != null) {
                            List<Float> xList = new ArrayList<Float>();
                            for (Point2 mPoint : mCurrentLinePoints) {
                                xList.add(mPoint.getX());
                            }
                            float minX = getMinValue(xList);
                            List<Float> yList = new ArrayList<Float>();
                            for (Point2 mPoint : mCurrentLinePoints) {
                                yList.add(mPoint.getY());
                            }
                            float minY = getMinValue(yList);
                            mLaceLayout.getCurrentLine().lightPen.path.reset();
                            mLaceLayout.getCurrentLine().lightPen.leftPath.reset();
                            mLaceLayout.getCurrentLine().lightPen.rightPath.reset();
                            if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                                for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                    if (i == 0) {
                                        mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                        mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    } else {
                                        mLaceLayout.getCurrentLine().lightPen.path.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                        mLaceLayout.getCurrentLine().lightPen.leftPath.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                        mLaceLayout.getCurrentLine().lightPen.rightPath.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                    }
                                }
                            } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                float x1 = mLaceStartPoint.getX();
                                float y1 = mLaceStartPoint.getY();
                                float x2 = mLaceEndPoint.getX();
                                float y2 = mLaceEndPoint.getY();
                                float xLi = x2 - x1;
                                float yLi = y2 - y1;
                                // From here both lists share the same start and end Point2
                                // instances.
                                mCurrentLinePoints.clear();
                                mCurrentLinePoints.add(mLaceStartPoint);
                                mCurrentLinePoints.add(mLaceEndPoint);
                                mPointList.clear();
                                mPointList.add(mLaceStartPoint);
                                mPointList.add(mLaceEndPoint);
                                // Rebuilds both lists as exactly four points: start, midpoint, end
                                // and a second end. Start (0, 0) and end (100, 40) give (0, 0),
                                // (50, 20), (100, 40), (100, 40). Each pass inserts one point, so
                                // the loop ends after two passes.
                                while (mCurrentLinePoints.size() < 4) {
                                    if (mCurrentLinePoints.size() == 2) {
                                        Point2 point2 = new Point2(x1 + (xLi * 1.0f / 2), y1 + (yLi * 1.0f / 2));
                                        mPointList.add(1, point2);
                                        mCurrentLinePoints.add(1, point2);
                                    } else if (mCurrentLinePoints.size() == 3) {
                                        Point2 point2 = new Point2(x1 + xLi, y1 + yLi);
                                        mPointList.add(2, point2);
                                        mCurrentLinePoints.add(2, point2);
                                    }
                                }
                                // The component-wise minimum of start and end acts as the local
                                // origin for the straight segment.
                                Point2 point2 = new Point2(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);

                                mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                mLaceLayout.getCurrentLine().lightPen.leftPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);

                                mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                mLaceLayout.getCurrentLine().lightPen.rightPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                            }
                        }
                    }
                    // The finished line must be added to getLines() before currentLine is
                    // replaced, or it would be lost.
                    mLaceLayout.getLines().add(mLaceLayout.getCurrentLine());
                    // The fresh stroke carries over signs, scale, type and light pen settings but
                    // has no points. Its LightPen is a new object with copied values, so later
                    // changes to it leave the committed line untouched.
                    PenStroke currentPenStroke = new PenStroke(DiaryEditActivity.this);
                    currentPenStroke.setPoints(null);
                    currentPenStroke.setSigns(mLaceLayout.getCurrentLine().getSigns());
                    currentPenStroke.setScale(mLaceLayout.getCurrentLine().getScale());
                    currentPenStroke.setType(mLaceLayout.getCurrentLine().getType());
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        currentPenStroke.lightPen = new LightPen();
                        currentPenStroke.lightPen.lightAlpha = mLaceLayout.getCurrentLine().lightPen.getLightAlpha();
                        currentPenStroke.lightPen.lightWidth = mLaceLayout.getCurrentLine().lightPen.getLightWidth();
                        currentPenStroke.lightPen.lightShape = mLaceLayout.getCurrentLine().lightPen.getLightShape();
                        currentPenStroke.lightPen.lightColor = mLaceLayout.getCurrentLine().lightPen.getLightColor();
                    }
                    mLaceLayout.currentLine = currentPenStroke;
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.invalidateChild();
                    // The draft is saved only after the stroke has been committed to getLines(),
                    // so the save includes it.
                    saveDraft();
                    // Reports the finished layout and its applied points together with a new
                    // RevokeProperty.
                    diaryLaceChangeListener(mLaceLayout, mPointList, 0, new RevokeProperty());
                    break;
            }
            return;
        }
    }

}
