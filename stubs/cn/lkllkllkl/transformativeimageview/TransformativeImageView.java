// Stand-in for TransformativeImageView (lkllkllkl): an ImageView moved, scaled and rotated with one or two fingers.
package cn.lkllkllkl.transformativeimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class TransformativeImageView extends AppCompatImageView {
    /** The image's transform; subclasses change it and then call applyMatrix(). */
    protected final Matrix mMatrix = new Matrix();
    /** Where the image lies in the view under mMatrix. */
    protected final RectF mImageRect = new RectF();

    private final float[] mLast = new float[4];
    private int mLastPointers;
    private boolean mFitted;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformativeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mFitted = false;
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFitted = false;
        fitCenter();
    }

    /** Starts from the image fitted and centred in the view. */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        if (mFitted || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mFitted = true;
        applyMatrix();
    }

    /** Shows the image under mMatrix and updates mImageRect. */
    protected void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(mImageRect);
        }
        setImageMatrix(mMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointers = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastPointers = 0;
            return true;
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // The finger going up is still counted in this event; start again from the rest.
            mLastPointers = 0;
            return true;
        }
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = pointers > 1 ? event.getX(1) : x0;
        float y1 = pointers > 1 ? event.getY(1) : y0;
        if (mLastPointers == Math.min(pointers, 2) && action == MotionEvent.ACTION_MOVE) {
            if (pointers == 1) {
                mMatrix.postTranslate(x0 - mLast[0], y0 - mLast[1]);
            } else {
                float lastMidX = (mLast[0] + mLast[2]) / 2f;
                float lastMidY = (mLast[1] + mLast[3]) / 2f;
                float midX = (x0 + x1) / 2f;
                float midY = (y0 + y1) / 2f;
                float lastSpan = (float) Math.hypot(mLast[2] - mLast[0], mLast[3] - mLast[1]);
                float span = (float) Math.hypot(x1 - x0, y1 - y0);
                double lastAngle = Math.atan2(mLast[3] - mLast[1], mLast[2] - mLast[0]);
                double angle = Math.atan2(y1 - y0, x1 - x0);
                mMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
                if (lastSpan > 0) {
                    mMatrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
                }
                mMatrix.postRotate((float) Math.toDegrees(angle - lastAngle), midX, midY);
            }
            applyMatrix();
        }
        mLast[0] = x0;
        mLast[1] = y0;
        mLast[2] = x1;
        mLast[3] = y1;
        mLastPointers = Math.min(pointers, 2);
        return true;
    }
}
