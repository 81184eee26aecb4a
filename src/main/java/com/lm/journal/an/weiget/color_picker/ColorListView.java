/*
 * Shows a grid of colour swatches as CircleDrawables and reports taps to a listener that may
 * accept or refuse the pick. A colour list set through either setter only requests layout. The
 * swatches are rebuilt in onMeasure, and only when the width is exact and the height unspecified,
 * as inside a vertical scroll container. In that case the item radius comes from the width,
 * buildItems lays out rows and columns, and the height is computed to fit them. selectedColor
 * carries the highlight into each rebuild, while onDraw just paints the current items.
 */
package com.lm.journal.an.weiget.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.view.circle.CircleDrawable;

import java.util.ArrayList;
import java.util.List;

public class ColorListView extends View {

    /**
     * Apart from the column count, these defaults are dp values converted to pixels in
     * initAttributes.
     */
    public static final int DEFAULT_COLUMN_COUNT = 6;
    public static final int DEFAULT_PADDING = 2;
    public static final int DEFAULT_COLUMN_SPACING = 14;
    public static final int DEFAULT_ITEM_SPACING = 12;
    public static final int DEFAULT_RADIUS = 2;
    public static final int DEFAULT_BORDER_WIDTH = 2;
    public static final int DEFAULT_STROKE_WIDTH = 2;

    public int columnCount;
    public float padding;
    public float borderWidth;
    public float columnSpacing;
    public float itemSpacing;
    public float ringWidth;
    public float selectedBorderWidth;

    public int viewWidth;
    public int viewHeight;

    public List<Integer> colors = new ArrayList<>();
    /**
     * Swatches with pixel bounds, replaced on each qualifying measure pass; touch handling and
     * selection read these, not colors.
     */
    public List<CircleDrawable> items = new ArrayList<>();
    public OnColorPickListener pickListener = null;
    /**
     * Null until a colour is selected; after that, buildItems highlights the matching swatches.
     */
    public Integer selectedColor;

    public interface OnColorPickListener {
        boolean onColorPick(int color);
    }

    public ColorListView(Context context) {
        this(context, null);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initAttributes(attrs);
    }

    private void setColors(List<Integer> colors) {
        this.colors = colors;
        requestLayout();
    }

    public final int computeHeight(int count, float itemSize) {
        int rowCount = computeRowCount(count);
        // Each row is 2 * itemSize tall, so 12 colours with itemSize 12, itemSpacing 24 and
        // padding 4 give 2 * 24 + 1 * 24 + 8 = 80.
        return (int) (rowCount * (itemSize * 2) + (rowCount - 1) * itemSpacing + padding * 2);
    }

    public final float computeItemSize() {
        // Returns a radius, not a diameter: the width left after padding and gaps, split per
        // column and halved. Width 300, padding 4, six columns and spacing 28 give (292 - 140) / 6
        // / 2 ≈ 12.67.
        return ((viewWidth - padding * 2) - (columnCount - 1) * columnSpacing) / columnCount / 2;
    }

    public final int computeRowCount(int count) {
        // Rounds up, so 12 colours in 6 columns give 2 and 8 also give 2. columnCount must be
        // non-zero.
        return (count + columnCount - 1) / columnCount;
    }

    public final List<CircleDrawable> buildItems(List<Integer> colors, float itemSize) {

        List<CircleDrawable> temps = new ArrayList<>();

        float itemLeft = padding;
        float itemRight = padding + itemSize * 2;
        float itemTop = padding;
        float itemBottom = padding + itemSize * 2;

        for (int i = 0; i < colors.size(); i++) {

            // The first item of each row goes back to the left padding. For rows after the first
            // it also moves down by one diameter plus itemSpacing; with six columns this happens
            // at i = 6, 12 and so on.
            if (i % columnCount == 0) {
                itemLeft = padding;
                itemRight = itemLeft + itemSize * 2;
                if ((int) (i * 1.0f / columnCount) != 0) {
                    itemTop += itemSpacing + itemSize * 2;
                    itemBottom = itemTop + itemSize * 2;
                }
            }
            // Every other item steps right from the previous one by one diameter plus
            // columnSpacing.
            if (i % columnCount != 0) {
                itemLeft += columnSpacing + itemSize * 2;
                itemRight = itemLeft + itemSize * 2;
            }

            CircleDrawable item = new CircleDrawable(borderWidth, ringWidth, selectedBorderWidth, colors.get(i), itemSize, new RectF(itemLeft, itemTop, itemRight, itemBottom));
            if (selectedColor != null) {
                item.highlighted = item.color == selectedColor;
            }
            temps.add(item);
        }
        return temps;
    }

    public final void initAttributes(AttributeSet attrs) {
        padding = DensityUtils.dpToPx(getContext(), DEFAULT_PADDING);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ColorListView);
        columnCount = ta.getInt(R.styleable.ColorListView_column_count, DEFAULT_COLUMN_COUNT);

        columnSpacing = ta.getDimension(R.styleable.ColorListView_item_size, DensityUtils.dpToPx(getContext(), DEFAULT_COLUMN_SPACING));
        itemSpacing = ta.getDimension(R.styleable.ColorListView_item_spacing, DensityUtils.dpToPx(getContext(), DEFAULT_ITEM_SPACING));
        ringWidth = ta.getDimension(R.styleable.ColorListView_ring_width, DensityUtils.dpToPx(getContext(), DEFAULT_RADIUS));
        selectedBorderWidth = ta.getDimension(R.styleable.ColorListView_selected_border_width, DensityUtils.dpToPx(getContext(), DEFAULT_BORDER_WIDTH));
        borderWidth = ta.getDimension(R.styleable.ColorListView_border_width, DensityUtils.dpToPx(getContext(), DEFAULT_STROKE_WIDTH));
        ta.recycle();
    }


    public void setOnColorPickListener(OnColorPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void setIntColorList(List<Integer> intColorList) {
        setColors(intColorList);
    }

    public void setHexColorList(List<String> hexColorList) {
        List<Integer> intColorList = new ArrayList<>();
        for (String hexColor : hexColorList) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // one bad entry stops the whole list from being set.
            intColorList.add(Color.parseColor(hexColor));
        }
        setColors(intColorList);
    }

    public void setSelectedColor(int color, boolean shouldCallback) {
        // The highlights on the current items change at once, and selectedColor keeps the choice
        // for later rebuilds.
        this.selectedColor = color;
        for (CircleDrawable item : items) {
            item.highlighted = item.color == color;
        }
        // With shouldCallback true, pickListener, if set, is called once with the selected colour,
        // and its return value is ignored.
        if (shouldCallback && pickListener != null) {
            pickListener.onColorPick(color);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (CircleDrawable item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.UNSPECIFIED) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            float itemSize = computeItemSize();
            items = buildItems(colors, itemSize);
            setMeasuredDimension(viewWidth, computeHeight(colors.size(), itemSize));
        } else {
            // Other measure modes leave items as they were, so new colours appear only after a
            // pass with an exact width and unspecified height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (CircleDrawable item : items) {
                // Each swatch's highlight is reset to whether it contains the touch point. A
                // listener returning true makes that colour the selection, and false clears the
                // highlight. Without a listener, the hit swatch stays highlighted but
                // selectedColor does not change.
                item.highlighted = item.getBounds().contains(event.getX(), event.getY());
                if (item.highlighted && pickListener != null) {
                    if (pickListener.onColorPick(item.color)) {
                        selectedColor = item.color;
                    } else {
                        item.highlighted = false;
                    }
                }
            }
            invalidate();
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

}
