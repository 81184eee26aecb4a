// Stand-in for RvDivider (com.littlejerk.rvdivider, not served): only what this app calls.
package com.littlejerk.rvdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Builds dividers for a vertical grid (GridLayoutManager; a plain list counts as one column): gaps
 * of hLineSpacing (dp) between rows and vLineSpacing (dp) between columns, shared evenly so all
 * columns keep the same width; includeEdge adds the column gap at the left and right edges,
 * verticalIncludeEdge the row gap above the first and below the last row.
 */
public class XGridBuilder {
    private final Context context;
    private float hLineSpacing;
    private float vLineSpacing;
    private int color;
    private boolean includeEdge;
    private boolean verticalIncludeEdge;

    public XGridBuilder(Context context) {
        this.context = context;
    }

    /** Sets both the row gap and the column gap (dp). */
    public XGridBuilder setSpacing(float spacingDp) {
        this.hLineSpacing = spacingDp;
        this.vLineSpacing = spacingDp;
        return this;
    }

    /** Gap between rows (dp): the thickness of the horizontal lines. */
    public XGridBuilder setHLineSpacing(float spacingDp) {
        this.hLineSpacing = spacingDp;
        return this;
    }

    /** Gap between columns (dp): the thickness of the vertical lines. */
    public XGridBuilder setVLineSpacing(float spacingDp) {
        this.vLineSpacing = spacingDp;
        return this;
    }

    public XGridBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public XGridBuilder setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    public XGridBuilder setVerticalIncludeEdge(boolean verticalIncludeEdge) {
        this.verticalIncludeEdge = verticalIncludeEdge;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int h = XDividerDecoration.dp2px(context, hLineSpacing);
        final int v = XDividerDecoration.dp2px(context, vLineSpacing);
        final int lineColor = color;
        final boolean edge = includeEdge;
        final boolean vEdge = verticalIncludeEdge;
        return new XDividerDecoration() {
            @Override
            void itemOffsets(Rect outRect, View child, int position, RecyclerView parent) {
                RecyclerView.LayoutManager manager = parent.getLayoutManager();
                RecyclerView.Adapter<?> adapter = parent.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                int spanCount = 1;
                int column = 0;
                int spanSize = 1;
                int row = position;
                int lastRow = count - 1;
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager grid = (GridLayoutManager) manager;
                    GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                    spanCount = grid.getSpanCount();
                    column = lookup.getSpanIndex(position, spanCount);
                    spanSize = lookup.getSpanSize(position);
                    row = lookup.getSpanGroupIndex(position, spanCount);
                    lastRow = count > 0 ? lookup.getSpanGroupIndex(count - 1, spanCount) : 0;
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                    spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
                    column = lp.isFullSpan() ? 0 : lp.getSpanIndex();
                    spanSize = lp.isFullSpan() ? spanCount : 1;
                    row = position < spanCount ? 0 : 1;
                    lastRow = Integer.MAX_VALUE;
                }
                if (edge) {
                    outRect.left = v - column * v / spanCount;
                    outRect.right = (column + spanSize) * v / spanCount;
                } else {
                    outRect.left = column * v / spanCount;
                    outRect.right = v - (column + spanSize) * v / spanCount;
                }
                if (vEdge) {
                    outRect.top = row == 0 ? h : 0;
                    outRect.bottom = h;
                } else {
                    outRect.top = 0;
                    outRect.bottom = row == lastRow ? 0 : h;
                }
            }

            @Override
            int itemColor(int position) {
                return lineColor;
            }
        };
    }
}
