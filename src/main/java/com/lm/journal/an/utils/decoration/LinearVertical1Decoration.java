/*
 * Adds the same bottom gap below every item of a vertical list; the gap is given in dp and
 * converted to pixels once.
 */
package com.lm.journal.an.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class LinearVertical1Decoration extends RecyclerView.ItemDecoration {
    private int delta = 0;

    public LinearVertical1Decoration(int space) {
        this.delta = DensityUtils.dpToPx(space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only bottom is set, so space 8 leaves 8 dp below each item, including the last.
        outRect.bottom = delta;
    }
}
