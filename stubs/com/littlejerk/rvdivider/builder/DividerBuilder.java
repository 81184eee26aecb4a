// Stand-in for RvDivider (com.littlejerk.rvdivider, not served): only what this app calls.
package com.littlejerk.rvdivider.builder;

import android.content.Context;

/**
 * The divider of one item of a list built by XLinearBuilder: which of its four sides get a line
 * (null leaves the list's rule for that side) and the lines' colour.
 */
public class DividerBuilder {
    private final Context context;
    Boolean left;
    Boolean top;
    Boolean right;
    Boolean bottom;
    Integer color;

    public DividerBuilder(Context context) {
        this.context = context;
    }

    /** true adds a line of the list's spacing on that side, false removes it, null keeps the list's rule. */
    public DividerBuilder setSideLines(Boolean left, Boolean top, Boolean right, Boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public DividerBuilder setColor(int color) {
        this.color = color;
        return this;
    }
}
