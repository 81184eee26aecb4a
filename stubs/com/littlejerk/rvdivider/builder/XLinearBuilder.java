// Stand-in for RvDivider (com.littlejerk.rvdivider, not served): only what this app calls.
package com.littlejerk.rvdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds dividers for a list (LinearLayoutManager, either orientation): a line of the given spacing
 * (dp) between items, optionally before the first and after the last; each item may add or drop
 * side lines and change its colour through an OnItemDividerDecorate.
 */
public class XLinearBuilder {
    private final Context context;
    private float spacing;
    private boolean showFirstTopLine;
    private boolean showLastLine;
    private int color;
    private float leftPadding;
    private float rightPadding;
    private OnItemNoDivider onItemNoDivider;
    private OnItemDividerDecorate onItemDividerDecorate;

    public XLinearBuilder(Context context) {
        this.context = context;
    }

    public XLinearBuilder setSpacing(float spacingDp) {
        this.spacing = spacingDp;
        return this;
    }

    public XLinearBuilder setShowFirstTopLine(boolean show) {
        this.showFirstTopLine = show;
        return this;
    }

    public XLinearBuilder setShowLastLine(boolean show) {
        this.showLastLine = show;
        return this;
    }

    public XLinearBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Inset (dp) of the lines at their start (left, or top in a horizontal list). */
    public XLinearBuilder setLeftPadding(float paddingDp) {
        this.leftPadding = paddingDp;
        return this;
    }

    /** Inset (dp) of the lines at their end (right, or bottom in a horizontal list). */
    public XLinearBuilder setRightPadding(float paddingDp) {
        this.rightPadding = paddingDp;
        return this;
    }

    public XLinearBuilder setOnItemNoDivider(OnItemNoDivider onItemNoDivider) {
        this.onItemNoDivider = onItemNoDivider;
        return this;
    }

    public XLinearBuilder setOnItemDividerDecorate(OnItemDividerDecorate onItemDividerDecorate) {
        this.onItemDividerDecorate = onItemDividerDecorate;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int space = XDividerDecoration.dp2px(context, spacing);
        final boolean first = showFirstTopLine;
        final boolean last = showLastLine;
        final int lineColor = color;
        final OnItemNoDivider noDivider = onItemNoDivider;
        final OnItemDividerDecorate decorate = onItemDividerDecorate;
        XDividerDecoration decoration = new XDividerDecoration() {
            @Override
            void itemOffsets(Rect outRect, View child, int position, RecyclerView parent) {
                RecyclerView.Adapter<?> adapter = parent.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                boolean vertical = !(parent.getLayoutManager() instanceof LinearLayoutManager)
                        || ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
                int before = position == 0 && first ? space : 0;
                int after = position < count - 1 || last ? space : 0;
                if (noDivider != null) {
                    int[] positions = noDivider.getNoDividerPosition();
                    if (positions != null) {
                        for (int p : positions) {
                            if (p == position) {
                                after = 0;
                                break;
                            }
                        }
                    }
                }
                if (vertical) {
                    outRect.set(0, before, 0, after);
                } else {
                    outRect.set(before, 0, after, 0);
                }
                DividerBuilder item = decorate == null ? null : decorate.getItemDividerDecorate(position);
                if (item != null) {
                    if (item.left != null) outRect.left = item.left ? space : 0;
                    if (item.top != null) outRect.top = item.top ? space : 0;
                    if (item.right != null) outRect.right = item.right ? space : 0;
                    if (item.bottom != null) outRect.bottom = item.bottom ? space : 0;
                }
            }

            @Override
            int itemColor(int position) {
                DividerBuilder item = decorate == null ? null : decorate.getItemDividerDecorate(position);
                return item != null && item.color != null ? item.color : lineColor;
            }
        };
        decoration.lineStartPadding = XDividerDecoration.dp2px(context, leftPadding);
        decoration.lineEndPadding = XDividerDecoration.dp2px(context, rightPadding);
        return decoration;
    }

    /** Positions after which no line is drawn (null for none). */
    public interface OnItemNoDivider {
        int[] getNoDividerPosition();
    }

    /** The divider of the item at this position (null keeps the list's rule). */
    public interface OnItemDividerDecorate {
        DividerBuilder getItemDividerDecorate(int position);
    }
}
