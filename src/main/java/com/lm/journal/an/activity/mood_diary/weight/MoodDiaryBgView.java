/*
 * Draws a mood-diary background either as a gradient foreground or as a vertical stack of image
 * tiles that fill the view. On each size change, onSizeChanged stores width and height and calls
 * rebuild. rebuild clears the old children and slices, scales each image's pixel size to the view
 * width, and creates one BackgroundSlice per tile with fixed bounds. onLayout skips normal
 * FrameLayout placement: it asks each slice to place its ImageView at its stored bounds and load
 * its file with Glide. setMoodDiaryBackground only stores the model, so nothing changes on screen
 * until rebuild runs again.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.ImageSizes;

public class MoodDiaryBgView extends FrameLayout {
    /**
     * When null, rebuild returns at once and leaves the current children in place.
     */
    public MoodDiaryBackground background;
    /**
     * Taken from getMeasuredHeight in onSizeChanged. Both sizes stay 0 until the first size
     * change, so an earlier rebuild computes zero-height tiles.
     */
    public int height = 0;
    public int width = 0;
    /**
     * Kept in the same top-to-bottom order as the child views that rebuild adds, and cleared
     * together with them.
     */
    public List<BackgroundSlice> slices = new ArrayList<>();


    public MoodDiaryBgView(Context context) {
        this(context,null);
    }

    public MoodDiaryBgView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoodDiaryBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Does not call super, so children get no FrameLayout positioning. Each pass re-lays every
     * slice, which resets its scale type and starts a new Glide load for its file.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (BackgroundSlice slice : slices){
            slice.layoutSlice(changed, left, top, right, bottom);
        }
    }

    /**
     * Only stores the model. A later rebuild, called directly or through a size change, is needed
     * to show it.
     */
    public void setMoodDiaryBackground(MoodDiaryBackground moodDiaryBackground) {
        this.background = moodDiaryBackground;

    }

    /**
     * Pairs one ImageView with the rectangle it must occupy in the parent's coordinates and the
     * image file it shows.
     */
    public static class BackgroundSlice{
        public ImageView imageView;
        public Rect bounds;
        public Context context;
        public File file;

        public BackgroundSlice(Context context,File file) {
            this.context = context;
            imageView = new ImageView(context);
            bounds = new Rect();
            this.file = file;
        }

        /**
         * The layout arguments are ignored and only the stored bounds are used. A slice never
         * given bounds keeps an empty Rect and so gets a zero-size view.
         */
        public void layoutSlice(boolean changed, int left, int top, int right, int bottom){
            imageView.layout(bounds.left,bounds.top,bounds.right,bounds.bottom);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(file.getPath()).into(imageView);
        }

        public ImageView getImageView(){
            return imageView;
        }

        public void setBounds(int left,int top,int right,int bottom){
            bounds.set(left, top, right, bottom);

        }

    }

    // Stacks header, repeated body tiles and footer, each scaled to the view width.
    public final void rebuild() {
        // With no model there is nothing to compute. Returning before removeAllViews keeps the
        // previous tiles.
        if(background == null){
            return;
        }
        // Clearing both lists together keeps the slices and children parallel, so repeated
        // rebuilds do not stack duplicate tiles.
        removeAllViews();
        slices.clear();
        // In colour mode no children are added back, and the gradient is drawn as the foreground.
        if(background.isColorBg()) {
            setForeground(new GradientDrawable(background.getDirection(),background.getColors()));
        }else{
            // Clears a gradient left by an earlier colour rebuild so it does not cover the image
            // tiles.
            setForeground(null);
            // Every image branch requires a body image, so a header or footer without a body adds
            // no slices and leaves the view empty.
            if(background.isHaveHeader() && background.isHaveFooter() && background.isHaveBody()) {

                Size originalSize = ImageSizes.getImageSize(background.getHeaderImgFile());
                // Keeps the image's aspect ratio at the view width, truncated to an int. For
                // example, a 750x300 header at width 1080 gives 300/750*1080 = 432.
                int slicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * width);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * width);
                originalSize = ImageSizes.getImageSize(background.getFooterFile());
                int footSlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * width);

                // This is the room between header and footer. It can be negative when the two
                // together are taller than the view; then no body tiles are added and the footer
                // begins right under the header.
                int remainHeight = height - slicedHeight - footSlicedHeight;
                int currentOffset = 0;
                BackgroundSlice slice1 = new BackgroundSlice(getContext(), background.getHeaderImgFile());
                slice1.setBounds(0, currentOffset, width, currentOffset + slicedHeight);
                addView(slice1.getImageView());
                slices.add(slice1);
                currentOffset += slicedHeight;
                // The positive-height check stops an endless loop when a tile scales to 0, for
                // example at width 0. Trace: height 2000, header 432, footer 300, body 500 gives
                // remain 1268, so two full tiles (1000), leaving 268.
                while (bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight) {
                    BackgroundSlice slice = new BackgroundSlice(getContext(), background.getBodyFile());
                    slice.setBounds(0, currentOffset, width, currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                // Fills a leftover smaller than one tile with a shorter body slice; CENTER_CROP in
                // layoutSlice crops that image instead of squashing it. In the trace, 268 px fills
                // the gap and the footer then spans 1700 to 2000.
                if (remainHeight > 0) {
                    BackgroundSlice slice = new BackgroundSlice(getContext(), background.getBodyFile());
                    slice.setBounds(0, currentOffset, width, currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += remainHeight;
                }
                BackgroundSlice slice2 = new BackgroundSlice(getContext(), background.getFooterFile());
                slice2.setBounds(0, currentOffset, width, currentOffset + footSlicedHeight);
                addView(slice2.getImageView());
                slices.add(slice2);
            }else if(background.isHaveHeader() && background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getHeaderImgFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * width);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * width);

                int remainHeight = height - slicedHeight;
                int currentOffset = 0;
                BackgroundSlice slice1 = new BackgroundSlice(getContext(),background.getHeaderImgFile());
                slice1.setBounds(0,currentOffset,width,currentOffset + slicedHeight);
                addView(slice1.getImageView());
                slices.add(slice1);
                currentOffset += slicedHeight;
                while(bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                }
            }else if(background.isHaveFooter() && background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getFooterFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * width);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * width);

                int remainHeight = height - slicedHeight;
                int currentOffset = 0;
                while(bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += remainHeight;
                }
                BackgroundSlice slice2 = new BackgroundSlice(getContext(),background.getFooterFile());
                slice2.setBounds(0,currentOffset,width,currentOffset + slicedHeight);
                addView(slice2.getImageView());
                slices.add(slice2);
            }else if(background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * width);

                int remainHeight = height;
                int currentOffset = 0;
                while(slicedHeight > 0 && remainHeight >= slicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + slicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += slicedHeight;
                    remainHeight -= slicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,width,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                }

            }

        }

    }

    /**
     * Each size change rebuilds every tile from scratch. Width comes from w, but height comes from
     * the measured height.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = getMeasuredHeight();
        width = w;
        rebuild();
    }

}
