// Stand-in for RvDivider (com.littlejerk.rvdivider, not served): only what this app calls.
package com.littlejerk.rvdivider.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The decoration the builders make: each item gets the gaps its builder computes, and the gaps are
 * filled with the item's divider colour (nothing is drawn for a transparent colour).
 */
abstract class XDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect offsets = new Rect();
    /** Insets of the lines along their length, in px: start (left/top) and end (right/bottom). */
    int lineStartPadding;
    int lineEndPadding;

    XDividerDecoration() {
        paint.setStyle(Paint.Style.FILL);
    }

    static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Fills outRect with the gaps of the item at this adapter position. */
    abstract void itemOffsets(Rect outRect, View child, int position, RecyclerView parent);

    /** The colour of the item's divider lines. */
    abstract int itemColor(int position);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        itemOffsets(outRect, view, position, parent);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int color = itemColor(position);
            if ((color >>> 24) == 0) {
                continue;
            }
            itemOffsets(offsets, child, position, parent);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            paint.setColor(color);
            paint.setAlpha(Math.round((color >>> 24) * child.getAlpha()));
            if (offsets.top > 0) {
                c.drawRect(left + lineStartPadding, top - offsets.top, right - lineEndPadding, top, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(left + lineStartPadding, bottom, right - lineEndPadding, bottom + offsets.bottom, paint);
            }
            if (offsets.left > 0) {
                c.drawRect(left - offsets.left, top - offsets.top + lineStartPadding, left, bottom + offsets.bottom - lineEndPadding, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top - offsets.top + lineStartPadding, right + offsets.right, bottom + offsets.bottom - lineEndPadding, paint);
            }
        }
    }
}
