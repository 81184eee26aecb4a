package com.lm.journal.an.fragment.color_picker;

import com.warkiz.widget.IndicatorSeekBar;

import com.warkiz.widget.SeekParams;

/**
 * Implemented by the parent fragment or activity that hosts the picker. PaintColorPickerFragment
 * calls onHideColorPicker, onColorPick and onStartPickScreenColor.
 */
public interface PaintColorPickerListener {
    /**
     * close
     */
    void onHideColorPicker();

    /**
     * 滑动透明度
     *
     * @param event SeekParams
     */
    void onSeeking(SeekParams event);

    /**
     * 拾色器
     *
     * @param color int
     */
    void onColorPick(int color);

    /**
     * 开始取色
     */
    void onStartPickScreenColor();

    /**
     * onStartTrackingTouch
     *
     * @param seekBar IndicatorSeekBar
     */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /**
     * onStopTrackingTouch
     *
     * @param seekBar IndicatorSeekBar
     */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);

}
