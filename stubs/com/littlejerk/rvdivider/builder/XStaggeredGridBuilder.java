// Stand-in for RvDivider (com.littlejerk.rvdivider, not served): only what this app calls.
package com.littlejerk.rvdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Builds dividers for a vertical StaggeredGridLayoutManager: gaps of hLineSpacing (dp) between
 * items of a column and vLineSpacing (dp) between columns, shared evenly so all columns keep the
 * same width; includeEdge also puts the gaps around the outer edges. The gaps are left empty.
 */
public class XStaggeredGridBuilder {
    private final Context context;
    private float hLineSpacing;
    private float vLineSpacing;
    private boolean includeEdge;

    public XStaggeredGridBuilder(Context context) {
        this.context = context;
    }

    /** Sets both gaps (dp). */
    public XStaggeredGridBuilder setSpacing(float spacingDp) {
        this.hLineSpacing = spacingDp;
        this.vLineSpacing = spacingDp;
        return this;
    }

    public XStaggeredGridBuilder setHLineSpacing(float spacingDp) {
        this.hLineSpacing = spacingDp;
        return this;
    }

    public XStaggeredGridBuilder setVLineSpacing(float spacingDp) {
        this.vLineSpacing = spacingDp;
        return this;
    }

    public XStaggeredGridBuilder setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int h = XDividerDecoration.dp2px(context, hLineSpacing);
        final int v = XDividerDecoration.dp2px(context, vLineSpacing);
        final boolean edge = includeEdge;
        return new XDividerDecoration() {
            @Override
            void itemOffsets(Rect outRect, View child, int position, RecyclerView parent) {
                int spanCount = 1;
                int column = 0;
                int spanSize = 1;
                if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager
                        && child.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                    spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    column = lp.isFullSpan() ? 0 : lp.getSpanIndex();
                    spanSize = lp.isFullSpan() ? spanCount : 1;
                }
                boolean firstRow = position < spanCount;
                if (edge) {
                    outRect.left = v - column * v / spanCount;
                    outRect.right = (column + spanSize) * v / spanCount;
                    outRect.top = firstRow ? h : 0;
                    outRect.bottom = h;
                } else {
                    outRect.left = column * v / spanCount;
                    outRect.right = v - (column + spanSize) * v / spanCount;
                    outRect.top = firstRow ? 0 : h;
                    outRect.bottom = 0;
                }
            }

            @Override
            int itemColor(int position) {
                return 0;
            }
        };
    }
}
