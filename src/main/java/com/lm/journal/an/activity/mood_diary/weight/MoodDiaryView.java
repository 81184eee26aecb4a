/*
 * Renders a saved MoodDiary as a read-only scrolling page: a background, an optional emoji bar,
 * the diary's text, list and image blocks, its tags, and stickers laid over the block area.
 * setMoodDiary rebuilds the whole child tree through initChildViews and applies the diary's editor
 * style. It then defers block and sticker rendering with post, because image sizing and sticker
 * positions read view widths that are 0 before layout. Blocks are inserted into blockLayout by
 * index while tags are appended, so the tags view ends up after every block. The two onMeasure
 * overrides size the background to the page and stretch the block area to at least the space left
 * on screen.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.BulletListBlock;
import com.lm.journal.an.activity.mood_diary.model.ImageBlock;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.NumberListBlock;
import com.lm.journal.an.activity.mood_diary.model.Sticker;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.model.TextBlock;

import app.util.AppFontUtil;
import app.util.DensityUtils;
import app.util.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import edittext.EditTextUtil;

import app.util.StatusBarHelper;
import app.util.NavigationBarUtils;

public class MoodDiaryView extends ScrollView {
    public final Context context;
    public FillHeightLayout blockContainer;
    public LinearLayout blockLayout;
    public EmojisView emojiBar;
    public LinearLayout pageLayout;
    public FrameLayout rootLayout;
    public FrameLayout scrollContent;
    public MoodDiaryBgView backgroundView;
    /**
     * Passed to each sticker's toMoodDiarySticker and incremented after each sticker is added;
     * setMoodDiary does not reset it.
     */
    public int stickerCount = 0;
    public MoodDiary moodDiary = new MoodDiary();
    /**
     * Starts as the default MoodDiary's style. setMoodDiary replaces it with the loaded diary's
     * style before any block or tag view is created, so every TextView and margin uses the loaded
     * style.
     */
    public MoodDiary.EditorStyle editorStyle = moodDiary.getEditorStyle();

    public MoodDiaryView(Context context) {
        this(context, null);
    }

    /**
     * Walks the diary content in order and gives each rendered block the next insert position in
     * blockLayout. blockIndex only advances when a view is added, so skipped entries leave no gap:
     * content [text, image with a missing file, bullet list] yields positions 0 and 1. Starting at
     * 0 puts the blocks before the tags view that setMoodDiary appended earlier.
     */
    private void renderBlocks() {
        int blockIndex = 0;
        for (int i = 0; i < moodDiary.getContent().size(); i++) {
            Block block = moodDiary.getContent().get(i);

            if (block instanceof TextBlock) {
                TextBlock textBlock = (TextBlock) block;
                addTextBlock(blockIndex, EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, textBlock.getText())));
            } else if (block instanceof ImageBlock) {
                ImageBlock imageBlock = (ImageBlock) block;
                String path = imageBlock.getAdjustPath();
                // An image whose adjusted file is gone from disk is skipped and takes no position.
                if (!new File(path).exists()) {
                    continue;
                }
                addImageBlock(blockIndex, imageBlock.getAdjustPath());
            } else if (block instanceof NumberListBlock) {
                NumberListBlock numberListBlock = (NumberListBlock) block;
                addNumberList(blockIndex, numberListBlock.getText());
            } else if (block instanceof BulletListBlock) {
                BulletListBlock bulletListBlock = (BulletListBlock) block;
                addBulletList(blockIndex, bulletListBlock.getText());
            } else {
                // Block types other than the four handled ones are skipped without using a
                // position.
                continue;
            }
            blockIndex++;
        }
    }

    /**
     * Lists are built the same way as text blocks. The block's HTML is converted to styled text,
     * with edge spacing left and right and block spacing above and below.
     */
    public final void addBulletList(int index, String text) {
        TextView textView = createDefaultTextView();
        textView.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, text)));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.setMargins(
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing(),
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing()
        );
        blockLayout.addView(textView, index, layoutParams);
    }

    /**
     * The frame gets no side margins. Instead, computeImageSize narrows the image by twice the
     * edge spacing and createImageLayout centers it, which leaves equal gaps on both sides.
     */
    public final void addImageBlock(int index, String imagePath) {
        FrameLayout imageLayout = createImageLayout(imagePath);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, editorStyle.getBlockVerticalSpacing(), 0, editorStyle.getBlockVerticalSpacing());
        blockLayout.addView(imageLayout, index, layoutParams);
    }


    public final void addNumberList(int index, String text) {
        TextView textView = createDefaultTextView();
        textView.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, text)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing(),
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing()
        );

        blockLayout.addView(textView, index, layoutParams);
    }


    /**
     * Builds the sticker view, adds it to blockContainer on top of blockLayout, and turns off
     * editing and touch on it. The center comes from the stored rates times the container width:
     * with a 1000 px wide container, rates 0.5 and 1.2 give a center of (500, 1200).
     */
    public void addSticker(Sticker sticker) {
        MoodDiaryStickerView stickerView = sticker.toMoodDiarySticker(this, blockContainer, stickerCount);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        stickerView.setLayoutParams(layoutParams);
        stickerView.setId(View.generateViewId());
        stickerView.setSimpleImgColor(Color.TRANSPARENT);
        blockContainer.addView(stickerView);
        stickerView.setEditable(false);
        stickerView.setCanTouch(false);
        // Both rates are relative to the container width
        stickerView.setCenterPoint(new PointF(
                sticker.getXRate() * blockContainer.getWidth(),
                sticker.getYRate() * blockContainer.getWidth())
        );
        stickerCount++;
    }

    /**
     * Each tag name gets a "#" prefix. The view wraps its content, is appended without an index,
     * and has edge spacing at the sides and 32 dp above and below.
     */
    public final void addTags(List<Tag> tags) {
        TagsView tagsView = new TagsView(context);
        List<String> tagNames = new ArrayList<>();
        for (Tag tag : tags) {
            tagNames.add("#" + tag.getName());
        }
        tagsView.setTags(tagNames);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.setMargins(
                editorStyle.getScreenEdgeSpacing(),
                DensityUtils.dpToPx(32f),
                editorStyle.getScreenEdgeSpacing(),
                DensityUtils.dpToPx(32f)
        );
        blockLayout.addView(tagsView, layoutParams);
    }

    public final void addTextBlock(int index, CharSequence text) {
        TextView textView = createTextView();
        textView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing(),
                editorStyle.getScreenEdgeSpacing(),
                editorStyle.getBlockVerticalSpacing()
        );
        blockLayout.addView(textView, index, layoutParams);
    }

    /**
     * Static accessor that FillHeightLayout uses to reach the outer view's current diary.
     */
    public static MoodDiary getMoodDiary(MoodDiaryView moodDiaryView) {
        return moodDiaryView.moodDiary;
    }

    /**
     * Reads only the file's bounds and derives the display size. It then hands the file to Glide,
     * which loads it asynchronously into the ImageView. The fixed layout size reserves the space
     * before the pixels arrive, and CENTER_CROP fills that box.
     */
    public final FrameLayout createImageLayout(String imagePath) {
        Size imageSize = readImageSize(imagePath);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Size displaySize = computeImageSize(imageSize);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                displaySize.getWidth(),
                displaySize.getHeight()
        );

        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        FrameLayout frameLayout = new FrameLayout(context);

        frameLayout.addView(imageView, imageParams);
        Glide.with(this).load(new File(imagePath)).into(imageView);

        return frameLayout;
    }

    /**
     * Each text view takes its size, color, line-spacing multiplier, letter spacing, shadow and
     * font from the current editorStyle. Font padding is off, and setLineSpacing adds nothing
     * extra, applying only the style's multiplier.
     */
    public final TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(editorStyle.getTextSize(context));
        textView.setTextColor(editorStyle.getTextColor());
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(0, editorStyle.getLineSpacing());
        textView.setLetterSpacing(editorStyle.getLetterSpacing());

        textView.getPaint().setShadowLayer(
                editorStyle.getShadowRadius(),
                editorStyle.getShadowDx(),
                editorStyle.getShadowDy(),
                editorStyle.getShadowColor()
        );

        AppFontUtil.setFont(
                editorStyle.getFontName(),
                textView
        );

        return textView;
    }

    public final Size readImageSize(String imagePath) {
        // Reads only the image bounds without decoding pixels
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        Size originalSize = new Size(options.outWidth, options.outHeight);
        return originalSize;
    }

    /**
     * Width is this view's width minus the edge spacing on both sides; height keeps the image's
     * aspect ratio using integer division. Example: with a 1080 px view and 48 px edge spacing the
     * width is 984, and a 2000×1500 image gets 984×1500/2000 = 738. Because it reads getWidth(),
     * which is 0 before layout, renderBlocks is posted.
     */
    public final Size computeImageSize(Size size) {
        int width = this.getWidth() - (editorStyle.getScreenEdgeSpacing() * 2);
        int height = width * size.getHeight() / size.getWidth();
        return new Size(width, height);
    }

    public final void initView() {
        // fillViewport stretches the single child to the viewport height when the content is
        // shorter.
        setFillViewport(true);
        initChildViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The background is measured exactly to the page height plus the top margin, so it spans
        // from the top of the content, under the status and title bar area, to the end of the
        // page. It uses the same width spec as this view.
        final int height = pageLayout.getMeasuredHeight() + getMarginTop();

        backgroundView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Builds rootLayout → scrollContent → (backgroundView, pageLayout), then pageLayout → emojiBar
     * and blockContainer, and blockContainer → blockLayout. Fresh instances are created on every
     * call. ScrollView accepts only one child, so setMoodDiary removes all views first.
     */
    public final void initChildViews() {
        rootLayout = new FrameLayout(getContext());
        scrollContent = new FrameLayout(getContext());
        blockContainer = new FillHeightLayout(getContext());
        pageLayout = new LinearLayout(getContext());
        blockLayout = new LinearLayout(getContext());
        backgroundView = new MoodDiaryBgView(getContext());

        addView(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.addView(scrollContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // backgroundView is added before pageLayout, so the FrameLayout draws it underneath the
        // page.
        scrollContent.addView(backgroundView);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The top margin pushes the page below the status bar and title bar area.
        pageParams.setMargins(0, this.getMarginTop(), 0, 0);

        scrollContent.addView(pageLayout, pageParams);
        emojiBar = new EmojisView(context);
        LinearLayout.LayoutParams emojiParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        emojiParams.setMargins(DensityUtils.dpToPx(25f), DensityUtils.dpToPx(20f), 0, DensityUtils.dpToPx(16f));

        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.addView(emojiBar, emojiParams);
        pageLayout.addView(blockContainer);

        blockLayout.setOrientation(LinearLayout.VERTICAL);
        blockContainer.addView(blockLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addStickerDeferred(Sticker sticker) {
        addSticker(sticker);
    }

    /**
     * Status bar height plus the title bar dimension, truncated to int.
     */
    private int getMarginTop() {
        return (int) (StatusBarHelper.measureStatusBarHeight(getContext()) +
                getResources().getDimension(R.dimen.mood_diary_title_bar_height));
    }

    /**
     * Order matters here. editorStyle is replaced before addTags runs and before the posted
     * renderBlocks runs, so both use the new diary's style. Posted tasks run in posting order, so
     * all blocks are inserted before any sticker is placed.
     */
    public void setMoodDiary(MoodDiary moodDiary) {
        this.moodDiary = moodDiary;
        removeAllViews();
        initChildViews();

        // An empty emoji list hides the bar with GONE, so it takes no space.
        if (this.moodDiary.getEmojis().isEmpty()) {
            emojiBar.setVisibility(View.GONE);
        } else {
            emojiBar.setVisibility(View.VISIBLE);
            emojiBar.setEmojis(this.moodDiary.getEmojis());
        }

        backgroundView.setMoodDiaryBackground(this.moodDiary.getDiaryData().getBackground());
        editorStyle = this.moodDiary.getEditorStyle();
        this.post(this::renderBlocks);

        List<Tag> tags = moodDiary.getTags();
        if (!tags.isEmpty()) {
            addTags(tags);
        }

        for (Sticker sticker : moodDiary.getStickers()) {
            // Each sticker gets its own posted task, which reads blockContainer's width when it
            // runs.
            this.post(() -> addStickerDeferred(sticker));
        }
    }

    public MoodDiaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds an empty child tree right away, so the child fields are non-null before setMoodDiary
     * is called.
     */
    public MoodDiaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final TextView createDefaultTextView() {
        return createTextView();
    }

    public Bitmap captureBitmap() {
        return app.watermark.BitmapUtils.captureView(this);
    }

    // Keeps at least the screen height left below the title and emoji bars
    public class FillHeightLayout extends FrameLayout {
        public FillHeightLayout(Context context) {
            super(context);
        }

        /**
         * Usable height is the screen height minus the navigation bar. Without emojis, emojiHeight
         * holds the title bar height, so the result is usable height minus the status bar and
         * title bar; with emojis, the emoji bar dimension is subtracted as well. Example: with a
         * 2340 screen, 130 nav bar, 80 status bar, 150 title bar and 200 emoji bar, the result is
         * 1980 without emojis and 1780 with.
         */
        public int getAvailableHeight() {
            int screenHeight = DeviceInfo.getScreenHeight() - NavigationBarUtils.getNavigationBarHeight();

            float height;
            float emojiHeight;
            if (MoodDiaryView.getMoodDiary(MoodDiaryView.this).getEmojis().isEmpty()) {
                height = (float) (screenHeight) - StatusBarHelper.measureStatusBarHeight(getContext());
                emojiHeight = getResources().getDimension(R.dimen.mood_diary_title_bar_height);
            } else {
                height = (float) (screenHeight) - StatusBarHelper.measureStatusBarHeight(getContext()) - getResources().getDimension(R.dimen.mood_diary_title_bar_height);
                emojiHeight = getResources().getDimension(R.dimen.mood_diary_emoji_bar_height);
            }

            return (int) (height - emojiHeight);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int minHeight = getAvailableHeight();
            // Measures normally, then only raises the height to the available height; taller
            // content keeps its measured height. The width comes from the spec size.
            if (getMeasuredHeight() < minHeight) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), minHeight);
            }
        }
    }
}
