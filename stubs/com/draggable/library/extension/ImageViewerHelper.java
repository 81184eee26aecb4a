// Stand-in for DraggableImageViewer's ImageViewerHelper (SusionSuc/DraggableImageViewer): full-screen image, dragged down or tapped to close.
package com.draggable.library.extension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageViewerHelper {
    public static final ImageViewerHelper INSTANCE = new ImageViewerHelper();

    private ImageViewerHelper() {
    }

    /**
     * Shows url full screen, the thumbnail first when one is given. view is where the image was
     * tapped. No caller asks for the save button (showDownLoadBtn), so this stand-in draws none.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showSimpleImage(Context context, String url, String thumbUrl, View view, boolean showDownLoadBtn) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final FrameLayout root = new FrameLayout(context);
        final ColorDrawable background = new ColorDrawable(Color.BLACK);
        root.setBackground(background);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (TextUtils.isEmpty(thumbUrl)) {
            Glide.with(context).load(url).into(image);
        } else {
            Glide.with(context).load(url).thumbnail(Glide.with(context).load(thumbUrl)).into(image);
        }
        final float[] downY = new float[1];
        final boolean[] moved = new boolean[1];
        image.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY[0] = event.getRawY();
                    moved[0] = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dy = Math.max(0, event.getRawY() - downY[0]);
                    moved[0] |= dy > 10;
                    image.setTranslationY(dy);
                    background.setAlpha((int) (255 * Math.max(0f, 1f - dy / Math.max(1, root.getHeight()))));
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap, or a drag past a quarter of the screen, closes the viewer; a shorter drag springs back.
                    if (!moved[0] || image.getTranslationY() > root.getHeight() / 4f) {
                        dialog.dismiss();
                    } else {
                        image.animate().translationY(0).start();
                        background.setAlpha(255);
                    }
                    return true;
                default:
                    return false;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }
}
