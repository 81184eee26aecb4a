/*
 * Fills the area between the status bar and a bottom bar with a diary background, either as a
 * gradient drawn over everything or as a vertical stack of image slices built from a header, a
 * repeated body and a footer. setMoodDiaryBackground stores the model, removes the old child views
 * and slices, calls buildBackground and requests layout. buildBackground only records each slice's
 * rectangle and adds its ImageView. onLayout then places every ImageView at that rectangle and
 * starts its Glide load, ignoring the bounds passed in. The slices list and the child views are
 * kept in step, so both must be cleared together before a rebuild.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;

import app.util.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.ImageSizes;
import app.util.StatusBarHelper;

public class MoodDiaryBackgroundView extends FrameLayout {
    /**
     * Must be set before buildBackground runs, because buildBackground reads it at once;
     * setMoodDiaryBackground assigns it first.
     */
    public MoodDiaryBackground background;
    /**
     * Height in pixels that the slices must fill, computed once in init. For example, a 2400 px
     * screen with a 60 px status bar and a 150 px bottom bar gives 2190.
     */
    public int availableHeight = 0;
    public int screenWidth = 0;
    /**
     * Holds the same slices whose ImageViews were added as children, in top-to-bottom order;
     * onLayout walks this list.
     */
    public List<BackgroundSlice> slices = new ArrayList<>();

    public MoodDiaryBackgroundView(Context context) {
        this(context,null);
    }

    public MoodDiaryBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoodDiaryBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Casts getContext() to Activity to measure the status bar, so the view must be created with
     * an Activity context. Until a background is built, a solid foreground color covers the
     * children.
     */
    public final void init(Context context) {
        availableHeight = (int) (DeviceInfo.getScreenHeight() - StatusBarHelper.measureStatusBarHeight(((Activity) getContext()))
            - getResources().getDimension(R.dimen.mood_diary_bottom_bar_height));
        screenWidth = DeviceInfo.getScreenWidth(context);
        setForeground(new PaintDrawable(Color.parseColor("#F8FDE2")));
    }

    // Stacks header, repeated body tiles and footer, each scaled to the screen width.
    public final void buildBackground() {
        // A color background is drawn as the foreground, which sits above any child views, and no
        // slices are built.
        if(background.isColorBg()) {
            setForeground(new GradientDrawable(background.getDirection(),background.getColors()));
        }else{
            // Clearing the foreground lets the image slices show through.
            setForeground(null);
            // Only these four combinations produce slices. A header or footer without a body, or
            // no images at all, leaves the view empty.
            if(background.isHaveHeader() && background.isHaveFooter() && background.isHaveBody()) {

                Size originalSize = ImageSizes.getImageSize(background.getHeaderImgFile());
                // Each piece keeps its aspect ratio at full screen width: height = originalHeight
                // / originalWidth × screenWidth, so a 1080 × 540 header on a 1080 px screen is 540
                // high.
                int slicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * screenWidth);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * screenWidth);
                originalSize = ImageSizes.getImageSize(background.getFooterFile());
                int footSlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * screenWidth);

                // Body tiles fill whatever height the header and footer leave. With
                // availableHeight 2000, header 540, body 200 and footer 300, remainHeight is 1160.
                // The loop adds five full tiles (1000 px), a 160 px partial tile follows, and the
                // footer spans 1700 to 2000.
                int remainHeight = availableHeight - slicedHeight - footSlicedHeight;
                int currentOffset = 0;
                BackgroundSlice slice1 = new BackgroundSlice(getContext(), background.getHeaderImgFile());
                slice1.setBounds(0, currentOffset, screenWidth, currentOffset + slicedHeight);
                addView(slice1.getImageView());
                slices.add(slice1);
                currentOffset += slicedHeight;
                // The bodySlicedHeight > 0 test stops an endless loop when the body image scales
                // to zero height.
                while (bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight) {
                    BackgroundSlice slice = new BackgroundSlice(getContext(), background.getBodyFile());
                    slice.setBounds(0, currentOffset, screenWidth, currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                // The partial tile reuses the body image in a shorter rectangle, and the
                // CENTER_CROP in layoutSlice crops it rather than squashing it.
                if (remainHeight > 0) {
                    BackgroundSlice slice = new BackgroundSlice(getContext(), background.getBodyFile());
                    slice.setBounds(0, currentOffset, screenWidth, currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += remainHeight;
                }
                BackgroundSlice slice2 = new BackgroundSlice(getContext(), background.getFooterFile());
                slice2.setBounds(0, currentOffset, screenWidth, currentOffset + footSlicedHeight);
                addView(slice2.getImageView());
                slices.add(slice2);
            }else if(background.isHaveHeader() && background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getHeaderImgFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * screenWidth);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * screenWidth);

                // Without a footer, the body tiles run to the bottom of availableHeight, so
                // currentOffset is not needed after the last tile.
                int remainHeight = availableHeight - slicedHeight;
                int currentOffset = 0;
                BackgroundSlice slice1 = new BackgroundSlice(getContext(),background.getHeaderImgFile());
                slice1.setBounds(0,currentOffset,screenWidth,currentOffset + slicedHeight);
                addView(slice1.getImageView());
                slices.add(slice1);
                currentOffset += slicedHeight;
                while(bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                }
            }else if(background.isHaveFooter() && background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getFooterFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * screenWidth);
                originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int bodySlicedHeight = (int) (originalSize.getHeight() * 1f / originalSize.getWidth() * screenWidth);

                int remainHeight = availableHeight - slicedHeight;
                int currentOffset = 0;
                // Here the body tiles start at the top, and the footer is placed right after the
                // last tile.
                while(bodySlicedHeight > 0 && remainHeight >= bodySlicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + bodySlicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += bodySlicedHeight;
                    remainHeight -= bodySlicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += remainHeight;
                }
                BackgroundSlice slice2 = new BackgroundSlice(getContext(),background.getFooterFile());
                slice2.setBounds(0,currentOffset,screenWidth,currentOffset + slicedHeight);
                addView(slice2.getImageView());
                slices.add(slice2);
            }else if(background.isHaveBody()){
                Size originalSize = ImageSizes.getImageSize(background.getBodyFile());
                int slicedHeight = (int) (originalSize.getHeight() *1f / originalSize.getWidth() * screenWidth);

                // A body-only background tiles the whole availableHeight.
                int remainHeight = availableHeight;
                int currentOffset = 0;
                while(slicedHeight > 0 && remainHeight >= slicedHeight){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + slicedHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                    currentOffset += slicedHeight;
                    remainHeight -= slicedHeight;
                }
                if(remainHeight > 0){
                    BackgroundSlice slice = new BackgroundSlice(getContext(),background.getBodyFile());
                    slice.setBounds(0,currentOffset,screenWidth,currentOffset + remainHeight);
                    addView(slice.getImageView());
                    slices.add(slice);
                }

            }

        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Replaces FrameLayout's own child placement: each ImageView is laid out at its slice's
        // stored bounds, so changed and the passed edges have no effect. Every layout pass also
        // starts a new Glide load into each ImageView.
        for (BackgroundSlice slice : slices){
            slice.layoutSlice(changed, left, top, right, bottom);
        }
    }

    public void setMoodDiaryBackground(MoodDiaryBackground moodDiaryBackground) {
        this.background = moodDiaryBackground;
        // Old children and slices are dropped before buildBackground appends new ones; otherwise
        // the new stack would sit among stale slices.
        removeAllViews();
        slices.clear();
        buildBackground();
        requestLayout();
    }

    /**
     * Pairs one ImageView with the rectangle and image file it shows. As an inner class, it is
     * tied to its MoodDiaryBackgroundView.
     */
    public class BackgroundSlice{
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
         * Only bounds is used, and the four edge arguments are ignored. file must be non-null,
         * because its path is read for the Glide load.
         */
        public void layoutSlice(boolean changed, int left, int top, int right, int bottom){
            Log.i("wk","rect.top-> "+bounds.top+"rect.bottom-> "+bounds.bottom);
            imageView.layout(bounds.left,bounds.top,bounds.right,bounds.bottom);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(file.getPath()).into(imageView);
        }

        public ImageView getImageView(){
            return imageView;
        }

        /**
         * Only records the rectangle; nothing moves until the next layout pass calls layoutSlice.
         */
        public void setBounds(int left,int top,int right,int bottom){
            bounds.set(left, top, right, bottom);
        }

    }

}
