// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served): only what this app calls.
package com.warkiz.widget;

/** Listens to an IndicatorSeekBar. */
public interface OnSeekChangeListener {
    /** The progress changed, by the user or by setProgress. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
