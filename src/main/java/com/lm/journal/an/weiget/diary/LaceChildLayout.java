/*
 * Draws lace strokes behind its children, using state passed in through setLaceData: the stroke
 * list, both paints, the bitmap map, the offsets and the view size. onDraw draws the stored
 * strokes in list order, then draws the highlight stroke on top of them. Neither setter requests a
 * redraw, so callers must invalidate after changing the data.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import app.drawing.PenStroke;

public class LaceChildLayout extends FrameLayout {

    /**
     * Alpha from 0 to 255, used only for strokes drawn on points; 127 is about half opacity.
     */
    public int laceAlpha = 127;
    public List<PenStroke> laces;
    public Map<String, Bitmap> bitmaps;
    public float offsetX;
    public float offsetY;
    public int viewWidth;
    public int viewHeight;
    public Paint lightPaint;
    public Paint lacePaint;
    public PenStroke highlight;

    public LaceChildLayout(Context context) {
        this(context, null);
        
        // ViewGroups skip onDraw by default. Both constructors turn drawing on, so instances
        // inflated from XML draw laces even without a background.
        setWillNotDraw(false);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public LaceChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void drawLaces(Canvas canvas) {
        // A null or empty list skips straight to the highlight.
        if (laces != null && laces.isEmpty() == false) {
            PenStroke lace;
            for (int i = 0; i < laces.size(); ++i) {
                lace = laces.get(i);
                // A stroke with a lightPen is drawn with lightPaint whatever its type. Otherwise,
                // type 2 draws signs along the line, type 0 draws them at each point, and any
                // other type draws nothing.
                if (lace.lightPen == null) {
                    if (lace.type == 2) {
                        lace.drawSignsAlongLine(canvas, lacePaint, bitmaps, offsetX, offsetY, viewWidth, viewHeight);
                    } else if (lace.type == 0) {
                        lace.drawSignsOnPoints(canvas, lacePaint, bitmaps, offsetX, offsetY, viewWidth, viewHeight, laceAlpha);
                    }
                } else {
                    lace.drawLightPen(canvas, lightPaint);
                }
            }
        }
        // The highlight chooses its drawing by type alone, with 1 meaning light pen, and is
        // skipped when it has no points.
        if (highlight != null && highlight.getPoints() != null) {
            switch (highlight.type) {
                case 2:
                    highlight.drawSignsAlongLine(canvas, lacePaint, bitmaps, offsetX, offsetY, viewWidth, viewHeight);
                    break;
                case 0:
                    highlight.drawSignsOnPoints(canvas, lacePaint, bitmaps, offsetX, offsetY, viewWidth, viewHeight, laceAlpha);
                    break;
                case 1:
                    highlight.drawLightPen(canvas, lightPaint);
                    break;
                default:
                    break;
            }
        }
    }

    public void setLaceAlpha(int laceAlpha) {
        this.laceAlpha = laceAlpha;
    }


    /**
     * Stores references rather than copies, so later changes to the list or map show up on the
     * next draw.
     */
    public void setLaceData(List<PenStroke> laces, Paint lacePaint, Map<String, Bitmap> bitmaps, float offsetX, float offsetY, int viewWidth, int viewHeight,  Paint lightPaint, PenStroke highlight) {
        this.laces = laces;
        this.lacePaint = lacePaint;
        this.bitmaps = bitmaps;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.lightPaint = lightPaint;
        this.highlight = highlight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw draws nothing over the background, and children are drawn after onDraw, so
        // they appear above the laces.
        super.onDraw(canvas);

        drawLaces(canvas);
    }
}
