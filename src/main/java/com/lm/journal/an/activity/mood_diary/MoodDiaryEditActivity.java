/*
 * Runs the mood diary editor. It opens a new diary or loads an existing one, lets the user write
 * in a RichTextEditor and decorate it through four bottom sheets (background, text style, list
 * style, stickers), a text attribute panel and photo pickers, then saves it as a draft, locally or
 * to the community. The intent extras read in initArgs choose the diary; a loaded diary has its
 * images, stickers, background and font downloaded before the editor gets it. Most state is flags
 * shared between callbacks: clicks set them, and the keyboard listener, the sheet show/hide
 * callbacks and onActivityResult read them later. After each save a DiaryRefreshEvent and a
 * NameHolder carrying this class's simple name are posted on RxBus.
 */
package com.lm.journal.an.activity.mood_diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.chinalwb.are.AREditText;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.PhotoEditActivity;
import com.lm.journal.an.activity.mood_diary.dialog.MoodDiaryHintDialog;
import com.lm.journal.an.activity.mood_diary.fragment.DiarySaveSettingSheetFragment;
import com.lm.journal.an.activity.mood_diary.fragment.EmojiSheetFragment;
import com.lm.journal.an.activity.mood_diary.fragment.ListBlockStyleFragment;
import com.lm.journal.an.activity.mood_diary.fragment.MoodDiaryBgFragment;
import com.lm.journal.an.activity.mood_diary.fragment.TextAttrFragment;
import com.lm.journal.an.activity.mood_diary.fragment.TextStyleFragment;
import com.lm.journal.an.activity.mood_diary.fragment.sticker.MoodDiaryStickerFragment;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.ImageBlock;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.weight.BottomSheetLayout;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryBackgroundView;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryBaseView;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryImageView;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryStickerView;
import com.lm.journal.an.activity.mood_diary.weight.RichTextEditor;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.weiget.JournalTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import event.RxBus;

import model.BackgroundHolder;
import model.DiaryRefreshEvent;
import model.NameHolder;
import model.TextStyle;

import app.mood.diary.MoodDiaryRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import edittext.EditTextUtil;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.GlideImageLoader;
import app.util.KeyboardHeightObserver;
import app.util.Prefs;
import app.util.ToastUtils;

/**
 * Implements the callbacks of every sheet fragment it hosts, so each fragment reports its choices
 * straight back here. All clicks go through one onClick that switches on the view id.
 */
public class MoodDiaryEditActivity extends BaseActivity implements
        MoodDiaryBgFragment.BgCallback,
        TextStyleFragment.TextStyleCallback,
        TextAttrFragment.Callback,
        ListBlockStyleFragment.ListBlockStyleCallback,
        MoodDiaryStickerFragment.StickerCallback,
        EmojiSheetFragment.EmojiResultCallback,
        BottomSheetLayout.OnStateChangedListener,
        DiarySaveSettingSheetFragment.DiarySaveCallback,
        View.OnClickListener {

    /**
     * Separate codes let onActivityResult tell picker results, which both go on to startPhotoEdit,
     * apart from PhotoEditActivity results, which the replace flags then route.
     */
    private static final int REQUEST_OPEN_EASY_PHOTOS_FOR_RICH_EDITOR = 1;
    private static final int REQUEST_OPEN_EASY_PHOTOS_FOR_REPLACE_IMAGE = 2;
    private static final int REQUEST_OPEN_PHOTO_EDIT = 3;

    /**
     * Holds a long table id when ARG_SAVE_TYPE is not 2 and a String mood id when it is 2.
     * initArgs reads it with the matching getter, so a value of the other type reads as the
     * default and the diary is treated as new.
     */
    public static final String ARG_MOOD_DIARY_ID = "arg_mood_diary_id";
    public static final String ARG_DEFAULT_EMOJI = "arg_default_emoji";
    public static final String ARG_DEFAULT_TAG = "arg_default_tag";
    /**
     * 2 marks a diary known by its server mood id, and startEdit uses 1 for a local table id.
     * start() passes none, so the value reads as -1.
     */
    public static final String ARG_SAVE_TYPE = "arg_save_type";

    @BindView(R.id.btnSaveDiary)
    JournalTextView btnSaveDiary;
    @BindView(R.id.rlListBlockEditContainer)
    RelativeLayout rlListBlockEditContainer;
    @BindView(R.id.flListBlockEditDone)
    FrameLayout flListBlockEditDone;
    @BindView(R.id.flCancelListBlockEdit)
    FrameLayout btnCancelListBlockEdit;
    @BindView(R.id.arListBlockEditText)
    AREditText arListBlockEditText;
    @BindView(R.id.llTextToolbar)
    RelativeLayout llTextToolbar;
    @BindView(R.id.rlFloatingToolbar)
    RelativeLayout rlFloatingToolbar;
    @BindView(R.id.flHideTextToolbar)
    FrameLayout flHideTextToolbar;
    @BindView(R.id.bottomSheetContainer)
    CoordinatorLayout bottomSheetContainer;
    @BindView(R.id.llBottomNavBar)
    LinearLayout llBottomNavBar;
    @BindView(R.id.flBack)
    FrameLayout flBack;
    @BindView(R.id.flSaveToDraft)
    FrameLayout flSaveToDraft;
    @BindView(R.id.moodDiaryBgView)
    MoodDiaryBackgroundView moodDiaryBgView;
    @BindView(R.id.richTextEditor)
    RichTextEditor richTextEditor;
    @BindView(R.id.textStyleBottomSheet)
    BottomSheetLayout textStyleBottomSheet;
    @BindView(R.id.bgBottomSheet)
    BottomSheetLayout bgBottomSheet;
    @BindView(R.id.stickerBottomSheet)
    BottomSheetLayout stickerBottomSheet;
    @BindView(R.id.listBlockStyleBottomSheet)
    BottomSheetLayout listBlockStyleBottomSheet;
    @BindView(R.id.llAddImage)
    LinearLayout llAddImage;
    @BindView(R.id.llAddBg)
    LinearLayout llAddBg;
    @BindView(R.id.llTextStyle)
    LinearLayout llTextStyle;
    @BindView(R.id.llAddList)
    LinearLayout llAddList;
    @BindView(R.id.llAddSticker)
    LinearLayout llAddSticker;
    @BindView(R.id.flKeyboardPanel)
    FrameLayout flKeyboardPanel;
    @BindView(R.id.llTextColor)
    LinearLayout llTextColor;
    @BindView(R.id.llUnderline)
    LinearLayout llUnderLine;
    @BindView(R.id.llBold)
    LinearLayout llBold;

    private Context context;
    /**
     * Read once from the intent; decides where a diary is loaded from and is handed to the save
     * settings sheet.
     */
    private int saveType;

    /**
     * Registered in listenSoftKeyboardEvent and unregistered in onDestroy.
     */
    private KeyboardHeightObserver keyboardChangeListener;
    private boolean isReplaceSticker = false;//是否是替换贴纸，否则就是插入新贴纸
    private boolean isReplaceImageBlock = false;//是否是替换图片块
    private int replaceImageBlockIndex = 0;//要替换的图片块索引
    private boolean keyboardShowCauseAddList = false;//键盘显示是由添加列表引起的
    private boolean isShowKeyboard = false;
    /**
     * The last height the keyboard showed at. showTextStylePanel gives the text attribute panel
     * this height so it takes the keyboard's place; it stays 0 until the keyboard has appeared
     * once.
     */
    private int softKeyboardHeight = 0;
    private int addListStyle = 2;// 1:有序列表，2:无序列表

    private final Handler handler = new Handler();
    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();
    /**
     * The four tabs that selectTab highlights one of, filled once in fillSelectableTabs;
     * llAddImage is not among them.
     */
    private final List<View> selectableTabs = new ArrayList<>();
    /**
     * Set only when saveType is 2; together with tableId it decides isCreateNewDiary.
     */
    private String moodId;
    private long tableId = -1;
    /**
     * Starts at -1, which no real height equals, so the first keyboard callback is always handled.
     * Later callbacks with an unchanged height are ignored.
     */
    private int lastKeyboardHeight = -1;
    private AlertDialog loadingDialog;
    /**
     * True when neither id came in the intent, as for start() or startCreate.
     */
    public boolean isCreateNewDiary = true;
    private Emoji defaultEmoji;
    private Tag defaultTag;
    /**
     * The text block whose selection last changed. The text toolbar and the style panel act on it,
     * and hideTextToolbar collapses its selection.
     */
    private AREditText currEditText;
    /**
     * The list block being edited in the list edit box, or null when a new list is being added. It
     * is cleared when the keyboard hides.
     */
    private AREditText currClickListEdit;

    /**
     * Prefers the local table id; a diary without one (-1) is opened by its mood id with save type
     * 2.
     */
    public static void startEdit(Activity activity, MoodDiary diary) {
        Intent intent = new Intent(activity, MoodDiaryEditActivity.class);
        if (diary.getTableId() != -1) {
            intent.putExtra(MoodDiaryEditActivity.ARG_MOOD_DIARY_ID, diary.getTableId());
            intent.putExtra(MoodDiaryEditActivity.ARG_SAVE_TYPE, 1);
        } else {
            intent.putExtra(MoodDiaryEditActivity.ARG_MOOD_DIARY_ID, diary.getMoodId());
            intent.putExtra(MoodDiaryEditActivity.ARG_SAVE_TYPE, 2);
        }

        activity.startActivity(intent);
    }

    /**
     * Opens an empty editor. The emoji and tag, when not null, are added to the new diary in
     * initData; initArgs reads them back with getSerializableExtra.
     */
    public static void startCreate(Activity activity, int saveType, Emoji defaultEmoji, Tag defaultTag) {
        Intent intent = new Intent(activity, MoodDiaryEditActivity.class);
        intent.putExtra(MoodDiaryEditActivity.ARG_SAVE_TYPE, saveType);
        intent.putExtra(ARG_DEFAULT_EMOJI, defaultEmoji);
        intent.putExtra(ARG_DEFAULT_TAG, defaultTag);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MoodDiaryEditActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mood_diary_edit;
    }

    /**
     * initArgs must run first, because initData branches on isCreateNewDiary and the ids it sets.
     * initView builds the fragments before initData, so the text style fragment is built from the
     * editor's style at that moment, before any loaded diary is set.
     */
    @Override
    public void init() {
        context = this;
        initArgs();
        initView();
        initData();
        initEvent();
    }
    private void initToolbar() {
        // Both backgrounds are rounded drawables whose corner radii are converted from dp to
        // pixels.
        Drawable floatingToolbarBg = DrawableUtils.createRoundedDrawable(Color.parseColor("#B3FFFFFF"), DensityUtils.dpToPx(10.0F));
        rlFloatingToolbar.setBackground(floatingToolbarBg);

        PaintDrawable drawable = new PaintDrawable(Color.parseColor("#FFB3C879"));
        drawable.setCornerRadius(DensityUtils.dpToPx(6.0F));
        btnSaveDiary.setBackground(drawable);
    }

    private void initArgs() {
        Intent intent = getIntent();
        saveType = intent.getIntExtra(ARG_SAVE_TYPE, -1);
        defaultEmoji = (Emoji) intent.getSerializableExtra(ARG_DEFAULT_EMOJI);
        defaultTag = (Tag) intent.getSerializableExtra(ARG_DEFAULT_TAG);

        // Only save type 2 carries a String id; every other value, -1 included, reads a long table
        // id.
        if (saveType == 2) {
            moodId = intent.getStringExtra(ARG_MOOD_DIARY_ID);
        } else {
            tableId = intent.getLongExtra(ARG_MOOD_DIARY_ID, -1);
        }

        // Worked case: start() gives saveType -1, getLongExtra returns -1 and moodId stays null,
        // so this is true.
        isCreateNewDiary = moodId == null && tableId == -1;
    }

    private void initView() {
        initToolbar();
        loadFragments();
        fillSelectableTabs();
    }

    private void initData() {
        if (isCreateNewDiary) {
            // A new diary starts with an empty block; the default emoji, when given, is added
            // after it, and the default tag goes straight into the diary's tag list.
            richTextEditor.addEmptyBlock();
            if (defaultEmoji != null) {
                richTextEditor.addEmoji(defaultEmoji);
            }

            if (defaultTag != null) {
                richTextEditor.getMoodDiary().getTags().add(defaultTag);
            }
            arListBlockEditText.setBackground(DrawableUtils.createRoundedDrawable(
                    Color.parseColor("#FFF0F0F0"), DensityUtils.dpToPx(10.0F)));
        } else {
            Observable<MoodDiary> diaryObservable = null;

            // Server diaries (type 2) are fetched by mood id; all others are read locally by table
            // id.
            if (saveType == 2) {
                diaryObservable = moodDiaryRepository.fetchDiaryDetail(this, moodId);
            } else {
                diaryObservable = moodDiaryRepository.loadDiary(tableId);
            }

            // The loading dialog is dismissed in both the success and the error handler below.
            loadingDialog = LoadingDialogs.showLoadingRes(this, R.string.loading);

            // Each flatMap downloads one kind of resource and passes the diary along as
            // pair.second, so the editor only gets the diary after the image, sticker, background
            // and font steps have all emitted. An error in any step skips the rest and ends in the
            // error handler. The chain is subscribed on the io scheduler and delivers on the main
            // thread.
            mSubList.add(diaryObservable
                    .flatMap(diary -> moodDiaryRepository.downloadImagesIfNeeded(this, diary).map(images -> new Pair<>(images, diary)))
                    .flatMap(pair -> moodDiaryRepository.downloadStickersIfNeeded(this, pair.second).map(stickers -> new Pair<>(stickers, pair.second)))
                    .flatMap(pair -> moodDiaryRepository.downloadBackgroundIfNeeded(this, pair.second).map(bgDownloaded -> pair))
                    .flatMap(pair -> moodDiaryRepository.downloadFontIfNeeded(this, pair.second).map(fontDownloaded -> pair))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        // The editor and the background view are fed from the same loaded diary;
                        // the background goes to moodDiaryBgView because that view draws it, not
                        // the editor.
                        richTextEditor.setMoodDiary(pair.second);
                        moodDiaryBgView.setMoodDiaryBackground(pair.second.getDiaryData().getBackground());

                        LoadingDialogs.dismissLoading(loadingDialog);
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToastText(getString(R.string.load_content_failed));
                        LoadingDialogs.dismissLoading(loadingDialog);
                        finish();
                    }));
        }
    }


    private void initEvent() {
        listenSoftKeyboardEvent();
        listenRxBusEvent();

        // The done button of the list edit box hides the keyboard, then writes the box into the
        // list block being edited, or inserts a new block at the cursor: a number list for style
        // 1, otherwise a text block built from the bullet list HTML.
        flListBlockEditDone.setOnClickListener(v -> {
            KeyboardHeightObserver.hideKeyboard(this);

            if (currClickListEdit != null) {
                // The box's HTML goes through convertHtml and fromHtml before being set, the same
                // route editListBlock uses to load it.
                currClickListEdit.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(this, arListBlockEditText.getHtml())));
            } else {
                String html = arListBlockEditText.getHtml();
                if (addListStyle == 1) {
                    richTextEditor.insertNumberListAtCursor(html);
                } else {
                    richTextEditor.insertTextBlockAtCursor(html);
                }
            }

            // The box is emptied and the editor's selected block refocused, ready for the next
            // list.
            clearEditText(arListBlockEditText);
            richTextEditor.requestSelectedFocus();
        });
        btnCancelListBlockEdit.setOnClickListener(v -> {
            KeyboardHeightObserver.hideKeyboard(this);
            clearEditText(arListBlockEditText);
            richTextEditor.requestSelectedFocus();
        });
        // A non-empty selection swaps the bottom bar for the text toolbar, and a collapsed caret
        // swaps it back. currEditText is updated first so the toolbar acts on this block.
        richTextEditor.setOnSelectionChangedListener((text, selectionStart, selectionEnd) -> {
            currEditText = text;
            if (selectionStart != selectionEnd) {
                showTextToolbar();
            } else {
                showBottomNavBar();
            }
        });
        richTextEditor.setOnRichTextEditorListener(new RichTextEditor.OnRichTextEditorListener() {
            @Override
            public void onImageDownload(ImageBlock imageBlock) {

                // Saves a picture block's image into the album; success and failure each only show
                // a toast.
                mSubList.add(moodDiaryRepository.saveImageFromUrl(MoodDiaryEditActivity.this, imageBlock.getPath())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> showSaveSuccess(s), e -> showDownloadError(e)));
            }

            @Override
            public void onImageEdit(int index, ImageBlock imageBlock) {
                // Marks an image block replacement: isReplaceSticker is cleared so
                // onActivityResult takes the image block branch, and the index picks which block
                // gets the edited picture. The photo editor is given the block's adjusted image.
                isReplaceSticker = false;
                isReplaceImageBlock = true;
                replaceImageBlockIndex = index;
                Intent intent = new Intent(MoodDiaryEditActivity.this, PhotoEditActivity.class);
                ArrayList<String> images = new ArrayList<>();
                images.add(imageBlock.getAdjustPath());
                intent.putExtra("image_list", images);
                intent.putExtra("theme", PhotoEditActivity.THEME_GREEN);
                startActivityForResult(intent, REQUEST_OPEN_PHOTO_EDIT);
            }

            @Override
            public void onStickerDoubleClick(MoodDiaryBaseView view) {
                // A double-tap on a sticker or image view marks a replacement. A sticker is then
                // swapped in onAddSticker, a picture in the sticker branch of onActivityResult
                // after the picker and the photo editor.
                isReplaceSticker = true;
                if (view instanceof MoodDiaryStickerView) {
                    showStickerBottomSheet();
                } else if (view instanceof MoodDiaryImageView) {
                    openEasyPhotosForReplaceImage();
                }
            }

            private void showSaveSuccess(String value) {
                ToastUtils.showStringRes(R.string.image_save_to_album);
            }

            private void showDownloadError(Throwable e) {
                ToastUtils.showStringRes(R.string.download_fail);
            }

            @Override
            public void onEmojiPanelEvent() {
                //弹起emoji面板
                EmojiSheetFragment.showBottomSheet(getSupportFragmentManager());
            }

            @Override
            public void onBulletListEdit(AREditText editText) {
                editListBlock(editText);
            }

            @Override
            public void onNumberListEdit(AREditText editText) {
                editListBlock(editText);
            }
        });
        bgBottomSheet.setOnStateChangedListener(this);
        textStyleBottomSheet.setOnStateChangedListener(this);
        listBlockStyleBottomSheet.setOnStateChangedListener(this);
        stickerBottomSheet.setOnStateChangedListener(this);
        bottomSheetContainer.setOnClickListener(this);
        flBack.setOnClickListener(this);
        flSaveToDraft.setOnClickListener(this);
        btnSaveDiary.setOnClickListener(this);
        llAddImage.setOnClickListener(this);
        llAddBg.setOnClickListener(this);
        llTextStyle.setOnClickListener(this);
        llAddList.setOnClickListener(this);
        llAddSticker.setOnClickListener(this);
        llTextColor.setOnClickListener(this);
        llUnderLine.setOnClickListener(this);
        llBold.setOnClickListener(this);
        flHideTextToolbar.setOnClickListener(this);
    }

    /**
     * The keyboard listener reacts only to height changes, so when the keyboard is already up the
     * box is shown here. Otherwise the flag makes the listener show the box once the keyboard
     * appears. The block's HTML is then loaded into the box with the caret at its end.
     */
    private void editListBlock(AREditText editText) {
        currClickListEdit = editText;

        if (isShowKeyboard) {
            rlListBlockEditContainer.setVisibility(View.VISIBLE);
        } else {
            keyboardShowCauseAddList = true;
            KeyboardHeightObserver.showKeyboard(arListBlockEditText);
        }

        arListBlockEditText.setText(EditTextUtil.fromHtml(EditTextUtil.convertHtml(context, editText.getHtml())));
        EditTextUtil.moveCursorToEnd(arListBlockEditText);
    }

    private void clearEditText(AREditText editText) {
        editText.setText(null);
    }

    /**
     * isShowKeyboard follows every callback, but the rest runs only when the height differs from
     * the last one seen.
     */
    private void listenSoftKeyboardEvent() {
        keyboardChangeListener = new KeyboardHeightObserver();
        keyboardChangeListener.registerKeyboardListener(getWindow().getDecorView(), (onShow, height) -> {
            isShowKeyboard = onShow;
            if (height != lastKeyboardHeight) {
                lastKeyboardHeight = height;

                if (onShow) {
                    // Remembered for showTextStylePanel, which sizes the panel to it.
                    softKeyboardHeight = height;

                    richTextEditor.clearFloatingBars();

                    // With a selection in the current block the text toolbar stays; otherwise the
                    // nav bar returns and the style panel collapses.
                    if (currEditText != null && currEditText.getSelectionStart() != currEditText.getSelectionEnd()) {
                        showTextToolbar();
                    } else {
                        showBottomNavBar();
                        hideTextStylePanel();
                    }

                    // Shows the list edit box only when the keyboard was raised for a list, by
                    // editListBlock or onListBlockStyleSelected. The flag is then reset so a later
                    // keyboard does not open the box.
                    if (keyboardShowCauseAddList) {
                        rlListBlockEditContainer.setVisibility(View.VISIBLE);
                    }

                    keyboardShowCauseAddList = false;

                    //隐藏菜单
                    bgBottomSheet.dismiss();
                    listBlockStyleBottomSheet.dismiss();
                    textStyleBottomSheet.dismiss();
                } else {
                    // On hide, the nav bar comes back only when no text is selected, so a
                    // selection keeps its toolbar.
                    if (currEditText == null || currEditText.getSelectionStart() == currEditText.getSelectionEnd()) {
                        showBottomNavBar();
                        hideTextStylePanel();
                    }

                    // Hiding the keyboard ends any list edit: the edited block is forgotten and
                    // the box is emptied and hidden. Text not yet written is dropped; the done
                    // button writes it in the same click that hides the keyboard.
                    currClickListEdit = null;
                    //隐藏列表样式编辑块的键盘的时候
                    clearEditText(arListBlockEditText);
                    rlListBlockEditContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the first flag set in a TextStyle event is applied, because the checks form one else-if
     * chain; an event with no flag set does nothing.
     */
    private void listenRxBusEvent() {
        mSubList.add(RxBus.getInstance()
                .toObservable(TextStyle.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(textStyle -> {
                    if (textStyle.getBold()) {
                        richTextEditor.resetEditorStyle();
                    } else if (textStyle.getUnderline()) {
                        richTextEditor.decreaseTextSize();
                    } else if (textStyle.getItalic()) {
                        richTextEditor.increaseTextSize();
                    } else if (textStyle.getFontChanged()) {
                        richTextEditor.setGlobalTextFont(textStyle.getFontData());
                    } else if (textStyle.getColorChanged()) {
                        richTextEditor.setGlobalTextColor(textStyle.getTextColor());
                    } else if (textStyle.getShadowChanged()) {
                        richTextEditor.setGlobalTextShadow(textStyle.getShadowColor());
                    } else if (textStyle.getScaleChanged()) {
                        richTextEditor.setGlobalLineSpacing(textStyle.getScale());
                    } else if (textStyle.getMarginChanged()) {
                        richTextEditor.setGlobalLetterSpacing(textStyle.getMargin());
                    }
                }));
        mSubList.add(RxBus.getInstance()
                .toObservable(BackgroundHolder.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(backgroundHolder -> {
                    // The background goes into the diary data as well as the view, so it is part
                    // of what gets saved.
                    MoodDiaryBackground background = backgroundHolder.background;
                    moodDiaryBgView.setMoodDiaryBackground(background);
                    richTextEditor.getMoodDiary().getDiaryData().setBackground(background);
                    bgBottomSheet.dismiss();
                }));
    }


    /**
     * Matches by view id: only the tab passed, when it is listed, gets the white rounded
     * highlight, and every other tab is cleared.
     */
    private void selectTab(View v) {
        for (View tab : selectableTabs) {
            if (tab.getId() == v.getId()) {
                tab.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFFFFFF"), DensityUtils.dpToPx(5.0F)));
            } else {
                tab.setBackground(null);
            }
        }
    }

    private void unSelectTab(View v) {
        v.setBackground(null);
    }

    /**
     * The text colour button gets its own highlight, separate from the tab highlight of selectTab.
     */
    private void selectTextStyleBtn(View v) {
        Drawable selectedBg = DrawableUtils.createRoundedDrawable(Color.parseColor("#FFEEF9DC"), DensityUtils.dpToPx(5.0F));
        v.setBackground(selectedBg);
    }

    private void unSelectTextStyleBtn(View v) {
        v.setBackground(null);
    }

    /**
     * Each bottom sheet gets its fragment once, here. The text attribute fragment goes into
     * flKeyboardPanel, which stays at height 0 until showTextStylePanel.
     */
    private void loadFragments() {
        loadTextAttrFragment();
        loadBgFragment();
        loadTextStyleFragment();
        loadListBlockStyleFragment();
        loadStickerFragment();
    }

    private void loadBgFragment() {
        MoodDiaryBgFragment fragment = MoodDiaryBgFragment.newInstance();
        bgBottomSheet.loadFragment(fragment);
    }

    private void loadTextStyleFragment() {
        MoodDiary.EditorStyle ts = richTextEditor.getTextStyle();
        TextStyleFragment fragment = TextStyleFragment.newInstance(ts.getFontName(), ts.getLetterSpacing(), ts.getLineSpacing(), ts.getTextColor(), ts.getShadowColor());
        textStyleBottomSheet.loadFragment(fragment);
    }

    private void loadListBlockStyleFragment() {
        ListBlockStyleFragment fragment = ListBlockStyleFragment.newInstance();
        listBlockStyleBottomSheet.loadFragment(fragment);
    }

    private void loadStickerFragment() {
        MoodDiaryStickerFragment fragment = MoodDiaryStickerFragment.newInstance();
        stickerBottomSheet.loadFragment(fragment);
    }

    private void loadTextAttrFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // hideSpacingSetting builds the panel without its spacing controls; onLineSpacingChanged
        // and onLetterSpacingChanged are left empty in this class.
        fragmentTransaction.add(R.id.flKeyboardPanel, new TextAttrFragment.Builder().hideSpacingSetting().build());
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void fillSelectableTabs() {
        selectableTabs.add(llAddBg);
        selectableTabs.add(llTextStyle);
        selectableTabs.add(llAddList);
        selectableTabs.add(llAddSticker);
    }

    /**
     * Each dismiss helper also makes the backdrop container unclickable, so it stops catching taps
     * once its sheet is closed.
     */
    private void dismissBgBottomSheet() {
        bgBottomSheet.dismiss();
        bottomSheetContainer.setClickable(false);
    }

    private void dismissTextStyleBottomSheet() {
        textStyleBottomSheet.dismiss();
        bottomSheetContainer.setClickable(false);
    }

    private void dismissListBlockStyleBottomSheet() {
        listBlockStyleBottomSheet.dismiss();
        bottomSheetContainer.setClickable(false);
    }

    private void dismissStickerBottomSheet() {
        stickerBottomSheet.dismiss();
        bottomSheetContainer.setClickable(false);
    }

    /**
     * The other sheets are dismissed first, so only one is open and the container ends up
     * clickable. With the keyboard up, the keyboard is hidden first and the sheet is shown 50 ms
     * later instead of at once.
     */
    private void showBgBottomSheet() {
        dismissTextStyleBottomSheet();
        dismissListBlockStyleBottomSheet();
        dismissStickerBottomSheet();

        if (isShowKeyboard) {
            KeyboardHeightObserver.hideKeyboard(this);
            postDelay(() -> bgBottomSheet.show(), 50);
        } else {
            bgBottomSheet.show();
        }

        // With the container clickable, a tap outside the sheet reaches onClick, which closes all
        // four sheets.
        bottomSheetContainer.setClickable(true);
    }

    /**
     * Same order as showBgBottomSheet: other sheets closed, keyboard hidden with a 50 ms delay
     * when it is up, container made clickable last.
     */
    private void showTextStyleBottomSheet() {
        dismissBgBottomSheet();
        dismissListBlockStyleBottomSheet();
        dismissStickerBottomSheet();

        if (isShowKeyboard) {
            KeyboardHeightObserver.hideKeyboard(this);
            postDelay(() -> textStyleBottomSheet.show(), 50);
        } else {
            textStyleBottomSheet.show();
        }
        bottomSheetContainer.setClickable(true);
    }

    /**
     * Same order as showBgBottomSheet, for the list style sheet.
     */
    private void showListBlockStyleBottomSheet() {
        dismissBgBottomSheet();
        dismissTextStyleBottomSheet();
        dismissStickerBottomSheet();

        if (isShowKeyboard) {
            KeyboardHeightObserver.hideKeyboard(this);
            postDelay(() -> listBlockStyleBottomSheet.show(), 50);
        } else {
            listBlockStyleBottomSheet.show();
        }
        bottomSheetContainer.setClickable(true);
    }

    /**
     * Same order as showBgBottomSheet. A double-tap on a sticker reaches this with
     * isReplaceSticker already set, and the flag is kept.
     */
    private void showStickerBottomSheet() {
        dismissBgBottomSheet();
        dismissTextStyleBottomSheet();
        dismissListBlockStyleBottomSheet();

        if (isShowKeyboard) {
            KeyboardHeightObserver.hideKeyboard(this);
            postDelay(() -> stickerBottomSheet.show(), 50);
        } else {
            stickerBottomSheet.show();
        }
        bottomSheetContainer.setClickable(true);
    }

    /**
     * Runs on the handler made with the activity, on the thread that built it.
     */
    private void postDelay(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    @Override
    public void onBgDismiss() {
        bgBottomSheet.dismiss();
    }


    /**
     * The text style sheet's callbacks change the whole diary through the setGlobal methods, while
     * onTextColorSelect and onShadowColorSelect, from the text attribute panel, colour only the
     * selection.
     */
    @Override
    public void onTextColorSelected(ColorBean bean) {
        richTextEditor.setGlobalTextColor(bean.getColor());
    }

    @Override
    public void onShadowColorSelected(int color) {
        richTextEditor.setGlobalTextShadow(color);
    }

    @Override
    public void onLineSpacingChanged(float spacing) {

    }

    @Override
    public void onLetterSpacingChanged(float spacing) {

    }

    @Override
    public void onGlobalLineSpacingChanged(float spacing) {
        richTextEditor.setGlobalLineSpacing(spacing);
    }

    @Override
    public void onGlobalLetterSpacingChanged(float spacing) {
        richTextEditor.setGlobalLetterSpacing(spacing);
    }

    @Override
    public void onFontSelected(MyFontListEntity.DataBean font) {
        richTextEditor.setGlobalTextFont(font);
    }

    @Override
    public void onRestoreTextStyle() {
        richTextEditor.resetEditorStyle();
    }

    @Override
    public void onTextColorSelect(ColorBean bean) {
        richTextEditor.setColorForSelectText(bean.getColor());
    }

    @Override
    public void onShadowColorSelect(int color) {
        richTextEditor.setShadowColorForSelectText(color);
    }

    @Override
    public void onDecreaseTextSize() {
        richTextEditor.decreaseTextSize();
    }

    @Override
    public void onIncreaseTextSize() {
        richTextEditor.increaseTextSize();
    }

    @Override
    public void onAddImage(DiaryViewItem item) {
        richTextEditor.addImageItem(item);
    }

    /**
     * The replace flag is used once: after the selected sticker is swapped it is cleared, so the
     * next pick adds a new sticker.
     */
    @Override
    public void onAddSticker(DiaryStickerItem item) {
        if (isReplaceSticker) {
            richTextEditor.updateSelectedSticker(item);
            isReplaceSticker = false;
        } else {
            richTextEditor.addStickerFromItem(item);
        }
    }

    @Override
    public void onStickerDismiss() {
        stickerBottomSheet.dismiss();
    }


    /**
     * The tab highlights follow the sheets' own show and hide events, so they match the sheets
     * whether a sheet was opened by its tab or a double-tap, or closed by the container.
     */
    @Override
    public void onBottomSheetShow(BottomSheetLayout bottomSheetLayout) {
        if (bottomSheetLayout == bgBottomSheet) {
            selectTab(llAddBg);
        } else if (bottomSheetLayout == textStyleBottomSheet) {
            selectTab(llTextStyle);
        } else if (bottomSheetLayout == listBlockStyleBottomSheet) {
            selectTab(llAddList);
        } else if (bottomSheetLayout == stickerBottomSheet) {
            selectTab(llAddSticker);
        }
    }

    @Override
    public void onBottomSheetHidden(BottomSheetLayout bottomSheetLayout) {
        if (bottomSheetLayout == bgBottomSheet) {
            unSelectTab(llAddBg);
        } else if (bottomSheetLayout == textStyleBottomSheet) {
            unSelectTab(llTextStyle);
        } else if (bottomSheetLayout == listBlockStyleBottomSheet) {
            unSelectTab(llAddList);
        } else if (bottomSheetLayout == stickerBottomSheet) {
            unSelectTab(llAddSticker);
        }
    }

    @Override
    public void onEmojiResult(Emoji emoji) {
        richTextEditor.addEmoji(emoji);
    }

    /**
     * Closes the list style sheet, then after 200 ms sets the list type on the empty box and
     * raises the keyboard; the flag makes the keyboard listener show the box. Style 2 is a bullet
     * list and any other value a number list, matching how the done button inserts by
     * addListStyle.
     */
    @Override
    public void onListBlockStyleSelected(int style) {
        dismissListBlockStyleBottomSheet();
        keyboardShowCauseAddList = true;

        postDelay(() -> {
            if (style == 2) {
                addListStyle = 2;
                arListBlockEditText.listBullet();
            } else {
                addListStyle = 1;
                arListBlockEditText.listNumber();
            }
            KeyboardHeightObserver.showKeyboard(arListBlockEditText);
        }, 200);
    }

    @Override
    public void onListBlockStyleDismiss() {
        listBlockStyleBottomSheet.dismiss();
    }

    @Override
    public void onAlignLeft() {
        richTextEditor.alignLeft();
    }

    @Override
    public void onAlignRight() {
        richTextEditor.alignRight();
    }

    @Override
    public void onAlignCenter() {
        richTextEditor.alignCenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottomSheetContainer) {
            dismissBgBottomSheet();
            dismissTextStyleBottomSheet();
            dismissListBlockStyleBottomSheet();
            dismissStickerBottomSheet();
        } else if (v.getId() == R.id.flBack) {
            onBackPressed();
        } else if (v.getId() == R.id.flSaveToDraft) {
            // Floating bars are cleared before the check; an empty diary only gets a toast and the
            // editor stays open.
            richTextEditor.clearFloatingBars();
            if (richTextEditor.isContentEmpty()) {
                ToastUtils.showToastText(getString(R.string.mood_diary_save_empty_tips));
                return;
            }

            // saveDraft works synchronously, so the draft is written before finish runs.
            saveDraft();
            finish();
        } else if (v.getId() == R.id.btnSaveDiary) {
            richTextEditor.clearFloatingBars();
            if (richTextEditor.isContentEmpty()) {
                ToastUtils.showToastText(getString(R.string.mood_diary_save_empty_tips));
                return;
            }

            // The save itself happens in onSaveResult, which the settings sheet calls back.
            showDiarySaveSettingSheet();
        } else if (v.getId() == R.id.llAddImage) {
            openEasyPhotosForRichEditor();
            richTextEditor.clearFloatingBars();
        } else if (v.getId() == R.id.llAddBg) {
            if (bgBottomSheet.isShow()) {
                dismissBgBottomSheet();
            } else {
                showBgBottomSheet();
            }

            richTextEditor.clearFloatingBars();
        } else if (v.getId() == R.id.llTextStyle) {
            if (textStyleBottomSheet.isShow()) {
                dismissTextStyleBottomSheet();
            } else {
                showTextStyleBottomSheet();
            }

            richTextEditor.clearFloatingBars();
        } else if (v.getId() == R.id.llAddList) {
            if (listBlockStyleBottomSheet.isShow()) {
                dismissListBlockStyleBottomSheet();
            } else {
                showListBlockStyleBottomSheet();
            }

            richTextEditor.clearFloatingBars();
        } else if (v.getId() == R.id.llAddSticker) {
            if (stickerBottomSheet.isShow()) {
                dismissStickerBottomSheet();
            } else {
                // Opening the sticker sheet from its tab always adds, so a replace flag left by a
                // double-tap is cleared.
                showStickerBottomSheet();
                isReplaceSticker = false;
            }

            richTextEditor.clearFloatingBars();
        } else if (v.getId() == R.id.llTextColor) {
            showOrHideTextStylePanel();
        } else if (v.getId() == R.id.llUnderline) {
            underlineSelectedText();
        } else if (v.getId() == R.id.llBold) {
            boldSelectedText();
        } else if (v.getId() == R.id.ivAlignLeft) {
            richTextEditor.alignLeft();
        } else if (v.getId() == R.id.ivAlignRight) {
            richTextEditor.alignRight();
        } else if (v.getId() == R.id.ivAlignCenter) {
            richTextEditor.alignCenter();
        } else if (v.getId() == R.id.flHideTextToolbar) {
            hideTextToolbar();
        }
    }

    /**
     * Moves the caret to the end of currEditText to drop the selection. currEditText is not null
     * here, because the toolbar only shows after the selection listener or the keyboard listener
     * has seen it set.
     */
    private void hideTextToolbar() {
        if (textStylePanelVisibility() == View.VISIBLE) {
            hideTextStylePanel();
        }
        KeyboardHeightObserver.hideKeyboard(this);
        unSelectTextStyleBtn(llTextColor);
        showBottomNavBar();

        currEditText.setSelection(currEditText.length(), currEditText.length());
    }

    private void boldSelectedText() {
        richTextEditor.boldSelection();
    }

    private void underlineSelectedText() {
        richTextEditor.underlineSelection();
    }

    /**
     * Height 0 is how the panel counts as hidden (see textStylePanelVisibility); the window goes
     * back to resizing for the keyboard.
     */
    private void hideTextStylePanel() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flKeyboardPanel.getLayoutParams();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layoutParams.height = 0;
        flKeyboardPanel.setLayoutParams(layoutParams);
    }

    private void showTextToolbar() {
        llBottomNavBar.setVisibility(View.GONE);
        llTextToolbar.setVisibility(View.VISIBLE);
    }

    private void showBottomNavBar() {
        llBottomNavBar.setVisibility(View.VISIBLE);
        llTextToolbar.setVisibility(View.GONE);
        hideTextStylePanel();

        unSelectTextStyleBtn(llTextColor);
    }

    private int textStylePanelVisibility() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flKeyboardPanel.getLayoutParams();
        int visibility;
        if (layoutParams.height == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        return visibility;
    }

    /**
     * Swaps between the panel and the keyboard: opening the panel hides the keyboard and gives the
     * panel the keyboard's height, and closing it brings the keyboard back on the current block.
     */
    private void showOrHideTextStylePanel() {
        if (textStylePanelVisibility() == View.VISIBLE) {
            unSelectTextStyleBtn(llTextColor);
            hideTextStylePanel();
            KeyboardHeightObserver.showKeyboard(currEditText);
        } else {
            selectTextStyleBtn(llTextColor);
            showTextStylePanel();
            KeyboardHeightObserver.hideKeyboard(this);
        }
    }

    /**
     * ADJUST_PAN while the panel stands in the keyboard's space. If the keyboard has not appeared
     * yet, softKeyboardHeight is 0 and the panel stays at 0, which textStylePanelVisibility
     * reports as GONE.
     */
    private void showTextStylePanel() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flKeyboardPanel.getLayoutParams();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        layoutParams.height = softKeyboardHeight;
        flKeyboardPanel.setLayoutParams(layoutParams);
    }

    /**
     * The sheet starts from the diary's current title, tags and date; its answer comes back in
     * onSaveResult.
     */
    private void showDiarySaveSettingSheet() {
        MoodDiary moodDiary = richTextEditor.getMoodDiary();
        DiarySaveSettingSheetFragment.showBottomSheet(getSupportFragmentManager(),
                saveType,
                moodDiary.getTitle(),
                moodDiary.getTags(),
                moodDiary.getCreateDateTime());
    }

    @Override
    public void onBackPressed() {

        // A diary with content asks first: confirm saves a draft and closes, cancel closes without
        // saving. An empty diary goes straight back. The dialog's texts are set after show().
        if (!richTextEditor.isContentEmpty()) {

            MoodDiaryHintDialog hintDialog = new MoodDiaryHintDialog(this);
            hintDialog.setConfirmListener(() -> {
                saveDraft();
                finish();
            });
            hintDialog.setCancelListener(() -> finish());
            hintDialog.show();

            hintDialog.setTitleResId(R.string.exit_edit_mood_diary_tip);
            hintDialog.setCancelText(R.string.no_need);
            hintDialog.setConfirmText(R.string.save);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker codes lead to the photo editor; its result is then routed by the replace
        // flags, with sticker replacement checked first.
        if (requestCode == REQUEST_OPEN_EASY_PHOTOS_FOR_RICH_EDITOR || requestCode == REQUEST_OPEN_EASY_PHOTOS_FOR_REPLACE_IMAGE) {
            startPhotoEdit(data);
        } else if (requestCode == REQUEST_OPEN_PHOTO_EDIT) {
            if (isReplaceSticker) {
                // Sticker replacement: each edited path is set on the selected image view in turn.
                List<String> images = getImages(data);
                for (String image : images) {
                    richTextEditor.setSelectedImage(image);
                }
                isReplaceSticker = false;
            } else if (isReplaceImageBlock) {
                // Image block replacement uses only the first edited path, at the saved index, and
                // then clears the flag.
                List<String> images = getImages(data);
                if (images.size() > 0) {
                    richTextEditor.replaceImageBlock(replaceImageBlockIndex, images.get(0));
                }

                isReplaceImageBlock = false;
            } else {
                // Otherwise each edited picture is inserted at the cursor, in order.
                List<String> images = getImages(data);
                for (String image : images) {
                    richTextEditor.insertImageAtCursor(image);
                }
            }

        }
    }

    /**
     * Never returns null: missing data or an empty "image_list" gives a new empty list.
     */
    private List<String> getImages(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }

        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("image_list");
        if (stringArrayListExtra == null || stringArrayListExtra.size() == 0) {
            return new ArrayList<>();
        }

        return stringArrayListExtra;
    }

    private void openEasyPhotosForRichEditor() {
        // Allows up to 6 pictures for insertion and clears isReplaceSticker so the result is
        // inserted; the replacement picker below allows 1. The file provider authority is the
        // package name plus ".fileProvider".
        isReplaceSticker = false;
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setMinCount(0)
                .setCount(6)
                .setGridColumns(1)
                .start(REQUEST_OPEN_EASY_PHOTOS_FOR_RICH_EDITOR);
    }

    private void openEasyPhotosForReplaceImage() {
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setMinCount(0)
                .setCount(1)
                .setGridColumns(1)
                .start(REQUEST_OPEN_EASY_PHOTOS_FOR_REPLACE_IMAGE);
    }

    /**
     * Hands the picker's chosen paths to PhotoEditActivity; nothing happens when the picker
     * returned no data or no paths.
     */
    private void startPhotoEdit(Intent data) {

        if (data == null)
            return;

        final ArrayList<String> selectedImgs = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");

        if (selectedImgs == null || selectedImgs.size() == 0)
            return;

        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("image_list", selectedImgs);
        intent.putExtra("theme", PhotoEditActivity.THEME_GREEN);
        startActivityForResult(intent, REQUEST_OPEN_PHOTO_EDIT);
    }

    @Override
    public void onDestroy() {
        // The keyboard listener is unregistered before the base onDestroy.
        keyboardChangeListener.unregisterKeyboardListener();
        super.onDestroy();
    }

    @Override
    public void onSaveResult(boolean publishToCommunity, String title, long createTime, List<Tag> tags) {
        // Copies the sheet's title, time and tags into the diary, then publishes it (success only
        // on busCode "0") or saves it locally on the io scheduler. Both success paths record in
        // Prefs whether the last save went to the cloud, finish and post the refresh events.
        // Failures dismiss the dialog with a toast and leave the editor open. The outer catch only
        // covers exceptions thrown while the diary is built and the request is started.
        try {
            MoodDiary diaryData = richTextEditor.getDiaryData();
            diaryData.setTitle(title);
            diaryData.setCreateDateTime(createTime);
            diaryData.setTags(tags);

            AlertDialog dialog = LoadingDialogs.showLoadingRes(mActivity, R.string.saving);
            if (publishToCommunity) {
                mSubList.add(moodDiaryRepository.publishDiary(this, diaryData)
                        .subscribe(entity -> {
                            if ("0".equals(entity.busCode)) {
                                ToastUtils.showToastText(getString(R.string.save_success));
                                dialog.dismiss();
                                Prefs.put("last_save_mood_diary_is_cloud", publishToCommunity);
                                finish();
                                RxBus.getInstance().post(new DiaryRefreshEvent());
                                RxBus.getInstance().post(new NameHolder(MoodDiaryEditActivity.class.getSimpleName()));
                            } else {
                                ToastUtils.showToastText(getString(R.string.save_fail));
                                dialog.dismiss();
                            }
                        }, e -> {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.showToastText(getString(R.string.save_fail));
                        }));
            } else {
                mSubList.add(moodDiaryRepository.saveDiary(diaryData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignore -> {
                            ToastUtils.showToastText(getString(R.string.save_success));
                            dialog.dismiss();
                            Prefs.put("last_save_mood_diary_is_cloud", publishToCommunity);
                            finish();
                            RxBus.getInstance().post(new DiaryRefreshEvent());
                            RxBus.getInstance().post(new NameHolder(MoodDiaryEditActivity.class.getSimpleName()));
                        }, e -> {
                            dialog.dismiss();
                            ToastUtils.showToastText(getString(R.string.save_fail));
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the diary locally on the calling thread and posts the refresh events. On IOException
     * only a toast is shown, and the callers finish either way.
     */
    private void saveDraft() {
        try {
            MoodDiary diaryData = richTextEditor.getDiaryData();
            moodDiaryRepository.updateLocalDiary(diaryData);
            RxBus.getInstance().post(new DiaryRefreshEvent());
            RxBus.getInstance().post(new NameHolder(MoodDiaryEditActivity.class.getSimpleName()));
            ToastUtils.showToastText(getString(R.string.save_to_hang_in_the_air));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToastText(getString(R.string.save_fail));
        }
    }
}
