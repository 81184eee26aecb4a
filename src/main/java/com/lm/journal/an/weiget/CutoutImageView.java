/*
 * Builds a cut-out editor over a zoomable image: the user paints a view-sized mask bitmap in one
 * of four modes (enclose fill, daub stroke, erase, shape), and onDraw lays that mask over the
 * image so it follows the current zoom. Touches are mapped through the inverse of the outer pinch
 * matrix into mask coordinates; touchDown, touchMove and touchUp build a Path, draw it on mCanvas
 * and store it as a HistoryNode that revert and restore replay. onGlobalLayout must run first,
 * because it creates the mask bitmap, its canvas and the reference image rectangle that the
 * drawing and cropping code rely on. getBitmapPath unions the applied non-erase paths into a crop
 * box and keeps image pixels only where the mask has alpha, reporting through CutListener, while a
 * popup magnifier and a touch circle track the finger during strokes.
 */
package com.lm.journal.an.weiget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扣图编辑View
 */
public class CutoutImageView extends PinchImageView implements ViewTreeObserver.OnGlobalLayoutListener, PinchImageView.OuterMatrixChangedListener {
    
    /**
     * Starts at 100 but init overwrites it with the square of the scaled touch slop, because
     * pointsDistance returns squared distances and the two are compared directly.
     */
    private int mMaxSlop = 100;

    
    /**
     * Entries 0..mCurNodeIdx are applied to the mask; any entries after that index are redo steps
     * for restore. The list is capped at MAX_HISTORY_NUM by addNewHistoryNode.
     */
    private List<HistoryNode> mHistoryList = new ArrayList<>();
    
    /**
     * Index of the last applied node; -1 after clear or once every node has been reverted. It
     * starts at 0 with an empty list, which revert rejects through its isEmpty check.
     */
    private int mCurNodeIdx = 0;
    
    private final static int MAX_HISTORY_NUM = 100;
    
    /**
     * Stroke width in screen pixels as last passed to setPathWidth; mPathWidth holds it divided by
     * mScale so a stroke keeps the same on-screen width at any zoom. For example, 40 at scale 2
     * gives 20 mask pixels.
     */
    private int mPathCacheWidth = 40;
    
    private int mPathWidth = mPathCacheWidth;
    
    
    /**
     * setMode picks the drawing paint for each mode, and setRevertMode picks the paint that undoes
     * a node of that mode.
     */
    public final static int MODE_ENCLOSE = 0;  // 圈图
    public final static int MODE_DAUB = 1;      // 涂抹
    public final static int MODE_ERASE = 2;     // 橡皮擦
    public final static int MODE_SHAPE = 3;     // 形状绘制
    
    /**
     * 当前模式
     */
    private int mMode;
    /**
     * 重复涂抹次数
     */
    private static final int REDRAWING_COUNT = 5;

    
    /**
     * 主画笔
     */
    private Paint mPathPaint;
    /**
     * 擦除画笔
     */
    private Paint mErasePaint;
    /**
     * 涂抹画笔
     */
    private Paint mDaubPaint;
    /**
     * 形状绘制画笔（填充色）
     */
    private Paint mShapePaint;
    /**
     * 形状绘制时进行回退的画笔
     */
    private Paint mShapeErasePaint;
    /**
     * 圈图边界画笔
     */
    private Paint mEncloseBoundPaint;
    /**
     * popupView画笔
     */
    private Paint mPopupViewPaint;
    /**
     * popupView的环形画笔
     */
    private Paint mPopupViewCirclePaint;
    /**
     * 蒙版透明度画笔
     */
    private Paint mMaskAlphaPaint;

    
    /**
     * Read from a resource in initDaubPaint and copied into the shape paint, so daub, enclose and
     * shape marks share one colour.
     */
    private int mDaubColor;

    
    /**
     * 记录开始触摸的点
     */
    private PointF mFirstPoint;
    /**
     * 是否已经开始触摸View
     */
    private boolean mHadStarted = false;
    /**
     * 是否有多指触控
     */
    private boolean hasMultiFinger = false;
    /**
     * 最小路径长度，至少需要移动这个距离后才绘制
     */
    private int mPathMinLength;
    /**
     * Last touch point in mask coordinates; touchMove uses it as the quadTo control point, and the
     * popup windows are centred on it.
     */
    private float mPreviousGetX;
    private float mPreviousGetY;

    /**
     * Stroke being built; touchUp sets it to null after saving it, and the HistoryNode keeps the
     * same Path object rather than a copy.
     */
    private Path mPath;
    private PathMeasure mPathMeasure;
    /**
     * 涂抹或橡皮擦操作的图形，刷新结果作用在这上面
     */
    private Bitmap mBitmap;
    /**
     * Draws into mBitmap; it is created in onGlobalLayout, so every drawing method assumes layout
     * has already happened.
     */
    private Canvas mCanvas;
    /**
     * 位图裁剪时使用到原图
     */
    private Bitmap mOriginBitmap;
    
    /**
     * Pixel size of mOriginBitmap, set in getOriginBitmap and used to scale popup coordinates into
     * the original bitmap.
     */
    private int mOriginBitmapWidth, mOriginBitmapHeight;

    
    /**
     * Full-view rectangle; clear and restore2 fill it to wipe the whole mask, and a change in its
     * size makes onGlobalLayout allocate a fresh mask.
     */
    private Rect maskRect;


    // 圈图开始绘制前触点需移动的距离（平方）
    private int mMoveSlop = mMaxSlop;

    // 一旦经历删除的部分不能回退到这部分
    private RectF unRemovableRect = null;

    
    /**
     * 扣图popupView，用于显示涂抹细节
     */
    private CutoutPopupView mCutoutPopupView;
    /**
     * popupView上边距
     */
    private int mPopupViewTop;
    /**
     * popupView的宽，高
     */
    private int mPopupViewWidth, mPopupViewHeight;
    /**
     * popupView的原图部分裁剪宽
     */
    private int mPopupViewCacheWidth;
    /**
     * popupView 放大倍数的单边宽
     */
    private int mPopupViewCutWidth;
    /**
     * popupView左位（距边界）
     */
    private int mPopupViewLeft;
    /**
     * popupView是否显示在左边
     */
    private boolean mPopupViewIsOnLeft;
    /**
     * 是否正在移动图层
     */
    private boolean mIsPopupMoving;
    
    /**
     * Made visible and fed each drawing move event in showTouchCircleView, and hidden in
     * hidePopupView.
     */
    private CutoutImageTouchCircle mCutoutImageTouchCircle;
    
    /**
     * Allocated on the first showPopupView call at the popup size computed then, and reused
     * afterwards.
     */
    private Bitmap mPopupBitmap;
    private Canvas mPopupCanvas;
    /**
     * Window of the mask bitmap around the finger, recomputed on each move by
     * setDaubBitmapSrcRect.
     */
    private Rect mPopupSrcRect;
    // 原图矩形裁剪区域
    private Rect mPopupOriginBitmapSrcRect;
    
    /**
     * Covers the whole popup bitmap; both the original-image window and the mask window are scaled
     * into it.
     */
    private Rect mPopupDstRect;
    
    /**
     * Displayed image size under the base image matrix, filled in lazily by getImgDisplaySize; 0
     * until a drawable is present.
     */
    private int mImageDisPlayHeight;
    
    private int mImageDisplayWidth;
    /**
     * Slides the popup between the left and right sides; mPopupViewAnimationListener tracks its
     * progress.
     */
    private ObjectAnimator mPopupMoveAnimation;


    
    /**
     * Outer (pinch) matrix read from the parent class; its inverse maps touches into mask
     * coordinates.
     */
    private Matrix mOuterMatrix;
    // 可移动的组件，需要获取显示的范围（去除黑边）
    private RectF mImageBound;
    /**
     * Integer image bounds captured while the outer matrix is still identity, so it marks where
     * the image sits in mask coordinates; onDraw uses it as the source rectangle and getBitmapPath
     * clamps the crop to it.
     */
    private Rect imageVisibleRect;

    /**
     * View size cached on the first setDaubBitmapSrcRect call.
     */
    private  int mWidth,mHeight;

    // 逆矩阵，用于转换屏幕坐标系与View坐标系
    private Matrix invertMatrix = new Matrix();

    /**
     * Also set by the two-argument constructor before init runs.
     */
    private Context mContext;
    private int mScreenWidth,mScreenHeight;
    /**
     * 记录放大倍数
     */
    private float mScale = 1f;
    
    /**
     * Optional; each callback site checks for null, and destroy clears it.
     */
    private CutListener mCutListener = null;

    /**
     * Chains to the two-argument constructor, which already sets the context and runs init, so the
     * paints are built again here with the same context.
     */
    public CutoutImageView(Context context) {
        this(context, null);
        this.mContext = context;
        init();
    }

    public CutoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }


    /**
     * 初始化，设置画笔等信息
     */
    private void init() {

        // 20dp minimum path length; at a density of 3 this is 60px, and touchMove and touchUp
        // divide it by mScale, so at scale 2 a stroke must reach 30 mask pixels.
        mPathMinLength = DensityUtils.dpToPx(mContext, 20);
        mScreenWidth = DeviceInfo.getScreenWidth(mContext);
        mScreenHeight = DeviceInfo.getScreenHeight(mContext);

        initErasePaint();
        // initDaubPaint must run before initShapePaint, because it sets mDaubColor, which the
        // shape paint copies.
        initDaubPaint();
        initShapePaint();
        initClearBoundPaint();
        initPopupViewPaint();

        // The slop is squared to match pointsDistance; for example, a scaled slop of 8px gives 64,
        // which an enclose drag must reach before its path begins.
        ViewConfiguration conf = ViewConfiguration.get(mContext);
        mMaxSlop = conf.getScaledTouchSlop() * conf.getScaledTouchSlop();
        mMoveSlop = mMaxSlop;

        // Enclose mode points mPathPaint at the daub paint in fill style, so a closed loop fills
        // its interior.
        setMode(MODE_ENCLOSE);
    }

    /**
     * The CornerPathEffect radius takes mPathWidth once, at init time, and setPathWidth does not
     * update it later.
     */
    private void initDaubPaint() {
        mDaubColor = ContextCompat.getColor(mContext, R.color.cutout_daub);
        mDaubPaint = new Paint();
        mDaubPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mDaubPaint.setAntiAlias(true);
        mDaubPaint.setDither(true);
        mDaubPaint.setStrokeCap(Paint.Cap.ROUND);
        mDaubPaint.setStrokeJoin(Paint.Join.ROUND);
        mDaubPaint.setColor(mDaubColor);
    }

    /**
     * Used for erase strokes and for undoing enclose and daub nodes; setMode and setRevertMode
     * change its style and width on each switch.
     */
    private void initErasePaint() {
        mErasePaint = new Paint();
        mErasePaint.setAlpha(0);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));    // 只显示目标源与源图中重叠部分，全部目标源都是透明，因此最后只能显示是透明部分
        mErasePaint.setStyle(Paint.Style.FILL);
        mErasePaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The fill paint draws shapes in the daub colour at full opacity; the second paint uses the
     * same alpha-0 DST_IN rule as the erase paint to remove a shape when it is reverted.
     */
    private void initShapePaint() {
        mShapePaint = new Paint();
        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        mShapePaint.setColor(mDaubColor);
        mShapePaint.setAlpha(0xff);

        mShapeErasePaint = new Paint();
        mShapeErasePaint.setAlpha(0);
        mShapeErasePaint.setAntiAlias(true);
        mShapeErasePaint.setDither(true);
        mShapeErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mShapeErasePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Dashed white outline, 4px wide, with a pattern of 16 on and 8 off at phase 1.
     */
    private void initClearBoundPaint() {
        mEncloseBoundPaint = new Paint();
        mEncloseBoundPaint.setColor(Color.WHITE);
        mEncloseBoundPaint.setAntiAlias(true);
        mEncloseBoundPaint.setDither(true);
        mEncloseBoundPaint.setPathEffect(new DashPathEffect(new float[]{16, 8, 16, 8}, 1));
        mEncloseBoundPaint.setStyle(Paint.Style.STROKE);
        mEncloseBoundPaint.setStrokeWidth(4);
    }

    /**
     * Builds a new paint on each call, applying the given alpha with a fill style.
     */
    private void initMaskAlphaPaint(int alpha) {
        mMaskAlphaPaint = new Paint();
        mMaskAlphaPaint.setAlpha(alpha);
        mMaskAlphaPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化popupView画笔
     */
    private void initPopupViewPaint() {
        // Two 1dp white stroke paints; the second uses SRC_IN, so it draws only where its target
        // already has pixels.
        mPopupViewCirclePaint = new Paint();
        mPopupViewCirclePaint.setAntiAlias(true);
        mPopupViewCirclePaint.setDither(true);
        mPopupViewCirclePaint.setStyle(Paint.Style.STROKE);
        mPopupViewCirclePaint.setColor(Color.WHITE);
        mPopupViewCirclePaint.setStrokeWidth(DensityUtils.dpToPx(mContext, 1));

        mPopupViewPaint = new Paint();
        mPopupViewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPopupViewPaint.setColor(Color.WHITE);
        mPopupViewPaint.setAntiAlias(true);
        mPopupViewPaint.setDither(true);
        mPopupViewPaint.setStrokeWidth(DensityUtils.dpToPx(mContext, 1));
        mPopupViewPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置模式（裁剪、橡皮擦、形状）
     * @param mode 模式
     */
    public void setMode(int mode) {
        // Enclose and daub share the one mDaubPaint object and differ only in style, so switching
        // between them changes the paint that onDraw and the popup also use. Shape mode leaves the
        // stroke width alone because shapes are filled.
        this.mMode = mode;
        
        switch (mode) {
            case MODE_ENCLOSE:
                mPathPaint = mDaubPaint;
                mPathPaint.setStyle(Paint.Style.FILL);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_DAUB:
                mPathPaint = mDaubPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_ERASE:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;

            case MODE_SHAPE:
                mPathPaint = mShapePaint;
                break;
        }
    }
    
    /**
     * Picks the clearing counterpart for a node's mode: enclose uses FILL_AND_STROKE so both the
     * filled area and the stroke edge are cleared, daub clears a stroke, and shape uses the
     * shape-erase paint. For erase the paint is left as it was, although mMode still changes.
     * Callers follow this with setMode so the drawing paint comes back.
     */
    public void setRevertMode(int mode) {
        this.mMode = mode;

        switch (mode) {
            case MODE_ENCLOSE:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_DAUB:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_ERASE:
                // nothing to do
                break;

            case MODE_SHAPE:
                mPathPaint = mShapeErasePaint;
                break;
        }
    }

    /**
     * 获取当前模式
     * @return 模式
     */
    public int getMode() {
        return this.mMode;
    }

    /**
     * Only the current paint gets the new width here; the other paints pick up mPathWidth on the
     * next setMode. Example: width 30 at scale 1.5 gives 20.
     */
    public void setPathWidth(int width) {
        this.mPathWidth = (int) (1.0f * width / mScale);
        this.mPathCacheWidth = width;
        if (mPathPaint != null) {
            mPathPaint.setStrokeWidth(mPathWidth);
        }
    }

    /**
     * Places the popup on the left and records fixed offsets of 35dp and 50dp, which checkNeedMove
     * uses to test whether the finger is over the popup.
     */
    public void setPopupView(CutoutPopupView popupView) {
        this.mCutoutPopupView = popupView;
        this.mPopupViewIsOnLeft = true;
        this.mPopupViewLeft = DensityUtils.dpToPx(mContext, 15) + DensityUtils.dpToPx(mContext, 20);
        this.mPopupViewTop = DensityUtils.dpToPx(mContext, 30) + DensityUtils.dpToPx(mContext, 20);
    }

    public void setTouchCircleView(CutoutImageTouchCircle touchCircleView) {
        this.mCutoutImageTouchCircle = touchCircleView;
    }

    /**
     * Squared distance with no square root, after truncating the first point to int; for example,
     * (0,0) to (3,4) gives 25.
     */
    private int pointsDistance(PointF p1, int x2, int y2) {
        int dx = (int) p1.x - x2;
        int dy = (int) p1.y - y2;
        return dx * dx + dy * dy;
    }

    /**
     * Only records the start point; the Path itself is created on the first move that passes the
     * slop check.
     */
    private void touchDown(float x, float y) {
        mFirstPoint = new PointF(x, y);
        mPreviousGetX = mFirstPoint.x;
        mPreviousGetY = mFirstPoint.y;
        mHadStarted = false;
    }

    private void addNewHistoryNode() {

        // 剔除当前节点后面的路径，因为有新的路径覆盖上来了
        // 如果这个时候是删除模式那肯定无法删除，这段代码放在这里仅仅针对于恢复操作，以免原路径被覆盖 遂直接退出
        int oldListSize = mHistoryList.size();
        // In erase mode, an erase with no history, or after everything has been reverted, is not
        // recorded at all, although touchUp has already drawn it onto the mask.
        if(mMode == MODE_ERASE && (oldListSize == 0 || mCurNodeIdx < 0)){
            return;
        }
        // A new node drops every redo entry: all of them when the index is -1, otherwise those
        // after the index. For example, with size 5 and index 2, entries 0..2 are kept.
        if (mCurNodeIdx < 0) {
            mHistoryList.clear();
        } else if (mCurNodeIdx < --oldListSize) {
            mHistoryList = mHistoryList.subList(0, mCurNodeIdx + 1);
        }

        // 历史记录达到上限时，将最早的记录并入不可回退区域后删除
        if(mHistoryList.size() >= MAX_HISTORY_NUM){
            HistoryNode firstHistory = mHistoryList.get(0);
            if (HistoryNode.getMode(firstHistory) != MODE_ERASE) {
                if(unRemovableRect == null){
                    unRemovableRect = firstHistory.getBounds();
                }else {
                    updatePathRect(unRemovableRect,HistoryNode.getPath(firstHistory));
                }
            }
            mHistoryList.remove(0);
        }

        // The node stores the current mode and the mask-space width, so a replay draws the same
        // mark whatever the zoom is now.
        mHistoryList.add(new HistoryNode(mPath, mMode, mPathWidth));


        // The new node becomes the current one, and the listener receives its index and the list
        // size.
        mCurNodeIdx = mHistoryList.size() - 1;
        if (mCutListener != null){
            mCutListener.onHistoryChanged(mCurNodeIdx, mHistoryList.size());
        }
    }

    /**
     * 绘制开始点
     */
    private void drawStartPoint() {
        // Creates a fresh Path per stroke, so a HistoryNode that holds the previous Path is never
        // extended.
        mPath = new Path();
        mPath.moveTo(mFirstPoint.x, mFirstPoint.y);
    }

    /**
     * 当手指移动时再按距离绘制路径
     *
     * @param x
     * @param y
     * @param event
     */
    private void touchMove(float x, float y, MotionEvent event) {
        // mFirstPoint is null after a multi-finger gesture or clear, so moves are ignored until
        // the next ACTION_DOWN.
        if (mFirstPoint == null){
            return;
        }
        // Only enclose mode waits for the squared slop before starting; the other modes start the
        // path on the first move.
        if (!mHadStarted) {
            if (mMode == MODE_ENCLOSE) {
                if (pointsDistance(mFirstPoint, (int) x, (int) y)
                        < mMoveSlop) {
                    return;
                }
            }
            drawStartPoint();
            mHadStarted = true;
        }

        float dx = Math.abs(x - mPreviousGetX);
        float dy = Math.abs(y - mPreviousGetY);
        float cX;
        float cY;
        // Smoothing: for moves of 3px or more on either axis, the curve ends at the midpoint with
        // the previous point as control. From (10,10) to (16,10) it ends at (13,10); smaller moves
        // end at the touch point itself.
        if (dx >= 3 || dy >= 3) {
            cX = (x + mPreviousGetX) / 2;
            cY = (y + mPreviousGetY) / 2;
        } else {
            cX = x;
            cY = y;
        }

        mPath.quadTo(mPreviousGetX, mPreviousGetY, cX, cY);

        mPreviousGetX = x;
        mPreviousGetY = y;
        if (mPathMeasure == null) {
            mPathMeasure = new PathMeasure();
        }
        // forceClosed true makes the measured length include the closing segment back to the
        // start, so loops count their return edge.
        mPathMeasure.setPath(mPath, true);
        if (mPathMeasure.getLength() < (mPathMinLength / mScale)) {
            return;
        }
        // The whole accumulated path is drawn again on every move, and nothing appears until the
        // minimum length is reached.
        mCanvas.drawPath(mPath, mPathPaint);
        showPopupView(event);
        showTouchCircleView(event);
        invalidate();
    }

    /**
     * 抬起时如果触摸过，则将路径保存缓存
     */
    private void touchUp() {
        // A tap with no qualifying move records nothing.
        if (!mHadStarted) {
            return;
        }
        if (mPath != null && mPathMeasure != null) {
            // 过短路径无判断作用
            if (mPathMeasure.getLength() < (mPathMinLength / mScale)) {
                return;
            }
            // 如果生成了path的话
            if (mPath != null) {
                // Drawing the same path REDRAWING_COUNT times builds the partly covered
                // anti-aliased edge pixels up toward full effect; revert and restore repeat the
                // count to match.
                for (int i = 0; i < REDRAWING_COUNT; ++i) {
                    mCanvas.drawPath(mPath, mPathPaint);
                }
                addNewHistoryNode();
                // The saved node still refers to this Path object; only the field is cleared.
                mPath = null;
            }
        }
    }

    public boolean revert() {

        // -1 means every node is already undone.
        if (mCurNodeIdx < 0) {
            Log.d("history", "1");
            return false;
        }
        List<HistoryNode> history = mHistoryList;
        if (history.isEmpty()){
            Log.d("history", "1");
            return false;
        }
        int oldMode = mMode;
        // revert
        HistoryNode revertNode = history.get(mCurNodeIdx);
        // Non-erase nodes are cleared with their revert paint at width+2, so their anti-aliased
        // rim goes too. Erase nodes are not cleared here; erased pixels come back only where the
        // replay of earlier nodes covers them.
        if (HistoryNode.getMode(revertNode)!= MODE_ERASE) {
            setRevertMode(HistoryNode.getMode(revertNode));
            mPathPaint.setStrokeWidth(HistoryNode.getWidth(revertNode) + 2);
            for (int i = 0; i < REDRAWING_COUNT; ++i) {
                mCanvas.drawPath(HistoryNode.getPath(revertNode), mPathPaint);
            }
            mPathPaint.setStrokeWidth(HistoryNode.getWidth(revertNode));
        }
        // restore other path
        for (int i = 0; i < mCurNodeIdx; ++i) {
            HistoryNode currentNode = history.get(i);

            Path currentPath = new Path(HistoryNode.getPath(currentNode));
            // Path.op works on filled areas, so intersecting a path with itself gives its enclosed
            // area, and nodes with none are skipped.
            currentPath.op(HistoryNode.getPath(currentNode), Path.Op.INTERSECT);
            if (currentPath.isEmpty()){
                continue;
            }
            setMode(HistoryNode.getMode(currentNode));
            mPathPaint.setStrokeWidth(HistoryNode.getWidth(currentNode));
            for (int j = 0; j < REDRAWING_COUNT; ++j) {
                mCanvas.drawPath(HistoryNode.getPath(currentNode),
                        mPathPaint);
            }

        }

        // Replays change mMode and the paint, so the user's mode is restored before the redraw.
        setMode(oldMode);
        invalidate();
        Log.d("history", "1");
        // The listener receives the index after the undo, before the field itself is decremented.
        if (mCutListener != null){
            mCutListener.onHistoryChanged(mCurNodeIdx - 1, mHistoryList.size());
        }
        --mCurNodeIdx;
        // Reports whether more undo remains; reverting node 0 leaves -1 and returns false.
        return mCurNodeIdx >= 0;
    }

    public boolean restore() {

        // 最后一步情况无法恢复
        if (mCurNodeIdx >= mHistoryList.size() - 1) {
            return false;
        }
        // 前进一个历史节点
        ++mCurNodeIdx;
        if(mCurNodeIdx < 0){
            mCurNodeIdx = 0;
        }
        int oldMode = this.mMode;
        List<HistoryNode> history = mHistoryList;
        // 重绘那个历史节点
        HistoryNode drawingNode = history.get(mCurNodeIdx);
        // Only the next node is drawn again on the current mask; the earlier ones are already
        // applied.
        setMode(HistoryNode.getMode(drawingNode));
        mPathPaint.setStrokeWidth(HistoryNode.getWidth(drawingNode));
        for (int i = 0; i < REDRAWING_COUNT; ++i) {
            mCanvas.drawPath(HistoryNode.getPath(drawingNode), mPathPaint);
        }
        // 重绘完成
        invalidate();
        setMode(oldMode);
        if (mCutListener != null){
            mCutListener.onHistoryChanged(mCurNodeIdx, mHistoryList.size());
        }
        return mCurNodeIdx < mHistoryList.size();
    }

    /**
     * Drops all history, and the revert-enclose paint (alpha-0 DST_IN, fill and stroke) over the
     * whole view makes the mask fully transparent. Afterwards the view is in enclose mode,
     * whatever mode was active before.
     */
    public void clear() {
        mHadStarted = false;
        mFirstPoint = null;
        mHistoryList.clear();
        mCurNodeIdx = -1;
        setRevertMode(0);
        mCanvas.drawRect(maskRect, mPathPaint);
        setMode(0);
        unRemovableRect = null;
        invalidate();
    }
    
    public void destroy() {
        // Only the history list and the listener are released; the bitmaps are left alone.
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        mCutListener = null;
    }

    /**
     * Grows rectf in place to the union of itself and the path's computed bounds.
     */
    private void updatePathRect(RectF rectf,Path path){
        RectF graphicRctf = new RectF();
        path.computeBounds(graphicRctf,true);
        rectf.left = Math.min(rectf.left,graphicRctf.left);
        rectf.top = Math.min(rectf.top,graphicRctf.top);
        rectf.right = Math.max(rectf.right,graphicRctf.right);
        rectf.bottom = Math.max(rectf.bottom,graphicRctf.bottom);
    }

    /**
     * 求裁剪区域
     * @return
     */
    private RectF computeCropRegion(){
        // Returns the union of unRemovableRect and the bounds of every applied non-erase node;
        // undone nodes after mCurNodeIdx are left out.
        RectF rectf =new RectF(unRemovableRect);
        if(mHistoryList == null || mHistoryList.size() == 0){
            return rectf;
        }

        // 开始合并的记录下标
        int drawHistorySize = 0;
        // With no unRemovableRect, the union is seeded from node 0's bounds and the loop starts at
        // 1, so it begins from a real path box.
        if(unRemovableRect == null && mCurNodeIdx >= 0){
            rectf = mHistoryList.get(0).getBounds();
            drawHistorySize = 1;
        }

        for (int i = drawHistorySize; i <= mCurNodeIdx ; i++) {
            HistoryNode historyNode = mHistoryList.get(i);
            if(HistoryNode.getMode(historyNode) != MODE_ERASE){
                updatePathRect(rectf,HistoryNode.getPath(historyNode));
            }
        }

        return rectf;
    }
    
    
    public Bitmap getBitmapPath() {
        reset();

        RectF boundRctf = computeCropRegion();
        // A box narrower or shorter than 5px counts as nothing to cut; the listener receives null.
        if(boundRctf == null || boundRctf.width() < 5 || boundRctf.height() < 5){
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            return null;
        }

        // 扩大 裁剪 因为创建path时会存在向外扩张的bond 如果白纸直接裁剪会去掉想要保存的部分
        // path 画笔最大的粗细
        int maxPathWidth = mPathWidth;
        List<HistoryNode> history = mHistoryList;
        for (HistoryNode historyNode : history){
            if(HistoryNode.getMode(historyNode) == MODE_DAUB && HistoryNode.getWidth(historyNode) > maxPathWidth){
                maxPathWidth = HistoryNode.getWidth(historyNode);
            }
        }

        float adjustRctWidth = maxPathWidth/2.0f;
        boundRctf.left = Math.max(boundRctf.left - adjustRctWidth,imageVisibleRect.left);
        boundRctf.top = Math.max(boundRctf.top - adjustRctWidth,imageVisibleRect.top);
        boundRctf.right = Math.min(boundRctf.right+ adjustRctWidth,imageVisibleRect.right);
        boundRctf.bottom = Math.min(boundRctf.bottom + adjustRctWidth,imageVisibleRect.bottom);


        // Truncating to int can shrink the box by up to a pixel on each side.
        Rect  boundRect = new Rect((int)boundRctf.left,(int)boundRctf.top,(int)boundRctf.right,(int)boundRctf.bottom);
        Rect dstRect = new Rect(0, 0, boundRect.width(), boundRect.height());
        if (dstRect.width() <= 0 || dstRect.height() <= 0){
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            return null;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
                Bitmap.Config.ARGB_8888);

        Canvas resultCanvas = new Canvas(resultBitmap);

        Paint srcInPaint = new Paint();
        srcInPaint.setAntiAlias(true);
        srcInPaint.setStyle(Paint.Style.STROKE);

        // 将涂抹或圈图图形先绘制
        resultCanvas.drawBitmap(mBitmap, boundRect, dstRect, srcInPaint);
        // 设置裁剪模式
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bitmap;
        Drawable drawable = this.getDrawable();
        // 绘制原图片

        if (drawable instanceof BitmapDrawable) {
            Bitmap drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
            // The drawable is scaled with the parent's inner matrix, so its origin is the image's
            // top-left in the view; boundRect is shifted by imageVisibleRect's corner to match.
            Matrix matrix = getInnerMatrix(null);
            bitmap = Bitmap.createBitmap(drawableBitmap, 0, 0, drawableBitmap.getWidth(), drawableBitmap.getHeight(), matrix, false);
            boundRect.offset(-(int)imageVisibleRect.left,-(int)imageVisibleRect.top);
        } else {
            // Fallback: a copy of the view as rendered, whose coordinates already match boundRect.
            this.setDrawingCacheEnabled(true);
            Bitmap cache = this.getDrawingCache();
            bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
            this.setDrawingCacheEnabled(false);
        }

        // With no source image the cut fails; the listener receives null and the user gets a
        // toast.
        if (bitmap == null) {
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            ToastUtils.showStringRes(R.string.get_origin_image_fail);
            return null;
        }

        resultCanvas.drawBitmap(bitmap, boundRect, dstRect,
                srcInPaint);

        resultCanvas.save();

        // The listener receives the same bitmap that is returned.
        if (mCutListener != null) {
            mCutListener.onBitmapReady(resultBitmap);
        }

        invalidate();

        return resultBitmap;
    }

    /**
     * 回退至合图形态
     */
    public void restore2() {
        // Records an empty-path node in the current mode and then wipes the mask, so reverting
        // this step replays the earlier nodes and brings the mask back. An erase-mode call with no
        // history records nothing.
        mPath = new Path();
        addNewHistoryNode();
        setRevertMode(MODE_ENCLOSE);

        mCanvas.drawRect(maskRect, mPathPaint);
        setMode(0);
        invalidate();
    }

    /**
     * Layout and matrix listeners are registered while attached and removed in
     * onDetachedFromWindow, so callbacks never reach a detached view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // 注册矩阵变化监听
        addOuterMatrixChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 移除矩阵变化监听
        removeOuterMatrixChangedListener(this);
    }

    /**
     * The mask region at the reference image position is scaled onto the current image bounds, so
     * strokes pan and zoom with the picture.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap != null && imageVisibleRect!=null && mImageBound!=null && mDaubPaint!=null) {
            canvas.drawBitmap(mBitmap, imageVisibleRect, mImageBound, mDaubPaint);
        }
    }

    /**
     * A change in view size allocates a new transparent mask, and earlier marks are lost from it
     * while the history list is kept.
     */
    @Override
    public void onGlobalLayout() {
        int width = getWidth();
        int height = getHeight();

        if ((width > 0 && height > 0)) {

            // 如果更新了蒙板一定要重置
            if (maskRect==null || maskRect.width() != width || maskRect.height() != height) {
                maskRect = new Rect(0, 0, width, height);
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mCanvas.drawRect(maskRect, mErasePaint);
            }
        } else {
            return;
        }
        
        mOuterMatrix = getOuterMatrix(null);

        // 已经进行过矩阵变换则直接退出
        if(!mOuterMatrix.isIdentity()){
            return;
        }

        // 初始化状态
        mImageBound = getImageBound(null);
        // Compared at int precision, so sub-pixel differences don't rebuild the rectangle.
        if(imageVisibleRect == null || imageVisibleRect.width() != (int)mImageBound.width() || imageVisibleRect.height() != (int)mImageBound.height()){
            imageVisibleRect = new Rect((int)mImageBound.left,(int)mImageBound.top,(int)mImageBound.right,(int)mImageBound.bottom);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The display size stays 0 until a drawable exists, so it is retried on each touch.
        if (mImageDisplayWidth==0
                || mImageDisPlayHeight==0) {
            // 等待图片加载完成
            getImgDisplaySize();
        }
        // A second finger ends the stroke through touchUp and hands the gesture to the parent.
        // hasMultiFinger stays set until UP or CANCEL, so the finger left on screen does not
        // resume drawing.
        if (event.getPointerCount() > 1) {
            hidePopupView();
            hasMultiFinger = true;
            touchUp();
            return super.onTouchEvent(event);
        }
        
        // move事件不交给父类处理
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            super.onTouchEvent(event);
        }

        float[] touchPoint = new float[]{event.getX(), event.getY()};
        // 将坐标转换到Image坐标系中
        float[] imageXY = new float[2];
        // invertMatrix is identity until the first onOuterMatrixChanged, when it becomes the
        // inverse of the pinch transform.
        invertMatrix.mapPoints(imageXY, touchPoint);
        float imageX = imageXY[0];
        float imageY = imageXY[1];
        
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(imageX, imageY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasMultiFinger) {
                    touchMove(imageX, imageY, event);
                } else {
                    hidePopupView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!hasMultiFinger) {
                    touchUp();
                } else {
                    // 在多指触点离开时修正第一个点
                    mFirstPoint = null;
                }
                hasMultiFinger = false;
                hidePopupView();
                break;
        }
        return true;
    }

    /**
     * 隐藏PopupView以及TouchCircleView
     */
    private void hidePopupView() {
        // Both views are hidden on every touch release and during multi-finger gestures.
        if (mCutoutPopupView != null && mCutoutPopupView.getVisibility() == VISIBLE) {
            mCutoutPopupView.setVisibility(GONE);
        }
        if (mCutoutImageTouchCircle != null) {
            mCutoutImageTouchCircle.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * popupView展示，并更新图片
     *
     */
    private void showPopupView(MotionEvent event) {
        // Sizes are in mask pixels, so they shrink as zoom grows. At density 3 and scale 2 with a
        // 300px image view: cut width 30, cache width 270, popup width (300-30)/2 = 135.
        if (mCutoutPopupView == null) {
            return;
        }

        // 设定切换放大倍数时popupView要裁剪的彩色图片宽度
        mPopupViewCutWidth = (int) (DensityUtils.dpToPx(mContext, 20) / mScale);
        // 计算popupView裁剪矩形宽
        mPopupViewCacheWidth = mCutoutPopupView.getImageViewWidth() - mPopupViewCutWidth;
        mPopupViewWidth = (int) ((mCutoutPopupView.getImageViewWidth() - mPopupViewCutWidth) / mScale);
        mPopupViewHeight = (int) ((mCutoutPopupView.getImageViewHeight() - mPopupViewCutWidth) / mScale);
        // 获取原图，存在null现象
        getOriginBitmap();
        if (mOriginBitmap == null) {
            return;
        }
        // 初始化popupView绘制信息
        if (mPopupCanvas == null) {
            mPopupBitmap = Bitmap.createBitmap(mPopupViewWidth, mPopupViewHeight, Bitmap.Config.ARGB_8888);
            mPopupCanvas = new Canvas(mPopupBitmap);
            mPopupSrcRect = new Rect();
            mPopupOriginBitmapSrcRect = new Rect();
            mPopupDstRect = new Rect(0, 0, mPopupViewWidth, mPopupViewHeight);
        }
        
        // 计算涂抹Bitmap裁剪区域
        setDaubBitmapSrcRect();
        // 计算原图裁剪区域
        setOriginBitmapSrcRect();

        // The popup bitmap is cleared, the original image is drawn, and the current mask window is
        // layered on top.
        mPopupCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mPopupCanvas.drawBitmap(mOriginBitmap, mPopupOriginBitmapSrcRect, mPopupDstRect, null);
        mPopupCanvas.drawBitmap(mBitmap, mPopupSrcRect, mPopupDstRect, mDaubPaint);

        // 设置涂抹宽度等信息
        mCutoutPopupView.setCutoutImagePathWidth(mPathCacheWidth);
        mCutoutPopupView.setScaleBigWidth(mPopupViewCutWidth);
        mCutoutPopupView.setBitmap(mPopupBitmap);
        mCutoutPopupView.setVisibility(VISIBLE);
        // 检查是否需要移动popupView
        checkNeedMove(event);
    }

    /**
     * 显示触摸圆圈
     */
    private void showTouchCircleView(MotionEvent event) {
        // Receives the scale so it can size its circle and the raw event so it can track the
        // finger.
        if (mCutoutImageTouchCircle != null) {
            mCutoutImageTouchCircle.setScale(mScale);
            mCutoutImageTouchCircle.setVisibility(VISIBLE);
            mCutoutImageTouchCircle.onTouchEvent(event);
        }
    }

    /**
     * 检查是否需要移动popupView
     */
    private void checkNeedMove(MotionEvent event) {
        // While an animation runs, no new one starts. Going right, the popup translates to
        // rightEdgeTranslationX; going back, it returns to 0. onAnimationEnd flips
        // mPopupViewIsOnLeft.
        if (!mIsPopupMoving) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // rightEdgeTranslationX is the translationX that places the popup against the right
            // edge of the screen.
            int rightEdgeTranslationX = mScreenWidth - DensityUtils.dpToPx(mContext, 35)
                    - mPopupViewCacheWidth - mPopupViewCutWidth -
                    mCutoutPopupView.getMargin() * 2;
            if (mPopupViewIsOnLeft) {
                // Moves right when the raw finger position lies inside the box reaching from the
                // screen's top-left corner to the popup's far edge.
                if (rawX <= mPopupViewLeft + mPopupViewCacheWidth + mPopupViewCutWidth &&
                        rawY <= mPopupViewTop + mPopupViewCacheWidth + mPopupViewCutWidth) {
                    // X暂定左右移动
                    mPopupMoveAnimation = ObjectAnimator.ofFloat(mCutoutPopupView, "translationX", rightEdgeTranslationX);
                    mPopupMoveAnimation.setDuration(200);
                    mPopupMoveAnimation.addListener(mPopupViewAnimationListener);
                    mPopupMoveAnimation.start();
                }
            } else {
                // Returns left when the finger is at or beyond the right-edge position and within
                // the popup's vertical band.
                if (rawX >= rightEdgeTranslationX &&
                        rawY <= mPopupViewTop + mPopupViewCacheWidth + mPopupViewCutWidth) {
                    mPopupMoveAnimation = ObjectAnimator.ofFloat(mCutoutPopupView, "translationX", 0);
                    mPopupMoveAnimation.setDuration(200);
                    mPopupMoveAnimation.addListener(mPopupViewAnimationListener);
                    mPopupMoveAnimation.start();
                }
            }
        }
    }

    /**
     * Cached until recycled. It uses the drawable's own bitmap when there is one, otherwise the
     * view's drawing cache.
     */
    private void getOriginBitmap() {
        if (mOriginBitmap == null || mOriginBitmap.isRecycled()) {
            Drawable drawable = this.getDrawable();
            // 绘制原图片
            if (drawable instanceof BitmapDrawable) {
                mOriginBitmap = ((BitmapDrawable)drawable).getBitmap();
            } else {
                setDrawingCacheEnabled(true);
                mOriginBitmap = getDrawingCache();
                setDrawingCacheEnabled(false);
            }
            if (mOriginBitmap != null) {
                mOriginBitmapWidth = mOriginBitmap.getWidth();
                mOriginBitmapHeight = mOriginBitmap.getHeight();
            }
        }
    }

    /**
     * 设置涂抹bitmap的源矩阵
     */
    private void setDaubBitmapSrcRect() {
        // Centres a popup-sized window on the last touch point, then shifts it inside the
        // displayed image, assumed centred in the view. On a shift, the overshoot (scaled back by
        // mScale and padded by a quarter of the cut width) goes to the popup as a circle offset.
        // Example: left overshoot -10, scale 2, cut 30: xOffset = -20 - 7 = -27.
        if(mWidth == 0 || mHeight ==0){
            mWidth = getWidth();
            mHeight = getHeight();
        }
        mPopupSrcRect.left = (int) (mPreviousGetX - mPopupViewWidth / 2);
        mPopupSrcRect.top = (int) (mPreviousGetY - mPopupViewHeight / 2);
        mPopupSrcRect.right = mPopupSrcRect.left + mPopupViewWidth;
        mPopupSrcRect.bottom = mPopupSrcRect.top + mPopupViewHeight;

        int imageDisplayLeft = (mWidth - mImageDisplayWidth) / 2;
        int imageDisplayTop = (mHeight - mImageDisPlayHeight) / 2;
        int imageDisplayRight = mImageDisplayWidth + imageDisplayLeft;
        int imageDisplayBottom = mImageDisPlayHeight + imageDisplayTop;
        int xOffset = 0;
        int yOffset = 0;
        if(mPopupSrcRect.left < imageDisplayLeft){
            xOffset = (int) ((mPopupSrcRect.left - imageDisplayLeft)*mScale) - mPopupViewCutWidth / 4;
            mPopupSrcRect.left = imageDisplayLeft;
            mPopupSrcRect.right = imageDisplayLeft + mPopupViewWidth;
        }
        if(mPopupSrcRect.top < imageDisplayTop){
            yOffset = (int) ((mPopupSrcRect.top - imageDisplayTop)*mScale) - mPopupViewCutWidth / 4;
            mPopupSrcRect.top = imageDisplayTop;
            mPopupSrcRect.bottom = imageDisplayTop + mPopupViewHeight;
        }
        if(mPopupSrcRect.right > imageDisplayRight){
            xOffset = (int) ((mPopupSrcRect.right - imageDisplayRight)*mScale) + mPopupViewCutWidth / 4;
            mPopupSrcRect.right = imageDisplayRight;
            mPopupSrcRect.left = imageDisplayRight - mPopupViewWidth;
        }
        if(mPopupSrcRect.bottom > imageDisplayBottom){
            yOffset = (int) ((mPopupSrcRect.bottom - imageDisplayBottom)*mScale) + mPopupViewCutWidth / 4;
            mPopupSrcRect.bottom = imageDisplayBottom;
            mPopupSrcRect.top = imageDisplayBottom - mPopupViewHeight;
        }

        mCutoutPopupView.setCircleOffset(xOffset,yOffset);
    }

    /**
     * 设置原始Bitmap的源矩阵
     */
    private void setOriginBitmapSrcRect() {
        // Maps the touch point from view pixels to original-bitmap pixels by removing the centring
        // offset and scaling by original width over display width. Display 500, original 1000,
        // view 600 and x 300 give (300-50)/500*1000 = 500, window 135 becomes 270, and left is
        // 365.
        int popupSrcWidth = (int) (1.0f * mPopupViewWidth / mImageDisplayWidth * mOriginBitmapWidth);
        int popupSrcHeight = (int) (1.0f * mPopupViewHeight / mImageDisPlayHeight * mOriginBitmapHeight);
        mPopupOriginBitmapSrcRect.left = (int) ((mPreviousGetX - (mWidth
                - mImageDisplayWidth) / 2f) / mImageDisplayWidth * mOriginBitmapWidth) - popupSrcWidth / 2;
        mPopupOriginBitmapSrcRect.top = (int) ((mPreviousGetY - (mHeight
                - mImageDisPlayHeight) / 2f) / mImageDisPlayHeight * mOriginBitmapHeight) - popupSrcHeight / 2;
        mPopupOriginBitmapSrcRect.right = mPopupOriginBitmapSrcRect.left + popupSrcWidth;
        mPopupOriginBitmapSrcRect.bottom = mPopupOriginBitmapSrcRect.top + popupSrcHeight;

        // Each edge is clamped separately while the window size is kept, so near a border the
        // window slides rather than shrinks.
        if (mPopupOriginBitmapSrcRect.left < 0) {
            mPopupOriginBitmapSrcRect.left = 0;
            mPopupOriginBitmapSrcRect.right = mPopupOriginBitmapSrcRect.left + popupSrcWidth;
        }
        if (mPopupOriginBitmapSrcRect.top < 0) {
            mPopupOriginBitmapSrcRect.top = 0;
            mPopupOriginBitmapSrcRect.bottom = mPopupOriginBitmapSrcRect.top + popupSrcHeight;
        }
        if (mPopupOriginBitmapSrcRect.right > mOriginBitmapWidth) {
            mPopupOriginBitmapSrcRect.right = mOriginBitmapWidth;
            mPopupOriginBitmapSrcRect.left = mPopupOriginBitmapSrcRect.right - popupSrcWidth;
        }
        if (mPopupOriginBitmapSrcRect.bottom > mOriginBitmapHeight) {
            mPopupOriginBitmapSrcRect.bottom = mOriginBitmapHeight;
            mPopupOriginBitmapSrcRect.top = mPopupOriginBitmapSrcRect.bottom - popupSrcHeight;
        }
    }


    /**
     * 获取Image的大小
     */
    private void getImgDisplaySize() {
        // Display size is intrinsic size times the scale terms of the image matrix; the values
        // stay 0 without a drawable.
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];
        matrix.getValues(values);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // 图片真实大小
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        mImageDisplayWidth = (int) (drawableWidth * values[Matrix.MSCALE_X]);
        mImageDisPlayHeight = (int) (drawableHeight * values[Matrix.MSCALE_Y]);
    }


    @Override
    public void onOuterMatrixChanged(PinchImageView view) {
        // The inverse is refreshed on every change, before the threshold check, so touch mapping
        // follows even tiny pans.
        mImageBound = getImageBound(null);

        mOuterMatrix = getOuterMatrix(null);
        mOuterMatrix.invert(invertMatrix);
        // Scale is the current image width over the reference width; 1080 over 540 gives 2.
        float scale = mImageBound.width() / imageVisibleRect.width();

        // 防止误差导致的不必要的刷新
        if(Math.abs(scale - mScale) < 0.01){
            return;
        }
        mScale = scale;
        mPathWidth = (int) (1.0f * mPathCacheWidth / mScale);
        mPathPaint.setStrokeWidth(mPathWidth);

        if (mCutListener != null) {
            // Reported as a percentage; scale 2.0 becomes 200.
            mCutListener.onScaleChanged((int) (mScale * 100));
        }
    }

    /**
     * A cancelled slide clears the moving flag without flipping the side, so the popup is still
     * treated as where it started.
     */
    private Animator.AnimatorListener mPopupViewAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mIsPopupMoving = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsPopupMoving = false;
            mPopupViewIsOnLeft = !mPopupViewIsOnLeft;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsPopupMoving = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 记录当前节点的路径与类型
     */
    public static class HistoryNode {
        /**
         * Holds the Path object itself, so changes made to that Path later also change the
         * replayed node. getBounds computes a new rectangle on each call.
         */
        public Path path;
        public int mode;
        public int width;
        public HistoryNode(Path path, int mode, int width) {
            this.path = path;
            this.mode = mode;
            this.width = width;
        }

        public RectF getBounds() {
            RectF rect = new RectF();
            path.computeBounds(rect,true);
            return rect;
        }

        public static int getMode(HistoryNode node) {
            return node.mode;
        }

        public static int getWidth(HistoryNode node) {
            return node.width;
        }

        public static Path getPath(HistoryNode node) {
            return node.path;
        }
    }

    /**
     * 添加形状
     * @param path
     */
    public void addShape(Path path) {
        // Draws the caller's path with the current paint, so the mode must be set beforehand. The
        // path is recorded directly in history without a copy.
        if (path == null) {
            return;
        }
        mPath = path;
        for (int i = 0; i < REDRAWING_COUNT; ++i) {
            mCanvas.drawPath(mPath, mPathPaint);
        }
        addNewHistoryNode();
    }
    
    /**
     * 设置截图监听器
     */
    public void setCutListener(CutListener cutListener) {
        // The listener receives scale percentages, history position and size, and the cut result
        // (null on failure).
        this.mCutListener = cutListener;
    }

    /**
     * 截图监听器
     */
    public interface CutListener {
        /**
         * 缩放比例修改回调
         * @param scale 比例（已扩大100倍，不带小数点）
         */
        void onScaleChanged(int scale);

        /**
         * 图片获取回调
         * @param bitmap
         */
        void onBitmapReady(Bitmap bitmap);

        /**
         * 历史编辑回调
         * @param position 当前位置
         * @param size 历史记录总数
         */
        void onHistoryChanged(int position, int size);
    }
    
}
