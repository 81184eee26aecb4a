// Stand-in for NewbieGuide's RelativeGuide (com.github.huburt-Hu:NewbieGuide): a layout placed beside a highlight.
package com.app.hubert.guide.model;

public class RelativeGuide {
    public final int layout;
    /** Side of the highlight: Gravity.LEFT, TOP, RIGHT or BOTTOM. */
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
