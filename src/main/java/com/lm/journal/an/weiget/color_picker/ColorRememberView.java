/*
 * Keeps a row of at most maxCount remembered colors as CircleDrawable swatches, with the newest at
 * index 0 on the left. onMeasure derives the swatch radius from the width, and computeSwatchRect
 * turns a list index into bounds, so every reorder or resize is followed by laying out the
 * swatches again. Colors arrive through addColor, which refuses duplicates, or through
 * setColorInts, which rebuilds the whole row. onSizeChanged feeds getRememberColors back into
 * setColorInts to rebuild the row at the new radius. A tap on a swatch highlights it and reports
 * its color to the OnColorPickListener, and setSelectedColor does the same from code.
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

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.ToastUtils;
import app.view.circle.CircleDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 颜色记忆视图。
 * <p>
 * 显示一排最近选定的颜色，最新的颜色位于最前面。
 * 数量达到上限时，最早添加的颜色会被最后添加的颜色取代。
 * 点击色块可选择对应颜色。
 */
public class ColorRememberView extends View {
    /** 视图周围的内边距（dp） */
    public static final int DEFAULT_PADDING_DP = 2;

    /**
     * Used when the layout gives nothing at attribute index 3. It is also the divisor in
     * computeSwatchRadius, so a larger count gives smaller swatches.
     */
    public static final int DEFAULT_MAX_COUNT = 6;
    
    /** spacing 的默认值（dp） */
    public static final int DEFAULT_SPACING_DP = 1;
    
    /** strokeWidth 的默认值（dp） */
    public static final int DEFAULT_STROKE_DP = 1;
    
    /** borderWidth 的默认值（dp） */
    public static final int DEFAULT_BORDER_DP = 1;
    
    /** 颜色色块之间的间距（dp） */
    public static final int DEFAULT_SWATCH_SIZE_DP = 9;
    
    /**
     * 颜色色块半径（像素）
     */
    public float swatchRadius;
    
    /**
     * 颜色记忆视图可存储的颜色最大数量
     */
    public int maxCount = DEFAULT_MAX_COUNT;
    
    /**
     * Read from attribute index 0 and passed unchanged to each CircleDrawable. It takes no part in
     * the row layout, which uses swatchSize for the gaps.
     */
    public float spacing;
    
    /**
     * Read from attribute index 2 and passed unchanged to each CircleDrawable.
     */
    public float borderWidth;
    
    /**
     * Read from attribute index 4 and passed unchanged to each CircleDrawable.
     */
    public float strokeWidth;
    
    /**
     * 颜色色块之间的间距（像素）
     */
    public float swatchSize;
    
    /**
     * 视图周围的内边距（像素）
     */
    public float padding;
    
    /**
     * 用于绘制颜色色块的绘制项列表
     */
    public final List<CircleDrawable> swatches = new ArrayList<>();
    
    /**
     * 当前记住的颜色列表
     */
    public List<Integer> colors = new ArrayList<>();

    public ColorRememberView(Context context) {
        this(context, null);
    }

    public ColorRememberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRememberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Runs from the constructor, before any layout, because padding and the sizes read here feed
     * computeSwatchRadius and computeSwatchRect. Attributes are read by position: index 3 gives
     * maxCount, 1 swatchSize, 4 strokeWidth, 2 borderWidth and 0 spacing, each falling back to its
     * DEFAULT_* constant converted to pixels. padding is not read from attributes. The TypedArray
     * is recycled only after every value has been copied out.
     */
    public final void readAttributes(AttributeSet attrs) {
        padding = DensityUtils.dpToPx(DEFAULT_PADDING_DP);
        
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorRememberView);
        maxCount = typedArray.getInt(3, DEFAULT_MAX_COUNT);
        swatchSize = typedArray.getDimension(1, DensityUtils.dpToPx(DEFAULT_SWATCH_SIZE_DP));
        strokeWidth = typedArray.getDimension(4, DensityUtils.dpToPx(DEFAULT_STROKE_DP));
        borderWidth = typedArray.getDimension(2, DensityUtils.dpToPx(DEFAULT_BORDER_DP));
        spacing = typedArray.getDimension(0, DensityUtils.dpToPx(DEFAULT_SPACING_DP));
        typedArray.recycle();
    }

    /**
     * Splits the width left after both paddings and the maxCount - 1 gaps of swatchSize evenly
     * among maxCount swatches, then halves that diameter. Example: w = 200, padding = 4,
     * swatchSize = 18 and maxCount = 6 give (200 - 8 - 90) / 6 / 2 = 8.5. A width too small for
     * the paddings and gaps gives a negative radius.
     */
    public final float computeSwatchRadius(int w) {
        return ((w - 2.0f * padding) - (maxCount - 1) * swatchSize) / maxCount / 2.0f;
    }

    /**
     * Each slot is one diameter plus one gap wide, so the centre of index idx is padding + idx *
     * (swatchSize + 2r) + r, and every swatch has its top edge at padding. With padding 4,
     * swatchSize 18 and r 8.5, index 2 has its centre at 82.5 and bounds of left 74, top 4, right
     * 91, bottom 21.
     */
    public final RectF computeSwatchRect(int idx) {
        final float cx = padding + idx * swatchSize + idx * swatchRadius * 2.0f + swatchRadius;
        final float cy = padding;
        return new RectF(cx - swatchRadius, cy, cx + swatchRadius, cy + swatchRadius * 2.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        final int measuredHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under EXACTLY or AT_MOST the view takes the full offered width. Under UNSPECIFIED it
        // falls back to the default measurement, and swatchRadius keeps its previous value.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        swatchRadius = computeSwatchRadius(measuredWidth);
        // The height ignores heightMeasureSpec and fits exactly one row: one diameter plus top and
        // bottom padding, truncated to int.
        measuredHeight = (int) (swatchRadius * 2.0f + padding * 2.0f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸变化后按新的半径重新布局色块
        if (w != oldw || h != oldh) {
            // getRememberColors returns the colors oldest first, and setColorInts inserts each
            // entry at the head. The round trip therefore restores newest-first order while
            // building swatches with the radius just set in onMeasure.
            setColorInts(getRememberColors());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Swatches are drawn in list order, at the bounds last given by setBounds. An empty list
        // draws nothing.
        for (CircleDrawable swatch : swatches) {
            swatch.draw(canvas);
        }
    }

    /**
     * 色块选择监听器接口
     */
    public interface OnColorPickListener {
        void onColorPicked(int pickedColor);
    }
    
    /**
     * 当前选中的颜色
     */
    public Integer selectedColor;
    
    /**
     * 设置当前选中的颜色
     * @param color 要选中的颜色
     * @param invoke 是否调用OnColorPickListener的相关接口
     */
    public void setSelectedColor(int color,boolean invoke) {
        // Stored so that later setColorInts calls restore the highlight. Every swatch is flagged
        // again, so a color that is not in the row clears all highlights.
        selectedColor = color;
        // 更新所有色块的选中状态
        for (CircleDrawable swatch : swatches) {
            swatch.highlighted = (swatch.color == color);
        }
        // With invoke false only the display changes, and the listener is not told.
        if(invoke && listener != null){
            listener.onColorPicked(color);
        }
        invalidate();
    }
    
    /**
     * 获取当前记住的颜色列表
     * @return 包含所有记住的颜色的列表
     */
    public List<Integer> getRememberColors() {
        List<Integer> result = new ArrayList<>();
        for (CircleDrawable swatch : swatches) {
            result.add(swatch.color);
        }
        // 注意：这里保持插入顺序，颜色按添加顺序排列
        Collections.reverse(result);
        // The swatches are newest first, so reversing gives oldest first. For example, swatches
        // [C, B, A] give [A, B, C], which setColorInts turns back into [C, B, A].
        return result;
    }
    
    /**
     * 检查颜色是否已存在于色块中
     * @param color 要检查的颜色
     * @return 是否已存在
     */
    public final boolean containsColor(int color) {
        // A linear scan that compares whole ARGB ints, so two colors that differ only in alpha
        // count as different.
        for (CircleDrawable swatch : swatches) {
            if (swatch.color == color) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled. Returning true for every event consumes DOWN, which is what
        // lets the later UP reach this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (CircleDrawable swatch : swatches) {
                // Each swatch's highlight is set to whether its bounds contain the lift point. A
                // tap outside every swatch therefore clears all highlights, and selectedColor is
                // never changed here. The listener fires once for each swatch hit.
                swatch.highlighted = swatch.getBounds().contains(event.getX(), event.getY());
                if (swatch.highlighted && listener != null) {
                    listener.onColorPicked(swatch.color);
                }
                invalidate();
            }
        }
        return true;
    }

    /**
     * 设置颜色数组。
     * 此方法直接重新创建所有色块，适用于初始化时调用。
     *
     * @param newColors 要显示的颜色列表
     */
    public void setColorInts(List<Integer> newColors) {
        // 更新颜色列表
        this.colors = newColors;

        // 直接重新创建所有色块
        swatches.clear();

        // 遍历颜色列表，创建色块
        for (int i = 0; i < colors.size(); i++) {
            // colors keeps the list passed in, which may be longer than the row; only the swatches
            // are capped at maxCount. Example with maxCount 3 and [A, B, C, D]: the first three
            // passes give [C, B, A], then D shifts them to [D, C, B] and A is dropped.
            int color = colors.get(i);
            // The first maxCount colors fill the row. Each later color pushes the oldest one out,
            // so only the last maxCount entries of newColors remain, newest first.
            if (swatches.size() < maxCount) {
                CircleDrawable swatch = new CircleDrawable(spacing, strokeWidth, borderWidth, color, swatchRadius);

                if (selectedColor == null) {
                    swatch.highlighted = false;
                } else {
                    // selectedColor is an Integer and color is an int, so == unboxes and compares
                    // values. With no selection, nothing is highlighted.
                    swatch.highlighted = (selectedColor == color);
                }

                if (isLightColor(color)) {
                    swatch.lightBackground = true;
                }

                swatches.add(0, swatch); // 将新颜色添加到头部
                // 重新计算所有色块的位置
                for (int j = 0; j < swatches.size(); ++j) {
                    // Inserting at the head moves every existing swatch one slot to the right, so
                    // the bounds of all swatches are recomputed, not just the new one.
                    swatches.get(j).setBounds(computeSwatchRect(j));
                }
            } else {
                // 色块已满，移除末尾，将新颜色插入头部
                for (int j = swatches.size() - 1; j > 0; --j) {
                    // Walking from the end copies each swatch one slot to the right and moves its
                    // bounds with it. The last swatch is overwritten and so dropped, and slot 0
                    // holds the same object as slot 1 until it is replaced below.
                    CircleDrawable oldSwatch = swatches.get(j - 1);
                    oldSwatch.setBounds(computeSwatchRect(j));
                    swatches.set(j, oldSwatch);
                }
                // 更新第一个（新）色块
                RectF bounds = computeSwatchRect(0);
                CircleDrawable swatch = new CircleDrawable(spacing, strokeWidth, borderWidth, color, swatchRadius, bounds);

                if (selectedColor == null) {
                    swatch.highlighted = false;
                } else {
                    swatch.highlighted = (selectedColor == color);
                }

                swatches.set(0, swatch);

                if (isLightColor(color)) {
                    swatch.lightBackground = true;
                }
            }
        }
        invalidate();
    }

    
    /**
     * 判断颜色是否为浅色
     */
    public final boolean isLightColor(int color) {
        // Computes weighted brightness with the common 0.299 / 0.587 / 0.114 luma weights on a
        // 0–255 scale, ignoring alpha. Pure yellow (255, 255, 0) scores about 225.9 and counts as
        // light; pure red scores about 76.2 and does not.
        double average = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return average > 192; // 浅色的阈值是 192
    }

    public OnColorPickListener listener = null;

    public void setOnColorPickListener(OnColorPickListener listener) {
        this.listener = listener;
    }
    
    /**
     * 向颜色记忆视图添加新颜色。
     * 新颜色将被添加到色块的头部。
     * 如果色块数量达到最大值，最后一个颜色将被移除。
     *
     * 功能说明：
     * - 如果颜色已存在，显示Toast提示并返回
     * - 新颜色添加到第一个位置（索引0）
     * - 更新所有色块的位置
     * - 判断颜色是否为浅色，调整描边颜色
     *
     * @param color 要添加的颜色整数
     * @param highlighted 当前颜色是否应该被设置为高亮，true 高亮，false 不高亮
     */
    public void addColor(int color, boolean highlighted) {
        // 检查颜色是否已经存在
        if (containsColor(color)) {
            // 显示Toast提示颜色已存在
            ToastUtils.showToastText(getContext().getString(R.string.add_color_already_exists));
            // A duplicate leaves swatches, highlights and colors untouched; only the toast is
            // shown.
            return;
        }
        
        // While the row is not full, the new swatch goes to the head and every swatch is laid out
        // again. Other highlights are cleared only when highlighted is true, so adding an
        // unhighlighted color keeps the current mark. selectedColor is not updated here.
        if (swatches.size() < maxCount) {
            // 如果颜色确实需要高亮，移除所有颜色的高亮
            if (highlighted) {
                for (CircleDrawable swatch : swatches) {
                    swatch.highlighted = false;
                }
            }
            
            // 创建新的颜色色块（添加模式不需要目标边界）
            CircleDrawable swatch = new CircleDrawable(spacing,strokeWidth,borderWidth,color, swatchRadius);
            swatch.highlighted = highlighted;
            
            // 判断颜色是否为浅色
            if (isLightColor(color)) {
                swatch.lightBackground = true;
            }
            swatches.add(0, swatch); // 将最新的颜色添加到头部
            // 更新所有记住颜色的目标边界
            for (int idx = 0; idx < swatches.size(); ++idx) {
                swatches.get(idx).setBounds(computeSwatchRect(idx));
            }
        } else {
            // 已达到最大颜色数量，将最后一个颜色替换为新颜色
            for (int i = swatches.size() - 1; i > 0; --i) {
                CircleDrawable swatch = swatches.get(i - 1);
                swatch.setBounds(computeSwatchRect(i));
                swatches.set(i, swatch);
            }
            
            // 如果颜色确实需要高亮，移除所有颜色的高亮
            if (highlighted) {
                for (CircleDrawable swatch : swatches) {
                    swatch.highlighted = false;
                }
            }
            
            // 使用第一个色块的边界
            RectF bounds = computeSwatchRect(0);
            
            // 添加新颜色到索引0位置
            CircleDrawable newSwatch = new CircleDrawable(spacing,strokeWidth,borderWidth,color, swatchRadius, bounds);
            newSwatch.highlighted = highlighted;
            swatches.set(0, newSwatch);
            
            // 判断颜色是否为浅色
            if (isLightColor(color)) {
                newSwatch.lightBackground = true;
            }
        }

        // 更新记住的颜色列表
        final List<Integer> swatchColors = new ArrayList<>();
        // colors is rebuilt in swatch order, newest first, which is the reverse of what
        // getRememberColors returns.
        for (CircleDrawable swatch : swatches) {
            swatchColors.add(swatch.color);
        }
        this.colors = swatchColors;
        
        // 重绘视图
        invalidate();
    }
}
