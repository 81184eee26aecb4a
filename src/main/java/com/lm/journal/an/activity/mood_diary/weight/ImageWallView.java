/*
 * Displays up to three images side by side in one row of equal squares. setImages replaces the
 * children with one ImageView per kept URL and loads each through Glide with center crop and 10dp
 * rounded corners. onMeasure derives the square size from the available width, and onLayout places
 * the squares left to right using that size.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageWallView extends ViewGroup {

    /**
     * The three squares and two gaps together span 77% of the available width.
     */
    public static final float widthRatio = 0.77f;
    public int itemSize = 0;
    public final static int maxImages = 3;
    /**
     * Computed once when the class loads, from the density DensityUtils reports at that time.
     */
    public final static int spacing = DensityUtils.dpToPx(10.0F);
    public final List<String> imageUrls = new ArrayList<>();

    public ImageWallView(Context context) {
        super(context);
    }

    public ImageWallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void loadImage(final ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(DensityUtils.dpToPx(10.0F)));

        // URLs starting with "http", https included, load from the network; anything else is
        // treated as a local file path.
        if (url.startsWith("http")) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(new File(url))
                    .apply(options)
                    .into(imageView);
        }
    }

    public void setImages(List<String> urls) {
        this.removeAllViews();
        imageUrls.clear();
        // Keeps at most maxImages URLs; a list of five shows only the first three.
        if (urls.size() <= maxImages) {
            imageUrls.addAll(urls);
        } else {
            imageUrls.addAll(urls.subList(0, maxImages));
        }

        for (String imageUrl : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            loadImage(imageView, imageUrl);
        }

        // Asks for a fresh measure and layout so the new children are placed by onLayout.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000px with spacing 30px gives (770 - 60) / 3 = 236.67, truncated to 236;
        // the view's height is that same size.
        itemSize = (int)((width * widthRatio - spacing * 2) / 3);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int right = itemSize;
        int bottom = itemSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With itemSize 236 and spacing 30 the squares start at 0, 266 and 532.
            left = (itemSize + spacing) * i;
            right = left + itemSize;
            child.layout(left, 0, right, bottom);
        }
    }
}
