/*
 * Holds a mutable text style: bold, italic and underline flags, a font entry, text and shadow
 * colors, a scale and a margin. The five setters for font, margin, scale, text color and shadow
 * color each store their value, raise their own change flag and clear the other four. So right
 * after any of them exactly one flag is true, and a reader can tell which property the last such
 * call touched. The bold, italic and underline setters leave the change flags alone, and since
 * every field is public, direct writes bypass this bookkeeping.
 */
package model;

import android.graphics.Color;

import com.lm.journal.an.bean.MyFontListEntity;

public class TextStyle {
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public MyFontListEntity.DataBean fontData;
    public int textColor = Color.BLACK;
    public int shadowColor = 0;
    public float scale = 1;
    public float margin = 0;
    /**
     * These flags record only the most recent flagged setter, not every property that differs from
     * its default.
     */
    public boolean fontChanged = false;
    public boolean colorChanged = false;
    public boolean shadowChanged = false;
    public boolean scaleChanged = false;
    public boolean marginChanged = false;

    public void setFontData(MyFontListEntity.DataBean font) {
        fontData = font;
        fontChanged = true;
        colorChanged = false;
        shadowChanged = false;
        scaleChanged = false;
        marginChanged = false;
    }

    public void setMargin(float m) {
        margin = m;
        fontChanged = false;
        colorChanged = false;
        shadowChanged = false;
        scaleChanged = false;
        marginChanged = true;
    }

    public void setScale(float s) {
        scale = s;
        fontChanged = false;
        colorChanged = false;
        shadowChanged = false;
        scaleChanged = true;
        marginChanged = false;
    }

    /**
     * For example, setScale(1.5f) followed by setTextColor(c) leaves scale at 1.5 but scaleChanged
     * false and colorChanged true.
     */
    public void setTextColor(int color) {
        textColor = color;
        fontChanged = false;
        colorChanged = true;
        shadowChanged = false;
        scaleChanged = false;
        marginChanged = false;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        fontChanged = false;
        colorChanged = false;
        shadowChanged = true;
        scaleChanged = false;
        marginChanged = false;
    }

    public MyFontListEntity.DataBean getFontData() {
        return fontData;
    }

    public float getMargin() {
        return margin;
    }

    public float getScale() {
        return scale;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean getUnderline() {
        return underline;
    }

    public boolean getItalic() {
        return italic;
    }

    public boolean getMarginChanged() {
        return marginChanged;
    }

    public boolean getScaleChanged() {
        return scaleChanged;
    }

    public boolean getBold() {
        return bold;
    }

    public boolean getColorChanged() {
        return colorChanged;
    }

    public boolean getFontChanged() {
        return fontChanged;
    }

    public boolean getShadowChanged() {
        return shadowChanged;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
