package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerStateManager;
import com.lm.journal.an.fragment.color_picker.ColorRepository;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerManager;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;

import event.ActivityStateEvent;
import event.AlbumRefreshEvent4;
import event.AlbumRefreshEvent6;
import event.ColorEvent;
import event.FontEvent;
import event.FontSelectEvent;
import event.RxBus;
import event.StickerAddEvent;

import java.util.ArrayList;
import java.util.List;

import listener.DiaryItemViewListener;

import app.util.AppUtils;
import app.util.DataCache;
import app.util.DeviceInfo;
import app.util.DiaryHelper;

/**
 * 日记编辑页
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    private long mTouchDownTime;
    private View mCurrentView;//表示涂鸦 贴纸 字
    private PointF mDownPointF = new PointF();
    private PointF mPrePointF = new PointF();
    private int mContentHeight = DiaryHelper.getScreenWidth();//默認正方形日記頭

    private Bitmap mBodyBitmap;
    private DataCache mACache;
    @BindView(R.id.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.id.rl_bg_root)
    FrameLayout mBgRootView;
    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;
    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;

    @BindView(R.id.ll_text_size_add)
    LinearLayout mTextSizeAddLL;
    @BindView(R.id.ll_text_size_del)
    LinearLayout mTextSizeDelLL;
    @BindView(R.id.tv_text_tips_add)
    TextView mTextTipsAddTV;
    @BindView(R.id.tv_text_tips_del)
    TextView mTextTipsDelTV;

    @BindView(R.id.ll_diary_edit_top)
    LinearLayout mTopLL;

    @BindView(R.id.textShadowColorRecyclerView)
    RecyclerView mTextShadowColorRecyclerView;
    @BindView(R.id.textFontRecyclerView)
    RecyclerView mTextFontRecyclerView;
    @BindView(R.id.tvOpenBasicColorPicker)
    TextView mTvOpenBasicColorPicker;
    @BindView(R.id.tvOpenTransparentColorPicker)
    TextView mTvOpenTransparentColorPicker;
    @BindView(R.id.tvColorPickerConfirm)
    TextView mTvColorPickerConfirm;
    @BindView(R.id.flOpenHueColorPicker)
    FrameLayout mFlOpenHueColorPicker;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.paintColorRecyclerView)
    RecyclerView mPaintColorRecyclerView;
    @BindView(R.id.rectView)
    RectView mRectView;
    private TextShadowAdapter mShadowAdapter;
    private FontListAdapter mFontListAdapter;
    private DiaryTable mDiaryTable;
    private CustomColorAdapter mPaintColorAdapter;
    private List<ColorBean> mPaintColorList;

    // 颜色选择器状态管理
    private ColorPickerStateManager mStickerColorPickerStateManager;
    private ColorPickerStateManager mBgColorPickerStateManager;
    private ColorPickerStateManager mTextColorPickerStateManager;
    private PaintColorPickerManager mPaintColorPickerStateManager;

    @SuppressLint("ClickableViewAccessibility")
    private void initBgOnTouchListener() {
        mBgRootView.setOnClickListener(view -> onBgRootClick(view));
        mBgRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With nothing selected, the listener returns false so the touch is not consumed
                // and the root's click listener can still handle it.
                if (mCurrentView == null) {
                    hideBgColorPicker();
                    return false;
                }
                // 当前有选中的控件表示是在编辑 并拦截事件
                if (mCurrentView instanceof DiaryBaseView) {
                    if (!((DiaryBaseView) (mCurrentView)).getIsBg()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true); //背景贴纸不请求拦截
                    }
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchDownTime = System.currentTimeMillis();
                        mDownPointF.set(event.getX(), event.getY());
                        mPrePointF.set(event.getX(), event.getY());
                        // On DOWN, a zero offset is passed so moveView sees the start of the
                        // gesture before any MOVE.
                        moveView(0, 0, event.getAction());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the previous event, not from the down point,
                        // so each MOVE applies only the step since the last one. For example,
                        // previous (100,50) and now (104,47) give dx 4 and dy -3. mPrePointF must
                        // be updated after moveView.
                        float dx = event.getX() - mPrePointF.x;//偏移量
                        float dy = event.getY() - mPrePointF.y;//偏移量
                        moveView(dx, dy, event.getAction());
                        mPrePointF.set(event.getX(), event.getY());
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) (mCurrentView)).setFunVisible(false);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) (mCurrentView)).setFunVisible(false);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) (mCurrentView)).setFunVisible(false);
                        }
                        setBaseLineVisible(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        setBaseLineVisible(false);
                        //判定为点击而非拖动
                        if (AppUtils.isSameTap(mDownPointF.x, mDownPointF.y, event.getX(), event.getY(), mTouchDownTime)) {
                            clickScreen();
                            return false;
                        }
                        //花边以外的控件
                        if (!(mCurrentView instanceof LaceLayout)) {
                            moveView(0, 0, event.getAction());
                        }
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) (mCurrentView)).setFunVisible(true);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) (mCurrentView)).setFunVisible(true);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) (mCurrentView)).setFunVisible(true);
                        }
                        break;
                    default:
                        break;
                }
                // While a view is selected, the whole gesture is consumed, so the root click
                // listener does not fire for it.
                return true;
            }
        });
    }

    private void initBottomTabUI() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(this::onBottomTabClick);
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    private void initColorPicker() {
        // The panel takes a third of the screen height. A 2400 px screen gives 800 px.
        mTextFontColorBottomRL.getLayoutParams().height = DeviceInfo.getScreenHeight() / 3;
        mTvOpenTransparentColorPicker.setOnClickListener(view -> onOpenTransparentColorPickerClick(view));
        mTvOpenBasicColorPicker.setOnClickListener(view -> onOpenBasicColorPickerClick(view));
        mFlOpenHueColorPicker.setOnClickListener(view -> onOpenHueColorPickerClick(view));
        mTvColorPickerConfirm.setOnClickListener(view -> onColorPickerConfirmClick(view));

        // Each picker is bound to its own container, so sticker, background, text and paint colors
        // keep separate state.
        mStickerColorPickerStateManager = new ColorPickerStateManager(this, R.id.stickerColorPickerContainer);
        mBgColorPickerStateManager = new ColorPickerStateManager(this, R.id.bgColorPickerContainer);
        mTextColorPickerStateManager = new ColorPickerStateManager(this, R.id.flTextColorPickerContainer);
        mPaintColorPickerStateManager = new PaintColorPickerManager(this, R.id.flPaintColorPickerContainer);
    }

    private void initDefaultBg() {
        // The old background resource and child views are cleared before the default bitmap is
        // decoded, so the previous background does not show through.
        mBgBodyLL.setBackgroundResource(0);
        mBgBodyLL.removeAllViews();
        // mContentHeight defaults to the screen width, which makes the root square.
        mBgRootView.getLayoutParams().height = mContentHeight;
        mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.diary_default_bg);
        showBgBody();
    }

    private void initDiaryData() {
        mDiaryTable = new DiaryTable();
        // Each new diary gets a random id and the current time as its creation time.
        mDiaryTable.singleId = AppUtils.getRandomString();
        mDiaryTable.createTime = System.currentTimeMillis();
        // getStringExtra returns null when the extra is absent, so both book ids may be null.
        mDiaryTable.diaryBookId = getIntent().getStringExtra("key_diary_book_id");
        mDiaryTable.cloudBookId = getIntent().getStringExtra("key_cloud_diary_book_id");
    }

    private void initFontListUI() {
        // Fonts are shown in four columns.
        mTextFontRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mFontListAdapter = new FontListAdapter(this);
        mTextFontRecyclerView.setAdapter(mFontListAdapter);
        mFontListAdapter.setOnItemClickListener(listEntity -> onFontItemClick(listEntity));
    }

    private void initPaintColorAdapter() {
        mPaintColorList = new ArrayList<>();
        ColorRepository repository = new ColorRepository();
        String[] presetColor = repository.getPresetColors();
        for (String color : presetColor) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every preset must be in a format it accepts.
            int colorInt = Color.parseColor(color);
            ColorBean colorBean = new ColorBean(colorInt, false);
            mPaintColorList.add(colorBean);
        }
        mPaintColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPaintColorList);
        // One span with horizontal orientation lays the colors out in a single scrolling row.
        mPaintColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        mPaintColorRecyclerView.setAdapter(mPaintColorAdapter);
        mPaintColorAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onPaintColorItemClick(baseQuickAdapter, view, position));
    }

    private void initRxBus() {
        // Every subscription is kept in mSubList, and each event type is routed to its own
        // handler.
        mSubList.add(RxBus.getInstance().toObservable(ActivityStateEvent.class).x5(gg.a_2.a()).u5(activityStateEvent -> onActivityStateEvent(activityStateEvent)));
        mSubList.add(RxBus.getInstance().toObservable(ColorEvent.class).x5(gg.a_2.a()).u5(colorEvent -> onColorEvent(colorEvent)));
        mSubList.add(RxBus.getInstance().toObservable(StickerAddEvent.class).x5(gg.a_2.a()).u5(stickerEvent -> onResultSticker(stickerEvent)));
        mSubList.add(RxBus.getInstance().toObservable(AlbumRefreshEvent4.class).x5(gg.a_2.a()).u5(albumRefreshEvent4 -> onAlbumRefreshEvent4(albumRefreshEvent4)));
        mSubList.add(RxBus.getInstance().toObservable(AlbumRefreshEvent6.class).x5(gg.a_2.a()).u5(albumRefreshEvent6 -> onAlbumRefreshEvent6(albumRefreshEvent6)));
        // 自定义字体选择事件
        mSubList.add(RxBus.getInstance().toObservable(FontSelectEvent.class).x5(gg.a_2.a()).u5(fontSelectEvent -> onUse(fontSelectEvent)));

        mSubList.add(RxBus.getInstance().toObservable(FontEvent.class).x5(gg.a_2.a()).u5(fontEvent -> onFontEvent(fontEvent)));

    }

    /**
     * 文字大小 - +
     */
    private void initTextAddDelListener() {
        // Returning false leaves the event to the view's own handling. Later events of the
        // gesture, including UP, reach this listener only if that handling consumes DOWN.
        mTextSizeAddLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mAddSizeRun);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Removing the runnable drops any pending run of it. The tip is hidden 200
                        // ms later.
                        MyApp.remove(mAddSizeRun);
                        MyApp.postDelay(() -> hideAddTips(), 200);
                        break;
                    default:
                        break;
                }
                return false;
            }

            private void hideAddTips() {
                mTextTipsAddTV.setVisibility(View.GONE);
            }
        });

        mTextSizeDelLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mDelSizeRun);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        MyApp.remove(mDelSizeRun);
                        MyApp.postDelay(() -> hideDelTips(), 200);
                        break;
                    default:
                        break;
                }
                return false;
            }

            private void hideDelTips() {
                mTextTipsDelTV.setVisibility(View.GONE);
            }
        });
    }

    private void initTextShadowRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTextShadowColorRecyclerView.setLayoutManager(linearLayoutManager);
        mShadowAdapter = new TextShadowAdapter(this);
        mTextShadowColorRecyclerView.setAdapter(mShadowAdapter);
        mShadowAdapter.setOnClickListener(new TextShadowAdapter.OnShadowClickListener() {
            @Override
            public void onShadowSelected(int position) {
                if (mCurrentView instanceof DiaryBaseTextView) {
                    List<TextShadowItem> list = mShadowAdapter.getListData();
                    // 第一个选项表示无阴影
                    int color = position == 0 ? 0 : ContextCompat.getColor(DiaryEditActivity.this, list.get(position).color);
                    // The old shadow color must be read before setShadowColor so the change can be
                    // undone. Nothing happens unless a text view is selected.
                    RevokeProperty revokeProperty = new RevokeProperty();
                    revokeProperty.setShadowColor(((DiaryBaseTextView) (mCurrentView)).getShadowColor());
                    ((DiaryBaseTextView) (mCurrentView)).setShadowColor(color);
                    diaryChangeListener(mCurrentView, 12, revokeProperty);
                    mShadowAdapter.select(position);
                }
            }
        });
    }

    private void initUI() {
        // 1024 * 1024 * 50 is 52,428,800.
        mACache = DataCache.get(this, 1024 * 1024 * 50, Integer.MAX_VALUE);
        setTitleBarMarginTop(mTopLL);
        initAnim();
        initBottomTabUI();
        initColorPicker();
        initBg();
        initScrollView();
        initLayerUI();
        initMoreOpenUI();
        initBgOnTouchListener();
        initRootViewListener();
        initLaceTouchListener();
        initPaintSizeSeekBar();
        initPaintTranSeekBar();
        initPaintColorAdapter();
        mRectView.setEndListener(this);
        addDiaryPrintSeparateLine();
        initTextAddDelListener();

        // The effect animation starts 300 ms after the UI is set up.
        MyApp.postDelay(mEffectAnimRun, 300);


    }

    Runnable mEffectAnimRun = new Runnable() {
        @Override
        public void run() {
            startEffectAnim();
        }
    };

    private void intentFontSort() {
        Intent intent = new Intent(this, FontSortActivity.class);
        // The current font list is handed over through a static field before the sort screen
        // opens. Request code 0.
        DiaryHelper.myFontList = mFontListAdapter.getListData();
        startActivityForResultSafely(this, intent, 0);
    }

    private void intentTextShop() {
        Intent intent = new Intent(this, FontShopActivity.class);
        // This flag tells the shop that it was opened from the diary editor. Request code 9.
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResultSafely(this, intent, 9);
    }
}
