/*
 * Undo and redo record for operations on a rectangle selection of several views: copy, drag and
 * delete. viewList holds views added or removed, with their child index, parent and centre.
 * beanList holds each dragged view with its offset. Copy and delete mirror each other: undoing a
 * copy and redoing a delete remove the views, while redoing a copy and undoing a delete put them
 * back at their saved index. Drag undo subtracts each offset and drag redo adds it. Every branch
 * then hides and empties the selection RectView, and other types fall back to BaseViewProperty.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 用于list类型的操作
 */
public class ListProperty extends BaseViewProperty {
    /**
     * Views added to or removed from their parent by a copy or delete. It starts empty, so the
     * loops run zero times if it is never set.
     */
    private List<ViewIndexBean> viewList = new ArrayList<>();
    /**
     * Per-view drag offsets. The first entry also supplies the RectView that is hidden after each
     * operation.
     */
    private List<LocationBean> beanList = new ArrayList<>();
    private static final String TAG = "ListProperty";


    public void setViewList(List<ViewIndexBean> viewList) {
        this.viewList = viewList;
    }

    public ListProperty() {
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void setPropertied(int propertied) {
        super.setPropertied(propertied);
    }

    @Override
    public void revoke(List<BaseViewProperty> viewPropertyList) {
        switch (getType()) {
            case TYPE_COPY_RECT:
                // Undoing a copy detaches every copied view from its parent. If an entry's
                // RectView is visible, it is hidden and its selected views are cleared.
                for (ViewIndexBean bean : viewList) {
                    bean.rootView.removeView(bean.view);
                    RectView rectView = bean.rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }

                //撤销选框
                if (beanList != null && beanList.size() > 0) {
                    // Only the first entry's RectView is hidden here. A null or empty list skips
                    // this step.
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                break;
            case TYPE_DRAG_RECT:
                Iterator<LocationBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    LocationBean next = iterator.next();

                    // The instanceof chain takes the first matching branch, so a view matching
                    // several types is moved by the earliest one. Custom views have their centre
                    // point shifted by the negated offset.
                    if (next.view instanceof DiaryBaseView) {
                        PointF pointF = ((DiaryBaseView) next.view).getCenterPoint();
                        ((DiaryBaseView) next.view).setCenterPoint(new PointF(pointF.x - next.dx, pointF.y - next.dy));
                    } else if (next.view instanceof LaceLayout) {
                        ((LaceLayout) next.view).moveCenter(-next.dx, -next.dy, -1);
                    } else if (next.view instanceof DiaryBaseTextView) {
                        PointF pointF = ((DiaryBaseTextView) next.view).getCenterPoint();
                        ((DiaryBaseTextView) next.view).setCenterPoint(new PointF(pointF.x - next.dx, pointF.y - next.dy));
                    } else {
                        // Any other view is moved through its FrameLayout margins, so its layout
                        // params must be FrameLayout.LayoutParams or the cast throws. Offsets are
                        // rounded: a dx of 2.5 becomes 3, and redo adds the same 3, so a redo
                        // followed by an undo returns the exact margin.
                        ViewGroup.LayoutParams layoutParams = next.view.getLayoutParams();
                        FrameLayout.LayoutParams flParam = (FrameLayout.LayoutParams) layoutParams;
                        flParam.leftMargin -= Math.round(next.dx);
                        flParam.topMargin -= Math.round(next.dy);
                        next.view.setLayoutParams(flParam);
                    }

                }

                //撤销选框
                if (beanList != null && beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                break;
            case TYPE_DELETE_RECT:
                // Entries are inserted in list order, so each saved index is applied against the
                // children left by the earlier inserts.
                for (ViewIndexBean bean : viewList) {
                    int index = bean.index;
                    // 索引超出子视图数量时添加到最后
                    if (bean.rootView.getChildCount() < bean.index) {
                        index = bean.rootView.getChildCount();
                        Log.d(TAG, "修正:"+" bean.index：" + bean.index+",correctIndex:"+index);
                    }
                    Log.d(TAG, "实际：bean.index：" + bean.index);
                    // After re-adding, the saved centre is restored and the z index is set to the
                    // index actually used, which differs from bean.index when it was clamped.
                    bean.rootView.addView(bean.view, index);
                    if (bean.view instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseTextView) bean.view).setZ_Index(index);
                    } else if (bean.view instanceof DiaryBaseView) {
                        ((DiaryBaseView) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseView) bean.view).setZ_Index(index);

                    }else if(bean.view instanceof LaceLayout){
                        ((LaceLayout) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((LaceLayout) bean.view).setZ_index(index);
                    }
                }

                //撤销选框
                if (beanList != null && beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                // The listener is optional and is told only after all views are back in place.
                if (getOperateListener() != null) {
                    getOperateListener().operateRectDelete();
                }
                break;
            default:
                super.revoke(viewPropertyList);
                break;
        }
    }


    @Override
    public void restore() {
        switch (getType()) {
            // Redoing a delete detaches the views again. Their saved index and centre stay in the
            // beans for a later undo.
            case TYPE_DELETE_RECT:
                for (ViewIndexBean bean : viewList) {
                    bean.rootView.removeView(bean.view);
                }
                if (beanList != null && beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                break;
            // Redoing a copy puts the copied views back with the same clamping and centre restore
            // used when undoing a delete.
            case TYPE_COPY_RECT:
                for (ViewIndexBean bean : viewList) {
                    int index = bean.index;
                    // 索引超出子视图数量时添加到最后
                    if (bean.rootView.getChildCount() < bean.index) {
                        index = bean.rootView.getChildCount();
                        Log.d(TAG, "修正:"+" bean.index：" + bean.index+",correctIndex:"+index);
                    }
                    Log.d(TAG, "实际：bean.index：" + bean.index);
                    bean.rootView.addView(bean.view, index);
                    if (bean.view instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseTextView) bean.view).setZ_Index(index);
                    } else if (bean.view instanceof DiaryBaseView) {
                        ((DiaryBaseView) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((DiaryBaseView) bean.view).setZ_Index(index);
                    }else if(bean.view instanceof LaceLayout){
                        ((LaceLayout) bean.view).setCenterPoint(bean.mCenterPoint);
                        ((LaceLayout) bean.view).setZ_index(index);
                    }
                }
                if (beanList != null && beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                break;
            // Redo applies each offset forward, the exact reverse of the undo loop.
            case TYPE_DRAG_RECT:
                Iterator<LocationBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    LocationBean next = iterator.next();
                    if (next.view instanceof DiaryBaseView) {
                        PointF pointF = ((DiaryBaseView) next.view).getCenterPoint();
                        ((DiaryBaseView) next.view).setCenterPoint(new PointF(pointF.x + next.dx, pointF.y + next.dy));
                    } else if (next.view instanceof LaceLayout) {
                        ((LaceLayout) next.view).moveCenter(next.dx, next.dy, -1);
                    } else if (next.view instanceof DiaryBaseTextView) {
                        PointF pointF = ((DiaryBaseTextView) next.view).getCenterPoint();
                        ((DiaryBaseTextView) next.view).setCenterPoint(new PointF(pointF.x + next.dx, pointF.y + next.dy));
                    } else {
                        ViewGroup.LayoutParams layoutParams = next.view.getLayoutParams();
                        FrameLayout.LayoutParams flParam = (FrameLayout.LayoutParams) layoutParams;
                        flParam.leftMargin += Math.round(next.dx);
                        flParam.topMargin += Math.round(next.dy);
                        next.view.setLayoutParams(flParam);
                    }
                }
                if (beanList != null && beanList.size() > 0) {
                    RectView rectView = beanList.get(0).rectView;
                    if (rectView.getVisibility() == View.VISIBLE) {
                        rectView.setVisibility(View.GONE);
                        rectView.selectedViews.clear();
                    }
                }
                break;
            default:
                super.restore();
                break;
        }
    }


    public List<LocationBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<LocationBean> beanList) {
        this.beanList = beanList;
    }


    /**
     * One view taken out of or put into rootView, with its child index there, its centre point and
     * the RectView tied to the selection.
     */
    public static class ViewIndexBean {
        public View view;//操作的视图
        FrameLayout.LayoutParams params;
        /**
         * Child index in rootView at record time; it is clamped to the child count when the view
         * is reinserted.
         */
        public int index;
        public FrameLayout rootView;

        public RectView rectView;
        public PointF mCenterPoint;


        public ViewIndexBean(View view, FrameLayout.LayoutParams params, int index, RectView rectView, FrameLayout rootView,PointF centerPoint) {
            this.view = view;
            this.index = index;
            this.rectView = rectView;
            this.rootView = rootView;
            this.params = params;
            this.mCenterPoint = centerPoint;
        }

    }

    /**
     * One dragged view and the offset it moved by. Undo moves it by minus dx and dy, and redo
     * moves it by plus dx and dy.
     */
    static public class LocationBean {
        public View view;
        public float dx;
        public float dy;
        public RectView rectView;

        public LocationBean(View view, float dx, float dy, RectView rectView) {
            this.view = view;
            this.dx = dx;
            this.dy = dy;
            this.rectView = rectView;
        }
    }
}
