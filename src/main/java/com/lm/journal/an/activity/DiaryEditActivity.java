package com.lm.journal.an.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.BrandCateBean;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerStateManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerManager;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryLineBetween;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;

import app.drawing.Point2;
import app.util.AppUtils;
import app.util.DataCache;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.FloatStepUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.DiaryItemViewListener;

public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    /**
     * Request codes 1 to 12 must stay distinct, so that each returned result can be matched to the
     * screen that produced it.
     */
    private static final int REQUEST_CODE_IMAGE = 1;    //选择图片
    private static final int REQUEST_CODE_EDIT_IMAGE = 2;   //编辑图片
    private static final int REQUEST_CODE_TEMPLATE = 3; //模板页面
    private static final int REQUEST_CODE_BG = 4;   //背景页面
    private static final int REQUEST_CODE_CUSTOM_BG = 5;    //自定义背景
    private static final int REQUEST_CODE_CUSTOM_BG_CUT = 6;    //背景图截图
    private static final int REQUEST_CODE_TEXT = 7; //编辑文字
    private static final int REQUEST_CODE_MODIFY_TEXT = 8;  //修改文字
    private static final int REQUEST_CODE_FONT_SHOP = 9;    //字体商店
    private static final int REQUEST_CODE_PAINT = 10;   //画笔
    private static final int REQUEST_CODE_STICKER = 11; //贴纸
    private static final int REQUEST_CODE_EFFECT = 12;  //特效

    private static final long AUTO_SAVE_DRAFT_TIPS_INTERVAL = 60000L; // 自动保存草稿提示间隔

    @BindView(R.id.rl_activity_root)
    RelativeLayout mActivityRootLayout;
    @BindView(R.id.line_between_layout)
    FrameLayout mLineBetweenLayout;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.id.llPaintOpacityContainer)
    LinearLayout mLLPaintOpacityContainer;
    @BindView(R.id.rl_bg_root)
    FrameLayout mBgRootView;
    @BindView(R.id.iv_bg_header)
    ImageView mBgHeaderIV;
    @BindView(R.id.iv_bg_bottom)
    ImageView mBgBottomIV;
    @BindView(R.id.laceParentLayout)
    LaceParentLayout mLaceParentLayout;
    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.id.rectView)
    RectView mRectView;
    @BindView(R.id.ll_diary_edit_top)
    LinearLayout mTopLL;
    @BindView(R.id.iv_save_draft)
    ImageView mSaveDraftIv;
    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.ll_text_font)
    LinearLayout mTextFontLL;
    @BindView(R.id.textFontRecyclerView)
    RecyclerView mTextFontRecyclerView;
    @BindView(R.id.tv_print_edit)
    TextView mLaceEditTV; // 印花编辑
    @BindView(R.id.ll_topping)
    LinearLayout mToppingLL; // 置顶 按钮
    @BindView(R.id.iv_topping)
    ImageView mToppingIV; // 置顶 按钮
    @BindView(R.id.tv_topping)
    TextView mToppingTV; // 置顶 按钮
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL; // 图层 按钮
    @BindView(R.id.iv_layer)
    ImageView mLayerIV; // 图层 按钮
    @BindView(R.id.tv_layer)
    TextView mLayerTV; // 图层 按钮
    @BindView(R.id.ll_upper_story)
    LinearLayout mUpperStoryLL; // 上移一层 按钮
    @BindView(R.id.iv_upper_story)
    ImageView mUpperStoryIV; // 上移一层 按钮
    @BindView(R.id.tv_upper_story)
    TextView mUpperStoryTV; // 上移一层 按钮
    @BindView(R.id.ll_next_floor)
    LinearLayout mNextFloorLL; // 下移一层 按钮
    @BindView(R.id.iv_next_floor)
    ImageView mNextFloorIV; // 下移一层 按钮
    @BindView(R.id.tv_next_floor)
    TextView mNextFloorTV; // 下移一层 按钮
    @BindView(R.id.ll_bottoming)
    LinearLayout mBottomingLL; // 置底 按钮
    @BindView(R.id.iv_bottoming)
    ImageView mBottomingIV; // 置底 按钮
    @BindView(R.id.tv_bottoming)
    TextView mBottomingTV; // 置底 按钮

    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL; // 更多
    @BindView(R.id.ll_more)
    LinearLayout mMoreLL; // 更多

    @BindView(R.id.iv_restore)
    ImageView mRestoreIV; // 恢复
    @BindView(R.id.tv_restore)
    TextView mRestoreTV; // 恢复
    @BindView(R.id.iv_revoke)
    ImageView mRevokeIV; // 撤销
    @BindView(R.id.tv_revoke)
    TextView mRevokeTV; // 撤销
    @BindView(R.id.tv_auto_save_draft)
    TextView mAutoSaveDraftTV; // 自动保存成功提示
    @BindView(R.id.ll_save_draft)
    LinearLayout mSaveDraftLL; // 草稿箱父布局
    @BindView(R.id.ll_transparency_layout)
    LinearLayout mPicTransparencyLL; // 透明度调整布局
    @BindView(R.id.iv_transparency_delete)
    ImageView mIvTransparencyDeleteIV;
    @BindView(R.id.tv_reference_line)
    TextView mReferenceLineTV; // 印花参考线
    @BindView(R.id.iv_reference_line)
    ImageView mReferenceLineIV; // 印花参考线
    @BindView(R.id.fallingView)
    FallingView mFallingView; // 飘落 特效
    @BindView(R.id.iv_effect)
    ImageView mEffectIV; // 特效
    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL; // 透明度调整布局
    @BindView(R.id.v_tab_bg)
    View mTabBg;
    @BindView(R.id.iv_frame_select)
    ImageView mFrameSelectIV;
    @BindView(R.id.tv_frame_select)
    TextView mFrameSelectTV;
    @BindView(R.id.rl_frame_select_tips_layout)
    RelativeLayout mFrameSelectTipsRL;
    @BindView(R.id.iv_text_gravity)
    ImageView mTextGravityIV; // 对齐
    @BindView(R.id.iv_text_bold)
    ImageView mTextBoldIV; // 字体加粗
    @BindView(R.id.iv_text_size_del)
    ImageView mTextSizeDelIV; // 字号减
    @BindView(R.id.tv_text_tips_del)
    TextView mTextTipsDelTV; // 字号减提示
    @BindView(R.id.iv_text_size_add)
    ImageView mTextSizeAddIV; // 字号增
    @BindView(R.id.ll_text_size_del)
    LinearLayout mTextSizeDelLL; // 字号减
    @BindView(R.id.tv_text_tips_add)
    TextView mTextTipsAddTV; // 字号增提示
    @BindView(R.id.ll_text_size_add)
    LinearLayout mTextSizeAddLL; // 字号增
    @BindView(R.id.iv_text_row_spacing_del)
    ImageView mTextRowSpacingDelIV;
    @BindView(R.id.tv_text_row_spacing)
    TextView mTextRowSpacingTV;
    @BindView(R.id.iv_text_row_spacing_add)
    ImageView mTextRowSpacingAddIV;
    @BindView(R.id.iv_text_word_spacing_del)
    ImageView mTextWordSpacingDelIV;
    @BindView(R.id.tv_text_word_spacing)
    TextView mTextWordSpacingTV;
    @BindView(R.id.iv_text_word_spacing_add)
    ImageView mTextWordSpacingAddIV;
    @BindView(R.id.sv_text_color_layout)
    NestedScrollView mTextColorLayoutSV;
    @BindView(R.id.textShadowColorRecyclerView)
    RecyclerView mTextShadowColorRecyclerView;
    @BindView(R.id.tvOpenBasicColorPicker)
    TextView mTvOpenBasicColorPicker;
    @BindView(R.id.tvOpenTransparentColorPicker)
    TextView mTvOpenTransparentColorPicker;
    @BindView(R.id.stickerColorPickerContainer)
    CardView mStickerColorPickerContainer;
    @BindView(R.id.flTextColorPickerContainer)
    FrameLayout mFlTextColorPickerContainer;
    @BindView(R.id.flOpenHueColorPicker)
    FrameLayout mFlOpenHueColorPicker;
    @BindView(R.id.flPaintColorPickerContainer)
    FrameLayout mFlPaintColorPickerContainer;
    @BindView(R.id.bgColorPickerContainer)
    CardView mBgColorPickerContainer;
    @BindView(R.id.tvColorPickerConfirm)
    TextView mTvColorPickerConfirm;
    @BindView(R.id.sv_font_list)
    NestedScrollView mFontListSV;
    @BindView(R.id.bottomColorPickerBar)
    RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.iv_add_page)
    ImageView mAddPageIV;
    @BindView(R.id.iv_del_page)
    ImageView mDelPageIV;
    @BindView(R.id.flScrollViewContainer)
    FrameLayout mFlScrollViewContainer;
    @BindView(R.id.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.id.iv_save_diary)
    ImageView mSaveDiaryIV;

    @BindView(R.id.ll_paint_line_top)
    LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_top)
    LinearLayout mPaintSizeTopLL;

    @BindView(R.id.iv_paint_top_straight)
    ImageView mPaintTopStraightIV;
    @BindView(R.id.iv_paint_top_curve)
    ImageView mPaintTopCurveIV;
    @BindView(R.id.ll_paint_line)
    LinearLayout mLlPaintLine;
    @BindView(R.id.iv_paint_line)
    ImageView mPaintLineIV;
    @BindView(R.id.ll_paint_size)
    LinearLayout mLlPaintSize;
    @BindView(R.id.iv_print_size)
    ImageView mPaintSizeIV;
    @BindView(R.id.ll_paint_select)
    LinearLayout mLlPaintSelect;
    @BindView(R.id.rl_paint_fun_layout)
    RelativeLayout mPaintFunRl; // 画笔功能布局
    @BindView(R.id.ll_paint_size_line_color)
    LinearLayout mPaintSizeLineColorLL; // 粗 细 等布局
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL; // 文字包裹
    @BindView(R.id.ll_text_style)
    LinearLayout mTextStyle; // 文字样式布局
    @BindView(R.id.ll_text_color)
    LinearLayout mLlTextColor; // 字体颜色布局
    @BindView(R.id.penTranSeekBar)
    SeekBar mPenSeekBar; // 画笔 透明度seekBar
    @BindView(R.id.paintSizeSeekBar)
    SeekBar mPaintSizeSeekBar; // 画笔粗细
    @BindView(R.id.llPaintColorContainer)
    LinearLayout mLlPaintColorContainer; // 画笔颜色布局
    @BindView(R.id.paintColorRecyclerView)
    RecyclerView mPaintColorRecyclerView; // 画笔颜色
    @BindView(R.id.v_paint_empty_color)
    View mPaintColorEmptyV; // 画笔空颜色

    /**
     * ALL_SELECT_STATUS holds one of these three values and starts in the "none selected" state.
     */
    private static final int ALL_NOT_SELECT = 0;
    private static final int ALL_CAN_SELECT = 1;
    private static final int ALL_ALREADY_SELECT = 2;
    private int ALL_SELECT_STATUS = ALL_NOT_SELECT; // 全选、全不选状态

    /**
     * Starts at one screen width, which is the height of a single page, and grows with addPage.
     */
    private int mContentHeight = DiaryHelper.getScreenWidth(); // 内容高度
    private int mDiaryPage = 1; // 日记页数
    private List<BaseViewProperty> mRevokeList = new ArrayList<>(); // 撤销集合
    private List<BaseViewProperty> mRestoreList = new ArrayList<>(); // 恢复集合

    RevokeProperty alphaRevokeProperty;
    private DataCache mACache;
    private Dialog mLoadDialog;

    private int mWidth = DeviceInfo.getScreenWidth();  //屏幕的宽度
    private int mDiaryViewIndex; //dragView的index
    private View mCurrentView; //当前被编辑的View
    private Map<String, String> mImageUrlMap = new HashMap<>();
    private List<View> mDragViewList = new ArrayList<>();
    private DiaryTable mDiaryTable;//日记本
    private DiaryBgItem mDiaryBgItem;
    private PointF mDownPointF = new PointF(); //记录我按下和移动的坐标
    private PointF mPrePointF = new PointF(); //记录我上次的坐标
    private long mTouchDownTime; //按下的时间
    private List<BrandCateBean> mBrandCateList = new ArrayList<>();//品牌分类列表
    private FontListAdapter mFontListAdapter; //字体Adapter
    private TextShadowAdapter mShadowAdapter; //字体阴影的adapter
    private ColorPickerStateManager mTextColorPickerStateManager; // 字颜色选择管理器
    private ColorPickerStateManager mStickerColorPickerStateManager; // 贴纸颜色选择管理器
    private ColorPickerStateManager mBgColorPickerStateManager; // 背景颜色选择管理器
    private PaintColorPickerManager mPaintColorPickerStateManager; // 画笔颜色选择管理器
    private CustomColorAdapter mPaintColorAdapter; // 画笔颜色Adapter
    private List<ColorBean> mPaintColorList; // 画笔颜色集合

    private String mGravity = "left"; //对齐方式
    private float mSpaceValue = 1.0f;//行间距
    private float mLetterValue = 0.0f;//字间距
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;
    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    private int mEditDiaryType;
    private Bitmap mHeadBitmap;
    private Bitmap mBodyBitmap;
    private Bitmap mFootBitmap;
    private int mAddStickerType;
    //自定义背景涉及到变量
    private boolean mIsModifyImage; //是否是调整图
    private int mCustomBgColor; //背景颜色
    private int mCustomBgIndex; //背景排版模块
    private CustomBgBean mCustomBean;//自定义的背景和类型

    //印花涉及到变量
    private boolean mIsUseLace;
    private boolean mIsUseVipLace;
    private boolean mIsLaceColor;
    private double mLaceScale = 0.3;
    private int mLightColor;
    private Point2 mLaceStartPoint;
    private Point2 mLaceEndPoint;
    private List<Point2> mCurrentLinePoints = null;
    private List<Point2> mPointList = null;
    private float mLacePenAlpha = 0.5f;
    private int mCurrentLaceMode; //当前编辑模式
    private int mCurrentLineMode; //当前编辑线模式
    private String mCurrentPenType; // 当前 画笔样式
    private float mRainbowPenWidth; //彩虹线的宽度
    private String mRainbowColors;//彩虹线的颜色
    private List<String> mLaceImageSigns;//印花图集合
    private boolean mIsInLaceEdit;//是否在印花编辑中
    private boolean mLaceIsEdit;//是否是印花编辑
    private LaceLayout mLaceLayout;
    private boolean mIsShowBaseLine; // 是否显示参考线

    //特效涉及相关变量
    private EffectListEntity.ResListBean mEffectBean;
    private String mTemplateId;
    private String mTemplateImagePathPrefix;
    private boolean mEffectAnimIsStarting;
    private Animation mEffectAnim;

    //阴影涉及到相关变量
    private boolean mIsShowTuceng;

    private boolean mIsUseVipSticker;

    private boolean mIsUseBgVip;

    //草稿箱涉及到的变量
    private DiaryTable mDraftTable;
    private String mLastCoverUrl;
    private String mSaveDiaryPath;

    // 显示自动保存提示，1.5秒后隐藏
    Runnable mAutoSaveTipsRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.VISIBLE);
            MyApp.postDelay(mHideAutoSaveRun, 1500L);
        }
    };

    Runnable mHideAutoSaveRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.GONE);
        }
    };

    // 长按字号减，每100毫秒减1
    private Runnable mDelSizeRun = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost, which ends the repeat.
            if (mCurrentView == null) {
                return;
            }
            if (!(mCurrentView instanceof DiaryBaseTextView)) {
                return;
            }
            float fontSize = FloatStepUtils.subtract(((DiaryBaseTextView) mCurrentView).getFontSize(), 1.0f);
            // The bound is checked after rounding. For example, 10.4 steps down to 9.4, rounds to
            // 9 and is refused, while 10.6 steps down to 9.6, rounds to 10 and is applied. At the
            // limit the size stays unchanged and the toast shows again on every tick while the
            // loop runs.
            if (Math.round(fontSize) < 10.0f) {
                ToastUtils.show(getString(R.string.mined));
                mTextSizeDelIV.setImageResource(R.mipmap.ic_del_text_size_press);
            } else {
                ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                mTextTipsDelTV.setText("" + Math.round(fontSize));
                mTextTipsDelTV.setVisibility(View.VISIBLE);
            }
            // Any step down leaves the size below the maximum, so the increase button goes back to
            // its normal selector.
            mTextSizeAddIV.setImageResource(R.drawable.selector_diary_font_size_add);
            // The repost happens even at the limit. The repeat ends only when this callback is
            // removed, or when mCurrentView is null or is not a text view.
            MyApp.postDelay(mDelSizeRun, 100L);
        }
    };

    // 长按字号增，每100毫秒加1
    private Runnable mAddSizeRun = new Runnable() {
        @Override
        public void run() {
            // An exception skips the repost at the end of the block, so it also ends the repeat.
            try {
                if (mCurrentView == null) {
                    return;
                }
                if (!(mCurrentView instanceof DiaryBaseTextView)) {
                    return;
                }
                float fontSize = FloatStepUtils.add(((DiaryBaseTextView) mCurrentView).getFontSize(), 1.0f);
                // Same rounding rule at the top end: 100.4 + 1 = 101.4 rounds to 101 and is
                // refused, while 99.4 + 1 = 100.4 rounds to 100 and is applied.
                if (Math.round(fontSize) > 100.0f) {
                    ToastUtils.show(getString(R.string.maxed));
                    mTextSizeAddIV.setImageResource(R.mipmap.ic_add_text_size_press);
                } else {
                    ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                    mTextTipsAddTV.setText("" + Math.round(fontSize));
                    mTextTipsAddTV.setVisibility(View.VISIBLE);
                }
                // Any step up leaves the size above the minimum, so the decrease button goes back
                // to its normal selector.
                mTextSizeDelIV.setImageResource(R.drawable.selector_diary_font_size_del);
                MyApp.postDelay(mAddSizeRun, 100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wraps startEffectAnim in a Runnable so that the start can be posted to run later.
     */
    Runnable mEffectAnimRun = new Runnable() {
        @Override
        public void run() {
            startEffectAnim();
        }
    };

    private void addDiaryPrintSeparateLine() {
        // Cleared first because this runs again each time a page is added. Without the clear, the
        // old separators would remain and new ones would stack on top of them.
        mLineBetweenLayout.removeAllViews();
        // The separator overlay reuses the diary root's layout params, so it spans the same height
        // as the content.
        ViewGroup.LayoutParams security_params = mRootView.getLayoutParams();
        mLineBetweenLayout.setLayoutParams(security_params);
        // Number of screen-width blocks needed to cover mContentHeight, rounded up. With a width
        // of 1080 and a height of 2700, 2700 / 1080 gives 2 with a remainder, so lineCount becomes
        // 3.
        int lineCount = mContentHeight / DiaryHelper.getScreenWidth();
        if (mContentHeight % DiaryHelper.getScreenWidth() != 0) {
            lineCount = lineCount + 1;
        }
        // Starts at 1 and stops before lineCount, so separators fall only between blocks and never
        // at the top or bottom edge. With lineCount 3 and width 1080, the lines sit at y = 1080
        // and y = 2160.
        for (int i = 1; i < lineCount; i++) {
            int y = DiaryHelper.getScreenWidth() * i;
            DiaryLineBetween diaryLineBetween = new DiaryLineBetween(this);
            diaryLineBetween.setPoint(new PointF(0, y));
            mLineBetweenLayout.addView(diaryLineBetween);
        }
    }

    /**
     * 添加内容
     */
    private void addPage() {
        // The page count and the content height grow together. Each added page adds
        // DiaryHelper.getThirdWidth() to a height that starts at one screen width.
        mDiaryPage++;
        mContentHeight += DiaryHelper.getThirdWidth();
        setViewHeight();
        showBgBody();
        // onPageAdded is posted rather than called directly, so it runs after addPage returns. By
        // then the new height, the page image and the separator lines are already set.
        MyApp.post(this::onPageAdded);
        setPageImg();
        addDiaryPrintSeparateLine();
    }

    /**
     * 添加贴纸或印花
     */
    private void addSticker(DiaryStickerItem diaryStickerItem) {
        // Every existing item on the page is made non-editable first, so that only the new sticker
        // is in edit mode once setEditable(true) runs below.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        // Only the last path segment of imageSign names the local file. Two stickers whose signs
        // end in the same segment therefore resolve to the same local path.
        String localPath = FileUtils.getStickerDir() + AppUtils.getLastPathSegment(diaryStickerItem.imageSign);
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker", ""
                , AppUtils.getLastPathSegment(diaryStickerItem.imageSign), localPath
                , "", 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0
                , mDiaryViewIndex, 0, "0"
                , 1.0f, 0, false, false);
        DiaryStickerView diaryStickerView = new DiaryStickerView(DiaryEditActivity.this, REQUEST_CODE_EFFECT, diaryViewItem, mScrollView, mRootView, mCustomBgView, diaryStickerItem.type, diaryStickerItem.id
                , diaryStickerItem.discolor, diaryStickerItem.brandPasterTypeId, diaryStickerItem.originType);
        RevokeProperty revokeProperty = new RevokeProperty();
        diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        diaryStickerView.setDiaryItemViewListener(this);
        // A generated id gives each sticker added at runtime its own view id.
        diaryStickerView.setId(View.generateViewId());
        diaryStickerView.setSimpleImgColor(0);
        mRootView.addView(diaryStickerView);
        // The sticker is centred horizontally and placed a third of a screen height below the
        // current scroll offset, so it lands in the visible area wherever the page is scrolled.
        // With a width of 1080, integer division puts x at 540.
        diaryStickerView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + DeviceInfo.getScreenHeight() / 3));
        // Incremented only after the view is built, so this sticker keeps the current index and
        // the next added item receives a new one.
        mDiaryViewIndex += 1;
        // The undo record starts with color 0, matching the setSimpleImgColor(0) call above.
        revokeProperty.setColor(0);
        diaryChangeListener(diaryStickerView, 0, revokeProperty);
        diaryStickerView.setEditable(true);
        setDiaryBaseLine(diaryStickerView);
    }
}
