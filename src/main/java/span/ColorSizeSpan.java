package span;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

/**
 * Text color and text size (in dp) in one span.
 */
public class ColorSizeSpan extends AbsoluteSizeSpan {

    private final int color;

    public ColorSizeSpan(int color, int sizeDp) {
        super(sizeDp, true);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
