// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served): only what this app calls.
package com.warkiz.widget;

/** The state of an IndicatorSeekBar when its progress changes. */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
