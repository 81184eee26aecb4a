/*
 * Shows an image under a fixed crop frame that the user pans, pinch-zooms or double-tap-zooms,
 * then cuts the framed area out as a bitmap and can write it to a file. Each layout rebuilds
 * clipRect from the padding and aspect ratio, and each new image is scaled so it covers that
 * frame. Every gesture edits imageMatrix and then calls applyBounds, so the image edges are not
 * pulled inside the frame. Images set by path are decoded subsampled with their EXIF rotation
 * applied, and the recorded rotation, file size and sampleSize let cropHighResolution re-read the
 * same region from the file at full resolution. Remote paths are first downloaded through Glide
 * and then go through the same local loading.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import app.util.ExecutorHolder;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪框
 */
@SuppressLint("AppCompatCustomView")
public class ZoomCutImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * These defaults last only until fitImageToClip runs; it resets all three to 1x, 2x and 4x the
     * cover scale, so they are absolute matrix scales, not multiples of the fit.
     */
    public float maxScale = 4.0F; //最大放大值
    public float doubleTapScale = 2.0F;//双击的缩放值
    public float minScale = 1.0F;//最小的缩放比例
    /**
     * Overwritten by each getScale call, so its contents reflect only the latest read.
     */
    public final float[] matrixValues = new float[9];
    public ScaleGestureDetector scaleDetector = null;
    /**
     * Holds position and zoom for the displayed image; only setScale, postScale and postTranslate
     * are applied, so it stays a uniform scale plus translation, which lets the crop code read
     * MSCALE_X and MTRANS_X/Y directly.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * updateClipRect derives the frame height as width * ratioY / ratioX with integer division, so
     * ratioX must not be zero.
     */
    public int ratioX;//裁剪框宽高比例
    public int ratioY;//裁剪框宽高比例
    /**
     * Serves both for the overlay fill and for the tip text; onDraw sets its color to overlayColor
     * before either is drawn.
     */
    public final Paint textPaint;//画遮罩
    public Paint borderPaint;
    /**
     * In view coordinates, recomputed on every layout by updateClipRect.
     */
    public Rect clipRect = new Rect();
    public final int clipPadding;//裁剪框左右的内边距
    /**
     * Zero or less means cropVisibleArea never downscales its output.
     */
    public int maxOutputWidth = 0;
    public String tip;
    public final int overlayColor;//裁剪框以外的背景颜色
    /**
     * Centroid of all pointers from the previous touch event; onTouch pans by the change in it.
     */
    public float lastFocusX;
    public float lastFocusY;
    public boolean isDragging;
    /**
     * A change in pointer count resets the stored centroid, so adding or lifting a finger does not
     * turn the jump in centroid into a pan.
     */
    public int lastPointerCount;
    public GestureDetector gestureDetector;
    /**
     * True while a ZoomAnimator is running; further double taps are swallowed until the animator
     * clears it.
     */
    public boolean doubleTapZooming;
    public boolean circleMode;
    public float cornerRadius;
    public String imagePath;
    /**
     * A failed download is retried while this count is below 3, so one image gets at most three
     * attempts; the shown code never resets it.
     */
    public int loadRetryCount;
    /**
     * Filled by loadLocalImage: EXIF rotation in degrees, file dimensions before rotation, and the
     * decode subsample factor; cropHighResolution needs all of them to map the frame back onto the
     * file.
     */
    public int rotation;
    public int imageWidth;
    public int imageHeight;
    public int sampleSize;
    /**
     * Zero or less means cropHighResolution does not downscale; when set, it is compared against
     * the crop width in original pixels.
     */
    public int maxOutputHeight;

    /**
     * Delivered through MyApp.post after saveToFileAsync finishes; exactly one of the two methods
     * is called per save.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    public ZoomCutImageView(Context context) {
        this(context, null);
    }

    public ZoomCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Ignoring taps while an animation runs keeps two animators from scaling the same
                // matrix at once.
                if (ZoomCutImageView.this.doubleTapZooming) {
                    return true;
                }
                float touchX = e.getX();
                float touchY = e.getY();
                // Below doubleTapScale the tap zooms in to it; at or above it the tap zooms back
                // to minScale, in both cases centred on the tap point.
                if (getScale() < ZoomCutImageView.this.doubleTapScale) {
                    postDelayed(new ZoomAnimator(ZoomCutImageView.this.doubleTapScale, touchX, touchY), 16L);
                } else {
                    postDelayed(new ZoomAnimator(ZoomCutImageView.this.minScale, touchX, touchY), 16L);
                }
                ZoomCutImageView.this.doubleTapZooming = true;
                return true;
            }
        });
        //构造方法获取属性
        this.scaleDetector = new ScaleGestureDetector(context, this);
        // The view is its own touch listener, so onTouch feeds both gesture detectors before any
        // panning.
        this.setOnTouchListener(this);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.WHITE);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);

        // Attributes are read by styleable index; defaults give a 1:1 frame, no padding, a default
        // overlay color, no circle, square corners and a 24 px text size.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZoomCutImageView);
        this.ratioX = ta.getInteger(7, 1);
        this.ratioY = ta.getInteger(3, 1);
        this.clipPadding = ta.getDimensionPixelSize(1, 0);
        this.tip = ta.getString(5);
        this.overlayColor = ta.getColor(4, 0xB2000000);
        this.circleMode = ta.getBoolean(0, false);
        this.cornerRadius = ta.getDimension(2, 0.0f);
        this.textPaint.setTextSize(ta.getDimensionPixelSize(6, 24));
        ta.recycle();
        this.textPaint.setDither(true);
    }

    /**
     * 回调保存结果
     */
    public static void notifyResult(ResultCallback cb, boolean success) {
        // A null callback is ignored.
        if (cb != null) {
            if (success) cb.onSuccess();
            else cb.onFailure();
        }
    }

    public static void callFailure(ResultCallback callback) {
        if (callback != null) callback.onFailure();
    }

    // 绘制裁剪框以外的蒙层
    public void drawClipOverlay(Canvas canvas) {
        //绘制裁剪框
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setColor(Color.TRANSPARENT);
        // Fills with whatever color textPaint has at this point, which is overlayColor only
        // because onDraw sets it just before the call.
        tempCanvas.drawRect(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight(), textPaint);
        clearPaint.setXfermode(xfermode);
        if (circleMode) {
            // The radius is half the frame height; in circleMode updateClipRect makes the frame
            // square, so the circle touches all four sides.
            tempCanvas.drawCircle(clipRect.left + (float) clipRect.width() / 2,
                    clipRect.top + (float) clipRect.height() / 2, (float) clipRect.height() / 2, clearPaint);
        } else {
            tempCanvas.drawRoundRect(new RectF(clipRect.left, clipRect.top, clipRect.right,
                    clipRect.bottom), cornerRadius, cornerRadius, clearPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        // 画四条边
        canvas.drawLine(clipRect.left, clipRect.top, clipRect.right, clipRect.top, borderPaint);
        canvas.drawLine(clipRect.right, clipRect.top, clipRect.right, clipRect.bottom, borderPaint);
        canvas.drawLine(clipRect.left, clipRect.bottom, clipRect.right, clipRect.bottom, borderPaint);
        canvas.drawLine(clipRect.left, clipRect.top, clipRect.left, clipRect.bottom, borderPaint);
    }

    public static int computeSampleSize(int sourceSize, int reqSize) {
        return calculateInSampleSize(sourceSize, reqSize);
    }

    /**
     * Doubles the factor while half the current size is still above maxDim, so the decoded size
     * stays at least maxDim. Example: width 4000, maxDim 900: 2000>900 gives 2, 1000>900 gives 4,
     * 500 stops, so 4 and a 1000 px result.
     */
    public static int calculateInSampleSize(int width, int maxDim) {
        int inSampleSize = 1;
        while (((width / 2)) > maxDim) {
            inSampleSize = inSampleSize * 2;
            width = width / 2;
        }
        return inSampleSize;
    }

    /**
     * Maps clip-relative coordinates to bitmap coordinates considering rotation.
     */
    public final Rect mapRectToBitmap(RectF norm) {
        Rect region;
        switch (rotation) {
            case 90:
                region = new Rect((int) norm.top, (int) (imageHeight - norm.right),
                        (int) norm.bottom, (int) (imageHeight - norm.left));
                break;
            case 180:
                region = new Rect((int) (imageWidth - norm.right), (int) (imageHeight - norm.bottom),
                        (int) (imageWidth - norm.left), (int) (imageHeight - norm.top));
                break;
            case 270:
                region = new Rect((int) (imageWidth - norm.bottom), (int) norm.left,
                        (int) (imageWidth - norm.top), (int) norm.right);
                break;
            default:
                region = new Rect((int) norm.left, (int) norm.top,
                        (int) norm.right, (int) norm.bottom);
                break;
        }
        return region;
    }

    public final void fitImageWhenReady() {
        // Before the first layout the width is 0 and clipRect is still empty, so the fit is moved
        // into a posted runnable instead of scaling against a zero-size frame.
        if (getWidth() != 0) {
            fitImageToClip();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitImageToClip(); //通过观察Drawable的尺寸将其合适地适配到剪切框中
                }
            });
        }
    }

    /**
     * 按裁剪框尺寸缩放图片并居中
     */
    public void fitImageToClip() {
        // Cover scaling: the image is scaled so it fills the frame on both axes, then centred in
        // the view, which is also where updateClipRect centres the frame.
        Drawable d = getDrawable();
        if (d == null) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();

        int clipWidth = clipRect.width();
        int clipHeight = clipRect.height();
        int vw = getWidth();
        int vh = getHeight();

        float scale;
        // Cross-multiplying compares aspect ratios without division. Example: 3000x2000 drawable,
        // 1000x1000 frame: 3000*1000 > 1000*2000, so scale = 1000/2000 = 0.5 and the 1500x1000
        // result overflows only sideways.
        if (dw * clipHeight > clipWidth * dh) {
            scale = (float) clipHeight / dh;
        } else {
            scale = (float) clipWidth / dw;
        }

        float dx = (vw - dw * scale) * 0.5f;
        float dy = (vh - dh * scale) * 0.5f;

        this.imageMatrix.setScale(scale, scale);
        // Adding 0.5 before truncating rounds non-negative offsets to whole pixels.
        int translateX = (int) (dx + 0.5f);
        int translateY = (int) (dy + 0.5f);
        this.imageMatrix.postTranslate(translateX, translateY);
        setImageMatrix(this.imageMatrix);
        // Zoom limits are rebuilt from the cover scale, so onScale never zooms out below the point
        // where the image just covers the frame.
        this.minScale = scale;
        this.doubleTapScale = 2.0f * this.minScale;
        this.maxScale = 4.0f * this.minScale;
    }

    //用于设置裁剪宽高比
    public void setAspectRatio(int x, int y) {
        // Only updateClipRect reads the ratio and this setter does not request a layout, so the
        // frame changes at the next layout pass.
        this.ratioX = x;
        this.ratioY = y;
    }

    /**
     * The frame spans the width minus clipPadding on each side and is vertically centred. Example:
     * width 1080, padding 40 gives 1000 wide; ratio 3:4 gives 1000*4/3 = 1333 high. In circleMode
     * the ratio is ignored and the frame is square.
     */
    public final void updateClipRect() {
        int width = getWidth();
        int height = getHeight();
        this.clipRect.left = this.clipPadding;
        this.clipRect.right = width - this.clipRect.left;
        int clipHeight = this.clipRect.width() * this.ratioY / this.ratioX;
        if (circleMode) {
            int clipWidth = this.clipRect.width() * 1 / 1;
            this.clipRect.top = (height - clipWidth) / 2;
            this.clipRect.bottom = this.clipRect.top + clipWidth;
        } else {
            this.clipRect.top = (height - clipHeight) / 2;
            this.clipRect.bottom = this.clipRect.top + clipHeight;
        }
    }

    //获取imageMatrix的全部属性值
    public float[] getClipMatrixValues() {
        // Returns a new array each call, unlike getScale, which reuses matrixValues.
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        return values;
    }

    //获得真实的缩放值
    public final float getScale() {
        // MSCALE_X alone is the zoom because the matrix is only ever scaled uniformly.
        this.imageMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        getHeight();

        // Sets the overlay fill before drawClipOverlay, which draws with textPaint.
        this.textPaint.setColor(overlayColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1);

        drawClipOverlay(canvas);
        if (tip != null) {
            float textWidth = textPaint.measureText(tip);
            float textX = (width - textWidth) / 2;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // clipRect.top equals the gap above the centred frame and so also the gap below it;
            // bottom + top/2 is the middle of the lower band. Example: view 2000 high, frame 1000:
            // 1500 + 250 = 1750, minus half the text height.
            float textY = clipRect.bottom + clipRect.top / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2;
            this.textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(tip, textX, textY, textPaint);
        }
    }

    public Rect getClipBorder() {
        return clipRect;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the frame is recomputed here; the image is not re-fitted on layout.
        updateClipRect();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Acts only when zooming in below maxScale or out above minScale; the factor is then
        // clipped to land exactly on the limit. Example: scale 1.9, maxScale 2.0, factor 1.2:
        // 1.9*1.2 = 2.28 > 2, so the factor becomes 2.0/1.9, about 1.053.
        if ((scale < this.maxScale && scaleFactor > 1.0f) || (scale > this.minScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < this.minScale) {
                scaleFactor = this.minScale / scale;
            }
            if (scaleFactor * scale > this.maxScale) {
                scaleFactor = this.maxScale / scale;
            }
            this.imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            // Scaling about the fingers' focus can move an edge inside the frame, so bounds are
            // reapplied before the matrix is shown.
            applyBounds();
            setImageMatrix(this.imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true;
    }

    @Override

    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    public boolean onTouch(View v, MotionEvent event) {
        // A handled double tap ends processing here, so that event reaches neither the scale
        // detector nor the pan code.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        this.scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;
        // Panning follows the centroid of all pointers, so a two-finger pinch also pans as the
        // fingers move together.
        for (int i = 0; i < pointerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float focusX = sumX / pointerCount;
        float focusY = sumY / pointerCount;

        if (pointerCount != this.lastPointerCount) {
            this.isDragging = false;
            this.lastFocusX = focusX;
            this.lastFocusY = focusY;
        }
        this.lastPointerCount = pointerCount;
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float dx = focusX - this.lastFocusX;
                float dy = focusY - this.lastFocusY;
                if (!this.isDragging) {
                    this.isDragging = exceedsTouchSlop(dx, dy);
                }
                if (this.isDragging) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        float tx = 0;
                        float ty = 0;
                        // An axis where the image is no larger than the frame is not panned, since
                        // any shift there would open a gap.
                        if (rectF.width() > clipRect.width()) {
                            tx = dx;
                        }
                        if (rectF.height() > clipRect.height()) {
                            ty = dy;
                        }
                        this.imageMatrix.postTranslate(tx, ty);
                        applyBounds();
                        setImageMatrix(this.imageMatrix);
                    }
                }
                this.lastFocusX = focusX;
                this.lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zero makes the next touch count as a pointer change, which resets the stored
                // focus before any move is applied.
                this.lastPointerCount = 0;
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    // 判断触摸是否超过了滑动阈值
    public final boolean exceedsTouchSlop(float dx, float dy) {
        double distance = Math.sqrt((double) (dx * dx + dy * dy));
        return distance >= ((double) 0);
    }

    // 获取 Matrix 作用后的矩形
    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through imageMatrix into view coordinates; with no
        // drawable the rect stays empty.
        Matrix matrix = this.imageMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    // 设置图片 Drawable 并自动适配
    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView routes setImageBitmap through this method, so the bitmaps set by
        // loadLocalImage are fitted here too.
        super.setImageDrawable(drawable);
        fitImageWhenReady();
    }

    // 设置图片 URI 并自动适配
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImageWhenReady();
    }

    /**
     * 设置图片路径，网络地址先下载再加载，本地路径直接加载
     *
     * @param uri 图片路径
     */
    public void setImagePath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        imagePath = uri;
        // The prefix test matches both http and https; any other string is treated as a file path.
        if (uri.startsWith("http")) {
            loadRemoteImage();
        } else {
            loadLocalImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageWhenReady();
    }

    /**
     * For each axis where the image is at least as large as the frame, shifts it back so no gap
     * opens between its edge and the frame edge. Example: image left at 60, frame left at 40 gives
     * dx = -20. Only the matrix changes; callers must still call setImageMatrix.
     */
    public final void applyBounds() {
        float dx = 0;
        float dy = 0;
        RectF rect = getMatrixRectF();

        if (rect.width() >= clipRect.width()) {
            if (rect.left > clipRect.left) {
                dx = -rect.left + clipRect.left;
            }
            if (rect.right < clipRect.right) {
                dx = clipRect.right - rect.right;
            }
        }

        if (rect.height() >= clipRect.height()) {
            if (rect.top > clipRect.top) {
                dy = -rect.top + clipRect.top;
            }
            if (rect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - rect.bottom;
            }
        }
        this.imageMatrix.postTranslate(dx, dy);
    }

    /**
     * 裁剪可视区域生成 Bitmap
     */
    public Bitmap cropVisibleArea() {
        // Requires a BitmapDrawable. Converts the frame from view coordinates to bitmap pixels by
        // undoing the translation and scale; the factor includes intrinsic width over bitmap width
        // because a density-scaled drawable's intrinsic size differs from its pixel size. Example:
        // scale 0.5, transX -210, frame left 40 gives x = 250/0.5 = 500.
        Drawable drawable = getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth() / bitmap.getWidth();
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float x = (clipRect.left - transX) / scale;
        float y = (clipRect.top - transY) / scale;
        float cropWidth = clipRect.width() / scale;
        float cropHeight = clipRect.height() / scale;

        // 超过最大输出宽度时缩小
        Matrix outMatrix = null;
        // Example: crop 2000 px wide with maxOutputWidth 1080 scales the output by 0.54.
        if (maxOutputWidth > 0 && cropWidth > maxOutputWidth) {
            float ratio = maxOutputWidth / cropWidth;
            outMatrix = new Matrix();
            outMatrix.setScale(ratio, ratio);
        }
        return Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) cropWidth, (int) cropHeight, outMatrix, false);
    }

    public final void loadLocalImage() {
        // The decode runs in a runnable posted to the view, and the sample size is sized against
        // the current frame width, so the frame should already be laid out when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                // 1. 只解码尺寸获取原始宽高
                rotation = readExifRotation(imagePath);
                // After a 90 or 270 degree rotation the file's height becomes the displayed width.
                // Example: 4000x3000 file rotated 90 shows 3000 wide; with a 1000 px frame,
                // 1500>1000 gives sampleSize 2 and 750 stops.
                boolean swap = (rotation == 90 || rotation == 270);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opts);
                imageWidth = opts.outWidth;
                imageHeight = opts.outHeight;

                // 2. 计算采样率，考虑旋转交换宽高
                int rawWidth = swap ? imageHeight : imageWidth;
                sampleSize = computeSampleSize(rawWidth,
                        getClipBorder().width());
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = sampleSize;
                // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;

                // 3. 解码为可显示的 Bitmap
                Bitmap bmp = BitmapFactory.decodeFile(imagePath, opts);

                // 4. 若需旋转则在解码后旋转
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                    // The original is recycled only when createBitmap returned a new bitmap;
                    // otherwise that would recycle the bitmap about to be shown.
                    if (rotated != bmp && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    bmp = rotated;
                }
                // setImageBitmap ends in setImageDrawable, which fits the new image to the frame.
                setImageBitmap(bmp);
            }
        });
    }

    public final void loadRemoteImage() {
        // downloadOnly stores the file in Glide's cache; imagePath is then replaced with that
        // file's path so both the local loader and cropHighResolution read the downloaded file.
        Glide.with(getContext())
                .load(imagePath)
                .downloadOnly(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        imagePath = resource.getPath();
                        loadLocalImage();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        loadRetryCount++;
                        if (loadRetryCount < 3) loadRemoteImage();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 在后台线程保存裁剪结果到指定路径，结果在主线程回调
     */
    public void saveToFileAsync(final String filePath, final ResultCallback callback) {
        // saveToFile runs on ExecutorHolder's executor; its result reaches the callback through
        // MyApp.post.
        ExecutorHolder.execute(() -> saveToFile(filePath, callback));
    }

    /**
     * The success callback is posted only after the finally block closes the stream, so the file
     * is complete when success is reported; a failure is reported from the catch block.
     */
    private void saveToFile(String path, ResultCallback callback) {
        FileOutputStream out = null;
        boolean success;
        try {
            out = new FileOutputStream(path);
            Bitmap bitmap = cropHighResolution();
            // WEBP at quality 100.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            Drawable shown = getDrawable();
            // Bitmap.createBitmap can return its source bitmap unchanged, so the crop may be the
            // displayed bitmap itself; recycling it would break the view.
            boolean isShown = shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == bitmap;
            if (!isShown && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            success = true;
        } catch (Exception ex) {
            MyApp.post(() -> callFailure(callback));
            success = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (success) MyApp.post(() -> notifyResult(callback, true));
    }

    /**
     * Crops the clip area from the original image file, mapping it for the
     * EXIF rotation.
     */
    public final Bitmap cropHighResolution() {
        // With sampleSize 1 or less the displayed bitmap already has the file's full pixels, so
        // the plain crop is used. Otherwise the frame is converted to displayed-bitmap pixels and
        // multiplied by sampleSize. Example: scale 0.5, sampleSize 2, frame 1000 wide gives
        // 1000/0.5*2 = 4000 file pixels.
        if (sampleSize <= 1) {
            return cropVisibleArea();
        }
        float[] values = getClipMatrixValues();
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];

        Rect clip = getClipBorder();
        // Compute normalized rect (clip relative to image) in original pixels
        float left = (clip.left - transX) / scale * sampleSize;
        float top = (clip.top - transY) / scale * sampleSize;
        float width = clip.width() / scale * sampleSize;
        float height = clip.height() / scale * sampleSize;

        Rect region = mapRectToBitmap(new RectF(left, top, left + width, top + height));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Matrix rotMatrix = new Matrix();
        // The region comes back in file orientation, so it is rotated by the EXIF angle to match
        // what the user saw.
        rotMatrix.setRotate(rotation);

        // A power-of-two inSampleSize shrinks the decode first, then the matrix scales to the
        // exact limit. Example: width 4000, limit 1080: calculateInSampleSize gives 2, decoded
        // 2000, ratio 1080/2000 = 0.54.
        if (maxOutputHeight > 0 && width > maxOutputHeight) {
            int downSampleSize = calculateInSampleSize((int) width, maxOutputHeight);
            options.inSampleSize = downSampleSize;
            float ratio = maxOutputHeight / (width / downSampleSize);
            rotMatrix.postScale(ratio, ratio);
        }
        Bitmap bitmap;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(imagePath, false);
            bitmap = decoder.decodeRegion(region, options);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotMatrix, false);
        } catch (Exception ex) {
            return cropVisibleArea();
        } finally {
            // The decoder is released on every path, including after the return and after a
            // failure.
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees; flipped or transposed orientations, a missing tag
     * and unreadable files all give 0.
     */
    public static int readExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
                default: rotation = 0; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Each frame scales by 1.07 or 0.93 about the tap, reapplies bounds and reposts itself every
     * 16 ms until the target is passed; a last scale of target/current then lands exactly on the
     * target and clears doubleTapZooming. Example: from 1.0 to 2.0 takes 11 steps (1.07^10 is
     * about 1.967, 1.07^11 about 2.105), then a scale of 2.0/2.105.
     */
    public class ZoomAnimator implements Runnable {
        public static final float ZOOM_IN_FACTOR = 1.07F;
        public static final float ZOOM_OUT_FACTOR = 0.93F;
        public float targetScale;
        public float focusX;
        public float focusY;
        public float stepFactor;

        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // When the current scale already equals the target the zoom-out factor is chosen; the
            // first run then falls straight into the corrective step.
            if (getScale() < targetScale) {
                this.stepFactor = ZoomAnimator.ZOOM_IN_FACTOR;
            } else {
                this.stepFactor = ZoomAnimator.ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            ZoomCutImageView.getMatrixFrom(ZoomCutImageView.this)
                    .postScale(this.stepFactor, this.stepFactor, this.focusX, this.focusY);
            ZoomCutImageView.clampMatrix(ZoomCutImageView.this);
            setImageMatrix(ZoomCutImageView.getMatrixFrom(ZoomCutImageView.this));
            float currentScale = getScale();
            if ((this.stepFactor > 1.0f && currentScale < this.targetScale)
                    || (this.stepFactor < 1.0f && this.targetScale < currentScale)) {
                postDelayed(this, 16L);
            } else {
                float adjust = this.targetScale / currentScale;
                ZoomCutImageView.getMatrixFrom(ZoomCutImageView.this)
                        .postScale(adjust, adjust, this.focusX, this.focusY);
                ZoomCutImageView.clampMatrix(ZoomCutImageView.this);
                setImageMatrix(ZoomCutImageView.getMatrixFrom(ZoomCutImageView.this));
                ZoomCutImageView.setDoubleTapZooming(ZoomCutImageView.this, false);
            }
        }
    }

    /**
     * Static getters and setters that read or write the instance fields directly with no checks;
     * each setter returns the value it assigned.
     */
    public static boolean isDoubleTapZooming(ZoomCutImageView view) {
        return view.doubleTapZooming;
    }

    public static boolean setDoubleTapZooming(ZoomCutImageView view, boolean value) {
        view.doubleTapZooming = value;
        return value;
    }

    public static float getDoubleTapScale(ZoomCutImageView view) {
        return view.doubleTapScale;
    }

    public static int getSampleSize(ZoomCutImageView view) {
        return view.sampleSize;
    }

    public static int setSampleSize(ZoomCutImageView view, int value) {
        view.sampleSize = value;
        return value;
    }

    public static Matrix getMatrixFrom(ZoomCutImageView view) {
        return view.imageMatrix;
    }

    public static void clampMatrix(ZoomCutImageView view) {
        view.applyBounds();
    }

    public static float getMinScale(ZoomCutImageView view) {
        return view.minScale;
    }

    public static int getRotation(ZoomCutImageView view) {
        return view.rotation;
    }

    public static int assignRotation(ZoomCutImageView view, int value) {
        view.rotation = value;
        return value;
    }

    public static int assignImageWidth(ZoomCutImageView view, int value) {
        view.imageWidth = value;
        return value;
    }

    public static int assignImageHeight(ZoomCutImageView view, int value) {
        view.imageHeight = value;
        return value;
    }

    public static String getImagePath(ZoomCutImageView view) {
        return view.imagePath;
    }

    public static String assignImagePath(ZoomCutImageView view, String value) {
        view.imagePath = value;
        return value;
    }

    public static void triggerLocalLoad(ZoomCutImageView view) {
        view.loadLocalImage();
    }

    public static int getLoadRetryCount(ZoomCutImageView view) {
        return view.loadRetryCount;
    }

    public static int incrementRetryCount(ZoomCutImageView view) {
        // Post-increment, so the value returned is the count before the increment.
        return view.loadRetryCount++;
    }

    /**
     * Starts another download of the current imagePath.
     */
    public static void retryRemoteLoad(ZoomCutImageView view) {
        view.loadRemoteImage();
    }

    /**
     * 设置输出图片的最大宽度。
     */
    public void setMaxOutputWidth(int maxOutputWidth) {
        // Read only by cropVisibleArea, so it also limits cropHighResolution when that method
        // falls back to the plain crop.
        this.maxOutputWidth = maxOutputWidth;
    }

    public void setTip(String tip) {
        // Does not call invalidate; the new tip appears on the next draw.
        this.tip = tip;
    }
}
