/*
 * A scrolling diary editor that stacks an emoji panel above a content area, where a vertical
 * column of blocks (rich text, bullet list, number list, image) sits under free-floating sticker
 * and image views. Each block view carries its model object as its view tag. Text watchers,
 * inserts, deletes and merges keep those tags current, so getDiaryData rebuilds the MoodDiary by
 * walking the column's tags in child order and reading the floating views. Tapping a block adds
 * floating bars whose buttons carry action tags, and onClick routes those actions back to the
 * block. Global style changes are written to editorStyle and pushed onto every editor by
 * refreshTextStyles, while bold, underline, colour and shadow act only on the current selection.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.chinalwb.are.AREditText;
import com.github.florent37.viewanimator.ViewAnimator;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.BulletListBlock;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.ImageBlock;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.NumberListBlock;
import com.lm.journal.an.activity.mood_diary.model.Sticker;
import com.lm.journal.an.activity.mood_diary.model.TextBlock;
import com.lm.journal.an.activity.mood_diary.model.action.BlockEditAction;
import com.lm.journal.an.activity.mood_diary.model.action.ImageBlockEditAction;
import com.lm.journal.an.activity.mood_diary.model.action.ListBlockEditAction;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DeviceInfo;
import edittext.EditTextUtil;
import app.diary.DiaryListenerAdapter;
import app.util.AppFontUtil;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FileUtils;
import app.util.KeyboardHeightObserver;
import app.util.Prefs;
import app.util.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handler serves every block view, every floating-bar button and the content
 * container; it tells them apart by the type of the clicked view's tag.
 */
public class RichTextEditor extends ScrollView implements View.OnClickListener {
    /**
     * As an ARGB int, 0 is fully transparent, so the default text shadow set up with this colour
     * draws nothing visible.
     */
    public static final int DEFAULT_SHADOW_COLOR = 0;
    /**
     * Starting value for editorStyle's text size; decreaseTextSize and increaseTextSize move it by
     * 1 per call from here.
     */
    public static final float DEFAULT_TEXT_SIZE = 15;

    /**
     * The font name written into the style by default and by resetEditorStyle; AppFontUtil.setFont
     * receives it as it is.
     */
    public static final String DEFAULT_FONT_NAME = "默认字体";
    public static final float DEFAULT_LINE_SPACING = 1.3f;
    public static final float DEFAULT_LETTER_SPACING = 0f;
    public static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    /**
     * Holds the same value as AlignConstants.ALIGN_NORMAL.
     */
    public static final int DEFAULT_TEXT_ALIGN = 1;

    /**
     * Kept for resource lookups, screen-size queries and the style's size conversions, which all
     * need a Context.
     */
    public final Context context;
    /**
     * 文字选择监听
     */
    public OnSelectionChangedListener selectionListener;
    /**
     * 绑定选中的文字
     */
    public AREditText selectedTextEditor;
    /**
     * 绑定获取焦点的文字
     */
    public AREditText focusedTextEditor;
    /**
     * 文本编辑器监听
     */
    public OnRichTextEditorListener editorListener;
    /**
     * 文本编辑器高度
     */
    public int editorHeight = 0;

    /**
     * The diary model that getDiaryData fills and returns. setMoodDiary replaces it with a loaded
     * diary.
     */
    public MoodDiary diaryData = new MoodDiary();
    /**
     * Taken from diaryData when the field is initialised, so the defaults written later by
     * loadEditorStyle go into the diary's own style object. setMoodDiary reassigns both fields
     * together so they keep pointing at the same style.
     */
    public MoodDiary.EditorStyle editorStyle = diaryData.getEditorStyle();

    /**
     * 最底层 容器
     */
    public final FrameLayout rootFrame = new FrameLayout(getContext());
    /**
     * 内容布局
     */
    public final EditorLayoutContainer contentContainer = new EditorLayoutContainer(getContext());
    /**
     * 容纳所有元素
     */
    public final LinearLayout scrollContent = new LinearLayout(getContext());
    /**
     * 元素布局
     */
    public final LinearLayout blockContainer = new LinearLayout(getContext());
    /**
     * 索引增长
     */
    public int viewIndex;
    /**
     * 选中的元素 贴纸或者图片
     */
    public View currentView = null;

    /**
     * 选中的元素布局
     */
    public View focusedView = null;
    /**
     * 元素按钮集合
     */
    public final List<View> floatingBars = new ArrayList<>();
    /**
     * emoji面板
     */
    public EmojiPanel emojiPanel = null;

    /**
     * Bound once and shared by every editor made in createTextEditor, so all of them report focus
     * to the same handler.
     */
    public final OnFocusChangeListener focusChangeListener = this::onEditFocusChanged;

    /**
     * Shared key handler. It lets a backspace on an empty block remove that block.
     */
    public final OnKeyListener keyListener = this::onEditKeyPressed;

    /**
     * Code-only constructor; it chains to the three-argument form so initLayout runs exactly once
     * whichever constructor is used.
     */
    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Field initialisers have already created rootFrame, contentContainer, scrollContent and
        // blockContainer before this point, so initLayout only has to wire them together.
        initLayout();
    }

    /**
     * 初始化布局
     */
    public final void initLayout() {
        // Runs before any view exists, so editors created later by createTextEditor pick up the
        // defaults and the last font the user chose.
        loadEditorStyle();

        // Stretches rootFrame to at least the viewport height even when the diary content is
        // short.
        setFillViewport(true);
        // Resulting hierarchy: this ScrollView, then rootFrame, then the vertical scrollContent
        // holding emojiPanel and contentContainer. contentContainer holds blockContainer plus
        // every sticker, image and floating bar view.
        addView(rootFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootFrame.addView(scrollContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //emoji
        emojiPanel = new EmojiPanel(context);
        // Seeds the panel with the emojis of the fresh, empty diary; setMoodDiary adds loaded
        // emojis through addEmoji later.
        emojiPanel.setEmojis(diaryData.getEmojis(), true);
        LinearLayout.MarginLayoutParams emojiPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins of 25dp on the left, 20dp on top and 16dp at the bottom, converted to pixels for
        // the current density.
        emojiPanelParams.setMargins(DensityUtils.dpToPx(25), DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(16));

        // Panel events go through notifyEmojiPanelEvent, which checks editorListener when the
        // event fires, so the listener may be attached after construction.
        emojiPanel.setOnEmojiPanelEvent(this::notifyEmojiPanelEvent);

        //contentContainer
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        // Added first, so the emoji panel sits above the content in the vertical scrollContent.
        scrollContent.addView(emojiPanel, emojiPanelParams);
        scrollContent.addView(contentContainer);

        //blockContainer
        blockContainer.setOrientation(LinearLayout.VERTICAL);
        blockContainer.setTag(Integer.valueOf(1));
        // blockContainer is child 0 of contentContainer. addFloatingBar inserts bubbles at index
        // 1, just above it in drawing order, while stickers, images and insert buttons are
        // appended after.
        contentContainer.addView(blockContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap on empty container space reaches onClick with a tag that matches none of the
        // checks, so it falls to the last branch and brings back the keyboard.
        contentContainer.setOnClickListener(this);

        // Computed once, here; addStickerFromItem uses it to place new stickers inside the visible
        // area.
        computeEditorHeight();
    }

    /**
     * 计算编辑器高度
     */
    public final void computeEditorHeight() {
        // The screen height minus the status bar and the title, emoji and bottom bars, in pixels.
        // For example 2340 − 80 − 150 − 120 − 150 gives 1840. The float result is truncated to int
        // only after all the subtractions.
        editorHeight = (int) (DeviceInfo.getScreenHeight(context) - StatusBarHelper.getStatusBarHeight()
                - getResources().getDimension(R.dimen.mood_diary_title_bar_height)
                - getResources().getDimension(R.dimen.mood_diary_emoji_bar_height)
                - getResources().getDimension(R.dimen.mood_diary_bottom_bar_height));
    }

    /**
     * 加载默认配置
     */
    public final void loadEditorStyle() {
        // These defaults go straight into the diary's style object, so they are what a new diary
        // saves unless the user changes them.
        editorStyle.setLetterSpacing(DEFAULT_LETTER_SPACING);
        editorStyle.setLineSpacing(DEFAULT_LINE_SPACING);
        editorStyle.setTextColor(DEFAULT_TEXT_COLOR);
        // setGlobalTextShadow and resetEditorStyle pass the same three numbers, so only the shadow
        // colour ever varies.
        editorStyle.setTextShadow(2, 1, 1, DEFAULT_SHADOW_COLOR);
        editorStyle.setTextSize(DEFAULT_TEXT_SIZE);
        editorStyle.setFontName(DEFAULT_FONT_NAME);

        // Font choice saved in Prefs by other code; resetEditorStyle clears the stored name.
        String lastUseFontName = Prefs.getString("last_use_font_name", "");
        String lastUseFontCode = Prefs.getString("last_use_font_code", "");
        // Only the name is checked. When a name is stored, both name and code are applied, even if
        // the stored code is empty.
        if (!TextUtils.isEmpty(lastUseFontName)) {
            editorStyle.setFontName(lastUseFontName);
            editorStyle.setFontCode(lastUseFontCode);
        }
    }

    // region EditText事件

    /**
     * 文本编辑框获取焦点监听
     */
    private void onEditFocusChanged(View view, boolean hasFocus) {
        // Only gaining focus updates focusedTextEditor. Losing focus leaves it on the last focused
        // editor, so alignment and the insert methods still act on that block. Floating bars are
        // cleared on both gain and loss.
        if (hasFocus)
            this.focusedTextEditor = (AREditText) view;
        // 清除元素操作按钮
        clearFloatingBars();
    }

    /**
     * EditText按键监听
     */
    private boolean onEditKeyPressed(View view, int keyCode, KeyEvent keyEvent) {
        //删除空格子
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Reacts once per press, on the down action of the delete key, and only then checks
            // whether the block is empty.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                AREditText editText = (AREditText) view;
                // deleteEmptyBlock does nothing unless shouldDeleteBlock agrees: the caret is at
                // the start, the text is blank, and another block exists.
                deleteEmptyBlock(editText);
            }
        }
        // Returning false leaves the key unconsumed, so the editor still handles the delete
        // normally after this check.
        return false;
    }
    // endregion


    // region EditorLayoutContainer点击
    // 自动添加图片
    public void addImageItem(DiaryViewItem item) {
        // Deselects every floating item first, so only the new image shows its handles.
        contentContainer.disableEditing();
        // 获取图片viewID
        item.index = this.viewIndex;

        // Built with the same type value and container as duplicateImageView uses for image
        // copies.
        MoodDiaryBaseView moodDiaryBaseView = new MoodDiaryImageView(getContext(), 2, item, this, contentContainer);
        // Each floating view gets its own listener instance. As an inner class it shares this
        // editor's currentView, contentContainer and viewIndex.
        moodDiaryBaseView.setDiaryItemViewListener(new DiaryItemEventListener());
        // 添加
        this.contentContainer.addView(moodDiaryBaseView);
        // currentView is the item that updateSelectedSticker, setSelectedImage and the
        // double-click callback act on.
        this.currentView = moodDiaryBaseView;
        moodDiaryBaseView.setEditable(true);
        // 索引增长
        this.viewIndex++;
    }

    /**
     * Turns touch events from floating sticker and image views into editor state: which item is
     * selected, its handles, deletion and duplication.
     */
    public class DiaryItemEventListener extends DiaryListenerAdapter {

        @Override
        public void onDiaryViewListener(View view) {
            super.onDiaryViewListener(view);
            // Any touched view becomes currentView. The later casts in this listener are guarded
            // by instanceof checks, except the one in the double-click callback.
            currentView = view;
            // 编辑状态--图片或者表情
            if (currentView instanceof MoodDiaryBaseView) {
                // Deselect all, then select this one, so at most one floating item shows its
                // editing controls.
                contentContainer.disableEditing();
                ((MoodDiaryBaseView) view).setEditable(true);
            }

            // Touching a floating item also dismisses any block bars that are open.
            clearFloatingBars();
        }

        /**
         * When the finger lifts, the current item's editing controls are turned back on.
         */
        @Override
        public void onUpListener() {
            // 可编辑状态--图片或者表情
            if (currentView instanceof MoodDiaryBaseView) {
                ((MoodDiaryBaseView) currentView).setEditable(true);
            }
        }

        /**
         * During a drag only the item's function buttons are hidden; the item stays selected.
         */
        @Override
        public void onMoveListener() {
            // 隐藏操作按钮
            if (currentView instanceof MoodDiaryBaseView) {
                ((MoodDiaryBaseView) currentView).setFunVisible(false);
            }
        }

        @Override
        public void onDiaryDelViewListener(View view) {
            // Removes the item and clears the selection. The decrement mirrors the increment made
            // when the item was added.
            contentContainer.removeView(view);
            currentView = null;
            viewIndex--;
        }

        @Override
        public void copy(View view) {
            // Copies are dispatched by the view's concrete type; views of any other type are
            // ignored.
            if (view instanceof MoodDiaryStickerView) {
                duplicateStickerView(view);
            } else if (view instanceof MoodDiaryImageView) {
                duplicateImageView(view);
            }
        }

        @Override
        public void onDiaryItemViewDoubleClicked(View view) {
            // Forwarded only when both a listener and a current item exist; currentView is cast to
            // MoodDiaryBaseView for the callback.
            if (editorListener != null) {
                if (currentView != null) {
                    editorListener.onStickerDoubleClick((MoodDiaryBaseView) currentView);
                }
            }
        }
    }

    /**
     * 复制图片
     *
     * @param view 将要复制的view
     */
    public final void duplicateImageView(View view) {
        // Builds a new DiaryViewItem from the original's path, local path, scale, rotation, size,
        // flip state and alpha, creates a view from it, and selects the copy.
        MoodDiaryImageView oldImageView = (MoodDiaryImageView) view;

        DiaryViewItem item = new DiaryViewItem();
        item.type = oldImageView.getViewType();
        item.image = oldImageView.getImagePath();
        item.localImage = oldImageView.getLocalImagePath();
        //大小。角度
        item.scale = oldImageView.getImageScale();
        item.rotate = oldImageView.getImageDegree();
        item.height = oldImageView.getImageHeight();
        item.width = oldImageView.getImageWidth();

        // The copy takes the next floating-item index; viewIndex is incremented at the end.
        item.index = viewIndex;
        item.fanState = oldImageView.getFanStatus();
        item.alpha = oldImageView.getImgAlpha();

        MoodDiaryImageView newImageView = new MoodDiaryImageView(getContext(), 2, item, this, contentContainer);
        // A freshly generated id keeps the copy's id different from the original's.
        newImageView.setId(View.generateViewId());
        contentContainer.addView(newImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        newImageView.setDiaryItemViewListener(new DiaryItemEventListener());

        // The stored X and Y ratios are both multiplied by the container width, plus 10dp, so the
        // copy lands down and to the right of where the original was saved. For example, ratios
        // 0.5 and 0.3 with a width of 1080 and 10dp = 30px give a centre of (570, 354).
        float stickerViewX = (oldImageView.getImageX() * contentContainer.getWidth() + (DensityUtils.dpToPx(10)));
        float stickerViewY = (oldImageView.getImageY() * contentContainer.getWidth() + (DensityUtils.dpToPx(10)));

        newImageView.setCenterPoint(new PointF(stickerViewX, stickerViewY));

        // The copy becomes the only selected item, matching addImageItem.
        contentContainer.disableEditing();
        newImageView.setEditable(true);

        this.currentView = newImageView;

        viewIndex++;

    }

    /**
     * 复制Sticker
     *
     * @param view 将要复制的view
     */
    public final void duplicateStickerView(View view) {
        // Same steps as duplicateImageView, but it builds a sticker view with its own type value
        // and the sticker's extra fields.
        MoodDiaryStickerView oldStickerView = (MoodDiaryStickerView) view;

        DiaryViewItem item = new DiaryViewItem();
        item.type = oldStickerView.getViewType();
        item.image = oldStickerView.getImagePath();
        item.localImage = oldStickerView.getLocalImagePath();
        //大小。角度
        item.scale = oldStickerView.getImageScale();
        item.rotate = oldStickerView.getImageDegree();
        item.height = oldStickerView.getImageHeight();
        item.width = oldStickerView.getImageWidth();

        item.index = viewIndex;
        item.fanState = oldStickerView.getFanStatus();
        item.alpha = oldStickerView.getImgAlpha();

        // The sticker's type, id, discolor, brand and origin fields are copied so the duplicate matches
        // the original.
        MoodDiaryStickerView moodDiaryStickerView = new MoodDiaryStickerView(getContext(), 5, item, this, contentContainer,
                oldStickerView.stickerType, oldStickerView.stickerId, oldStickerView.stickerDiscolor, oldStickerView.brandPasterTypeId, oldStickerView.originType);
        moodDiaryStickerView.setId(View.generateViewId());
        // Copies the tint colour, which the DiaryViewItem does not carry.
        moodDiaryStickerView.setSimpleImgColor(oldStickerView.getImgColor());
        contentContainer.addView(moodDiaryStickerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        moodDiaryStickerView.setDiaryItemViewListener(new DiaryItemEventListener());

        // Uses the same width-based placement and 10dp offset as image copies.
        float stickerViewX = (oldStickerView.getImageX() * contentContainer.getWidth() + (DensityUtils.dpToPx(10)));
        float stickerViewY = (oldStickerView.getImageY() * contentContainer.getWidth() + (DensityUtils.dpToPx(10)));

        moodDiaryStickerView.setCenterPoint(new PointF(stickerViewX, stickerViewY));

        contentContainer.disableEditing();
        moodDiaryStickerView.setEditable(true);

        currentView = moodDiaryStickerView;

        viewIndex++;
    }

    // endregion


    /**
     * 获得点击
     */
    @Override
    public void onClick(View view) {
        // Handles taps on block views, floating-bar buttons and the container, choosing the action
        // by the tag's type. Block tags are checked before action tags.
        Object tag;

        tag = view.getTag();
        // ImageBlock is tested before the list types and TextBlock, so each block kind reaches
        // only its own handler.
        if (tag instanceof Block) {
            if (tag instanceof ImageBlock) {
                this.toggleImageBar(view);
            } else if (tag instanceof BulletListBlock || tag instanceof NumberListBlock) {
                this.toggleListBar(view);
            } else if (tag instanceof TextBlock) {
                this.onTextBlockClick(view);
            }
        } else if (tag instanceof BlockEditAction) {
            // The position for a new text block, as computed by the action from the block index
            // and direction it was given in showImageBar or showListBar.
            int blockInsertIndex = ((BlockEditAction) tag).getBlockInsertIndex();
            // Passing true focuses the new empty block and puts the caret at its end, ready for
            // typing.
            this.addTextBlock(blockInsertIndex, "", true);
            this.clearFloatingBars();
        } else if (tag instanceof ImageBlockEditAction) {
            ImageBlockEditAction editAction = (ImageBlockEditAction) tag;
            ImageBlockEditAction.Action action = editAction.getAction();
            // Deletion goes through removeBlock, which also merges two text blocks that become
            // neighbours.
            if (action == ImageBlockEditAction.Action.DELETE) {
                if (this.focusedView != null)
                    this.removeBlock(focusedView);
            } else if (action == ImageBlockEditAction.Action.DOWNLOAD) {
                if (this.focusedView != null && editorListener != null) {
                    ImageBlock imageBlock = (ImageBlock) focusedView.getTag();
                    editorListener.onImageDownload(imageBlock);
                }
            } else {
                // The remaining action is edit. It reports the block's current position in the
                // column rather than the index saved in the action.
                if (this.focusedView != null && editorListener != null) {
                    ImageBlock imageBlock = (ImageBlock) focusedView.getTag();
                    int blockIndex = this.blockContainer.indexOfChild(this.focusedView);
                    editorListener.onImageEdit(blockIndex, imageBlock);
                }
            }
            this.clearFloatingBars();
        } else if (tag instanceof ListBlockEditAction) {
            ListBlockEditAction.Action action = ((ListBlockEditAction) tag).getAction();
            if (action == ListBlockEditAction.Action.DELETE) {
                if (this.focusedView != null)
                    this.removeBlock(focusedView);
            } else {
                if (this.focusedView != null) {
                    // focusedView here is the list's own AREditText; the callback is chosen by the
                    // list kind stored in its tag.
                    if (focusedView.getTag() instanceof NumberListBlock) {
                        editorListener.onNumberListEdit((AREditText) focusedView);
                    } else {
                        editorListener.onBulletListEdit((AREditText) focusedView);
                    }
                }
            }
            this.clearFloatingBars();
        } else {
            // A tap with an unrecognised tag, such as empty container space, reopens the keyboard
            // on the last focused editor.
            if (focusedTextEditor != null)
                KeyboardHeightObserver.showKeyboard(focusedTextEditor);
        }


        // 可编辑状态--图片或者表情
        disableItemEditing();

    }

    /**
     * Deselects every floating sticker and image; onClick calls this after every tap it handles.
     */
    public final void disableItemEditing() {
        contentContainer.disableEditing();
    }


    /**
     * Child order is document order. Views whose tag is not a Block, such as one whose tag
     * removeBlock has just cleared, are skipped.
     */
    private List<Block> getBlockList() {
        List<Block> result = new ArrayList<>();
        for (int i = 0; i < this.blockContainer.getChildCount(); i++) {
            View blockView = this.blockContainer.getChildAt(i);
            Object tag = blockView.getTag();
            if (tag instanceof Block) {
                result.add((Block) tag);
            }
        }
        return result;
    }

    /**
     * Keeps only the text before the caret. With "hello world" and the caret at 5, the editor is
     * left holding "hello". The insert methods read the full text before calling this, so they can
     * rebuild the tail.
     */
    public final void trimTextBeforeCursor(AREditText editText) {
        CharSequence text = editText.getEditableText();
        int sel = editText.getSelectionStart();
        text = text.subSequence(0, sel);
        editText.setText(text);
    }

    /**
     * 是否能在上方新建文字块
     *
     * @param view 当前view
     * @return true 能 false 不能
     */
    public final boolean canInsertAbove(View view) {
        // True when there is no block above (getChildAt returns null for index −1) or the block
        // above is a list or an image. False when a text block is already there.
        boolean result = false;
        int index = blockContainer.indexOfChild(view);
        View otherView = blockContainer.getChildAt(index - 1);
        if (otherView == null) return true;
        Object tag = otherView.getTag();
        if (tag instanceof BulletListBlock || tag instanceof NumberListBlock
                || tag instanceof ImageBlock)
            result = true;
        return result;
    }

    /**
     * 是否能在下方加新增文字块
     *
     * @param view 当前view
     * @return true 能 false 不能
     */
    public final boolean canInsertBelow(View view) {
        // Mirror of canInsertAbove for the next child; the last block gets null from getChildAt
        // and so returns true.
        boolean result = false;
        int index = blockContainer.indexOfChild(view);
        View otherView = blockContainer.getChildAt(index + 1);
        if (otherView == null) return true;
        Object tag = otherView.getTag();
        if (tag instanceof BulletListBlock || tag instanceof NumberListBlock
                || tag instanceof ImageBlock)
            result = true;
        return result;
    }

    /**
     * 文本选择
     */
    public class TextSelectionWatcher implements AREditText.OnSelectionChangedListener {

        /**
         * Records which editor holds the selection, so bold, underline, colour and shadow act on
         * it, then notifies the host.
         */
        @Override
        public void onSelectionChanged(AREditText editText, int selStart, int selEnd) {
            selectedTextEditor = editText;
            if (selectionListener != null)
                selectionListener.onSelectionChanged(editText, selStart, selEnd);
            clearFloatingBars();
        }
    }

    /**
     * One watcher per text block. After each edit it re-serialises that editor's content into its
     * TextBlock tag.
     */
    public class BlockTextWatcher implements TextWatcher {

        public AREditText editText;

        public BlockTextWatcher(AREditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps the tag's HTML current, so getBlockList and getDiaryData read the latest text
            // without reading the editors themselves.
            syncTextBlock(this.editText);
            clearFloatingBars();
        }
    }

    // 对齐方式
    public static class AlignConstants {
        public static final int ALIGN_NORMAL = 0x01;
        public static final int ALIGN_CENTER = 0x02;
    }


    /////////////////ViewAnimation//////////////////////////
    private static void setForegroundFade(View view, View obj, float animatedValue) {
        // Draws a #333333 overlay whose alpha is animatedValue × 178.5, truncated. At 1 that gives
        // alpha 178; at 0.5 it gives 89. The corner radius is 0.
        view.setForeground(
                DrawableUtils.createRoundedDrawable(ColorUtils.setAlphaComponent(Color.parseColor("#333333"), (int) (animatedValue * 178.5)), 0f));
    }

    /**
     * Removes the overlay entirely once the fade-out animation has finished.
     */
    private static void clearForeground(View view) {
        view.setForeground(null);
    }

    private static void showPopupText(TextView view) {
        // Called at the start of each fade-in, so the view becomes visible while its alpha starts
        // from 0.
        view.setVisibility(VISIBLE);
    }

    private static void showInsertBelowText(TextView view) {
        view.setVisibility(VISIBLE);
    }

    private static void showView(View view) {
        view.setVisibility(VISIBLE);
    }


    // region 监听


    public interface OnSelectionChangedListener {
        /**
         * Implemented by the host to follow selection changes in any text block.
         */
        void onSelectionChanged(AREditText editText, int selStart, int selEnd);
    }

    /**
     * 表情面板事件
     */
    private void notifyEmojiPanelEvent() {
        // Null-checked at each event, so emoji events before a listener is set are dropped.
        if (this.editorListener != null)
            this.editorListener.onEmojiPanelEvent();
    }

    // 编辑器事件监听
    public interface OnRichTextEditorListener {
        /**
         * Callbacks the host implements for work outside this view: saving an image, editing an
         * image or a list, emoji panel events and sticker double-taps.
         */
        void onImageDownload(ImageBlock block);

        void onImageEdit(int index, ImageBlock block);

        void onBulletListEdit(AREditText editText);

        void onNumberListEdit(AREditText editText);

        void onEmojiPanelEvent();

        void onStickerDoubleClick(MoodDiaryBaseView currentView);
    }
    // endregion

    public final void addFloatingBar(View view, View moodDiaryBubble) {
        // The bubble starts invisible, so it never shows at its default position before the posted
        // code moves it.
        moodDiaryBubble.setVisibility(INVISIBLE);
        // Inserted at index 1, directly above blockContainer in drawing order; the cast below
        // works because this class's LayoutParams is FrameLayout.LayoutParams.
        contentContainer.addView(moodDiaryBubble, 1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Posted so it runs after layout, when the bubble and the block report real sizes.
        moodDiaryBubble.post(() -> {
            // Centres the bubble vertically on the block and horizontally in the container. With
            // block top 400, block height 200 and bubble 120×600 in a container 1080 wide, the
            // margins are top 440 and left 240.
            int top = view.getTop() + view.getHeight() / 2 - moodDiaryBubble.getHeight() / 2;
            int left = (contentContainer.getWidth() - moodDiaryBubble.getWidth()) / 2;
            FrameLayout.LayoutParams popupBubbleTextLayoutParams = (FrameLayout.LayoutParams) moodDiaryBubble.getLayoutParams();
            popupBubbleTextLayoutParams.setMargins(left, top, 0, 0);
            moodDiaryBubble.setLayoutParams(popupBubbleTextLayoutParams);

            animateShow(moodDiaryBubble);
        });
    }


    public final void animateShow(View view) {
        // 300ms fade-in that first makes the view visible.
        ViewAnimator.animate(view)
                .onStart(() -> showView(view))
                .alpha(0, 1)
                .duration(300)
                .start();
    }

    public final boolean hasFloatingBars() {
        // True while block bars from showImageBar or showListBar are on screen.
        return !this.floatingBars.isEmpty();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void animateHide(View view) {
        // 300ms fade-out; the view is removed from contentContainer only when the animation stops,
        // so callers may drop their reference straight away.
        ViewAnimator.animate(view)
                .duration(300)
                .alpha(1, 0)
                .onStop(() -> this.removeFromContainer(view))
                .start();
    }

    private void removeFromContainer(View view) {
        contentContainer.removeView(view);
    }

    /********************************** 字体 **********************************/
    // 加粗
    public void boldSelection() {
        // Acts only while the selected editor still has focus, then re-syncs its TextBlock tag.
        // Bullet and number list tags are left unchanged by syncTextBlock.
        if (this.selectedTextEditor != null && this.selectedTextEditor.isFocused()) {
            this.selectedTextEditor.bold();
            this.syncTextBlock(this.selectedTextEditor);
        }
    }

    // 下划线
    public void underlineSelection() {
        if (this.selectedTextEditor != null && this.selectedTextEditor.isFocused()) {
            this.selectedTextEditor.underline();
            this.syncTextBlock(this.selectedTextEditor);
        }
    }

    // 设置选中文字颜色
    public void setColorForSelectText(int color) {
        if (this.selectedTextEditor != null && this.selectedTextEditor.isFocused()) {
            this.selectedTextEditor.color(color);
            this.syncTextBlock(this.selectedTextEditor);
        }
    }

    // 缩小字体
    public void decreaseTextSize() {
        // Moves the global size by 1 with no lower or upper limit and restyles every editor.
        float oldTextSize = this.editorStyle.getTextSize(this.context);
        this.editorStyle.setTextSize(oldTextSize - 1);
        this.refreshTextStyles();
    }

    // 增加字体
    public void increaseTextSize() {
        float oldTextSize = this.editorStyle.getTextSize(this.context);
        this.editorStyle.setTextSize(oldTextSize + 1);
        this.refreshTextStyles();
    }

    public final void refreshTextStyles() {
        // Applies every global style field to each AREditText child, list editors included; image
        // containers are skipped because they are not AREditText.
        for (int i = 0; i < this.blockContainer.getChildCount(); i++) {
            View blockView = this.blockContainer.getChildAt(i);
            if (blockView instanceof AREditText) {
                AREditText editText = (AREditText) blockView;
                AppFontUtil.setFont(this.editorStyle.getFontName(), editText);
                editText.setLetterSpacing(this.editorStyle.getLetterSpacing());
                editText.setLineSpacing(0, this.editorStyle.getLineSpacing());
                editText.setTextColor(this.editorStyle.getTextColor());
                editText.setShadowLayer(this.editorStyle.getShadowRadius(), this.editorStyle.getShadowDx(), this.editorStyle.getShadowDy(), this.editorStyle.getShadowColor());
                // The size is set last, after font, spacing, colour and shadow.
                editText.setTextSize(this.editorStyle.getTextSize(this.context));
            }
        }
    }

    /**
     * 文字居左
     */
    public void alignLeft() {
        setTextAlign(AlignConstants.ALIGN_NORMAL);
    }

    /**
     * 文字居右
     */
    public void alignRight() {
        // Any value other than ALIGN_NORMAL and ALIGN_CENTER reaches alignmentOpposite in
        // setTextAlign.
        int ALIGN_OPPOSITE = 3;
        setTextAlign(ALIGN_OPPOSITE);
    }

    /**
     * 文字居中
     */
    public void alignCenter() {
        setTextAlign(AlignConstants.ALIGN_CENTER);
    }

    private void setTextAlign(int align) {
        // Works on the focused paragraph rather than the selection; it does nothing if no editor
        // has ever gained focus.
        if (this.focusedTextEditor != null) {
            if (align == AlignConstants.ALIGN_NORMAL)
                this.focusedTextEditor.alignmentNormal();
            else if (align == AlignConstants.ALIGN_CENTER)
                this.focusedTextEditor.alignmentCenter();
            else
                this.focusedTextEditor.alignmentOpposite();
            this.syncTextBlock(this.focusedTextEditor);
        }
    }

    /*************************** 全局字体 **************************/
    // 设置全局字体
    public void setGlobalTextFont(MyFontListEntity.DataBean fontItem) {
        // A null font item leaves the style unchanged.
        if (fontItem == null)
            return;
        editorStyle.setFontName(fontItem.fontName);
        editorStyle.setFontCode(fontItem.fontCode);
        refreshTextStyles();
    }

    // 设置全局字体颜色
    public void setGlobalTextColor(int color) {
        editorStyle.setTextColor(color);
        refreshTextStyles();
    }

    // 设置字间距
    public void setGlobalLetterSpacing(float spacing) {
        editorStyle.setLetterSpacing(spacing);
        refreshTextStyles();
    }

    // 设置行间距
    public void setGlobalLineSpacing(float spacing) {
        editorStyle.setLineSpacing(spacing);
        refreshTextStyles();
    }

    // 设置字体阴影
    public void setGlobalTextShadow(int shadowColor) {
        // Only the colour comes from the caller; radius and offsets stay at the default 2, 1, 1.
        editorStyle.setTextShadow(2, 1, 1, shadowColor);
        refreshTextStyles();
    }

    /**
     * 设置字体阴影颜色
     *
     * @param shadowColor
     */
    public void setShadowColorForSelectText(int shadowColor) {
        // Selection-only shadow, with the same focus guard and tag sync as bold and colour.
        if (this.selectedTextEditor != null && this.selectedTextEditor.isFocused()) {
            this.selectedTextEditor.shadow(shadowColor);
            this.syncTextBlock(this.selectedTextEditor);
        }
    }

    /*************************** 全局贴纸 **************************/
    public void addStickerFromItem(DiaryStickerItem sticker) {
        // Converts the picker item into a Sticker model, builds a deselected view from it, and
        // centres it in the part of the diary now on screen.
        Sticker newSticker = new Sticker();
        newSticker.fillAttrByDiaryStickerItem(sticker);
        contentContainer.disableEditing();

        MoodDiaryStickerView moodDiaryStickerView = newSticker.toMoodDiarySticker(this, contentContainer, viewIndex);
        // The view is created through the Sticker model and starts at the current viewIndex.
        moodDiaryStickerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moodDiaryStickerView.setId(View.generateViewId());
        // Starts without a tint; the copy and replace paths set the tint themselves.
        moodDiaryStickerView.setSimpleImgColor(Color.TRANSPARENT);
        moodDiaryStickerView.setDiaryItemViewListener(new DiaryItemEventListener());
        contentContainer.addView(moodDiaryStickerView);
        // x is the container width × xRate. y is the current scroll offset plus editorHeight ×
        // yRate, so the sticker appears in view. For example, width 1080 with xRate 0.5 gives 540;
        // scrollY 600 plus 1840 × 0.3 gives 1152.
        moodDiaryStickerView.setCenterPoint(new PointF(contentContainer.getWidth() * newSticker.getXRate(), this.getScrollY() + this.editorHeight * newSticker.getYRate()));
        this.currentView = moodDiaryStickerView;
        this.viewIndex++;
    }

    /**
     * Used when restoring saved stickers. Unlike addStickerFromItem, both coordinates scale with
     * the container width, as in the duplicate methods, so a width of 1080 with rates 0.5 and 1.2
     * gives (540, 1296).
     */
    public void addSticker(Sticker sticker) {
        contentContainer.disableEditing();

        MoodDiaryStickerView moodDiaryStickerView = sticker.toMoodDiarySticker(this, contentContainer, viewIndex);
        moodDiaryStickerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moodDiaryStickerView.setId(View.generateViewId());
        moodDiaryStickerView.setSimpleImgColor(Color.TRANSPARENT);
        moodDiaryStickerView.setDiaryItemViewListener(new DiaryItemEventListener());
        contentContainer.addView(moodDiaryStickerView);
        moodDiaryStickerView.setCenterPoint(new PointF(contentContainer.getWidth() * sticker.getXRate(), contentContainer.getWidth() * sticker.getYRate()));
        this.currentView = moodDiaryStickerView;
        this.viewIndex++;

    }

    /**
     * 替换贴纸数据设置选中
     *
     * @param sticker 选中的贴纸数据
     */
    public void updateSelectedSticker(DiaryStickerItem sticker) {
        // Swaps the selected sticker's artwork and metadata in place, keeping its position;
        // nothing happens unless a sticker is selected.
        if (currentView instanceof MoodDiaryStickerView) {
            MoodDiaryStickerView editView = (MoodDiaryStickerView) currentView;
            editView.diaryItem.image = sticker.imageSign;
            // The local path is the app image directory plus the last path segment of the new
            // image sign.
            editView.diaryItem.localImage = FileUtils.getImageDir() + util.TextUtil.getLastPathSegment(sticker.imageSign);
            editView.stickerType = sticker.type;
            editView.stickerId = sticker.id;
            // The chained assignment stores the new discolor in stickerDiscolor and applies it.
            editView.setDiscolor(editView.stickerDiscolor = sticker.discolor);
            editView.brandPasterTypeId = sticker.brandPasterTypeId;
            editView.setSimpleImgColor(Color.TRANSPARENT);
            editView.setImagePath(editView.diaryItem.image);
            editView.setLocalImagePath(editView.diaryItem.localImage);
            // The flag is set before the reload, so loadCreateImage can recompute the size for the
            // new artwork.
            editView.needModifySize = true;
            editView.loadCreateImage();
        }
    }

    /**
     * 替换图片数据设置选中
     *
     * @param anImage 选中的图片数据
     */
    public void setSelectedImage(String anImage) {
        // One path is used as the displayed source, the remote path and the local path alike;
        // nothing happens unless an image item is selected.
        if (currentView instanceof MoodDiaryImageView) {
            MoodDiaryImageView editView = (MoodDiaryImageView) currentView;
            editView.setImageSrc(anImage);
            editView.setImagePath(anImage);
            editView.setLocalImagePath(anImage);
        }
    }

    public List<Sticker> getStickerData() {
        final List<Sticker> datas = new ArrayList<>();

        // Walks the container in child order. blockContainer, floating bars and insert buttons
        // match neither view type, so they are skipped.
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View item = contentContainer.getChildAt(i);
            if (item instanceof MoodDiaryStickerView) {
                MoodDiaryStickerView moodDiaryStickerView = (MoodDiaryStickerView) item;
                Sticker sticker = new Sticker();
                sticker.fillAttrByStickerView(moodDiaryStickerView);
                datas.add(sticker);
            } else if (item instanceof MoodDiaryImageView) {
                MoodDiaryImageView moodDiaryImageView = (MoodDiaryImageView) item;
                Sticker image = new Sticker();
                image.fillAttrByImageView(moodDiaryImageView);
                datas.add(image);
            }
        }
        return datas;
    }

    public MoodDiary getDiaryData() {
        // Refreshes diaryData from the live views each time: blocks from tags, stickers from
        // floating views, emojis from the panel. It returns the same object it updates.
        diaryData.getDiaryData().setContent(getBlockList());
        diaryData.setStickers(getStickerData());
        diaryData.setEmojis(emojiPanel.getEmojis());
        MoodDiary.EditorStyle moodDiaryEditorStyle = diaryData.getEditorStyle();
        // Ratios are recomputed from this device's sizes each time the diary is collected.
        moodDiaryEditorStyle.initTextSizeRatio(context);
        moodDiaryEditorStyle.initBlockVerticalSpacingRatio();
        moodDiaryEditorStyle.initScreenEdgeSpacingRatio();

        return diaryData;
    }

    /**
     * 加载日记数据
     */
    public void setMoodDiary(MoodDiary moodDiary) {
        // Replaces both model and style. Editors created after this use the loaded style; editors
        // that already exist keep theirs until refreshTextStyles.
        this.diaryData = moodDiary;
        this.editorStyle = moodDiary.getEditorStyle();

        //加载emoji
        for (Emoji emoji : diaryData.getEmojis()) {
            // Emojis go into the panel first; its existing entries are not cleared here.
            addEmoji(emoji);
        }

        //加载格子
        for (int i = 0; i < moodDiary.getContent().size(); i++) {
            Block block = moodDiary.getContent().get(i);
            if (block instanceof TextBlock) {
                // Stored HTML becomes spans for the editor; false keeps these blocks from taking
                // focus while loading.
                addTextBlock(i, EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, ((TextBlock) block).getText())), false);
            } else if (block instanceof ImageBlock) {
                addImageBlock(i, ((ImageBlock) block));
            } else if (block instanceof NumberListBlock) {
                addNumberListBlock(i, ((NumberListBlock) block).getText());
            } else if (block instanceof BulletListBlock) {
                addBulletListBlock(i, ((BulletListBlock) block).getText());
            }
        }

        //贴图
        for (Sticker sticker : moodDiary.getStickers()) {
            // Posted so each sticker is placed after layout, when contentContainer has the width
            // that addSticker multiplies by.
            post(() ->
                    addStickerAndLayout(sticker)
            );
        }
    }

    public List<Emoji> getEmojis() {
        return emojiPanel.getEmojis();
    }

    public MoodDiary getMoodDiary() {
        return diaryData;
    }

    public MoodDiary.EditorStyle getTextStyle() {
        return editorStyle;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnRichTextEditorListener(OnRichTextEditorListener editorListener) {
        this.editorListener = editorListener;
    }

    // 添加Emoji
    public void addEmoji(Emoji emoji) {
        emojiPanel.addEmoji(emoji);
    }

    /****************** 插入图片、文字、 List ************************/
    // <editor-fold desc="插入图片、文字、 List">
    // insert bullet list
    public void insertTextBlockAtCursor(String text) {
        // With no focused editor, the list is appended at the end, followed by an empty, focused
        // text block.
        if (focusedTextEditor == null) {
            int index = this.blockContainer.getChildCount();
            this.addBulletListBlock(index, text);
            this.addTextBlock(index + 1, "", true);
        } else {
            int index = this.blockContainer.indexOfChild(this.focusedTextEditor);
            CharSequence cs = this.focusedTextEditor.getText();
            int selectIndex = this.focusedTextEditor.getSelectionStart();
            // Caret at the start puts the list above the current block, which keeps all its text.
            if (selectIndex == 0) {
                this.addBulletListBlock(index, text);
            } else if (selectIndex == cs.length()) {
                this.addBulletListBlock(index + 1, text);
                // The new list is at index + 1; when it is also the last child, an empty text
                // block follows it so there is a place to keep typing.
                if (index + 1 == this.blockContainer.getChildCount() - 1) {
                    this.addTextBlock(index + 2, "", true);
                }
            } else {
                // For a caret in the middle, e.g. "hello world" at 5: the editor keeps "hello",
                // the list goes below it, and " world" becomes a new unfocused text block under
                // the list.
                trimTextBeforeCursor(this.focusedTextEditor);
                EditTextUtil.moveCursorToEnd(this.focusedTextEditor);
                this.addBulletListBlock(index + 1, text);
                cs = cs.subSequence(selectIndex, cs.length());
                this.addTextBlock(index + 2, cs, false);
            }
        }
    }

    // insert image
    public void insertImageAtCursor(String imagePath) {
        // Same three caret cases as insertTextBlockAtCursor, but with an ImageBlock built from the
        // path.
        if (focusedTextEditor == null) {
            int index = this.blockContainer.getChildCount();
            this.addImageBlock(index, new ImageBlock(imagePath));
            this.addTextBlock(index + 1, "", true);
        } else {
            int index = this.blockContainer.indexOfChild(this.focusedTextEditor);
            CharSequence cs = this.focusedTextEditor.getText();
            int selectIndex = this.focusedTextEditor.getSelectionStart();
            if (selectIndex == 0) {
                this.addImageBlock(index, new ImageBlock(imagePath));
            } else if (selectIndex == cs.length()) {
                this.addImageBlock(index + 1, new ImageBlock(imagePath));
                if (index + 1 == this.blockContainer.getChildCount() - 1) {
                    this.addTextBlock(index + 2, "", true);
                }
            } else {
                trimTextBeforeCursor(this.focusedTextEditor);
                EditTextUtil.moveCursorToEnd(this.focusedTextEditor);
                this.addImageBlock(index + 1, new ImageBlock(imagePath));
                cs = cs.subSequence(selectIndex, cs.length());
                this.addTextBlock(index + 2, cs, false);
            }
        }
    }

    // insert list
    public void insertNumberListAtCursor(String text) {
        // Same three caret cases again, inserting a number list.
        if (focusedTextEditor == null) {
            int index = this.blockContainer.getChildCount();
            this.addNumberListBlock(index, text);
            this.addTextBlock(index + 1, "", true);
        } else {
            int index = this.blockContainer.indexOfChild(this.focusedTextEditor);
            CharSequence cs = this.focusedTextEditor.getText();
            int selectIndex = this.focusedTextEditor.getSelectionStart();
            if (selectIndex == 0) {
                this.addNumberListBlock(index, text);
            } else if (selectIndex == cs.length()) {
                this.addNumberListBlock(index + 1, text);
                if (index + 1 == this.blockContainer.getChildCount() - 1) {
                    this.addTextBlock(index + 2, "", true);
                }
            } else {
                trimTextBeforeCursor(this.focusedTextEditor);
                EditTextUtil.moveCursorToEnd(this.focusedTextEditor);
                this.addNumberListBlock(index + 1, text);
                cs = cs.subSequence(selectIndex, cs.length());
                this.addTextBlock(index + 2, cs, false);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void deleteEmptyBlock(AREditText editText) {
        // Guarded by shouldDeleteBlock, so non-blank blocks and the last remaining block are never
        // removed here.
        if (!shouldDeleteBlock(editText)) return;
        int index = blockContainer.indexOfChild(editText);
        // Looked up before removal, while the index still points at the block being deleted.
        AREditText preEdit = findPreviousTextEditor(index);
        this.removeBlock(editText);
        // The caret moves to the end of the nearest editor above, which can be a list editor, or
        // stays put when none exists.
        if (preEdit != null)
            EditTextUtil.moveCursorToEnd(preEdit);
    }

    /**
     * Scans upward from index − 1 for the nearest AREditText, list editors included. It returns
     * null at index 0 or when only images lie above.
     */
    public final AREditText findPreviousTextEditor(int index) {
        if (index > 0) {
            for (int i = index - 1; i >= 0; i--) {
                View view = blockContainer.getChildAt(i);
                if (view instanceof AREditText) return (AREditText) view;
            }
        }
        return null;
    }

    public final boolean shouldDeleteBlock(AREditText editText) {
        // All three must hold: more than one child, caret at position 0, and text that is blank
        // after trimming, so a single space counts as empty.
        return blockContainer.getChildCount() > 1 && editText.getSelectionStart() == 0 &&
                TextUtils.isEmpty(editText.getText().toString().trim());
    }
    // </editor-fold>

    public void addEmptyBlock() {
        // Inserted at the top and focused, so the user can start typing at once.
        this.addTextBlock(0, "", true);
    }

    /**
     * Reads block tags rather than the editors. HTML is stripped to plain text, and any image
     * block makes the diary count as non-empty at once.
     */
    public boolean isContentEmpty() {
        for (int i = 0; i < this.blockContainer.getChildCount(); i++) {
            View blockView = this.blockContainer.getChildAt(i);
            Object tag = blockView.getTag();
            if (tag instanceof TextBlock) {
                String value = EditTextUtil.fromHtml(((TextBlock) tag).getText()).toString().trim().trim();
                if (!TextUtils.isEmpty(value))
                    return false;
            } else if (tag instanceof BulletListBlock) {
                String value = EditTextUtil.fromHtml(((BulletListBlock) tag).getText()).toString().trim().trim();
                if (!TextUtils.isEmpty(value))
                    return false;
            } else if (tag instanceof NumberListBlock) {
                String value = EditTextUtil.fromHtml(((NumberListBlock) tag).getText()).toString().trim().trim();
                if (!TextUtils.isEmpty(value))
                    return false;
            } else if (tag instanceof ImageBlock) {
                return false;
            }
        }

        return true;
    }

    // ImageBlock
    public final void addImageBlock(int index, ImageBlock imageBlock) {
        // The adjusted path is used only for display and sizing; the tag keeps the original path,
        // so saved data and download or edit callbacks see that path.
        String adjustImagePath = imageBlock.getAdjustPath();

        View imageContainer = this.createImageLayout(adjustImagePath);
        ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only vertical spacing is set; createImageLayout already subtracts the screen-edge
        // spacing from the image width and centres it.
        lp.setMargins(0, this.editorStyle.getBlockVerticalSpacing(), 0, this.editorStyle.getBlockVerticalSpacing());
        this.blockContainer.addView(imageContainer, index, lp);
        // Taps go to onClick, which sees the ImageBlock tag and toggles the image bar.
        imageContainer.setOnClickListener(this);
        imageContainer.setTag(new ImageBlock(imageBlock.getPath()));
    }


    // NumberListBlock
    public final AREditText addNumberListBlock(int index, String text) {
        // A non-focusable editor, so a tap is handled as a click that opens the list bar instead
        // of starting to type.
        AREditText textEditor = this.createPlainEditor();
        textEditor.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, text)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing(), this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing());
        this.blockContainer.addView(textEditor, index, lp);
        // The tag keeps the raw text passed in, not the converted spans.
        textEditor.setTag(new NumberListBlock(text));
        textEditor.setOnClickListener(this);
        return textEditor;
    }

    // BulletListBlock
    public final AREditText addBulletListBlock(int index, String text) {
        AREditText textEditor = this.createPlainEditor();
        textEditor.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, text)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing(), this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing());
        this.blockContainer.addView(textEditor, index, lp);
        textEditor.setTag(new BulletListBlock(text));
        textEditor.setOnClickListener(this);
        return textEditor;
    }

    /**
     * Creates a styled editor, sets its text, adds it to the column and tags it with its HTML.
     * isLast gives it focus with the caret at the end.
     */
    public final AREditText addTextBlock(int index, CharSequence text, boolean isLast) {
        AREditText textEditor = this.createTextEditor();
        textEditor.setText(text);
        if (isLast) {
            textEditor.requestFocus();
            EditTextUtil.moveCursorToEnd(textEditor);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing(), this.editorStyle.getScreenEdgeSpacing(), this.editorStyle.getBlockVerticalSpacing());
        this.blockContainer.addView(textEditor, index, lp);
        // The tag is built from getHtml after setText, so it holds the serialised form of the text
        // just set.
        textEditor.setTag(new TextBlock(textEditor.getHtml()));
        // Listeners are attached after setText, so loading the initial text neither re-syncs the
        // tag nor clears floating bars.
        textEditor.addTextChangedListener(new BlockTextWatcher(textEditor));
        textEditor.setOnSelectionChangedListener(new TextSelectionWatcher());
        textEditor.setOnClickListener(this);

        return textEditor;
    }

    // region createView()
    // create plain text editor
    public final AREditText createPlainEditor() {
        // Same styling as a text editor, without focus; used for both list block kinds.
        AREditText textEditor = this.createTextEditor();
        textEditor.setFocusable(false);
        return textEditor;
    }

    // create image Layout
    public final FrameLayout createImageLayout(String imagePath) {
        // Only the file's size is read here; the pixels are loaded later by Glide.
        Size imageSize = this.decodeImageSize(imagePath);
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Size targetImageSize = this.computeImageSize(imageSize);
        LayoutParams flp = new LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight());
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        // The wrapper FrameLayout is what gets tagged. Its child 0 is the ImageView, which
        // showImageBar and clearFloatingBars look up.
        FrameLayout imageContainer = new FrameLayout(this.context);
        imageContainer.addView(imageView, flp);

        // Glide loads into the already sized ImageView, which crops to fill it.
        Glide.with(this).load(new File(imagePath)).into(imageView);
        return imageContainer;
    }

    //  decode image size
    public final Size decodeImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight from the file header
        // without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        return new Size(options.outWidth, options.outHeight);
    }

    // compute image size for view
    public final Size computeImageSize(Size imageSize) {
        // The width is the editor width minus the edge spacing on both sides, and the height keeps
        // the image's aspect ratio. With an editor 1080 wide, spacing 48 and a 2000×1500 image:
        // width 984, height 984 × 1500 / 2000 = 738. Multiplying before dividing keeps the integer
        // result exact to the pixel.
        int targetWidth = this.getWidth() - this.editorStyle.getScreenEdgeSpacing() * 2;
        int targetHeight = targetWidth * imageSize.getHeight() / imageSize.getWidth();
        return new Size(targetWidth, targetHeight);
    }

    // create text editor
    public final AREditText createTextEditor() {
        // Every block editor is built here with the current editorStyle, so text and list blocks
        // share one look.
        AREditText editText = new AREditText(this.getContext());
        editText.setTextSize(editorStyle.getTextSize(context));
        editText.setBackground(null);
        editText.setTextColor(editorStyle.getTextColor());
        editText.setHint(R.string.input_diary_text_hint);
        editText.setIncludeFontPadding(false);
        // Shared listeners track focus and handle deleting empty blocks.
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnKeyListener(keyListener);

        editText.setLineSpacing(0, editorStyle.getLineSpacing());
        editText.setLetterSpacing(editorStyle.getLetterSpacing());
        editText.getPaint().setShadowLayer(editorStyle.getShadowRadius(), editorStyle.getShadowDx(), editorStyle.getShadowDy(), editorStyle.getShadowColor());
        AppFontUtil.setFont(editorStyle.getFontName(), editText);
        return editText;
    }
    // endregion

    // region remove views
    public final void removeBlock(View blockView) {
        // Removes a block and, if the two blocks that become neighbours are both text, merges
        // them: [text "A", image, text "B"] becomes a single text block "AB".
        int index = this.blockContainer.indexOfChild(blockView);
        // Clearing the tag first means the removed view no longer counts as a block anywhere that
        // reads tags.
        blockView.setTag(null);
        this.blockContainer.removeView(blockView);
        // After removal, index points at the block that used to follow, and index − 1 at the one
        // before it.
        View nextBlock = this.blockContainer.getChildAt(index);
        View lastBlock = this.blockContainer.getChildAt(index - 1);
        if (nextBlock != null && lastBlock != null) {
            Object nextBlockTag = nextBlock.getTag();
            Object lastBlockTag = lastBlock.getTag();
            if (nextBlockTag instanceof TextBlock && lastBlockTag instanceof TextBlock) {
                AREditText nextEditor = (AREditText) nextBlock;
                AREditText lastEditor = (AREditText) lastBlock;
                Editable et = lastEditor.getEditableText();
                // The next editor's spans are appended to the previous editor. The previous tag is
                // re-serialised, and the next editor is dropped.
                et.append(nextEditor.getText());
                ((TextBlock) lastBlockTag).setText(lastEditor.getHtml());
                this.blockContainer.removeView(nextEditor);
            }
        }
        // The column never stays empty: a focused empty text block replaces the last one removed.
        if (this.blockContainer.getChildCount() == 0) {
            this.addTextBlock(0, "", true);
        }
    }
    // endregion

    // sync text block content
    public final void syncTextBlock(View textEditor) {
        // Only TextBlock tags are synced; list and image tags keep the values they were created
        // with.
        Object tag = textEditor.getTag();
        if (tag instanceof TextBlock)
            ((TextBlock) tag).setText(((AREditText) textEditor).getHtml());
    }


    // <editor-fold>  图片快捷 列表快捷处理
    // region handle click
    public final void onTextBlockClick(View textBlockView) {

    }

    // endregion

    // toggle image bar
    public final void toggleImageBar(View imageView) {
        // A second tap on the same image toggles its bars: hidden if shown, shown if hidden.
        // Either way focusedView is cleared.
        if (this.focusedView == imageView) {
            if (!this.floatingBars.isEmpty()) {
                this.clearFloatingBars();
            } else {
                this.showImageBar(imageView);
            }
            this.focusedView = null;
        } else {
            // Tapping a different image closes the old bars first and then focuses the new one.
            this.clearFloatingBars();
            this.showImageBar(imageView);
            this.focusedView = imageView;
        }
    }

    // show image bar
    public final void showImageBar(View imageView) {
        ImageBlock imageBlock = (ImageBlock) imageView.getTag();
        // The position is captured when the bar opens; it goes into the insert and image actions.
        int index = this.blockContainer.indexOfChild(imageView);


        // Insert buttons appear only where canInsertAbove and canInsertBelow allow, so no button
        // offers a text block next to an existing one.
        if (canInsertAbove(imageView)) {
            TextView btnInsertPre = this.createInsertAboveButton(imageView);
            BlockEditAction action = new BlockEditAction(index, BlockEditAction.Action.INSERT_ABOVE);
            btnInsertPre.setTag(action);
            btnInsertPre.setOnClickListener(this);
            floatingBars.add(btnInsertPre);
        }

        if (canInsertBelow(imageView)) {
            TextView btnInsertAfter = this.createInsertBelowButton(imageView);
            BlockEditAction action = new BlockEditAction(index, BlockEditAction.Action.INSERT_BOTTOM);
            btnInsertAfter.setTag(action);
            btnInsertAfter.setOnClickListener(this);
            floatingBars.add(btnInsertAfter);
        }


        if (imageView instanceof ViewGroup) {
            // The dim overlay goes on the inner ImageView, child 0 of the container, rather than
            // on the wrapper.
            ImageView innerImage = (ImageView) ((ViewGroup) imageView).getChildAt(0);
            if (innerImage != null) {
                animateForegroundIn(innerImage);
            }
        }


        ImageBlockFloatingBar floatingBar = new ImageBlockFloatingBar(this.getContext());
        // The bar is centred on the image by addFloatingBar and recorded in floatingBars, so
        // clearFloatingBars can fade it out later.
        this.addFloatingBar(imageView, floatingBar);
        this.floatingBars.add(floatingBar);
        // delete
        View btnDelete = floatingBar.getBtnDelete();
        // Each button's tag carries the index, the block view and its action; onClick reads only
        // the action and works on focusedView.
        ImageBlockEditAction deleteTag = new ImageBlockEditAction(index, imageView, ImageBlockEditAction.Action.DELETE);
        btnDelete.setTag(deleteTag);
        btnDelete.setOnClickListener(this);
        // download
        View btnDownload = floatingBar.getBtnDownload();
        ImageBlockEditAction downloadTag = new ImageBlockEditAction(index, imageView, ImageBlockEditAction.Action.DOWNLOAD);
        btnDownload.setTag(downloadTag);
        btnDownload.setOnClickListener(this);
        // edit
        View btnEdit = floatingBar.getBtnEdit();
        ImageBlockEditAction editTag = new ImageBlockEditAction(index, imageView, ImageBlockEditAction.Action.EDIT);
        btnEdit.setTag(editTag);
        btnEdit.setOnClickListener(this);
    }

    // toggle list bar
    public final void toggleListBar(View displayView) {
        // Unlike toggleImageBar, a second tap on the same list keeps focusedView set;
        // clearFloatingBars resets it when it actually hides bars.
        if (this.focusedView == displayView) {
            if (!this.floatingBars.isEmpty()) {
                this.clearFloatingBars();
            } else {
                this.showListBar(displayView);
            }
        } else {
            this.clearFloatingBars();
            this.showListBar(displayView);
            this.focusedView = displayView;
        }
    }


    public final void showListBar(View listView) {
        // Same layout as showImageBar, but the list editor itself is dimmed and the bar offers
        // only delete and edit.
        int index = this.blockContainer.indexOfChild(listView);
        if (canInsertAbove(listView)) {
            TextView btnInsertPre = this.createInsertAboveButton(listView);
            BlockEditAction action = new BlockEditAction(index, BlockEditAction.Action.INSERT_ABOVE);
            btnInsertPre.setTag(action);
            btnInsertPre.setOnClickListener(this);
            floatingBars.add(btnInsertPre);
        }

        if (canInsertBelow(listView)) {
            TextView btnInsertAfter = this.createInsertBelowButton(listView);
            BlockEditAction action = new BlockEditAction(index, BlockEditAction.Action.INSERT_BOTTOM);
            btnInsertAfter.setTag(action);
            btnInsertAfter.setOnClickListener(this);
            floatingBars.add(btnInsertAfter);
        }
        this.animateForegroundIn(listView);

        ListBlockFloatingBar bar = new ListBlockFloatingBar(this.getContext());
        this.addFloatingBar(listView, bar);
        this.floatingBars.add(bar);
        View btnDelete = bar.getBtnDelete();
        ListBlockEditAction deleteTag = new ListBlockEditAction(index, listView, ListBlockEditAction.Action.DELETE);
        btnDelete.setTag(deleteTag);
        btnDelete.setOnClickListener(this);
        // edit
        View btnEdit = bar.getBtnEdit();
        ListBlockEditAction editTag = new ListBlockEditAction(index, listView, ListBlockEditAction.Action.EDIT);
        btnEdit.setTag(editTag);
        btnEdit.setOnClickListener(this);
    }

    private void addStickerAndLayout(Sticker sticker) {
        // Restored stickers are placed and then deselected, so none starts in editing mode after
        // loading.
        this.addSticker(sticker);
        contentContainer.disableEditing();
    }

    public final TextView createTextView(final String title) {
        // White 11-size label with 62dp of side padding and 5dp above and below, shared by both
        // insert buttons.
        TextView txtView = new JournalTextView(this.getContext());
        txtView.setText(title);
        txtView.setTextColor(Color.WHITE);
        txtView.setTextSize(11);
        txtView.setPadding(DensityUtils.dpToPx(62), DensityUtils.dpToPx(5), DensityUtils.dpToPx(62), DensityUtils.dpToPx(5));
        return txtView;
    }

    // create insert button
    public final TextView createInsertAboveButton(View inputView) {
        // The label comes from the "insert above" string; its background is set later, once its
        // height is known.
        final TextView txtView = createTextView(context.getString(R.string.insert_ablock_upwards));
        final int RADIUS = DensityUtils.dpToPx(5);
        txtView.setVisibility(INVISIBLE);
        // Appended at the end of the container while invisible; the posted code positions it once
        // it has been measured.
        contentContainer.addView(txtView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        txtView.post(() -> showInsertAboveButton(inputView, txtView, RADIUS));
        return txtView;
    }

    public final TextView createInsertBelowButton(View inputView) {
        final TextView txtView = createTextView(context.getString(R.string.insert_ablock_downwards));
        final int RADIUS = DensityUtils.dpToPx(5);
        PaintDrawable paintDrawable = new PaintDrawable(Color.parseColor("#FF1F1F1F"));
        // PaintDrawable radii go in x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom corners are rounded.
        paintDrawable.setCornerRadii(new float[]{0, 0, 0, 0, RADIUS, RADIUS, RADIUS, RADIUS});
        txtView.setBackground(paintDrawable);
        txtView.setVisibility(INVISIBLE);
        contentContainer.addView(txtView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Posted for the same reason as the above button: the position needs measured sizes.
        txtView.post(() -> showInsertBelowButton(inputView, txtView));
        return txtView;
    }

    private void showInsertAboveButton(View inputView, TextView txtView, int RADIUS) {
        PaintDrawable paintDrawable = new PaintDrawable(Color.parseColor("#FF1F1F1F"));
        final int top;
        // When the block is nearer the top than the button is tall, the button overlaps the
        // block's top edge and is fully rounded. With top 30 and height 60 it is placed at 30.
        // Otherwise it sits just above the block with only its top corners rounded.
        if (inputView.getTop() < txtView.getHeight()) {
            top = inputView.getTop();
            paintDrawable.setCornerRadius(RADIUS);
        } else {
            top = inputView.getTop() - txtView.getHeight();
            paintDrawable.setCornerRadii(new float[]{RADIUS, RADIUS, RADIUS, RADIUS, 0, 0, 0, 0});
        }
        txtView.setBackground(paintDrawable);

        // Centred horizontally in the container.
        final int left = (contentContainer.getWidth() - txtView.getWidth()) / 2;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtView.getLayoutParams();
        lp.setMargins(left, top, 0, 0);
        txtView.setLayoutParams(lp);

        ViewAnimator.animate(txtView).onStart(() -> showPopupText(txtView)).alpha(0, 1).duration(300).start();
    }

    private void showInsertBelowButton(View inputView, TextView txtView) {
        // Placed directly under the block's bottom edge, centred like the above button.
        int top = inputView.getBottom();
        final int left = (contentContainer.getWidth() - txtView.getWidth()) / 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtView.getLayoutParams();
        lp.setMargins(left, top, 0, 0);
        txtView.setLayoutParams(lp);

        ViewAnimator.animate(txtView).onStart(() -> showInsertBelowText(txtView)).alpha(0, 1).duration(300).start();
    }


    // animate foreground in
    public final void animateForegroundIn(View view) {
        // Dims the view with a 300ms overlay fade from 0 to 1 through setForegroundFade.
        ViewAnimator.animate(view).custom(
                (o, animatedValue) -> setForegroundFade(view, o, animatedValue), 0, 1
        ).duration(300).start();
    }

    public final void animateForegroundOut(View view) {
        // Reverse fade; the overlay is removed once the animation stops.
        ViewAnimator.animate(view).custom(
                (o, animatedValue) -> setForegroundFade(view, o, animatedValue), 1, 0
        ).onStop(() -> clearForeground(view)).duration(300).start();
    }

    public void requestSelectedFocus() {
        // Restores focus to the last focused editor only when it lost focus, so an editor that
        // already has focus is not disturbed.
        if (this.focusedTextEditor != null && !this.focusedTextEditor.isFocused())
            this.focusedTextEditor.requestFocus();
    }

    public void clearFloatingBars() {
        // The early return also leaves focusedView as it was when no bars are showing.
        if (this.floatingBars.isEmpty()) return;
        if (this.focusedView != null) {
            // Image blocks are dimmed on their inner ImageView and lists on the editor itself, so
            // the undimming follows the same split.
            if (this.focusedView.getTag() instanceof ImageBlock) {
                ImageView image = (ImageView) ((ViewGroup) this.focusedView).getChildAt(0);
                if (image != null) {
                    this.animateForegroundOut(image);
                }
            } else {
                this.animateForegroundOut(this.focusedView);
            }
        }
        // Each bar is removed from the container when its fade ends, so the list can be cleared
        // straight away.
        for (View v : this.floatingBars) {
            this.animateHide(v);
        }
        this.floatingBars.clear();
        this.focusedView = null;
    }

    public void logBlocks() {
        // Logs each block of diaryData's content under the tag "wk".
        for (Block b : this.diaryData.getContent()) {
            Log.i("wk", b.toString());
        }
    }

    // </editor-fold> region popupBarsHandler();

    /**
     * 替换图片格子里的图
     *
     * @param index
     * @param src
     */
    public void replaceImageBlock(int index, final String src) {
        // Removes the view directly rather than through removeBlock, so no text merge happens, and
        // adds the new image at the same position.
        this.blockContainer.removeViewAt(index);
        this.addImageBlock(index, new ImageBlock(src));
    }

    public void resetEditorStyle() {
        // Restores every style default, clears the saved font name so the next editor starts with
        // the default font, and restyles all editors.
        editorStyle.setFontName(DEFAULT_FONT_NAME);
        editorStyle.setLetterSpacing(DEFAULT_LETTER_SPACING);
        editorStyle.setLineSpacing(DEFAULT_LINE_SPACING);
        editorStyle.setTextColor(DEFAULT_TEXT_COLOR);
        editorStyle.setTextShadow(2, 1, 1, DEFAULT_SHADOW_COLOR);
        editorStyle.setTextSize(DEFAULT_TEXT_SIZE);
        Prefs.put("last_use_font_name", "");
        refreshTextStyles();
    }
}
