package com.lm.journal.an.bean.diary;

/**
 * One color swatch of a color list and whether it is the selected one.
 */
public class ColorBean {

    private int color;
    private boolean selected;

    public ColorBean(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
