/*
 * A full-width strip 15dp tall that holds two dotted-line views from view_diary_line_between and
 * can be moved so it is centred vertically on a given point.
 */
package com.lm.journal.an.weiget.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class DiaryLineBetween extends FrameLayout {

    public FrameLayout.LayoutParams layoutParams;

    public int height = DensityUtils.dpToPx(15);

    public DiaryLineBetween(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiaryLineBetween(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiaryLineBetween(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // The strip sets its own layout params, so any parent it is added to gets a full-width,
        // fixed-height child.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.view_diary_line_between, null);
        View aView = view.findViewById(R.id.v_dotted_line_a);
        View bView = view.findViewById(R.id.v_dotted_line_b);
        // Both dotted views draw into software layers.
        aView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        addView(view, params);
    }

    public void setPoint(PointF pointF) {
        // Centres the strip on pointF.y: with a height of 30px and y at 100, it spans 85 to 115.
        // layout() moves it at once, and the top margin keeps that position when the parent lays
        // out again.
        layout(0, (int) pointF.y - height / 2, getWidth(), (int) pointF.y - height / 2 + height);
        layoutParams.setMargins(0, (int) pointF.y - height / 2, 0, 0);
    }


}
