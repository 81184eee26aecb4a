/*
 * Draws the picture through two matrices. The inner matrix is worked out again from the drawable
 * and the view size at every draw; the outer matrix holds the user's pinch. onTouchEvent rebuilds
 * the outer matrix from a snapshot taken when the second finger lands, so each move applies the
 * whole zoom and shift since then rather than adding small steps. onDraw installs inner followed
 * by outer as the image matrix, and getImageBound maps the drawable bounds through the same
 * product.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView whose picture is fitted into the view (inner matrix) and can then be zoomed and moved
 * with two fingers (outer matrix). Zoom stays between 1x and MAX_SCALE; letting go below 1x
 * resets. Listeners hear of every change of the outer matrix. A disabled view ignores touches.
 */
public class PinchImageView extends AppCompatImageView {
    /**
     * Limits the X scale of the outer matrix only; the fit done by the inner matrix comes on top
     * of it.
     */
    public static final float MAX_SCALE = 4f;

    private final Matrix mOuterMatrix = new Matrix();
    /**
     * Copy of mOuterMatrix taken when the pinch began; every move starts again from it.
     */
    private final Matrix mPinchStartMatrix = new Matrix();
    private final List<OuterMatrixChangedListener> mListeners = new ArrayList<>();
    /**
     * Finger distance at the start of the pinch. When it is zero (both fingers on one point),
     * moves are ignored, which also avoids dividing by zero.
     */
    private float mPinchStartDistance;
    private float mPinchStartX;
    private float mPinchStartY;
    /**
     * True from the second finger landing until any finger lifts.
     */
    private boolean mPinching;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ImageView uses the image matrix only with MATRIX scale type; without it, the
        // setImageMatrix call in onDraw would have no effect.
        super.setScaleType(ScaleType.MATRIX);
    }

    /** The matrix that fits the picture into the view, centred. Written into {@code matrix} when given. */
    public Matrix getInnerMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        Drawable drawable = getDrawable();
        int dw = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int dh = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // With no drawable, no intrinsic size, or no view size yet, the matrix stays identity.
        // Example: a 200x100 drawable in a 400x400 view gives scale min(2, 4) = 2, so a 400x200
        // picture shifted 100 down.
        if (dw > 0 && dh > 0 && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    /** The zoom and move the user applied. Written into {@code matrix} when given. */
    public Matrix getOuterMatrix(Matrix matrix) {
        if (matrix == null) {
            return new Matrix(mOuterMatrix);
        }
        matrix.set(mOuterMatrix);
        return matrix;
    }

    /** Where the picture is drawn in the view now. Written into {@code rect} when given. */
    public RectF getImageBound(RectF rect) {
        if (rect == null) {
            rect = new RectF();
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            rect.setEmpty();
            return rect;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Same product that onDraw installs, so the rect matches what is on screen.
        currentMatrix().mapRect(rect);
        return rect;
    }

    /** Back to the fitted picture without zoom. */
    public void reset() {
        mOuterMatrix.reset();
        mPinching = false;
        dispatchOuterMatrixChanged();
        invalidate();
    }

    public void addOuterMatrixChangedListener(OuterMatrixChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOuterMatrixChangedListener(OuterMatrixChangedListener listener) {
        mListeners.remove(listener);
    }

    private Matrix currentMatrix() {
        Matrix matrix = getInnerMatrix(null);
        // postConcat applies the outer matrix after the inner one, so zoom and shift work in view
        // coordinates, around the fingers.
        matrix.postConcat(mOuterMatrix);
        return matrix;
    }

    private void dispatchOuterMatrixChanged() {
        // Iterates over a copy, so a listener can add or remove listeners during the call.
        for (OuterMatrixChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onOuterMatrixChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so a new drawable or view size is picked up without extra
        // bookkeeping.
        setImageMatrix(currentMatrix());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not restart it.
                if (event.getPointerCount() == 2) {
                    mPinching = true;
                    mPinchStartDistance = distance(event);
                    mPinchStartX = (event.getX(0) + event.getX(1)) / 2f;
                    mPinchStartY = (event.getY(0) + event.getY(1)) / 2f;
                    mPinchStartMatrix.set(mOuterMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pointer indices 0 and 1 are used, so extra fingers are ignored.
                if (mPinching && event.getPointerCount() >= 2 && mPinchStartDistance > 0) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float startScale = scaleOf(mPinchStartMatrix);
                    float scale = distance(event) / mPinchStartDistance;
                    // Keeps the total zoom at most MAX_SCALE.
                    scale = Math.min(scale, MAX_SCALE / startScale);
                    mOuterMatrix.set(mPinchStartMatrix);
                    // Scales around the midpoint at the start, then shifts by how far the midpoint
                    // has moved, so the picture follows the fingers.
                    mOuterMatrix.postScale(scale, scale, mPinchStartX, mPinchStartY);
                    mOuterMatrix.postTranslate(midX - mPinchStartX, midY - mPinchStartY);
                    dispatchOuterMatrixChanged();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the pinch. The remaining finger does not resume it; only
                // a new second finger does.
                if (mPinching) {
                    mPinching = false;
                    // Checks only the X scale. Releasing at, say, 0.8x goes back to the fitted
                    // picture and notifies the listeners.
                    if (scaleOf(mOuterMatrix) < 1f) {
                        reset();
                    }
                }
                break;
            default:
                break;
        }
        // Returns true for every event so the view keeps getting the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X equals the zoom here because the outer matrix only ever gets scale and
        // translate steps.
        return values[Matrix.MSCALE_X];
    }

    public interface OuterMatrixChangedListener {
        void onOuterMatrixChanged(PinchImageView pinchImageView);
    }
}
