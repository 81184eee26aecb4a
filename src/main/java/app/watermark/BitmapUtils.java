/*
 * Static helpers for bitmaps: both watermark methods draw a scaled icon, and optionally text,
 * straight into the photo bitmap, which must be mutable for its Canvas. captureView renders a
 * laid-out view into a new bitmap. The recycle helpers free bitmaps. saveBitmapAsync writes a PNG
 * on a new thread and reports the outcome on the activity's UI thread through SaveCallback.
 */
package app.watermark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.media.MediaScanHelper;

/**
 * 此类是位图工程类，封装了位图相关的各种操作
 */
public class BitmapUtils {

    /**
     * 给图片添加图片水印
     *
     * @param icon      所添水印的图片
     * @param photo     原图片
     * @param sizeRatio 用于计算水印缩放比例的基准宽度
     * @param marginX   横向距离边框的距离
     * @param marginY   竖向距离边框的距离
     * @param isRight   为true时水印位于左边，否则位于右边
     */
    public static void addImageWatermark(Bitmap icon, Bitmap photo, int sizeRatio, int marginX, int marginY, boolean isRight) {
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        if (photoWidth == 0 || photoHeight == 0) {
            throw new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }
        int iWidth = icon.getWidth();
        int iHeight = icon.getHeight();
        // The icon scale is the photo width divided by sizeRatio, held to the range 0.4..1. A 540
        // px photo with sizeRatio 1080 gives 0.5, so a 200×100 icon becomes 100×50. A 300 px photo
        // gives 0.277, which is raised to 0.4. A sizeRatio of 0 divides to Infinity and is capped
        // at 1.
        float zoomRatio = (float) photoWidth / sizeRatio;//缩放比例
        if (zoomRatio > 1) {
            zoomRatio = 1;
        } else if (zoomRatio < 0.4) {
            zoomRatio = (float) 0.4;
        }
        int newIw = (int) (iWidth * zoomRatio);//后乘系数为缩放比例
        int newIh = (int) (iHeight * zoomRatio);
        Bitmap bitmapIcon = Bitmap.createScaledBitmap(icon, newIw, newIh, true);//第四个参数：是否过滤
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        if (isRight) {
            // Both branches place the icon so its bottom edge sits marginY above the photo's
            // bottom; only the horizontal side changes.
            canvas.drawBitmap(bitmapIcon, marginX, photoHeight - newIh - marginY, paint);
        } else {
            canvas.drawBitmap(bitmapIcon, photoWidth - marginX - newIw, photoHeight - newIh - marginY, paint);
        }
        // When the scaled size equals the icon's own size, createScaledBitmap may return icon
        // itself, so in that case the caller's icon is left alone.
        if (bitmapIcon != icon) {
            recycleBitmap(bitmapIcon);
        }
    }

    /**
     * 给图片添加文字水印
     *
     * @param icon      所添水印的图片
     * @param photo     原图片
     * @param sizeRatio 用于计算水印缩放比例的基准宽度
     * @param text      所添水印的文字
     * @param marginX   横向距离边框的距离
     * @param marginY   竖向距离边框的距离
     * @param isRight   为true时水印位于左边，否则位于右边
     */
    public static void addTextWatermark(@NonNull Bitmap icon, Bitmap photo, int sizeRatio, @NonNull String text, int marginX, int marginY, boolean isRight) {
        float photoWidth = photo.getWidth();
        float photoHeight = photo.getHeight();
        if (0 == photoWidth || 0 == photoHeight) {
            throw new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }
        float iWidth = icon.getWidth();
        float iHeight = icon.getHeight();
        float zoomRatio = photoWidth / sizeRatio;//缩放比例
        if (zoomRatio > 1) {
            zoomRatio = 1;
        } else if (zoomRatio < 0.4) {
            zoomRatio = (float) 0.4;
        }
        float newIw = iWidth * zoomRatio;//后乘系数为缩放比例
        float newIh = iHeight * zoomRatio;
        Bitmap bitmapIcon = Bitmap.createScaledBitmap(icon, (int) newIw, (int) newIh, true);
        Canvas canvas = new Canvas(photo);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The text height follows the scaled icon, at two thirds of its height, so the text scales
        // with the same ratio.
        paint.setTextSize(bitmapIcon.getHeight() * 2 / 3f);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        if (isRight) {
            // Subtracting rect.top, which is negative above the baseline, puts the text's bottom
            // exactly marginY above the photo's bottom. In this branch the text starts just right
            // of the icon.
            canvas.drawText(text, marginX + newIw, photoHeight - rect.height() - rect.top - marginY, paint);
        } else {
            // Here the baseline x is chosen so the glyphs' right edge ends marginX from the
            // photo's right edge.
            canvas.drawText(text, photoWidth - marginX - rect.width() - rect.left, photoHeight - rect.height() - rect.top - marginY, paint);
        }
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        if (isRight) {
            // The icon's top sits at the text's top minus a sixth of the icon height, which
            // roughly centres it against the text.
            canvas.drawBitmap(bitmapIcon, marginX, photoHeight - rect.height() - marginY - newIh / 6f, iconPaint);
        } else {
            canvas.drawBitmap(bitmapIcon, photoWidth - rect.width() - marginX - newIw, photoHeight - rect.height() - marginY - newIh / 6f, iconPaint);
        }
        if (bitmapIcon != icon) {
            recycleBitmap(bitmapIcon);
        }
    }

    /**
     * The view must already have a non-zero size, because Bitmap.createBitmap throws
     * IllegalArgumentException for a width or height of 0.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 释放单个bitmap的资源
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already-recycled bitmaps are skipped, but System.gc() is still requested on
        // every call.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * 释放bitmap的list资源
     */
    public static void recycleBitmapList(List<Bitmap> bitmapList) {
        for (Bitmap b : bitmapList) {
            recycleBitmap(b);
        }
    }

    /**
     * 释放bitmap的数组资源
     */
    public static void recycleBitmapArray(Bitmap... bitmaps) {
        for (Bitmap b : bitmaps) {
            recycleBitmap(b);
        }
    }


    /**
     * Runs on a new thread and reports through one callback posted to the UI thread: onSaved with
     * the file, onSaveError for an IOException, or onDirectoryFailed when the directory cannot be
     * created. fileName is a temp-file prefix, so the saved name gets extra characters before
     * ".png". File.createTempFile requires the prefix to be at least three characters.
     */
    public static void saveBitmapAsync(final Activity activity, final String dirPath, final String fileName, final Bitmap bitmap, final boolean isGallery, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saveDirFile = new File(dirPath);
                boolean dirSuccess = (saveDirFile.exists() && saveDirFile.isDirectory());
                if (!dirSuccess) {
                    //目录不存在时创建目录
                    dirSuccess = saveDirFile.mkdirs();
                }
                if (dirSuccess) {
                    try {
                        final File saveFile = File.createTempFile(fileName, ".png", saveDirFile);
                        FileOutputStream fos;
                        fos = new FileOutputStream(saveFile);
                        try {
                            // Quality 100 has no effect for PNG, which is lossless; the finally
                            // block closes the stream even if compress or flush throws.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        if (isGallery) {
                            // Registers the file for the gallery before the success callback runs.
                            MediaScanHelper.scanFiles(activity, saveFile);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaved(saveFile);
                            }
                        });
                    } catch (final IOException ex) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaveError(ex);
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDirectoryFailed();
                        }
                    });
                }
            }
        }).start();
    }
}
