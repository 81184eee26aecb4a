/*
 * Sets only the left gap of each item in a horizontal RecyclerView: the item at adapter position 0
 * gets firstpx, and every other item gets otherpx.
 */
package com.lm.journal.an.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalImgDecoration extends RecyclerView.ItemDecoration {

    private int firstpx;
    private int otherpx;

    public HorizontalImgDecoration(int firstpx, int otherpx) {
        this.firstpx = firstpx;
        this.otherpx = otherpx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These are adapter positions, so a view being removed (NO_POSITION, -1) falls into the
        // otherpx branch.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {//第一项 left设为firstpx
            outRect.left = firstpx;
        } else {//其余项 left设为otherpx
            outRect.left = otherpx;
        }
    }
}
