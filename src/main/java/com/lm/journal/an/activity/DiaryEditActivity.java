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
import util.TextUtil;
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

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.constants.DiaryTabs;
import app.dao.DiaryBgDao;
import app.dao.DiaryDao;
import app.dao.DiaryTemplateDao;
import app.dao.MyFontDao;
import app.drawing.LightPen;
import app.drawing.PenStroke;
import app.network.ApiServices;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ExecutorHolder;
import app.util.GlideImageLoader;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.Md5Util;
import app.util.Prefs;
import app.util.SyncManager;
import app.util.RequestUtils;
import event.DiaryCreateStatusEvent;
import event.RxBus;
import butterknife.OnClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.ListProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.ColorRepository;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerFragment;
import com.lm.journal.an.manager.GuideManager;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.ReadView;
import com.lm.journal.an.weiget.special_anim.FallObject;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.safedk.android.utils.Logger;
import event.ActivityStateEvent;
import event.DiaryCreatedEvent;
import event.DiaryEditedEvent;
import event.ColorEvent;
import event.DiaryChangeEvent;
import event.FontEvent;
import event.FontSelectEvent;
import event.StickerAddEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;
import util.ImageCompressor;
import app.util.FallAnimFactory;
import app.util.StatusBarHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//记录编辑页面
/**
 * 日记编辑页
 * 编辑日记
 * 文件描述：写日记页面
 * 日记编辑页面
 *
 * Editor screen for one diary page. Placed items live in two containers: mCustomBgView holds items
 * marked as background, mRootView holds everything else, including lace layers. The getters below
 * turn both into JSON for saving.
 *
 * Diary page editor. The lace tool adds one LaceLayout per stroke to mRootView and registers this
 * activity as that layout's DiaryItemViewListener.
 *
 * Editor screen for one diary page. Each user action appends one record to mRevokeList and clears
 * mRestoreList, so a new edit always discards the redo history.
 *
 * The diary editing screen handles item changes, rectangle callbacks and color picks, and keeps
 * the undo and redo lists.
 *
 * Editor screen that lays out a diary from template JSON. Positions, sizes and the canvas height
 * in a template are fractions of the screen width. This keeps a diary in proportion on any device.
 *
 * Editor screen for one diary page. It handles item callbacks, selection-rectangle events and
 * paint colour picks, and keeps undo and redo lists of view property changes.
 */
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
    MyScrollView mScrollView;//日记区域滚动布局
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;//日记根布局
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;//素材背景层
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
    BaseLineView mBaseLineView;//基准线
    @BindView(R.id.rectView)
    RectView mRectView; //绘图工具
    @BindView(R.id.ll_diary_edit_top)
    LinearLayout mTopLL;
    @BindView(R.id.iv_save_draft)
    ImageView mSaveDraftIv;
    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL; //文字编辑的颜色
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
    ImageView mFrameSelectIV;//框选图标
    @BindView(R.id.tv_frame_select)
    TextView mFrameSelectTV;//框选文字
    @BindView(R.id.rl_frame_select_tips_layout)
    RelativeLayout mFrameSelectTipsRL;//框选提示布局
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
    /**
     * The states are 0 (frame select does nothing), 1 (ready) and 2 (selecting). In this file the
     * value becomes 1 only when lace edit is left, or on cancel from state 2.
     *
     * Selection state set in showSaveDraftUI: 0 with nothing to select, 1 with content, 2 while
     * the selection rectangle is shown.
     */
    private int ALL_SELECT_STATUS = ALL_NOT_SELECT; // 全选、全不选状态

    /**
     * Starts at one screen width, which is the height of a single page, and grows with addPage.
     *
     * Starts one screen width tall, which changeBgHeight counts as page 1.
     *
     * Starts equal to the screen width, so the content area begins square.
     *
     * Until a template sets it, the canvas is one screen width tall, so it starts square.
     */
    private int mContentHeight = DiaryHelper.getScreenWidth(); // 内容高度
    /**
     * Page count starts at 1; the undo callbacks keep it between 1 and 15.
     */
    private int mDiaryPage = 1; // 日记页数
    /**
     * mRevokeList holds snapshots to undo; mRestoreList holds the states that were undone.
     *
     * Undo stack (last element is the top) and redo stack of recorded edits.
     *
     * Undo snapshots, newest last; mRestoreList holds redo snapshots and is cleared on every new
     * change.
     *
     * Undo history. templateChangeListener appends to it.
     */
    private List<BaseViewProperty> mRevokeList = new ArrayList<>(); // 撤销集合
    /**
     * Redo history, emptied when a type-16 template change is recorded.
     */
    private List<BaseViewProperty> mRestoreList = new ArrayList<>(); // 恢复集合

    RevokeProperty alphaRevokeProperty;
    private DataCache mACache;
    private Dialog mLoadDialog;

    /**
     * Read once when the activity is created. Lace points are divided by this width, so a later
     * change in screen width changes how saved points scale.
     *
     * The screen width is read once, when the activity is created.
     *
     * Screen width read once when the activity is created; item positions are stored as fractions
     * of it and scaled back by this value on both axes.
     *
     * Scale for the width-relative positions stored on diary views.
     */
    private int mWidth = DeviceInfo.getScreenWidth();  //屏幕的宽度
    /**
     * Stacking order for new diary views. Each lace stroke takes the current value and then
     * increments it, so later strokes get a higher index.
     */
    private int mDiaryViewIndex; //dragView的index
    private View mCurrentView; //当前被编辑的View
    /**
     * Key is an image view's path followed by its view id, e.g. path "a.jpg" on view id 7 gives
     * "a.jpg7".
     *
     * Keyed by image path plus the copy's view id, so each copy has its own entry even when copies
     * share a path.
     */
    private Map<String, String> mImageUrlMap = new HashMap<>();
    /**
     * Views currently inside the selection frame. Drag, copy and delete act on every entry here.
     */
    private List<View> mDragViewList = new ArrayList<>();
    private DiaryTable mDiaryTable;//日记本
    private DiaryBgItem mDiaryBgItem;
    private PointF mDownPointF = new PointF(); //记录我按下和移动的坐标
    private PointF mPrePointF = new PointF(); //记录我上次的坐标
    private long mTouchDownTime; //按下的时间
    private List<BrandCateBean> mBrandCateList = new ArrayList<>();//品牌分类列表
    private FontListAdapter mFontListAdapter; //字体Adapter
    private TextShadowAdapter mShadowAdapter; //字体阴影的adapter
    private ColorPickerFragmentManager mTextColorPickerStateManager; // 字颜色选择管理器
    private ColorPickerFragmentManager mStickerColorPickerStateManager; // 贴纸颜色选择管理器
    private ColorPickerFragmentManager mBgColorPickerStateManager; // 背景颜色选择管理器
    private PaintColorPickerManager mPaintColorPickerStateManager; // 画笔颜色选择管理器
    private CustomColorAdapter mPaintColorAdapter; // 画笔颜色Adapter
    private List<ColorBean> mPaintColorList; // 画笔颜色集合

    /**
     * Text layout values last applied. A text edit result overwrites them even when the current
     * view is not a text view.
     */
    private String mGravity = "left"; //对齐方式
    private float mSpaceValue = 1.0f;//行间距
    private float mLetterValue = 0.0f;//字间距
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;
    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    //日记来源分类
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
    private boolean mIsUseLace; //是否是使用花边的状态
    private boolean mIsUseVipLace;
    private boolean mIsLaceColor;
    /**
     * Scale passed to every new lace layout.
     *
     * Replaced from the paint size seek bar as progress / 100, rounded to one decimal, whenever a
     * pen or pattern is chosen.
     *
     * Default lace scale until the size bar moves; the bar keeps it between 0.1 and its maximum /
     * 100.
     */
    private double mLaceScale = 0.3;
    //自定义的画笔颜色
    private int mLightColor;
    private Point2 mLaceStartPoint;
    private Point2 mLaceEndPoint;
    /**
     * Set on every event to the live point list of the layout's current line, so adding to or
     * removing from it changes the line itself.
     */
    private List<Point2> mCurrentLinePoints = null;
    /**
     * Points handed to applyPoints, recreated on each ACTION_DOWN. In mode 0 it holds the same
     * Point2 instances as mCurrentLinePoints.
     */
    private List<Point2> mPointList = null;
    /**
     * Alpha used for lace colouring and for the LightPen in mode 1.
     *
     * Default pen alpha until the transparency bar moves.
     */
    private float mLacePenAlpha = 0.5f;
    private int mCurrentLaceMode; //当前编辑模式
    /**
     * 0 means curve. Any other value is shown as a straight line.
     */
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
    private String mTemplateImagePathPrefix; //模板图片路径
    private boolean mEffectAnimIsStarting;
    private Animation mEffectAnim;

    //阴影涉及到相关变量
    /**
     * 是否是图层
     */
    private boolean mIsShowTuceng;

    private boolean mIsUseVipSticker;

    private boolean mIsUseBgVip;

    //草稿箱涉及到的变量
    private DiaryTable mDraftTable;
    private String mLastCoverUrl; //封面地址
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
                ToastUtils.showToastText(getString(R.string.mined));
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
                    ToastUtils.showToastText(getString(R.string.maxed));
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
        // scrollToBottomAfterAddPage is posted rather than called directly, so it runs after addPage returns. By
        // then the new height, the page image and the separator lines are already set.
        MyApp.post(this::scrollToBottomAfterAddPage);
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
        String localPath = FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(diaryStickerItem.imageSign);
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker", ""
                , TextUtil.getLastPathSegment(diaryStickerItem.imageSign), localPath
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

    /**
     * Rounds the content height up to the next third of a page and recomputes the page count.
     */
    private void changeBgHeight() {
        // Height grows in thirds of DiaryHelper.getScreenWidth(). With a width of 1080 and a third
        // of 360, a height of 1500 leaves rs 420 and is raised to 1800 (pageNum 2). A height of
        // 2000 leaves rs 920 and is raised to a full 2160 (pageNum 0).
        int rs = mContentHeight % DiaryHelper.getScreenWidth();
        int pageNum = 0;
        if (rs != 0) {
            if (rs <= DiaryHelper.getThirdWidth()) {
                mContentHeight += (DiaryHelper.getThirdWidth() - rs);
                pageNum = 1;
            } else if (rs <= DiaryHelper.getThirdWidth() * 2) {
                mContentHeight += (DiaryHelper.getThirdWidth() * 2 - rs);
                pageNum = 2;
            } else {
                mContentHeight += (DiaryHelper.getScreenWidth() - rs);
            }
        }
        // One full width counts as page 1 and each extra third adds a page. 1800 gives (1 - 1) * 3
        // + 2 + 1 = 3, and 2160 gives (2 - 1) * 3 + 0 + 1 = 4.
        mDiaryPage = ((mContentHeight / DiaryHelper.getScreenWidth()) - 1) * 3 + pageNum + 1;
        // A height below one width makes the division 0. A height of 0, for example, gives (0 - 1)
        // * 3 + 1 = -2, so the count is clamped to 1.
        if (mDiaryPage < 1) {
            mDiaryPage = 1;
        }
        setPageImg();
    }

    private void changeIndex(View view, int operateType, int nextZIndex) {
        RevokeProperty revokeProperty = new RevokeProperty();
        int zindex = getZ_index(view);
        revokeProperty.setZ_index(zindex);
        if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, operateType, nextZIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, operateType, nextZIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();

            // The points are copied one by one, so later edits to the lace do not alter the saved
            // undo snapshot.
            final ArrayList<Point2> oldPoints = new ArrayList<>();
            LaceLayout laceLayout = (LaceLayout) view;
            for (Point2 point : laceLayout.getPoints()) {
                oldPoints.add(new Point2(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, operateType, nextZIndex, mDiaryBgItem, oldPoints, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        // Any new change empties the redo list, so redo only ever replays states undone since the
        // last edit.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void checkData(List<MyFontListEntity.DataBean> fontList) {
        for (MyFontListEntity.DataBean myFont : fontList) {
            File font = new File(FileUtils.getFontDir() + myFont.fontName + ".ttf");
            // The built-in font name is marked downloaded without any file or MD5 check.
            if (TextUtils.equals("默认字体", myFont.fontName)) {
                myFont.isDownload = true;
                continue;
            }
            if (font.exists()) {
                try {
                    if (Md5Util.isFileMd5Match(font, myFont.fontMd5)) {
                        myFont.isDownload = true;
                    } else {
                        myFont.isDownload = false;
                        // A font file whose MD5 does not match, or cannot be checked, is deleted
                        // so it counts as not downloaded.
                        font.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myFont.isDownload = false;
                    font.delete();
                }
            } else {
                myFont.isDownload = false;
            }
        }
        List<MyFontTable> myFontTables = MyFontDao.getAll();
        if (myFontTables != null && myFontTables.size() > 0) {
            List<String> fontCodes = new ArrayList<>();
            for (MyFontListEntity.DataBean myFont : fontList) {
                fontCodes.add(myFont.fontCode);
            }
            for (MyFontTable myFontTable : myFontTables) {
                if (!fontCodes.contains(myFontTable.fid)) {
                    MyFontDao.deleteByFid(myFontTable.fid);
                }
            }
            // Removal goes through the iterator so fontList can shrink while it is walked. Entries
            // matching a stored row are dropped here and rebuilt from that row below, which places
            // them at the end of the list.
            for (Iterator<MyFontListEntity.DataBean> it = fontList.iterator(); it.hasNext(); ) {
                MyFontListEntity.DataBean next = it.next();
                for (MyFontTable table : myFontTables) {
                    if (TextUtils.equals(next.fontCode, table.fid)) {
                        it.remove();
                    }
                }
            }

            for (MyFontTable myFontTable : myFontTables) {
                if (fontCodes.contains(myFontTable.fid)) {
                    fontList.add(new MyFontListEntity.DataBean(myFontTable));
                }
            }
        }
        mFontListAdapter.setListData(fontList);
    }

    private void checkDraftData() {
        // The stored type-2 drafts are offered only when mEditDiaryType is 0. Every other path
        // goes straight to showGuide.
        if (mEditDiaryType == 0) {
            List list = DiaryDao.getByType(2);
            if (list != null && list.size() > 0) {
                CommonPopup commonPopup = new CommonPopup(this);
                commonPopup.show();
                commonPopup.setContent(R.string.continue_edit_draft_tips);
                commonPopup.setCancelText(R.string.talk_later);
                commonPopup.setCancelTextColor(R.color.item_desc);
                commonPopup.setConfirmText(R.string.good);
                // The draft list read above is applied as it was read, not read again when the
                // user confirms.
                commonPopup.setConfirmListener(() -> loadLastDraft(list));
                commonPopup.setCancelListener(this::showGuide);
            } else {
                showGuide();
            }
        } else {
            showGuide();
        }
    }

    /**
     * Locks every editable child in both containers and hides all bottom panels. It also drops
     * mCurrentView, so later code must not expect a selection.
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View fl_child = mCustomBgView.getChildAt(i);
            if (fl_child instanceof DiaryImageView) {
                ((DiaryImageView) fl_child).setEditable(false);
            }
        }

        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View fl_child = mRootView.getChildAt(i);
            if (fl_child instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) fl_child).setEditable(false);
            } else if (fl_child instanceof DiaryBaseView) {
                ((DiaryBaseView) fl_child).setEditable(false);
            } else if (fl_child instanceof LaceLayout) {
                ((LaceLayout) fl_child).setEditable(false);
            }
        }
        mCurrentView = null;

        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
    }

    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }

        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_press));
        mCurrentView = null;

    }

    /**
     * 点击界面空白区域操作
     */
    private void clickScreen() {
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mBottomColorPickerBar.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_press));
        // clearUI repeats the panel hiding above and also locks every child.
        clearUI();

        // 还原成最原始的样式，并重置自定义背景的屏幕位置
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child of mCustomBgView is cast to DiaryBaseView, so only DiaryBaseView
            // children may be added to it. getCustomBgList relies on the same rule.
            DiaryBaseView diaryView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryView.refreshSize();
            // Image X and Y are stored as fractions of the screen width. With a width of 1080, an
            // X of 0.5 is placed at 540.
            PointF pointF = new PointF(diaryView.getImageX() * mWidth, diaryView.getImageY() * mWidth);
            diaryView.setCenterPoint(pointF);
        }
    }

    private View copyView(View view) {
        if (view instanceof DiaryBaseTextView) {
            return onCopyTextView(view);
        } else if (view instanceof DiaryStickerView) {
            return onCopyStickerView(view);
        } else if (view instanceof DiaryImageView) {
            return onCopyImageView(view);
        } else if (view instanceof LaceLayout) {
            // A lace copy is made and returned; any other view type returns null.
            return onCopyLaceView(view);
        }
        return null;
    }

    private void delPage() {
        // Each call removes one page and one third of a width, the reverse of one step in
        // changeBgHeight. No lower bound is checked here.
        mDiaryPage -= 1;
        mContentHeight = mContentHeight - DiaryHelper.getThirdWidth();
        setViewHeight();
        showBgBody();
        setPageImg();
        addDiaryPrintSeparateLine();
    }

    /**
     * The diary counts as unchanged only with no background item, no data, no laces and no custom
     * colour. If reading the data throws, the result is true.
     */
    private Boolean diaryIsChanged() {
        try {
            if (mDiaryBgItem == null && getDiaryData().length() == 0 && getLaces().length() == 0 && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String formatProgressNumber(int number) {
        Locale locale = Locale.US;
        // This changes the default locale of the whole process, not just this formatter.
        Locale.setDefault(locale);
        DecimalFormat df = new DecimalFormat("0.00");
        // The number is read as hundredths, so 75 gives "0.75" and 150 gives "1.50".
        String n = df.format(number / (float) 100);
        // A comma separator would be replaced with a dot, so the result always uses a dot.
        if (!TextUtils.isEmpty(n) && n.contains(",")) {
            n = n.replace(",", ".");
        }
        return n;
    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> list = new ArrayList<>();

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View diaryView = mCustomBgView.getChildAt(i);
            if (diaryView instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                // The ox argument is 0 and the child index goes in the oy slot, so the saved order
                // follows child order in the container.
                imageViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(imageViewProperty);
            }
        }


        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View diaryView = mRootView.getChildAt(i);
            if (diaryView instanceof DiaryBaseTextView) {
                TextViewProperty textViewProperty = new TextViewProperty();
                textViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(textViewProperty);
            } else if (diaryView instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(imageViewProperty);
            } else if (diaryView instanceof LaceLayout) {
                LaceViewProperty laceViewProperty = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) diaryView).getLines().size(); j++) {
                    List<String> signList = new ArrayList<>();
                    List<Point2> trails = new ArrayList<>();
                    // Only strokes of type 0 or 2 carry their signs; other strokes keep only their
                    // points.
                    if (((LaceLayout) diaryView).getLines().get(j).type == 0) {
                        List<String> list1 = ((LaceLayout) diaryView).getLines().get(j).getSigns();
                        if (list1 != null) {
                            for (int k = 0; k < list1.size(); k++) {
                                signList.add(list1.get(k));
                            }
                        }
                    } else if (((LaceLayout) diaryView).getLines().get(j).type == 2) {
                        List<String> list1 = ((LaceLayout) diaryView).getLines().get(j).getSigns();
                        if (list1 != null) {
                            for (int k = 0; k < list1.size(); k++) {
                                signList.add(list1.get(k));
                            }
                        }
                    }
                    List<Point2> points = ((LaceLayout) diaryView).getLines().get(j).getPoints();
                    if (points != null) {
                        for (int k = 0; k < points.size(); k++) {
                            // Points are saved as fractions of mWidth, so a stroke at 540 on a
                            // 1080-wide screen is stored as 0.5.
                            trails.add(new Point2(points.get(k).getX() / mWidth,
                                    points.get(k).getY() / mWidth));
                        }
                    }

                    laceViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                            trails, signList, new RevokeProperty());
                    list.add(laceViewProperty);
                }
            }
        }

        return list;
    }

    private JSONObject getBg() {
        JSONObject backgroundObj = null;
        try {
            backgroundObj = new JSONObject();
            if (mDiaryBgItem != null) {
                backgroundObj.put("backgroundColor", "");
                backgroundObj.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                backgroundObj.put("footImageSign", mDiaryBgItem.footImageSign);
                backgroundObj.put("previewImageSign", mDiaryBgItem.imageSign);
                backgroundObj.put("headImageSign", mDiaryBgItem.headImageSign);
                backgroundObj.put("headRate", mDiaryBgItem.headRate);
                backgroundObj.put("footRate", mDiaryBgItem.footRate);
                backgroundObj.put("isNew", mDiaryBgItem.isNew);
                backgroundObj.put("name", mDiaryBgItem.name);
                backgroundObj.put("unlockType", mDiaryBgItem.unlockType);
                backgroundObj.put("price", mDiaryBgItem.price);
                backgroundObj.put("id", mDiaryBgItem.id);
                backgroundObj.put("bgColor", 0);
                // Besides filling the JSON, this sets mIsUseBgVip as a side effect, so it must run
                // before that flag is read.
                if ("vip".equals(mDiaryBgItem.unlockType)) {
                    // isVip is written as the string "true", and only for vip backgrounds.
                    backgroundObj.put("isVip", "true");
                    mIsUseBgVip = true;
                } else {
                    mIsUseBgVip = false;
                }
            } else {
                // With no background item, only the custom colour is written. A background item
                // always writes a bgColor of 0.
                backgroundObj.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backgroundObj;
    }

    private int getBgColorByData(String data) {
        // Empty data and malformed JSON both give a colour of 0.
        if (TextUtils.isEmpty(data)) return 0;
        int bgColor = 0;
        try {
            JSONObject contentObj = new JSONObject(data);
            JSONObject diaryBg = RequestUtils.getJsonObject(contentObj, "diaryBg", null);
            bgColor = RequestUtils.getInteger(diaryBg, "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bgColor;
    }

    private JSONObject getContent() {
        JSONObject contentObj;
        try {
            contentObj = new JSONObject();
            contentObj.put("diaryBg", getBg());
            contentObj.put("data", getDiaryData());
            contentObj.put("laces", getLaces());
            // The total height is saved as a multiple of the screen width, so 1800 on a 1080 width
            // is about 1.667.
            contentObj.put("totalHeight", (double) mContentHeight / (double) DeviceInfo.getScreenWidth());
            return contentObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> customBgList = new ArrayList<>();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            customBgList.add(new CustomBgBean(((DiaryBaseView) mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).getImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).center.y));
        }
        return customBgList;
    }

    /**
     * Returns one JSON object per diary item, background items first. z_index is the child index
     * within the item's own container, so a background item and a foreground item can share a
     * z_index; "isBg" tells them apart. Any exception drops all items collected so far and returns
     * an empty array.
     */
    private JSONArray getDiaryData() {
        // Cleared on every call, then set only if a sticker tagged "vip" is found below, so the
        // flag always reflects the current page.
        mIsUseVipSticker = false;
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    // Alpha is stored as a string, not a number.
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        // Use the mapped URL only when the map has a non-empty entry for this path
                        // and view id and the path is not already a web address. Otherwise the
                        // path is written unchanged.
                        if (!TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId()))
                                && !((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", TextUtil.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        } else {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        }
                    }

                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    if (view instanceof DiaryBaseTextView) {
                        object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mRootView.getChildAt(i);

                // Text views are checked before the general item type, so they get the text-only
                // keys below and no orientation or isBg keys.
                if (view instanceof DiaryBaseTextView) {

                    object.put("type", ((DiaryBaseTextView) view).getViewType());
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    List<Integer> text_index_list = new ArrayList<>();
                    String after = "";
                    if (readView != null) {
                        int count = readView.getLineNum();
                        int this_count = 0, last_count = 0;
                        String text = ((DiaryBaseTextView) view).getContent();
                        for (int j = 0; j <= count; j++) {
                            this_count = readView.getCharNum(j);
                            // When there are no lines, the index list stays empty.
                            if (count != 0) {
                                text_index_list.add(this_count - 1);
                            }
                            if (j < count)
                                after = after + text.substring(last_count, this_count).replaceAll("\n", "") + "\n";
                            else after = after + text.substring(last_count, this_count).replaceAll("\n", "");
                            last_count = this_count;
                        }
                    }
                    object.put("text", ((DiaryBaseTextView) view).getContent());
                    object.put("text_index_list", text_index_list);

                    // Text items carry no image, so both image keys are always empty strings.
                    object.put("image", "");
                    object.put("imagePath", "");
                    object.put("fontType", ((DiaryBaseTextView) view).getFontType());
                    object.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseTextView) view).getImageDegree());
                    object.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    object.put("width", ((DiaryBaseTextView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    object.put("yRate", ((DiaryBaseTextView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    object.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    object.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    object.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    object.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");
                    object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                    object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                    object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    array.put(object);
                } else if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");


                    if (view instanceof DiaryImageView) {
                        if (!TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId()))
                                && !((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", TextUtil.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        } else {
                            object.put("image", ((DiaryImageView) view).getImagePath());

                        }
                    } else if (view instanceof DiaryStickerView) {
                        object.put("image", ((DiaryStickerView) view).getImagePath());
                        object.put("pasterId", ((DiaryStickerView) view).pasterId == null ? "" : ((DiaryStickerView) view).pasterId);
                        object.put("pasterType", ((DiaryStickerView) view).pasterType == null ? "" : ((DiaryStickerView) view).pasterType);
                        object.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        object.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                        object.put("brandPasterTypeId", ((DiaryStickerView) view).brandPasterTypeId == null ? "" : ((DiaryStickerView) view).brandPasterTypeId);
                        // Stickers with a name are recorded under the first brand category, with
                        // no duplicate ids. If the list is empty, a new category is created, named
                        // after this sticker's path. Later stickers all join that first category,
                        // even if their path differs.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).brandPasterTypeId)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                if (!mBrandCateList.get(0).getIdList().contains(((DiaryStickerView) view).brandPasterTypeId)) {
                                    mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).brandPasterTypeId);
                                }
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).pasterType);
                                List<String> list = new ArrayList<>();
                                list.add(((DiaryStickerView) view).brandPasterTypeId);
                                brandCateBean.setIdList(list);
                                mBrandCateList.add(brandCateBean);
                            }
                        }
                        object.put("resType", ((DiaryStickerView) view).stickerTag);
                        if ("vip".equals(((DiaryStickerView) view).stickerTag)) {
                            object.put("isVip", "true");
                            mIsUseVipSticker = true;
                        }

                    }
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Only codes 1, 2, 4, 5, 6 and 7 are handled. A missing extra gives 0, and 0, 3 or any other
     * value does nothing.
     */
    private void getIntentExtras(Intent intent) {
        mEditDiaryType = intent.getIntExtra("diary_edit_type_key", 0);
        switch (mEditDiaryType) {
            case 1:
                mTemplateId = intent.getStringExtra("intent_template_id");
                replaceTemplate();
                break;
            case 4:
                onNewIntentEffect(intent);
                break;
            case 2:
                onNewIntentBg(intent);
                break;
            case 5:
            case 6:
            case 7:
                onNewIntentEditDiary(intent);
                break;
        }
    }

    /**
     * Returns one JSON object per stroke in every lace layer. All strokes of one layer share that
     * layer's z_index and its lacescale and rotate values. Errors give an empty array, as in
     * getDiaryData.
     */
    private JSONArray getLaces() {
        // Reset here and set only when a stroke uses a VIP pen type, so it matches the current
        // page.
        mIsUseVipLace = false;
        try {
            JSONArray array = new JSONArray();

            for (int m = 0; m < mRootView.getChildCount(); m++) {
                View view = mRootView.getChildAt(m);

                if (view instanceof LaceLayout) {
                    for (int i = 0; i < ((LaceLayout) view).getLines().size(); i++) {
                        JSONObject object = new JSONObject();
                        JSONArray signArray = new JSONArray();
                        JSONObject lightPen = new JSONObject();
                        if (((LaceLayout) view).getLines().get(i).type == 0) {
                            for (int j = 0; j < ((LaceLayout) view).getLines().get(i).getSigns().size(); j++) {
                                signArray.put(((LaceLayout) view).getLines().get(i).getSigns().get(j));
                            }

                            // For type 0 strokes, only the "colorlace" pen stores opacity and
                            // colour, and these are taken from the whole layer, not from the
                            // stroke.
                            if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                                object.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                                lightPen.put("lightColor", ((LaceLayout) view).getDisColor());
                            }
                        } else if (((LaceLayout) view).getLines().get(i).type == 1) {
                            // Type 1 strokes take colour and opacity from their own lightPen
                            // values.
                            lightPen.put("lightColor", ((LaceLayout) view).getLines().get(i).lightPen.lightColor);
                            object.put("lineOpacity", ((LaceLayout) view).getLines().get(i).lightPen.lightAlpha);

                        } else if (((LaceLayout) view).getLines().get(i).type == 2) {
                            for (int j = 0; j < ((LaceLayout) view).getLines().get(i).getSigns().size(); j++) {
                                signArray.put(((LaceLayout) view).getLines().get(i).getSigns().get(j));
                            }
                        }
                        JSONArray pointsArray = new JSONArray();
                        for (int j = 0; j < ((LaceLayout) view).getLines().get(i).getPoints().size(); j++) {
                            JSONObject pointObject = new JSONObject();
                            // Both x and y are divided by the screen width, so y is in width
                            // units, not height units. A reader must multiply both by the width.
                            pointObject.put("x", ((LaceLayout) view).getLines().get(i).getPoints().get(j).getX() / mWidth);
                            pointObject.put("y", ((LaceLayout) view).getLines().get(i).getPoints().get(j).getY() / mWidth);
                            pointsArray.put(pointObject);
                        }
                        // the scale is formatted with '.' as decimal separator before parsing
                        Locale.setDefault(Locale.US);
                        // Rounded to one decimal place with DecimalFormat's default half-even
                        // rounding, e.g. 1.26 gives 1.3 and 1.25 gives 1.2.
                        object.put("scale", Double.parseDouble((new DecimalFormat("0.0").format(((LaceLayout) view).getLines().get(i).getScale()))));
                        object.put("signs", signArray);
                        object.put("points", pointsArray);
                        object.put("type", ((LaceLayout) view).getLines().get(i).type);
                        object.put("cate", ((LaceLayout) view).getLines().get(i).getPenType());
                        String cate = ((LaceLayout) view).getLines().get(i).getPenType();
                        // These three pen types mark the stroke and the page as VIP.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            mIsUseVipLace = true;
                            object.put("isVip", "true");
                        }
                        object.put("rainbowColors", ((LaceLayout) view).getLines().get(i).getRainbowColors());
                        object.put("lightPen", lightPen);
                        object.put("z_index", m);
                        object.put("lacescale", ((LaceLayout) view).getLaceScale());
                        object.put("rotate", ((LaceLayout) view).getDegree());
                        array.put(object);
                    }
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Looks in mCustomBgView for background items and in mRootView for everything else. Returns 0
     * when the view is not found, which cannot be told apart from the first child.
     */
    private int getZ_index(View view) {
        if (view instanceof DiaryBaseView) {
            if (((DiaryBaseView) view).getIsBg()) {
                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                    if (mCustomBgView.getChildAt(i).equals(view)) {
                        return i;
                    }
                }
            } else {
                for (int j = 0; j < mRootView.getChildCount(); j++) {
                    if (mRootView.getChildAt(j).equals(view)) {
                        return j;
                    }
                }
            }
        } else {
            for (int k = 0; k < mRootView.getChildCount(); k++) {
                if (mRootView.getChildAt(k).equals(view)) {
                    return k;
                }
            }
        }
        return 0;
    }

    private void hidePaintFuncLayout() {
        mPaintFunRl.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // This is a static flag on DiaryHelper, so leaving paint mode also clears it for every
        // other user of that flag.
        DiaryHelper.isInLaceMode = false;
        hidePaintColorPicker();
    }

    private void hideBgColorPicker() {
        mBgColorPickerContainer.setVisibility(View.GONE);
        mBgColorPickerStateManager.hideFragment();
    }

    private void hidePaintColorPicker() {

        mFlPaintColorPickerContainer.setVisibility(View.GONE);
        mPaintColorPickerStateManager.hideFragment();
    }

    private void hideStickerColorPicker() {

        mStickerColorPickerContainer.setVisibility(View.GONE);
        mStickerColorPickerStateManager.hideFragment();

    }

    private void hideTextColorPicker() {
        mFlTextColorPickerContainer.setVisibility(View.GONE);
        mTextColorPickerStateManager.hideFragment();
    }

    private void initAnim() {

        // The linear interpolator keeps the rotation at a steady speed with no easing at the start
        // or end of each cycle.
        mEffectAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mEffectAnim.setInterpolator(lin);
    }

    /**
     * Clears the chosen background item, header image, footer image and custom colour.
     * setImageResource(0) removes the current image.
     */
    private void initBg() {
        mDiaryBgItem = null;
        initDefaultBg();
        mBgHeaderIV.setImageResource(0);
        mBgBottomIV.setImageResource(0);
        mCustomBgColor = 0;
        // Rounded background for the paint-size bar, with a 25 dp corner radius.
        GradientDrawable roundedDrawable = DrawableUtils.createRoundedDrawable(getColor(R.color.common_bg_color), DensityUtils.dpToPx(25.0F));
        mPaintSizeTopLL.setBackground(roundedDrawable);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBgOnTouchListener() {
        mBgRootView.setOnClickListener(view -> hideMoreOpenOnBgTouch(view));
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
                        if (TextUtil.isSameTap(mDownPointF.x, mDownPointF.y, event.getX(), event.getY(), mTouchDownTime)) {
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
        mTvOpenTransparentColorPicker.setOnClickListener(view -> onColorPickerDefaultClick(view));
        mTvOpenBasicColorPicker.setOnClickListener(view -> onColorPickerLightClick(view));
        mFlOpenHueColorPicker.setOnClickListener(view -> onColorPickerFontClick(view));
        mTvColorPickerConfirm.setOnClickListener(view -> onColorPickerScreenClick(view));

        // Each picker is bound to its own container, so sticker, background, text and paint colors
        // keep separate state.
        mStickerColorPickerStateManager = new ColorPickerFragmentManager(this, R.id.stickerColorPickerContainer);
        mBgColorPickerStateManager = new ColorPickerFragmentManager(this, R.id.bgColorPickerContainer);
        mTextColorPickerStateManager = new ColorPickerFragmentManager(this, R.id.flTextColorPickerContainer);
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
        mDiaryTable.singleId = TextUtil.getRandomString();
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
        mFontListAdapter.setOnItemClickListener(listEntity -> onFontListItemClick(listEntity));
    }

    private void initPaintColorAdapter() {
        mPaintColorList = new ArrayList<>();
        ColorRepository repository = new ColorRepository();
        List<String> presetColor = repository.getPresetColors();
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
        mSubList.add(RxBus.getInstance().toObservable(ActivityStateEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(activityStateEvent -> onActivityStateEvent(activityStateEvent)));
        mSubList.add(RxBus.getInstance().toObservable(ColorEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(colorEvent -> onColorEvent(colorEvent)));
        mSubList.add(RxBus.getInstance().toObservable(StickerAddEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(stickerEvent -> onResultSticker(stickerEvent)));
        mSubList.add(RxBus.getInstance().toObservable(DiaryCreatedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(diaryCreatedEvent -> onDiaryCreatedEvent(diaryCreatedEvent)));
        mSubList.add(RxBus.getInstance().toObservable(DiaryEditedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(diaryEditedEvent -> onDiaryEditedEvent(diaryEditedEvent)));
        // 自定义字体选择事件
        mSubList.add(RxBus.getInstance().toObservable(FontSelectEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(fontSelectEvent -> onUse(fontSelectEvent)));

        mSubList.add(RxBus.getInstance().toObservable(FontEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(fontEvent -> onFontEvent(fontEvent)));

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
                    case MotionEvent.ACTION_CANCEL:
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
                    case MotionEvent.ACTION_CANCEL:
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

    private void intentFontSort() {
        Intent intent = new Intent(this, FontSortActivity.class);
        // The current font list is handed over through a static field before the sort screen
        // opens. Request code 0.
        DiaryHelper.myFontList = mFontListAdapter.getListData();
        startActivityForResult(intent, 0);
    }

    private void intentTextShop() {
        Intent intent = new Intent(this, FontShopActivity.class);
        // This flag tells the shop that it was opened from the diary editor. Request code 9.
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, 9);
    }

    // Touch handling for the lace tool: works out the points of each stroke as the finger moves
    // and updates the lace layout and its light pen paths to match.
    private void laceLayoutTouch(MotionEvent event) {
        // Touches do nothing here unless the lace tool is on.
        if (mIsUseLace) {
            boolean isAdd = false;
            // This snapshot is taken before the switch. On ACTION_DOWN it therefore reads the
            // previous stroke's layout; on later events it reads the layout created by that down.
            // isAdd is false when there is no layout yet or its line has no points.
            if (mLaceLayout != null) {
                List<Point2> points = mLaceLayout.getCurrentLine().getPoints();
                mCurrentLinePoints = points;
                isAdd = points != null && !points.isEmpty();
            }
            // ACTION_MASK removes the pointer index bits, so the cases compare against the bare
            // action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Every down starts a fresh layout. Earlier strokes remain as separate
                    // children of mRootView.
                    mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                    // Colour, alpha and pen type are pushed only when lace colouring is on. Mode 1
                    // sets the pen type again below either way.
                    if (mIsLaceColor) {
                        mLaceLayout.setDisColor(mLightColor);
                        mLaceLayout.setLaceAlpha(mLacePenAlpha);
                        mLaceLayout.setPenType(mCurrentPenType);
                    }
                    mLaceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
                    mPointList = new ArrayList<Point2>();
                    mLaceLayout.setDiaryItemViewListener(this);
                    mLaceLayout.setZ_index(mDiaryViewIndex);
                    mRootView.addView(mLaceLayout);
                    mDiaryViewIndex += 1;
                    // Modes 0 and 2 draw the image signs and get a new file name; mode 1 draws
                    // with a LightPen instead. Any other mode value leaves type, scale and width
                    // at the layout's defaults.
                    switch (mCurrentLaceMode) {
                        case 0:
                            mLaceLayout.setType(0);
                            mLaceLayout.setScale(mLaceScale);
                            mLaceLayout.setFileName(FileUtils.createFileName());
                            mLaceLayout.setImagePaint(mLaceImageSigns);
                            mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                            break;
                        case 1:
                            mLaceLayout.setType(1);
                            mLaceLayout.setPenType(mCurrentPenType);
                            mLaceLayout.setRainbowColors(mRainbowColors);
                            mLaceLayout.setScale(mLaceScale);
                            LightPen lightPen = new LightPen();
                            lightPen.setLightColor(mLightColor);
                            lightPen.setLightAlpha(mLacePenAlpha);
                            mLaceLayout.setLightPen(lightPen);
                            // The left and right rainbow paths sit this far from the centre path.
                            // A light width of 20 gives 14.
                            mRainbowPenWidth = (float) (mLaceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                            if (mCurrentPenType.equals("rainbow")) {
                                // Rainbow strokes use a lace 2.5 times wider. A default of 40
                                // becomes 100 after the int cast.
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.getSize() * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                            }
                            break;
                        case 2:
                            mLaceLayout.setType(2);
                            mLaceLayout.setScale(mLaceScale);
                            mLaceLayout.setFileName(FileUtils.createFileName());
                            mLaceLayout.setImagePaint(mLaceImageSigns);
                            mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                            break;
                    }
                    // Shifts the touch by half the lace size so the point is the top-left corner
                    // of a cell centred on the finger. Size 60 and a touch at (200, 300) give
                    // (170, 270).
                    Point2 point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    // Mode 2 uses the raw touch point. Mode 1 puts a point shifted by a further
                    // half size into the applied list, but keeps the raw touch as the start point.
                    // Mode 0 uses the shifted point for both.
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                        mPointList.add(point);
                    } else if (mCurrentLaceMode == 0) {
                        mPointList.add(point);
                        mLaceStartPoint = point;
                    } else {
                        mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                        mLaceStartPoint = new Point2(event.getX(), event.getY());
                    }
                    // The current line always starts with exactly one point, so isAdd is true for
                    // the moves that follow.
                    mLaceLayout.getCurrentLine().setPoints(new ArrayList<Point2>());
                    mLaceLayout.getCurrentLine().getPoints().add(point);
                    // Seeds the three light paths at (getDelDrawableWidth(),
                    // getDelDrawableWidth()), with the left and right paths offset diagonally by
                    // ∓mRainbowPenWidth. Move and up events rebuild them from the point list.
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        mLaceLayout.getCurrentLine().lightPen.path = new Path();
                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceLayout.getDelDrawableWidth(), mLaceLayout.getDelDrawableWidth());

                        mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth);

                        mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth);
                    }
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.invalidateChild();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Function controls stay hidden while the finger moves and are shown again on
                    // ACTION_UP.
                    mLaceLayout.setFunVisible(false);
                    point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                    }
                    // With no stored point, the distance checks below measure from (0, 0).
                    float lastX = 0;
                    float lastY = 0;
                    if (isAdd) {
                        lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isAdd) {
                        lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    }
                    // Mode 2 keeps at most two points, the down point and the latest finger
                    // position. Once there are two, the last one is replaced rather than appended.
                    if (mCurrentLaceMode == 2) {
                        if (mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(point);
                        if (mPointList == null) {
                            return;
                        }
                        if (mPointList != null && mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(point);
                        mLaceLayout.applyPoints(mPointList);
                        mLaceLayout.postInvalidate();
                        mLaceLayout.invalidateChild();
                    } else if (mCurrentLaceMode == 1) {
                        // Mode 1 adds a point only once the finger has moved more than one lace
                        // size in x or y from the last stored point. The comparison uses the raw
                        // touch, not the shifted point.
                        if (Math.abs(lastX - event.getX()) > mLaceLayout.getSize()
                                ||
                                Math.abs(lastY - event.getY()) > mLaceLayout.getSize()) {
                            if (mCurrentLinePoints == null) return;
                            mCurrentLinePoints.add(point);
                            mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                            mLaceEndPoint = point;
                            if (mLaceLayout.getCurrentLine().lightPen != null) {
                                if (mLaceLayout.getCurrentLine().lightPen.path != null) {
                                    List<Float> xList = new ArrayList<Float>();
                                    for (Point2 mPoint : mCurrentLinePoints) {
                                        xList.add(mPoint.getX());
                                    }
                                    // Path coordinates are taken relative to the smallest x and y
                                    // among the points, so the path sits in the layout's own space
                                    // rather than the screen's.
                                    float minX = getMinValue(xList);
                                    List<Float> yList = new ArrayList<Float>();
                                    for (Point2 mPoint : mCurrentLinePoints) {
                                        yList.add(mPoint.getY());
                                    }
                                    float minY = getMinValue(yList);
                                    mLaceLayout.getCurrentLine().lightPen.path.reset();
                                    mLaceLayout.getCurrentLine().lightPen.leftPath.reset();
                                    mLaceLayout.getCurrentLine().lightPen.rightPath.reset();
                                    // Smooths the stroke with quadratic curves. Each segment uses
                                    // the previous point as its control point and ends halfway to
                                    // the current point. With local x values 0 and 40, before the
                                    // constant offsets, the segment is controlled at 0 and ends at
                                    // 20. The curve therefore stops half a segment short of the
                                    // last point.
                                    if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                            if (i == 0) {
                                                mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                                // Every coordinate adds half of
                                                // getDelDrawableWidth(), plus half the lace width on
                                                // x and half the size on y. The left and right paths
                                                // are shifted by ∓mRainbowPenWidth on both axes.
                                                mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                                mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                                                mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                                mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                                                mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                            } else {
                                                mLaceLayout.getCurrentLine().lightPen.path.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                                mLaceLayout.getCurrentLine().lightPen.leftPath.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                                mLaceLayout.getCurrentLine().lightPen.rightPath.quadTo(
                                                        mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth,
                                                        mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth,
                                                        (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                            }
                                        }
                                    } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                        // Straight-line mode keeps only the start and end in the
                                        // applied list and draws a single segment between them.
                                        // That segment is relative to the component-wise minimum
                                        // of the two points.
                                        mPointList.clear();
                                        mPointList.add(mLaceStartPoint);
                                        mPointList.add(mLaceEndPoint);
                                        Point2 point2 = new Point2(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                        mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);

                                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.leftPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);

                                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.rightPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    }
                                }
                            }
                            mLaceLayout.applyPoints(mPointList);
                            mLaceLayout.postInvalidate();
                            mLaceLayout.invalidateChild();
                        }
                    } else {
                        // Mode 0 compares the shifted point against the last stored point. A move
                        // of one lace size or less on both axes adds nothing.
                        if (Math.abs(lastX - point.getX()) > mLaceLayout.getSize()
                                ||
                                Math.abs(lastY - point.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(point);
                            mPointList.add(point);
                            // In straight-line mode the stored points are respaced evenly from the
                            // first point to the finger, one lace size apart. count is the number
                            // of whole lace sizes that fit in that distance, so the last kept
                            // point lands on the finger.
                            if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                float x1 = mPointList.get(0).getX();
                                float y1 = mPointList.get(0).getY();
                                float x2 = point.getX();
                                float y2 = point.getY();
                                float xLi = x2 - x1;
                                float yLi = y2 - y1;
                                double line = Math.sqrt(xLi * xLi + yLi * yLi);
                                //求临时点的位置
                                double length = mLaceLayout.getSize();
                                double ratio = line / length;
                                int count = (int) ratio;
                                if (mPointList.size() > ratio) {
                                    int size = (int) (mPointList.size() - ratio);
                                    // The current line is trimmed alongside only when it holds
                                    // more points than are being dropped. Otherwise only the
                                    // applied list shrinks.
                                    boolean isOk = mCurrentLinePoints.size() > size;
                                    for (int i = 0; i < size; i++) {
                                        mPointList.remove(mPointList.size() - 1);
                                        if (isOk) mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                    }
                                }
                                for (int j = 1; j < mPointList.size(); j++) {
                                    // These Point2 objects are the same instances added to
                                    // mCurrentLinePoints, so the line sees the new positions too.
                                    mPointList.get(j).setX(x1 + (xLi * j / count));
                                    mPointList.get(j).setY(y1 + (yLi * j / count));
                                }
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.invalidateChild();
                            } else {
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.invalidateChild();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mLaceLayout.setFunVisible(true);
                    point = new Point2(event.getX() - (mLaceLayout.getSize() / 2), event.getY() - (mLaceLayout.getSize() / 2));
                    if (mCurrentLaceMode == 2) {
                        point = new Point2(event.getX(), event.getY());
                    }
                    lastX = 0;
                    lastY = 0;
                    if (isAdd) {
                        lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isAdd) {
                        lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    }
                    // On lift the x distance is checked against the lace width and the y distance
                    // against the size, whereas moves use the size for both.
                    if (Math.abs(lastX - event.getX()) > mLaceLayout.getLaceWidth()
                            ||
                            Math.abs(lastY - event.getY()) > mLaceLayout.getSize()
                    ) {
                        mCurrentLinePoints.add(point);
                        if (mCurrentLaceMode == 2
                                || mCurrentLaceMode == 0) {
                            mPointList.add(point);
                        } else {
                            mPointList.add(new Point2(point.getX()- (mLaceLayout.getSize() / 2), point.getY()- (mLaceLayout.getSize() / 2)));
                        }
                        mLaceEndPoint = point;
                        // In mode 0 straight-line mode the lift point is taken out of both lists
                        // again, though mLaceEndPoint still refers to it.
                        if (mCurrentLaceMode == 0) {
                            if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                mPointList.remove(mPointList.size() - 1);
                                mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                            }
                        }
                    }
                    // Modes 1 and 2 drop a stroke with at most one point: its layout is removed
                    // and nothing is saved or reported. Mode 0 keeps single-point strokes.
                    if (mCurrentLinePoints.size() <= 1 && mCurrentLaceMode != 0) {
                        mRootView.removeView(mLaceLayout);
                        return;
                    }
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        if (mLaceLayout.getCurrentLine().lightPen.path != null) {
                            List<Float> xList = new ArrayList<Float>();
                            for (Point2 mPoint : mCurrentLinePoints) {
                                xList.add(mPoint.getX());
                            }
                            float minX = getMinValue(xList);
                            List<Float> yList = new ArrayList<Float>();
                            for (Point2 mPoint : mCurrentLinePoints) {
                                yList.add(mPoint.getY());
                            }
                            float minY = getMinValue(yList);
                            mLaceLayout.getCurrentLine().lightPen.path.reset();
                            mLaceLayout.getCurrentLine().lightPen.leftPath.reset();
                            mLaceLayout.getCurrentLine().lightPen.rightPath.reset();
                            if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                                for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                    if (i == 0) {
                                        mLaceLayout.getCurrentLine().lightPen.path = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.path.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                        mLaceLayout.getCurrentLine().lightPen.leftPath = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                        mLaceLayout.getCurrentLine().lightPen.rightPath = new Path();
                                        mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    } else {
                                        mLaceLayout.getCurrentLine().lightPen.path.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                        mLaceLayout.getCurrentLine().lightPen.leftPath.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                        mLaceLayout.getCurrentLine().lightPen.rightPath.quadTo(
                                                mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth,
                                                mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth,
                                                (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                    }
                                }
                            } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                float x1 = mLaceStartPoint.getX();
                                float y1 = mLaceStartPoint.getY();
                                float x2 = mLaceEndPoint.getX();
                                float y2 = mLaceEndPoint.getY();
                                float xLi = x2 - x1;
                                float yLi = y2 - y1;
                                // From here both lists share the same start and end Point2
                                // instances.
                                mCurrentLinePoints.clear();
                                mCurrentLinePoints.add(mLaceStartPoint);
                                mCurrentLinePoints.add(mLaceEndPoint);
                                mPointList.clear();
                                mPointList.add(mLaceStartPoint);
                                mPointList.add(mLaceEndPoint);
                                // Rebuilds both lists as exactly four points: start, midpoint, end
                                // and a second end. Start (0, 0) and end (100, 40) give (0, 0),
                                // (50, 20), (100, 40), (100, 40). Each pass inserts one point, so
                                // the loop ends after two passes.
                                while (mCurrentLinePoints.size() < 4) {
                                    if (mCurrentLinePoints.size() == 2) {
                                        Point2 point2 = new Point2(x1 + (xLi * 1.0f / 2), y1 + (yLi * 1.0f / 2));
                                        mPointList.add(1, point2);
                                        mCurrentLinePoints.add(1, point2);
                                    } else if (mCurrentLinePoints.size() == 3) {
                                        Point2 point2 = new Point2(x1 + xLi, y1 + yLi);
                                        mPointList.add(2, point2);
                                        mCurrentLinePoints.add(2, point2);
                                    }
                                }
                                // The component-wise minimum of start and end acts as the local
                                // origin for the straight segment.
                                Point2 point2 = new Point2(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                mLaceLayout.getCurrentLine().lightPen.path.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                mLaceLayout.getCurrentLine().lightPen.path.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);

                                mLaceLayout.getCurrentLine().lightPen.leftPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                mLaceLayout.getCurrentLine().lightPen.leftPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);

                                mLaceLayout.getCurrentLine().lightPen.rightPath.moveTo(mLaceStartPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                mLaceLayout.getCurrentLine().lightPen.rightPath.lineTo(mLaceEndPoint.getX() - point2.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - point2.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                            }
                        }
                    }
                    // The finished line must be added to getLines() before currentLine is
                    // replaced, or it would be lost.
                    mLaceLayout.getLines().add(mLaceLayout.getCurrentLine());
                    // The fresh stroke carries over signs, scale, type and light pen settings but
                    // has no points. Its LightPen is a new object with copied values, so later
                    // changes to it leave the committed line untouched.
                    PenStroke currentPenStroke = new PenStroke(DiaryEditActivity.this);
                    currentPenStroke.setPoints(null);
                    currentPenStroke.setSigns(mLaceLayout.getCurrentLine().getSigns());
                    currentPenStroke.setScale(mLaceLayout.getCurrentLine().getScale());
                    currentPenStroke.setType(mLaceLayout.getCurrentLine().getType());
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        currentPenStroke.lightPen = new LightPen();
                        currentPenStroke.lightPen.lightAlpha = mLaceLayout.getCurrentLine().lightPen.getLightAlpha();
                        currentPenStroke.lightPen.lightWidth = mLaceLayout.getCurrentLine().lightPen.getLightWidth();
                        currentPenStroke.lightPen.lightShape = mLaceLayout.getCurrentLine().lightPen.getLightShape();
                        currentPenStroke.lightPen.lightColor = mLaceLayout.getCurrentLine().lightPen.getLightColor();
                    }
                    mLaceLayout.currentLine = currentPenStroke;
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.invalidateChild();
                    // The draft is saved only after the stroke has been committed to getLines(),
                    // so the save includes it.
                    saveDraft();
                    // Reports the finished layout and its applied points together with a new
                    // RevokeProperty.
                    diaryLaceChangeListener(mLaceLayout, mPointList, 0, new RevokeProperty());
                    break;
            }
            return;
        }
    }

    //使用最后一份草稿继续编辑
    private void loadLastDraft(List list) {
        // Type 6 means editing the last draft. The book ids come from the current table because
        // the draft replaces it. The list must not be empty.
        mEditDiaryType = 6;
        String cloudBookId = mDiaryTable.cloudBookId;
        String diaryBookId = mDiaryTable.diaryBookId;
        mDiaryTable = (DiaryTable) list.get(list.size() - 1);
        mDiaryTable.cloudBookId = cloudBookId;
        mDiaryTable.diaryBookId = diaryBookId;
        // Template images are looked up under singleId when it is set, otherwise under
        // cloudDiaryId.
        if (TextUtils.isEmpty(mDiaryTable.singleId)) {
            mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.cloudDiaryId + "/";
        } else {
            mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
        }
        setTemplate(mDiaryTable.content);
        showGuide();
    }

    private void onBottomTabClick(int position) {
        // Repeated fast taps are dropped. The drawing tool is hidden and the screen color picker
        // removed whatever tab is chosen, including unknown types.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        ALL_SELECT_STATUS = 1;
        mRectView.setVisibility(View.GONE);
        switch (DiaryTabs.getDiaryBottomTabs().get(position).type) {
            case "sticker": //贴纸
                onClickTabSticker();
                break;
            case "background": //背景
                onClickTabBg();
                break;
            case "template": //模板
                onClickTabTemplate();
                break;
            case "picture": //图片
                onClickTabPicture();
                break;
            case "text": //文字
                onClickTabText();
                break;
            case "paint": //画笔
                onClickTabPaint();
                break;
            default:
                break;
        }
        removeScreenColorPicker();
    }

    // Puts the title bar just below the status bar; the popups above sit 54dp below it.
    public void setTitleBarMarginTop(View titleBar) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarHelper.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
    }

    //图层弹窗对齐图层按钮
    private void layoutLayerOpenView() {
        int[] location = new int[2];
        mLayerIV.getLocationInWindow(location);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayerOpenLL.getLayoutParams();
        // Centers the 201dp popup under the 25dp icon; at density 2 with the icon at x=600: 600 +
        // 50/2 - 402/2 = 424.
        layoutParams.leftMargin = location[0] + DensityUtils.dpToPx(25.0F) / 2 - DensityUtils.dpToPx(201.0F) / 2;
        // Sits 54dp below the status bar.
        layoutParams.topMargin = DensityUtils.dpToPx(54.0F) + StatusBarHelper.getStatusBarHeight();
        mLayerOpenLL.setLayoutParams(layoutParams);
    }

    //更多弹窗对齐更多按钮
    private void layoutMoreOpenView() {
        int[] location = new int[2];
        mMoreLL.getLocationInWindow(location);
        // Same centering for the 101dp popup under the 45dp button; at density 2 with the button
        // at x=500: 500 + 90/2 - 202/2 = 444.
        int leftMargin = location[0] + DensityUtils.dpToPx(45.0F) / 2 - DensityUtils.dpToPx(101.0F) / 2;
        int topMargin = DensityUtils.dpToPx(54.0F) + StatusBarHelper.getStatusBarHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMoreOpenLL.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
    }

    private void onPaintColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        ColorBean item = (ColorBean) adapter.getItem(position);
        // A null item is ignored; otherwise the chosen color becomes the only selected one.
        if (item != null) {
            mLightColor = item.getColor();
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((ColorBean) adapter.getData().get(i)).setSelected(false);
            }
            item.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void onBackDiscardClick(CommonPopup popup) {
        // Types 0 and 7 remove the record and its singleId folder; type 6 writes the snapshot
        // taken before editing back. Other types leave stored data as it is.
        if (mEditDiaryType == 0 || mEditDiaryType == 7) {
            DiaryDao.delete(mDiaryTable);
            FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId);
        } else if (mEditDiaryType == 6) {
            //恢复为修改前的数据
            DiaryDao.saveOrUpdate(mDiaryTable = mDraftTable);
        }
        popup.dismiss();
        finish();
    }

    private void onBackSaveDraftClick(CommonPopup popup) {
        popup.dismiss();
        onClickSaveDraft();
    }

    private void onScreenColorPicked(int color) {
        // Outside lace and paint modes the picked color goes to the selected item, or to the
        // background when nothing is selected; in those modes it becomes the brush color.
        if (!mIsUseLace && !mLaceIsEdit) {
            if (mCurrentView == null) {
                mCustomBgColor = color;
                setBg(null, color, true);
                ColorPickerFragment fragment = mBgColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.changeAddBtnColor(color);
                    showBgColorPicker();
                }
                return;
            }
            if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
                if (TextUtils.equals("1", stickerView.discolor)) {
                    // Old color and alpha are captured before the change so undo type 6 can
                    // restore them. Only stickers in mode "1" are recolored.
                    RevokeProperty property = new RevokeProperty();
                    property.setColor(stickerView.getImgColor());
                    property.setAlpha(stickerView.getAlpha());
                    stickerView.setImgColor(color);
                    diaryChangeListener(mCurrentView, 6, property);
                    ColorPickerFragment fragment = mStickerColorPickerStateManager.getFragment();
                    if (fragment != null) {
                        fragment.changeAddBtnColor(color);
                        showStickerColorPicker(fragment.getCurrentShowPage());
                    }
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView itemView = (DiaryBaseTextView) mCurrentView;
                // Old font color and alpha are saved first for undo type 11.
                RevokeProperty property = new RevokeProperty();
                property.setFontColor(itemView.getFontColor());
                property.setFontAlpha(itemView.getTextAlpha());
                itemView.setFontColor(color);
                diaryChangeListener(itemView, 11, property);
                ColorPickerFragment fragment = mTextColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.changeAddBtnColor(color);
                }
                showTextColorPicker();
                mTextFunLayoutLL.setVisibility(View.VISIBLE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
            }
            return;
        }
        //花边和绘图编辑的画笔颜色
        mLightColor = color;
        PaintColorPickerFragment fragment = mPaintColorPickerStateManager.getFragment();
        if (fragment != null) {
            fragment.changeAddBtnColor(color);
            showPaintColorPicker();
        }
    }

    private void onFontListResult(MyFontListEntity entity) {
        // busCode "0" means success; a null list is skipped without a message.
        if (TextUtils.equals("0", entity.busCode)) {
            List<MyFontListEntity.DataBean> list = entity.list;
            if (list != null) {
                checkData(list);
            }
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    private static void onFontListError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showNetworkUnavailableTip();
    }

    //截取日记内容生成封面
    private void captureScreenShots(boolean isDraft) {
        try {
            // The bitmap is as tall as the whole diary content (mContentHeight), not just the
            // visible part of the scroll view, so the cover shows the full page.
            Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), mContentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The scroll bar is turned off only while drawing so it does not appear in the cover,
            // then turned back on.
            mScrollView.setVerticalScrollBarEnabled(false);
            mScrollView.draw(canvas);
            mScrollView.setVerticalScrollBarEnabled(true);
            // Height is stored relative to screen width, e.g. 2160 content px on a 1080 px screen
            // gives 2.0.
            mDiaryTable.totalHeight = mContentHeight * 1.0 / mWidth;
            mDiaryTable.diaryWidth = bitmap.getWidth();
            mDiaryTable.diaryHeight = bitmap.getHeight();
            mScrollView.setDrawingCacheEnabled(false);
            // Only one cover file is kept: the previous one is deleted before a new timestamped
            // name is made.
            if (!TextUtils.isEmpty(mLastCoverUrl)) {
                FileUtils.deleteFile(mLastCoverUrl);
            }
            String coverPath = ImageCompressor.getCacheDir(this) + "/" + System.currentTimeMillis() + ".webp";
            mLastCoverUrl = coverPath;
            BitmapUtils.saveAsWebp(bitmap, new File(coverPath));
            ImageCompressor.with(this).load(coverPath).compress(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(File file) {
                    MyApp.post(() -> onScreenShotsSuccess(isDraft, file.getAbsolutePath()));
                }

                @Override
                public void onError(Throwable e) {
                    //压缩失败时使用未压缩的封面
                    MyApp.post(() -> onScreenShotsSuccess(isDraft, mLastCoverUrl));
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // Only a failed final save reports status 1; a failed draft capture closes the loading
            // dialog.
            if (!isDraft) {
                RxBus.getInstance().post(new DiaryCreateStatusEvent(1));
            } else {
                dismissDialog();
            }
        }
    }

    private void startFallingEffect() {
        try {
            // Elements are comma separated; ones the factory cannot build are skipped. Any
            // exception is only logged, so the effect failing never stops the editor.
            String[] elements = mEffectBean.element.split(",");
            if (elements != null) {
                List<FallObject> list = new ArrayList<>();
                for (int i = 0; i < elements.length; i++) {
                    FallObject fallObject = FallAnimFactory.createFallObject(elements[i], mEffectBean.floatType,
                            mEffectBean.speed, mEffectBean.isSpin);
                    if (fallObject != null) {
                        list.add(fallObject);
                    }
                }
                mFallingView.setFallObjects(list, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addScreenColorPicker(ScreenColorPickerView.OnColorPickListener onColorPickListener) {
        ScreenColorPickerView screenColorPickerView = new ScreenColorPickerView(this);
        // The picker fills the container over the scroll view so a color can be picked anywhere on
        // the page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFlScrollViewContainer.addView(screenColorPickerView, params);
        screenColorPickerView.setOnColorPickListener(onColorPickListener);
    }

    //替换当前贴纸的图片
    private void modifySticker(DiaryStickerItem item) {
        if (mCurrentView instanceof DiaryStickerView && ((DiaryStickerView) mCurrentView).viewItem != null) {
            DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
            // Every sticker field that is overwritten below is saved first, so undo type 20 can
            // restore the previous image, size, position and color.
            RevokeProperty property = new RevokeProperty();
            property.setPic(stickerView.viewItem.image);
            property.setRotate(stickerView.getImageDegree());
            property.setScale(stickerView.getImageScale());
            property.setStrType(stickerView.pasterType);
            property.setStickerId(stickerView.pasterId);
            property.setColor(stickerView.getImgColor());
            property.setDiscolor(stickerView.discolor);
            property.setWidth(stickerView.getImageWidth());
            property.setHeight(stickerView.getImageHeight());
            property.setxRate(stickerView.getImageX());
            property.setyRate(stickerView.getImageY());
            stickerView.viewItem.image = TextUtil.getLastPathSegment(item.imageSign);
            stickerView.viewItem.localImage = FileUtils.getImageDir() + TextUtil.getLastPathSegment(item.imageSign);
            stickerView.pasterType = item.type;
            stickerView.pasterId = item.id;
            stickerView.discolor = item.discolor;
            stickerView.setDiscolor(item.discolor);
            stickerView.brandPasterTypeId = item.brandPasterTypeId;
            // The new image starts with color 0, not the old sticker's tint.
            stickerView.setSimpleImgColor(0);
            stickerView.setImagePath(stickerView.viewItem.image);
            stickerView.setLocalImagePath(stickerView.viewItem.localImage);
            diaryChangeListener(mCurrentView, 20, property);
            DiaryStickerView currentSticker = (DiaryStickerView) mCurrentView;
            currentSticker.needsSizeUpdate = true;
            currentSticker.loadCreateImage();
            showPicFunUI();
            // The draft is saved and the outline refreshed after the image has been updated.
            saveDraft();
            setDiaryBaseLine((DiaryBaseView) mCurrentView);
        }
    }

    private void modifyText(View view) {
        if (view instanceof DiaryBaseTextView) {
            Intent intent = new Intent(this, DiaryTextActivity.class);
            DiaryBaseTextView itemView = (DiaryBaseTextView) view;
            intent.putExtra("content", itemView.getContent());
            intent.putExtra("fontColor", itemView.getFontColor());
            intent.putExtra("alpha", itemView.getTextAlpha());
            intent.putExtra("fontSize", itemView.getFontSize());
            intent.putExtra("fontType", itemView.getFontType());
            intent.putExtra("shadowColor", itemView.getShadowColor());
            intent.putExtra("isBold", itemView.getIsBold());
            intent.putExtra("alignment", itemView.getGravity());
            intent.putExtra("lineSpacing", itemView.getSpace());
            intent.putExtra("letterSpacing", itemView.getLetter());
            // Request code 8; the edited text comes back through the activity result.
            startActivityForResult(intent, 8);
        }
    }

    private void moveDraftPicPath() {
        //将日记用到的图片移到singleId文件夹
        try {
            String dirPath = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId;
            File imgDir = new File(dirPath);
            if (!imgDir.exists()) {
                imgDir.mkdirs();
            }

            // Every "image" that resolves to an existing file is copied into the singleId folder
            // and rewritten to its bare file name, so stored content refers to that folder. A
            // missing "data" array or bad JSON ends in the catch.
            JSONObject oldObject = new JSONObject(mDiaryTable.content);
            JSONArray dataArray = RequestUtils.getJsonArray(oldObject, "data", null);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                String img = RequestUtils.getString(item, "image", "");
                if (!TextUtils.isEmpty(img)) {
                    File imgFile = new File(img);
                    String name = TextUtil.getLastPathSegment(img);
                    // Type 5 looks for images in the shared image dir when the diary has a cloud
                    // id or no local diaryId; otherwise it uses the old diaryId folder.
                    if (mEditDiaryType == 5) {
                        if (!TextUtils.isEmpty(mDiaryTable.cloudDiaryId)) {
                            imgFile = new File(FileUtils.getImageDir() + name);
                        } else {
                            if (TextUtils.isEmpty(mDiaryTable.diaryId)) {
                                imgFile = new File(FileUtils.getImageDir() + name);
                            } else {
                                imgFile = new File(FileUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/" + name);
                            }
                        }

                    } else {
                        // Other types only redirect http images, to the copy in the image dir with
                        // the same file name; local paths are used as they are.
                        if (img.startsWith("http")) {
                            //网络图片
                            imgFile = new File(FileUtils.getImageDir() + name);
                        }
                    }
                    if (imgFile.exists()) {
                        String newImg = dirPath + "/" + name;
                        FileUtils.copyFile(imgFile, new File(newImg));
                        item.remove("image");
                        item.put("image", name);
                    }
                }
            }
            // The cover is moved, not copied, so its old path no longer exists afterwards.
            String name = TextUtil.getLastPathSegment(mDiaryTable.diaryImg);
            FileUtils.moveFile(new File(mDiaryTable.diaryImg), new File(dirPath + "/" + name));
            mDiaryTable.diaryImg = name;
            mDiaryTable.content = oldObject.toString();
            // The record is saved only after all steps succeed; an exception leaves the stored
            // record as it was, though files copied so far stay in the folder.
            mDiaryTable.diaryId = "";
            DiaryDao.saveOrUpdate(mDiaryTable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("movePicPath err=" + e);
        }
    }

    private void moveView(float dy, float dx, int type) {
        if (mCurrentView instanceof DiaryBaseView) {
            // Background items are not dragged, but the outline is still redrawn from their
            // corners.
            if (!((DiaryBaseView) mCurrentView).getIsBg())
                ((DiaryBaseView) mCurrentView).moveBy(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseView) mCurrentView).getLTPoint1(), ((DiaryBaseView) mCurrentView).getRTPoint1(), ((DiaryBaseView) mCurrentView).getLBPoint1(), ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).onDrag(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseTextView) mCurrentView).getLTPoint1(), ((DiaryBaseTextView) mCurrentView).getRTPoint1(), ((DiaryBaseTextView) mCurrentView).getLBPoint1(), ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveCenter(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(), ((LaceLayout) mCurrentView).getRTPoint1(), ((LaceLayout) mCurrentView).getLBPoint1(), ((LaceLayout) mCurrentView).getRBPoint1());
            }
        }
    }

    /*------------------------------------------添加图片--------------------------------------------------------------------*/
    private void onAddPicture(List<String> selectPaths) {
        //先取消激活之前的
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            // Every existing item is deactivated first, so that after the loop below only the last
            // added image is editable.
            if (mRootView.getChildAt(i) instanceof DiaryImageView) {
                ((DiaryImageView)mRootView.getChildAt(i)).setEditable(false);
            }else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView)mRootView.getChildAt(i)).setEditable(false);
            }else if (mRootView.getChildAt(i) instanceof LaceLayout){
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        int position = DensityUtils.dpToPx(20f);
        for (int i = 0; i < selectPaths.size(); i++) {
            int[] size = FileUtils.getImageSize(selectPaths.get(i));
            // Height is a fraction of the same width as the one-third width, scaled by the image's
            // aspect ratio. A 1200x900 image gives 900 / 1200 * (1/3) = 0.25.
            float height = size[1] * 1f / size[0] * (1f / 3f);
            DiaryViewItem diaryViewItem = new DiaryViewItem();
            diaryViewItem.type = "photo";
            diaryViewItem.width = 1f/3f;
            diaryViewItem.height = height;
            // Post-increment: every created item takes the next index.
            diaryViewItem.index = mDiaryViewIndex++;
            diaryViewItem.id = View.generateViewId();
            diaryViewItem.image = selectPaths.get(i);
            diaryViewItem.localImage = selectPaths.get(i);

            // Only the last of the selected paths becomes editable and current. The others are
            // added inactive.
            boolean editable = i == selectPaths.size() - 1;

            DiaryBaseView diaryImageView = new DiaryImageView(this, 2, diaryViewItem, mScrollView, mRootView,mCustomBgView);
            diaryImageView.setDiaryItemViewListener(this);
            mRootView.addView(diaryImageView);
            // Each further image is shifted right by 20dp so a batch does not stack exactly. Its y
            // sits one third of the screen height below the current scroll position.
            diaryImageView.setCenterPoint(new PointF(DeviceInfo.getScreenWidth()/2f + i * position, mScrollView.getScrollY() + DeviceInfo.getScreenHeight()/3f));
            diaryChangeListener(diaryImageView, 0, new RevokeProperty());
            setDiaryBaseLine(diaryImageView);
            diaryImageView.setEditable(editable);

            if (editable) {
                mCurrentView = diaryImageView;
                showPicFunUI();
                setFloorImg();
            }
        }
    }

    /**
     * 调整布局
     */
    private void onAdjustLayout() {
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView view = (DiaryBaseTextView) mCurrentView;
                mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
            }
        }

        // These checks are separate ifs, not else-ifs. If mCurrentView matched more than one type,
        // the later block's points would replace the earlier ones. A null mCurrentView matches
        // none of them.
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) mCurrentView;
                mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
            }
        }
        if (mBaseLineView != null) {
            if (mCurrentView instanceof LaceLayout){
                LaceLayout view = (LaceLayout) mCurrentView;
                mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
            }
        }
    }


    /**
     * 添加页
     */
    private void onClickAddPage() {
        // Pages can be added only while mDiaryPage is below 15; otherwise a toast is shown.
        if (mDiaryPage < 15) {
            addPage();
        } else {
            ToastUtils.showStringRes(R.string.no_page_tips);
        }
    }

    private void onClickBack() {
        if (TextUtil.isIntervalElapsed()) {
            // An unchanged diary closes without asking about a draft.
            if (!diaryIsChanged()) {
                finish();
                return;
            }

            CommonPopup commonPopup = new CommonPopup(this);
            commonPopup.show();
            commonPopup.setContent(R.string.save_draft_tips);
            commonPopup.setCancelListener(() -> onBackDiscardClick(commonPopup));
            commonPopup.setConfirmListener(()-> onBackSaveDraftClick(commonPopup));
        }
    }

    private void onClickBaseLine() {
        mIsShowBaseLine = !mIsShowBaseLine;
        if (mBaseLineView != null) {
            mBaseLineView.setBaseLine(mIsShowBaseLine);
        }
        if (mIsShowBaseLine) {
            //未激活的状态，恢复默认
            mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line);
            mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            //激活状态
            mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line_press);
            mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    /**
     * 放底层操作
     */
    private void onClickBottoming() {
        // The lace-mode flag is cleared even when there is no current view.
        DiaryHelper.isInLaceMode = false;
        if (mCurrentView != null) {
            changeIndex(mCurrentView, 7, 0);
            // Removing the view and adding it back at child 0 puts it first in the FrameLayout's
            // drawing order, so it is drawn under every other item. changeIndex runs before this,
            // while the view still sits at its old position.
            mRootView.removeView(mCurrentView);
            mRootView.addView(mCurrentView, 0);
            if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView view = (DiaryBaseTextView) mCurrentView;
                // Both coordinates are multiplied by the screen width, so the stored X and Y are
                // fractions of width. With getImageX() 0.5, getImageY() 1.2 and a width of 1080,
                // the centre is (540, 1296).
                view.setCenterPoint(new PointF(view.getImageX() * mWidth, view.getImageY() * mWidth));
                view.setZ_Index(0);
            } else if (mCurrentView instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) mCurrentView;
                // refreshSize runs before the centre is reset for DiaryBaseView items.
                view.refreshSize();
                view.setCenterPoint(new PointF(view.getImageX() * mWidth, view.getImageY() * mWidth));
                view.setZ_Index(0);
            } else if (mCurrentView instanceof LaceLayout){
                ((LaceLayout) mCurrentView).setZ_index(0);
            }
            setFloorImg();
        } }

    private void onClickDelPage() {
        // The page count never goes below 1 here. Code 18 is reported after delPage.
        if (mDiaryPage > 1) {
            delPage();
            diaryChangeListener(mRootView, 18, new RevokeProperty());
        }
    }

    /**
     * 点击日记对象
     */
    private void onClickDiaryBaseView() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);
        showPicFunUI();
        ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount()-1);
        setDiaryBaseLine((DiaryBaseView) mCurrentView);
    }
    /**
     *  更新下蕾丝UI
     */
    private void onClickDiaryLaceView(){
        hideStickerColorPicker();
        hideBgColorPicker();
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);
        ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount()-1);
        // Adds the current scroll offset each time this runs; nothing here resets it.
        DiaryHelper.baseLineScrollY += mScrollView.getScrollY();
        if(mBaseLineView.getLeftTop() == null){
            mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(), ((LaceLayout) mCurrentView).getRTPoint1(), ((LaceLayout) mCurrentView).getLBPoint1(), ((LaceLayout) mCurrentView).getRBPoint1());
        }else{
            mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(), ((LaceLayout) mCurrentView).getRTPoint1(), ((LaceLayout) mCurrentView).getLBPoint1(), ((LaceLayout) mCurrentView).getRBPoint1());
        }

        // The base line view is raised above all children but left hidden.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }
    /**
     * 点击日记文本控件
     */
    private void onClickDiaryTextView() {
        mTextFunLayoutLL.setVisibility(View.VISIBLE);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        hidePaintColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);

        setTextTabUI(1);
        String currentFontName = ((DiaryBaseTextView) mCurrentView).getFontType();
        mFontListAdapter.setCurrentFontName(currentFontName);
        ((DiaryBaseTextView) mCurrentView).getFontColor();

        mGravity = ((DiaryBaseTextView) mCurrentView).getGravity();
        // Comparing on the literal is null-safe. Anything that is not "center" or "right" shows
        // the left icon.
        if ("center".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity) ) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }

        mSpaceValue = ((DiaryBaseTextView) mCurrentView).getSpace();
        mLetterValue = ((DiaryBaseTextView) mCurrentView).getLetter();

        // Rounds to two decimals before the limits are checked and the text is shown. For example
        // 1.2345 becomes round(123.45) = 123, which is 1.23.
        mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
        mLetterValue = Math.round(mLetterValue * 100) / (float) 100;
        // The minus and plus icons go grey outside these ranges: row spacing below 0.85 or above
        // 1.75, letter spacing below 1.05 or above 1.95. Only the icons change here; clicks are
        // still accepted.
        if (mSpaceValue * 100 < 85) {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }

        if (mSpaceValue * 100 > 175) {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }

        if (mLetterValue * 100 < 105  ) {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }

        if (mLetterValue * 100 > 195) {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }

        mTextRowSpacingTV.setText(mSpaceValue + "x");
        mTextWordSpacingTV.setText(mLetterValue + "x");

        // The shadow value is used directly as the adapter position.
        int pos = ((DiaryBaseTextView) mCurrentView).getShadowColor();
        setShadowAdapterSelectItem(pos);

        boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
        if (isBold) {
            mTextBoldIV.setImageResource(R.mipmap.ic_text_bold_press);
        } else {
            mTextBoldIV.setImageResource(R.mipmap.ic_text_bold);
        }
        ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount()-1);
        setTextBaseLine((DiaryBaseTextView) mCurrentView);
    }

    /**
     * 点击效果按钮
     */
    private void onClickEffect() {
        if (TextUtil.isIntervalElapsed()) {
            Intent intent = new Intent(this, DiaryEffectActivity.class);
            startActivityForResult(intent, 12);
        }
    }

    /**
     * 点击框选
     */
    private void onClickFrameSelect() {
        // Frame select is ignored while DiaryHelper.isInLaceMode is set, unless lace edit is
        // active.
        if (DiaryHelper.isInLaceMode && mIsInLaceEdit == false) return;
        // Each click toggles between 1 and 2. While the state is 0 the click has no effect.
        switch (ALL_SELECT_STATUS) {
            case 0:

                break;
            case 1://准备选择
                ALL_SELECT_STATUS = 2;
                // The scroll offset is read before the RectView is shown and selection starts, and
                // it is restored afterwards.
                int scrollY = mScrollView.getScrollY();
                mRectView.setVisibility(View.VISIBLE);
                mRectView.setSwipe(false);

                mRectView.startSelect();
                mScrollView.scrollTo(0, scrollY);

                mBottomPicTransparencyColorLL.setVisibility(View.GONE);
                mTextFunLayoutLL.setVisibility(View.GONE);//关闭所有正在使用的属性层
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));

                // The tips show until they are tapped once; that tap stores false under the same
                // key.
                if (Prefs.getBoolean("show_frame_select_anim", true)) {
                    mFrameSelectTipsRL.setVisibility(View.VISIBLE);
                }
                mMoreOpenLL.setVisibility(View.GONE);

                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    View child = mRootView.getChildAt(i);
                    if (child instanceof DiaryBaseView) {
                        ((DiaryBaseView) child).setEditable(false);
                    } else if (child instanceof LaceLayout){
                        ((LaceLayout) child).setEditable(false);
                    } else if (child instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) child).setEditable(false);
                    }
                }
                hideStickerColorPicker();
                hideBgColorPicker();
                hidePaintColorPicker();
                hideTextColorPicker();
                mBottomColorPickerBar.setVisibility(View.GONE);

                // No item is current during frame selection, because every child was made
                // non-editable above.
                mCurrentView = null;
                break;
            case 2://计划取消
                ALL_SELECT_STATUS = 1;
                mRectView.setVisibility(View.GONE);
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_press);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                break;
        }
    }

    /**
     * 点击框选的提示动画
     */
    private void onClickFrameSelectTipsAnim() {
        Prefs.put("show_frame_select_anim", false);
        mFrameSelectTipsRL.setVisibility(View.GONE);
    }


    private void onClickGravity() {
        if (!(mCurrentView instanceof DiaryBaseTextView)) return;
        // The old gravity is captured for change code 25 before it is replaced.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setGravity(mGravity);
        diaryChangeListener(mCurrentView, 25, revokeProperty);

        // Gravity cycles left, center, right, left. Any other value, including null, moves to
        // center.
        if ("left".equals(mGravity)) {
            mGravity = "center";
            ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("center".equals(mGravity)) {
            mGravity = "right";
            ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else if ("right".equals(mGravity)) {
            mGravity = "left";
            ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        } else {
            mGravity = "center";
            ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        }
    }

    private void onClickLaceEdit() {
        mLaceIsEdit = !mLaceIsEdit;
        mIsInLaceEdit = mLaceIsEdit;
        if(mLaceIsEdit){
            mLaceEditTV.setText(getString(R.string.cancel));
            // Mode 0 shows the pattern UI and mode 2 the tape UI; any other value shows the pen
            // UI.
            if(mCurrentLaceMode == 0){
                showLacePatternUI();
            }else if (mCurrentLaceMode == 2){
                showPaintTapeUI();
            }else{
                showPaintPenUI();
            }

            mIsUseLace = false;
            DiaryHelper.isInLaceMode = false;
            // On entering lace edit, the topmost child becomes current and editable. With no
            // children, mCurrentView keeps its previous value.
            if (this.mRootView.getChildCount() > 0){
                mCurrentView = mRootView.getChildAt(mRootView.getChildCount()-1);
                if(mCurrentView instanceof DiaryBaseView){
                    ((DiaryBaseView)mCurrentView).setEditable(true);
                }else if(mCurrentView instanceof DiaryBaseTextView){
                    ((DiaryBaseTextView)mCurrentView).setEditable(true);
                }else if(mCurrentView instanceof LaceLayout){
                    ((LaceLayout)mCurrentView).setEditable(true);
                }
            }
            setFloorImg();

        }else{
            mRectView.setVisibility(View.GONE);
            // Leaving lace edit hides the RectView and sets frame select back to ready.
            ALL_SELECT_STATUS = 1;
            mLaceEditTV.setText(getString(R.string.edit));
            mIsUseLace = true;
            DiaryHelper.isInLaceMode = true;
            for(int i = 0; i < this.mRootView.getChildCount(); i ++){
                View view  = this.mRootView.getChildAt(i);
                if(view instanceof DiaryBaseView){
                    ((DiaryBaseView)view).setEditable(false);
                }else if(view instanceof DiaryBaseTextView){
                    ((DiaryBaseTextView)view).setEditable(false);
                }else if(view instanceof LaceLayout){
                    ((LaceLayout)view).setEditable(false);
                }
            }
        }
        removeScreenColorPicker();
    }


    private void onClickLayer() {
        mMoreOpenLL.setVisibility(View.GONE);

        if (mCurrentView != null) {
            // Background DiaryBaseView items never toggle the layer panel. A null current view
            // leaves it unchanged.
            if (!(mCurrentView instanceof DiaryBaseView) || !((DiaryBaseView)mCurrentView).getIsBg()) {
                mIsShowTuceng = !mIsShowTuceng;
                setFloorImg();
            }
        }
        removeScreenColorPicker();
    }

    /**
     * 行间距加
     */
    private void onClickLineSpacingAdd() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        // The old spacing is recorded for change code 26 before any change, even when the value is
        // already at its limit.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setSpace(mSpaceValue);
        diaryChangeListener(mCurrentView, 26, revokeProperty);

        // A step is allowed only below 175, so 1.7 can step to 1.8 and 1.8 cannot go further. The
        // limit sits between steps so float error cannot matter.
        if (mSpaceValue * 100 < 175) {
            mSpaceValue += 0.1f;
            // Rounding to two decimals removes float drift after the 0.1 step, so the label shows
            // 1.8x and not a long tail of digits.
            mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
        ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
    }

    /**
     * 行间距减
     */
    private void onClickLineSpacingDel() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setSpace(mSpaceValue);
        diaryChangeListener(mCurrentView, 26, revokeProperty);

        // The limit 82 rather than 80 leaves a margin, so a value rounded to 0.8 is never treated
        // as above the limit. Steps go 0.9 to 0.8 and then stop.
        if (mSpaceValue * 100 > 82) {
            mSpaceValue -= 0.1f;
            mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
            if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
            }
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * Opening the more panel always closes the layer panel, so at most one of the two is shown.
     */
    private void onClickMore() {
        mLayerOpenLL.setVisibility(View.GONE);
        if (mMoreOpenLL.getVisibility() == View.VISIBLE) {
            mMoreOpenLL.setVisibility(View.GONE);
        } else {
            mMoreOpenLL.setVisibility(View.VISIBLE);

            // ALL_SELECT_STATUS 1 shows the pressed frame-select icon, 2 the normal one, and any
            // other value, including the initial 0, the disabled look.
            if (ALL_SELECT_STATUS==1) {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_press);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            } else if (ALL_SELECT_STATUS==2){
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            }else {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_enable);
                mFrameSelectTV.setTextColor(Color.parseColor("#FFDBC0"));
            }

            // The reference-line icon is inverted: the plain icon while base lines are shown, the
            // pressed icon while they are hidden.
            if (mIsShowBaseLine) {
                mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line);
                mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            } else {
                mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line_press);
                mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            }
            removeScreenColorPicker();
        }
    }

    /**
     * Moves the selected view one step lower in mRootView's drawing order; children at lower
     * indices are drawn beneath later ones.
     */
    private void onClickNextFloor() {
        DiaryHelper.isInLaceMode = false;
        if (mCurrentView != null) {
            View view[] = new View[mRootView.getChildCount()];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                view[i] = mRootView.getChildAt(i);
            }
            // Every later reference in this method uses this local copy of the field, the captured
            // view.
            View currentView = this.mCurrentView;
            int index = 0;
            for (int j = 0; j < view.length; j++) {
                if (currentView == view[j]) {
                    index = j;
                }
            }
            // A view already at index 0 ends up at -1 here, which skips the move below. A view not
            // found among the children also starts from 0 and is skipped.
            index--;
            changeIndex(currentView, 7, index);

            // only move down when the view was not already at the bottom
            if (index >= 0) {
                // The view is removed before re-adding, so the index is counted without it. For
                // children A,B,C with C at 2, removal leaves A,B and adding at 1 gives A,C,B.
                mRootView.removeView(currentView);
                mRootView.addView(currentView, index);
                if (currentView instanceof DiaryBaseTextView) {
                    DiaryBaseTextView view1 = (DiaryBaseTextView) currentView;
                    // Both coordinates are scaled by screen width, so imageX and imageY are
                    // fractions of the width. With 0.5, 0.25 and width 1080 the center is (540,
                    // 270).
                    view1.setCenterPoint(new PointF(view1.getImageX() * mWidth, view1.getImageY() * mWidth));
                    view1.setZ_Index(index);

                } else if (currentView instanceof DiaryBaseView) {
                    DiaryBaseView view1 = (DiaryBaseView) currentView;
                    view1.refreshSize();
                    view1.setCenterPoint(new PointF(view1.getImageX() * mWidth, view1.getImageY() * mWidth));
                    view1.setZ_Index(index);
                } else if (currentView instanceof LaceLayout) {
                    LaceLayout layout = (LaceLayout) currentView;
                    layout.setZ_index(index);
                }
            }
            setFloorImg();
        }
    }


    private void onClickPaintConfirm() {
        clearUI();
        hidePaintFuncLayout();
        mIsInLaceEdit = false;
        mLaceIsEdit = false;
        mLaceEditTV.setText(getString(R.string.edit));
        removeScreenColorPicker();
        hidePaintColorPicker();
        removeScreenColorPicker();
    }

    /**
     * Ignored while a lace is being edited. Opening the line panel always closes the size panel,
     * so only one top panel is open.
     */
    private void onClickPaintLine() {
        if (mIsInLaceEdit) {
            return;
        }
        hidePaintColorPicker();
        removeScreenColorPicker();
        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);

        if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
            mPaintLineTopLL.setVisibility(View.GONE);
            // Mode 0 is the curve and 1 the straight line. The bottom icon uses its pressed
            // variant while the panel is closed and the plain one while it is open.
            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            }
        } else {
            mPaintLineTopLL.setVisibility(View.VISIBLE);
            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
            }
        }
    }

    private void onClickPaintSize() {
        if (mIsInLaceEdit) {
            return;
        }
        hidePaintColorPicker();
        removeScreenColorPicker();
        mPaintLineTopLL.setVisibility(View.GONE);
        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
        }

        if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
            mPaintSizeTopLL.setVisibility(View.GONE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
        } else {
            mPaintSizeTopLL.setVisibility(View.VISIBLE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);
        }
    }

    private void onClickPaintSizeTopDown() {
        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
    }

    /**
     * Tapping toggles the line mode whatever its current value, and the icons follow the new mode.
     */
    private void onClickPaintTopCurve() {
        mPaintLineTopLL.setVisibility(View.GONE);
        if (mCurrentLineMode == 0) {
            mCurrentLineMode = 1;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve_press);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
        } else {
            mCurrentLineMode = 0;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
        }
    }


    /**
     * Clearing mCurrentView makes later floor moves do nothing until another view is selected.
     */
    private void onClickPicTransparencyConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mCurrentView = null;
    }

    /**
     * The custom background list is captured before the view is removed, so the revoke entry holds
     * the layers as they were before deletion.
     */
    private void onClickPicTransparencyDelete() {
        RevokeProperty property = new RevokeProperty();
        property.setCustomBgList(getCustomBgList());
        mCustomBgView.removeView(mCurrentView);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        diaryChangeListener(mCurrentView, 1, property);
        saveDraft();
    }

    /**
     * Redo. The most recent undone entry moves back to the revoke list before it is replayed, so
     * it can be undone again.
     */
    private void onClickRestore() {
        try {

            if (mRestoreList.size() > 0) {
                removeScreenColorPicker();
                BaseViewProperty restored = mRestoreList.get(mRestoreList.size() - 1);
                mRevokeList.add(restored);
                mRestoreList.remove(restored);
                // A new listener is set on every redo because the callbacks refer to this
                // particular entry through restored.
                restored.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateAddPage() {
                        // Redoing a page add stops at 15 pages.
                        if (mDiaryPage < 15) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {

                            // The image paths are set on the view before it is added back, so it
                            // reloads its picture when it reappears.
                            if (restored.getView() != null && restored.getCustomBean() != null) {
                                ((DiaryBaseView) restored.getView()).setLocalImagePath(restored.getCustomBean().getLocalUrl());
                                ((DiaryBaseView) restored.getView()).setImagePath(restored.getCustomBean().getUrl());
                                ((DiaryBaseView) restored.getView()).loadCreateImage();
                            }
                            mCustomBgView.addView(restored.getView());
                        } else {
                            mRootView.addView(restored.getView());
                        }

                    }

                    @Override
                    public void operateBg() {
                        // A nonzero custom color takes precedence over the background item. Zero
                        // means no custom color.
                        if (restored.getCustomBgColor() != 0) {
                            mCustomBgColor = restored.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();

                            if (restored.getCustomBgList() != null && restored.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(restored.getCustomBgList());
                            }
                        } else if (restored.getDiaryBgItem() != null) {
                            mDiaryBgItem = restored.getDiaryBgItem();
                            // A background item with an empty bodyImageSign resets to the default
                            // background instead of loading it.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, restored.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();

                                if (restored.getCustomBgList() != null && restored.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(restored.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int startProgress, int endProgress) {
                        setSeekBarListener(((DiaryBaseView) restored.getView()));
                        mSeekBarPic.setProgress(startProgress);
                    }

                    @Override
                    public void operateChangeCustomBg() {

                        // Nothing happens when the entry has no custom bean or index.
                        if (restored.getCustomBean() == null || restored.getCustomBean().getIndex() == null)
                            return;
                        // Only the first child whose insert index matches is updated. Its local
                        // path is rebuilt from the image directory and the file name alone.
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == restored.getCustomBean().getIndex()) {
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getImageDir() + TextUtil.getLastPathSegment(restored.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(TextUtil.getLastPathSegment(restored.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadCreateImage();
                                return;
                            }
                        }
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(restored.getView());
                            // The view is removed first, so the count is one lower. A stored z
                            // index above the count is appended at the end, because addView
                            // rejects an index past the child count. An index equal to the count
                            // is still valid.
                            if (restored.getZ_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(restored.getView());
                            } else {
                                mCustomBgView.addView(restored.getView(), restored.getZ_index());
                            }

                        } else {
                            mRootView.removeView(restored.getView());
                            if (restored.getZ_index() > mRootView.getChildCount()) {
                                mRootView.addView(restored.getView());
                            } else {
                                mRootView.addView(restored.getView(), restored.getZ_index());
                            }
                        }

                    }

                    @Override
                    public void operateDelPage() {
                        // Redoing a page delete always keeps at least one page.
                        if (mDiaryPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(restored.getView());
                        } else {
                            mRootView.removeView(restored.getView());
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }

                    @Override
                    public void operateTemplate() {
                        revokeOrRestoreTemplate(((TemplateProperty) restored), 1);
                    }
                });
                // The callbacks above run during this call, so the button states are refreshed
                // only after the view tree has changed.
                restored.restore();
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {

            // If replaying fails, the entry stays in the revoke list, and the buttons are still
            // updated from the lists' actual sizes.
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0);
            e.printStackTrace();
        }

    }

    /**
     * Undoes the newest entry on the undo stack and moves it to the redo stack. The callbacks undo
     * that entry's change against the live layouts.
     */
    private void onClickRevoke() {
        try {
            if (mRevokeList.size() > 0) {
                removeScreenColorPicker();
                final BaseViewProperty lastProperty = mRevokeList.get(mRevokeList.size() - 1);
                // A type-19 entry is never popped. While it is on top, this method and every later
                // undo do nothing.
                if (lastProperty.getType() != 19) {
                    // The entry is taken off the undo stack before revoke runs, so the callbacks
                    // that read the top of the stack see the entry recorded before this one.
                    mRestoreList.add(lastProperty);
                    mRevokeList.remove(lastProperty);
                    // The listener must be set before revoke is called below.
                    lastProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                        @Override
                        public void operateDelView(boolean isCustomBg) {
                            if (isCustomBg) {
                                mCustomBgView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                            } else {
                                mRootView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                            }
                        }

                        @Override
                        public void operateAddView(boolean isCustomBg) {
                            // Children of the custom background are matched by insert index, not
                            // by view identity. Only the first match is removed.
                            if (isCustomBg) {
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    if (((DiaryBaseView) (lastProperty.getView())).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                                        mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                        return;
                                    }
                                }
                            } else {
                                mRootView.removeView(lastProperty.getView());
                            }
                        }

                        @Override
                        public void operateBg() {
                            // With nothing left to undo, the default background is restored.
                            // Otherwise the background is rebuilt from the now-top entry.
                            if (mRevokeList.size() == 0) {
                                initBg();
                            } else {
                                BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                                if (property.getCustomBgColor() != 0) {
                                    mCustomBgColor = property.getCustomBgColor();
                                    setCustomColorBg(mCustomBgColor);
                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    }
                                } else if (property instanceof TemplateProperty) {
                                    TemplateProperty property1 = (TemplateProperty) property;
                                    if (property1.getNewBg() != null) {
                                        mDiaryBgItem = property1.getNewBg();
                                        setBg(mDiaryBgItem, property.getCustomBgColor(), true);
                                        if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                            mCustomBgView.removeAllViews();
                                            restoreCustomBg(property.getCustomBgList());
                                        }
                                    } else {
                                        initBg();
                                    }
                                } else if (property.getDiaryBgItem() != null) {
                                    mDiaryBgItem = property.getDiaryBgItem();
                                    setBg(mDiaryBgItem, property.getCustomBgColor(), true);

                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    }
                                } else {
                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        initBg();
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    } else {
                                        initBg();
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateTemplate() {
                            revokeOrRestoreTemplate((TemplateProperty) lastProperty, 0);
                        }

                        @Override
                        public void operateChangeCustomBg() {
                            // The entry itself holds the image that the change replaced.
                            CustomBgBean oldBean = lastProperty.getOldCustomBean();
                            // Nothing is changed when the entry has no old bean or its index is
                            // null.
                            if (oldBean == null || oldBean.getIndex() == null) {
                                return;
                            }
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                if (((DiaryBaseView) (mCustomBgView.getChildAt(i))).getInsertIndex() == oldBean.getIndex()) {
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getImageDir()
                                            + TextUtil.getLastPathSegment(oldBean.getLocalUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(TextUtil.getLastPathSegment(oldBean.getUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadCreateImage();
                                    return;
                                }
                            }
                        }

                        @Override
                        public void operateDelPage() {
                            // Undoing a page delete adds the page back, but only below the 15-page
                            // limit.
                            if (mDiaryPage < 15) {
                                addPage();
                            }
                        }

                        @Override
                        public void operateAddPage() {
                            // Undoing a page add deletes a page, but never the last remaining one.
                            if (mDiaryPage > 1) {
                                delPage();
                            }
                        }

                        @Override
                        public void operateChangeAlpha(int progress, int max) {
                            setSeekBarListener((DiaryBaseView) lastProperty.getView());
                            mSeekBarPic.setProgress(progress);
                        }

                        @Override
                        public void operateRectDelete() {
                            clearUI();
                        }

                        @Override
                        public void operateChangeIndex(boolean isCustomBg) {
                            if (isCustomBg) {
                                mCustomBgView.removeView(lastProperty.getView());
                                // The view was removed just above, so the old index can exceed the
                                // child count. addView with an index past the count throws, so the
                                // view is appended instead.
                                if (lastProperty.getOld_z_index() > mCustomBgView.getChildCount()) {
                                    mCustomBgView.addView(lastProperty.getView());
                                } else {
                                    mCustomBgView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                                }
                            } else {
                                mRootView.removeView(lastProperty.getView());
                                if (lastProperty.getOld_z_index() > mRootView.getChildCount()) {
                                    mRootView.addView(lastProperty.getView());
                                } else {
                                    mRootView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                                }
                            }
                            setRevokeAndRestoreImg();
                            clearUI();
                        }
                    });
                    lastProperty.revoke(mRevokeList);
                    setRevokeAndRestoreImg();
                    clearUI();
                }
            }
        } catch (Exception e) {
            // Any failure during undo still refreshes the undo and redo icons.
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }


    /**
     * Screenshots the page, serialises its content and hands the table to the save screen through
     * the static DiaryHelper.diaryTable.
     */
    private void onClickSave() {
        removeScreenColorPicker();
        // Repeated taps are ignored, and an unchanged diary is never saved.
        if (!TextUtil.isIntervalElapsed() || !diaryIsChanged()) {
            return;
        }
        // The selection rectangle is hidden before the screenshot so it does not appear in the
        // captured image.
        mRectView.setVisibility(View.GONE);
        screenShots(false);
        mDiaryTable.content = getContent().toString();
        // The VIP flag is only ever set here, never cleared.
        if (mIsUseBgVip || mIsUseVipLace || mIsUseVipSticker) {
            LogUtils.log("is show vip material = true");
            mDiaryTable.isVip = true;
        }
        DiaryHelper.diaryTable = mDiaryTable;
        Intent intent = new Intent(this, DiarySaveActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    private void onClickSaveDraft() {

        removeScreenColorPicker();
        if (!TextUtil.isIntervalElapsed() || !diaryIsChanged()) {
            return;
        }
        mRectView.setVisibility(View.GONE);
        mLoadDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
        screenShots(true);

    }



    /**
     * Leaves lace mode and clears the lace-mode flag before opening the background picker; its
     * result returns under request code 4.
     */
    private void onClickTabBg() {
        mIsUseLace = false;
        DiaryHelper.isInLaceMode = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryBgActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, 4);
        overridePendingTransition(0, 0);
    }


    /**
     * Same as the background tab, but the result returns under request code 3.
     */
    private void onClickTabTemplate() {
        mIsUseLace = false;
        DiaryHelper.isInLaceMode = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryTemplateActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, 3);
        overridePendingTransition(0, 0);
    }


    /**
     * Sticker picker; the result returns under request code 11.
     */
    private void onClickTabSticker() {
        Intent intent = new Intent(this, DiaryStickerActivity.class);
        startActivityForResult(intent, 11);
        overridePendingTransition(0, 0);
        // startActivityForResult returns at once, so this reset runs before any sticker result
        // arrives.
        mAddStickerType = 0;
    }


    /**
     * With the paint panel hidden, the paint screen opens in mode 1. Otherwise the mode follows
     * the lace mode: 0 gives 2, 2 gives 3, and any other value gives 4.
     */
    private void onClickTabPaint() {
        if (mPaintFunRl.getVisibility() == View.GONE) {
            DiaryPaintActivity.start(this, 10, 1, -1);
        } else {
            int type = -1;
            if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
                type = 3;
            }
            // Checked after the size panel, so the line panel's 4 wins when both are visible. The
            // type stays -1 when neither is visible.
            if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
                type = 4;
            }
            if (mCurrentLaceMode == 0) {
                DiaryPaintActivity.start(this, 10, 2, type);
            } else if (mCurrentLaceMode == 2) {
                DiaryPaintActivity.start(this, 10, 3, type);
            } else {
                DiaryPaintActivity.start(this, 10, 4, type);
            }
        }
    }

    /**
     * Text editor; the result returns under request code 7.
     */
    private void onClickTabText() {
        mIsUseLace = false;
        DiaryHelper.isInLaceMode = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryTextActivity.class);
        startActivityForResult(intent, 7);
        overridePendingTransition(0, 0);
    }

    private void onClickTextConfirm() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        clearTextSelectUI();
        clearUI();
    }

    /**
     * Tab 1 edits the current text. Tab 2 shows the font list, tab 3 the colour list and tab 4 the
     * colour picker. Any other index only updates the tab UI.
     */
    private void onClickTextTab(int index) {
        setTextTabUI(index);
        switch (index) {
            case 1:
                modifyText(mCurrentView);
                break;
            case 2:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.VISIBLE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                hideTextColorPicker();
                break;
            case 3:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.VISIBLE);
                hideTextColorPicker();
                break;
            case 4:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                showTextColorPicker();
                break;
            default:
                break;
        }
    }


    private void onClickTextBold() {
        if (mCurrentView instanceof DiaryBaseTextView) {
            // The undo entry stores the bold state before it is toggled.
            RevokeProperty property = new RevokeProperty();
            property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
            boolean b = !((DiaryBaseTextView) mCurrentView).getIsBold();
            mTextBoldIV.setImageResource(b ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
            ((DiaryBaseTextView) mCurrentView).setIsBold(b);
            diaryChangeListener(mCurrentView, 13, property);
        }
    }

    private void onClickWordSpacingAdd() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        // The undo entry (type 27) is recorded with the spacing before the change, even when the
        // value is already at its maximum.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setLetter(mLetterValue);
        diaryChangeListener(mCurrentView, 27, revokeProperty);
        // The current value is parsed from the label, e.g. "1.5x" gives 1.5.
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Steps of 0.1 are allowed only from values below 1.95, so the value tops out at 2.0. For
        // example, 1.9 becomes 2.0 and greys out the add button.
        if (value * 100 < 195) {
            value += 0.1F;
            mLetterValue = value;
            // Rounded to two decimals for the label only. Float steps drift, e.g. 1.1 + 0.1 =
            // 1.2000000476; the label still reads "1.2x", while setLetter receives the unrounded
            // value.
            mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            if (Math.abs(value - 2) < 0.01) {
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
        ((DiaryBaseTextView) mCurrentView).setLetter(value);
    }

    /**
     * Mirror of the add button, with a floor of 1.0. Here setLetter is called only when the value
     * actually changes.
     */
    private void onClickWordSpacingDel() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setLetter(mLetterValue);
        diaryChangeListener(mCurrentView, 27, revokeProperty);
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Steps down are allowed only from values above 1.05. 1.1 becomes 1.0, and the delete
        // button greys out on the next press.
        if (value * 100 > 105) {
            value -= 0.1F;
            mLetterValue = value;
            mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            ((DiaryBaseTextView) mCurrentView).setLetter(value);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * Moves the current item one layer up among the root view's children.
     */
    private void onClickUpperStory() {
        DiaryHelper.isInLaceMode = false;
        if (mCurrentView != null) {
            int index;
            int itemCount = mRootView.getChildCount();
            View[] viewItems = new View[itemCount];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                viewItems[i] = mRootView.getChildAt(i);
            }

            index = 0;
            View targetView = mCurrentView;
            // If the view is not found, index stays 0, so the view is treated as the bottom child
            // and its target becomes 1.
            for (int i = 0; i < itemCount; i++) {
                if (targetView == viewItems[i]) {
                    index = i;
                }
            }
            index = index + 1;
            // The new index is recorded before the move. This happens even when the view is
            // already on top and is not moved.
            changeIndex(targetView, 7, index);
            if (index <= (itemCount - 1)) {
                mRootView.removeView(targetView);
                mRootView.addView(targetView, index);
                // Re-adding the view drops its position, so the centre is rebuilt from the stored
                // fractions. For example, 0.5 × 1080 gives 540 px.
                if (targetView instanceof DiaryBaseTextView) {
                    (((DiaryBaseTextView) targetView)).setCenterPoint(new PointF((((DiaryBaseTextView) targetView).getImageX() * mWidth),
                            (((DiaryBaseTextView) targetView).getImageY() * mWidth)));
                    (((DiaryBaseTextView) targetView)).setZ_Index(index);
                } else if (targetView instanceof DiaryBaseView) {
                    (((DiaryBaseView) targetView)).refreshSize();
                    (((DiaryBaseView) targetView)).setCenterPoint(new PointF((((DiaryBaseView) targetView).getImageX() * mWidth),
                            (((DiaryBaseView) targetView).getImageY() * mWidth)));
                    (((DiaryBaseView) targetView)).setZ_Index(index);

                } else if (targetView instanceof LaceLayout) {
                    ((LaceLayout) targetView).setZ_index(index);
                }
            }
            setFloorImg();
        }
    }




    /**
     * bringToFront makes the view the last child, so its z index becomes child count − 1.
     */
    private void onClickTopping() {
        DiaryHelper.isInLaceMode = false;
        if (mCurrentView != null) {
            changeIndex(mCurrentView, 7,
                    mRootView.getChildCount() - 1);
            mCurrentView.bringToFront();
            if (mCurrentView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof LaceLayout) {
                ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
            }
            setFloorImg();
        }
    }

    /**
     * Hides the tab background, ignoring repeated taps within the interval.
     */
    private void onClickTranslucentBg() {
        if (TextUtil.isIntervalElapsed()) {
            mTabBg.setVisibility(View.GONE);
        }
    }

    /**
     * Duplicates an image item on the root layout. The view must be a DiaryImageView, because its
     * position is read through that cast.
     */
    private View onCopyImageView(View view) {
        DiaryViewItem viewItem = new DiaryViewItem();
        viewItem.type = ((DiaryBaseView) view).getViewType();
        viewItem.image = ((DiaryBaseView) view).getImagePath();
        viewItem.localImage = ((DiaryBaseView) view).getLocalImagePath();
        viewItem.scale = ((DiaryBaseView) view).getImageScale();
        viewItem.rotate = ((DiaryBaseView) view).getImageDegree();
        viewItem.height = ((DiaryBaseView) view).getImageHeight();
        viewItem.width = ((DiaryBaseView) view).getImageWidth();
        // The copy takes the current mDiaryViewIndex; this method does not advance it.
        viewItem.index = mDiaryViewIndex;
        viewItem.fanState = ((DiaryBaseView) view).getFanStatus();
        viewItem.alpha = ((DiaryBaseView) view).getImgAlpha();
        DiaryImageView imageView = new DiaryImageView(this, 2, viewItem, mScrollView, mRootView, mCustomBgView);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setDiaryItemViewListener(this);
        // A generated id makes the URL-map key unique per copy.
        int imageViewId = View.generateViewId();
        imageView.setId(imageViewId);
        mRootView.addView(imageView);
        // place the copy slightly offset from the original
        imageView.setCenterPoint(new PointF((((DiaryImageView) view).getImageX() * mWidth) + DensityUtils.dpToPx(10.0F),
                (((DiaryImageView) view).getImageY() * mWidth) + DensityUtils.dpToPx(10.0F)));
        // Remote paths, detected by "http" in the path, keep their URL. Local or null paths map to
        // an empty string, and a null path gives a key starting with "null".
        String imagePath = ((DiaryBaseView) view).getImagePath();
        if (imagePath != null && imagePath.contains("http")) {
            mImageUrlMap.put(imagePath + imageViewId, imagePath);
        } else {
            mImageUrlMap.put(imagePath + imageViewId, "");
        }
        return imageView;
    }

    /**
     * Double-clicking a background image does nothing. Double-clicking a sticker opens the sticker
     * tab and sets mAddStickerType to 1.
     */
    private void onDiaryDoubleClick(View view) {
        if (view instanceof DiaryImageView) {
            boolean isBg = ((DiaryImageView) view).getIsBg();
            if (!isBg) {
                openAlbum(true);
            }
        } else if (view instanceof DiaryBaseTextView) {
            modifyText(view);
        } else if (view instanceof DiaryStickerView) {
            onClickTabSticker();
            mAddStickerType = 1;
        }
    }

    /**
     * Selecting a view detaches the seek bar listener and makes view current. Only the matching
     * child of mRootView is left editable. The draft is saved on every selection.
     */
    private void onDiaryClickListener(View view) {
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        if (view instanceof DiaryBaseTextView) {
            onClickDiaryTextView();
        } else if (view instanceof DiaryBaseView) {
            onClickDiaryBaseView();
        } else if (view instanceof LaceLayout) {
            onClickDiaryLaceView();
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (view == v) {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(true);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(true);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(true);
                }
            } else {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(false);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(false);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(false);
                }
            }
        }
        // Children of the custom background layer are always set non-editable here, even when one
        // of them is the selected view.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) v).setEditable(false);
            } else if (v instanceof DiaryBaseView) {
                ((DiaryBaseView) v).setEditable(false);
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).setEditable(false);
            }
        }
        setFloorImg();
        saveDraft();
    }

    private void onDiaryUp() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        }
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * While dragging, the edit handles of the current view are hidden and the guide lines shown.
     * onDiaryUp reverses both. With no current view, only the guide lines change.
     */
    private void onDiaryMove() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        }
        mBaseLineView.setVisibility(View.VISIBLE);
    }

    /**
     * A DiaryBaseView marked as background is removed from mCustomBgView; every other view is
     * removed from mRootView. The counter falls by one per delete, matching the increase on copy.
     * mCurrentView is cleared only after saveDraft runs.
     */
    private void onDiaryDelete(View view) {
        if (view instanceof DiaryBaseView) {
            boolean isBg = ((DiaryBaseView) view).getIsBg();
            if (isBg) {
                mCustomBgView.removeView(view);
            } else {
                mRootView.removeView(view);
            }
        } else {
            mRootView.removeView(view);
        }
        mDiaryViewIndex--;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.GONE);
        }
        if (view instanceof DiaryBaseView) {
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        saveDraft();
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
    }

    /**
     * A null copy leaves the counter and the undo list untouched. Each successful copy raises
     * mDiaryViewIndex by one and pushes a snapshot of change type 0.
     */
    private void onDiaryCopy(View view) {
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView copyTextView = (DiaryBaseTextView) copyView(view);
            if (copyTextView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyTextView, 0, new RevokeProperty());
                setTextBaseLine(copyTextView);
            }
        } else if (view instanceof DiaryStickerView) {
            DiaryStickerView copyImageView = (DiaryStickerView) copyView(view);
            if (copyImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyImageView, 0, new RevokeProperty());
                setDiaryBaseLine(copyImageView);
            }
        } else if (view instanceof DiaryImageView) {
            DiaryImageView copyImageView = (DiaryImageView) copyView(view);
            if (copyImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyImageView, 0, new RevokeProperty());
            }
        } else if (view instanceof LaceLayout) {
            LaceLayout laceLayout = (LaceLayout) copyView(view);
            if (laceLayout != null) {
                mDiaryViewIndex++;
                diaryChangeListener(laceLayout, 0, new RevokeProperty());
            }
        }
    }

    /**
     * Builds a new LaceLayout from the current stroke of view, which must be a LaceLayout. It
     * returns null when getLaces() is null, and onDiaryCopy then records nothing. The copy is
     * shifted 10 dp right and down so it does not cover the original. It becomes the current,
     * editable view and the original loses its edit handles.
     */
    private View onCopyLaceView(View view) {
        if (getLaces() != null) {
            LaceLayout originLaceLayout = (LaceLayout) view;
            PenStroke penStroke = originLaceLayout.getCurrentLine();
            LaceLayout copyLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
            copyLaceLayout.setDiaryItemViewListener(this);
            copyLaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int type = originLaceLayout.getType();
            originLaceLayout.getZ_index();
            float degree = originLaceLayout.getDegree();
            float laceScale = originLaceLayout.getLaceScale();
            double scale = penStroke.getScale();
            String penType = originLaceLayout.getPenType();
            String rainbowColors = originLaceLayout.getRainbowColors();
            copyLaceLayout.setType(type);
            copyLaceLayout.setPenType(penType);
            copyLaceLayout.setRainbowColors(rainbowColors);
            copyLaceLayout.setScale(scale);
            List<String> signs = penStroke.signs;
            if (signs != null && signs.size() > 0) {
                // The signs go into a new list, so the copy does not share the original stroke's
                // list. A fresh file name keeps it from pointing at the original's file.
                List<String> imagePaint = new ArrayList<>(penStroke.signs);
                if (type == 0 || type == 2) {
                    String fileName = FileUtils.createFileName();
                    copyLaceLayout.setFileName(fileName);
                    copyLaceLayout.setImagePaint(imagePaint);
                }
            }
            LightPen pen = penStroke.lightPen;
            // A light pen is copied only for type 1. It is a new LightPen holding only color and
            // alpha.
            if (pen != null && type == 1) {
                LightPen lightPen = new LightPen();
                lightPen.setLightColor(pen.lightColor);
                lightPen.setLightAlpha(pen.lightAlpha);
                copyLaceLayout.setLightPen(lightPen);
            }
            List<Point2> points = new ArrayList<>();
            List<Point2> imagePoints = new ArrayList<>();
            for (int i = 0; i < originLaceLayout.getPoints().size(); i++) {
                float x = originLaceLayout.getPoints().get(i).getX();
                float y = originLaceLayout.getPoints().get(i).getY();
                // Types 0 and 2 keep each point and add only the 10 dp shift. Other types also
                // move each point back by half of copyLaceLayout.getSize(). For example, with a size of 40 and
                // 10 dp equal to 30 px, the point (100, 100) becomes (110, 110).
                if (type == 2 || type == 0) {
                    points.add(new Point2(x + DensityUtils.dpToPx(10), y + DensityUtils.dpToPx(10)));
                } else {
                    //针对彩虹笔的逻辑
                    if ("rainbow".equals(penType)) {
                        // The rainbow pen uses 2.5 times the default lace width, and the cast
                        // truncates: a default of 21 gives 52. The width is set again on every
                        // pass but never changes inside the loop.
                        copyLaceLayout.setLaceWidth((int) (copyLaceLayout.getSize() * 2.5));
                    } else {
                        copyLaceLayout.setLaceWidth(copyLaceLayout.getSize());
                    }
                    points.add(new Point2(x - copyLaceLayout.getSize() / 2 + DensityUtils.dpToPx(10), y - copyLaceLayout.getSize() / 2 + DensityUtils.dpToPx(10)));
                }
                // Image points always get the plain 10 dp shift, whatever the type, so they can
                // differ from points by half the size.
                imagePoints.add(new Point2(x + DensityUtils.dpToPx(10), y + DensityUtils.dpToPx(10)));
            }
            copyLaceLayout.applyPoints(points);
            copyLaceLayout.setImagePoints(imagePoints);
            copyLaceLayout.setDegreeAndScale(degree, laceScale);
            copyLaceLayout.setEditable(true);
            originLaceLayout.setEditable(false);
            originLaceLayout.setFunVisible(false);
            setBaseLineVisible(false);
            mCurrentView = copyLaceLayout;
            mRootView.addView(copyLaceLayout);
            return copyLaceLayout;
        }
        return null;
    }

    private View onCopyTextView(View view) {
        DiaryBaseTextView originTextView = (DiaryBaseTextView) view;
        DiaryViewItem item = new DiaryViewItem();
        item.type = originTextView.getViewType();
        item.text = originTextView.getContent();
        item.image = originTextView.getImagePath();
        item.localImage = originTextView.getLocalImagePath();
        item.fontType = originTextView.getFontType();
        item.rotate = originTextView.getImageDegree();
        item.height = originTextView.getImageHeight();
        item.width = originTextView.getImageWidth();
        item.fontSize = originTextView.getFontSize();
        item.fontColor = originTextView.getFontColor();
        // The copy takes mDiaryViewIndex as it stands. onDiaryCopy raises the counter only after
        // copyView has returned.
        item.index = mDiaryViewIndex;
        item.shadowColor = originTextView.getShadowColor();
        item.isBold = originTextView.getIsBold();
        DiaryBaseTextView copyTextView = new DiaryBaseTextView(this, 4, item, mScrollView, mRootView, mCustomBgView);
        copyTextView.setLetter(originTextView.getLetter());
        copyTextView.setGravity(originTextView.getGravity());
        copyTextView.setSpace(originTextView.getSpace());
        copyTextView.setTextAlpha(originTextView.getTextAlpha());
        copyTextView.setDiaryItemViewListener(this);
        copyTextView.setId(View.generateViewId());
        mRootView.addView(copyTextView);
        // Positions are stored as fractions of the screen width on both axes, y included. For
        // example, an x of 0.5 on a 1080 px wide screen plus a 30 px shift gives 570.
        copyTextView.setCenterPoint(new PointF(originTextView.getImageX() * mWidth + DensityUtils.dpToPx(10), originTextView.getImageY() * mWidth + DensityUtils.dpToPx(10)));
        return copyTextView;
    }

    private View onCopyStickerView(View view) {
        DiaryStickerView originImage = (DiaryStickerView) view;
        DiaryViewItem item = new DiaryViewItem();
        item.type = originImage.getViewType();
        item.image = originImage.getImagePath();
        item.localImage = originImage.getLocalImagePath();
        item.scale = originImage.getImageScale();
        item.rotate = originImage.getImageDegree();
        item.height = originImage.getImageHeight();
        item.width = originImage.getImageWidth();
        item.index = mDiaryViewIndex;
        item.fanState = originImage.getFanStatus();
        item.alpha = originImage.getImgAlpha();
        DiaryStickerView copyImageView = new DiaryStickerView(this, 5, item, mScrollView, mRootView, mCustomBgView,
                originImage.pasterType, originImage.pasterId, originImage.discolor, originImage.brandPasterTypeId, originImage.stickerTag);
        copyImageView.sizeLocked = true;
        copyImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyImageView.setDiaryItemViewListener(this);
        copyImageView.setId(View.generateViewId());
        copyImageView.setSimpleImgColor(originImage.getImgColor());
        // Same width-relative position and 10 dp shift as the text copy. The point is set before
        // the view is added to mRootView.
        copyImageView.setCopyPoint(new PointF(originImage.getImageX() * mWidth + DensityUtils.dpToPx(10), originImage.getImageY() * mWidth + DensityUtils.dpToPx(10)));
        mRootView.addView(copyImageView);
        return copyImageView;
    }

    /**
     * Unlike a click, attaching also picks the bottom panels for the view's class. The text
     * toolbar is shown only for text views, and the other panels are hidden for text and lace
     * views.
     */
    private void onDiaryAttachToView(View view) {
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.VISIBLE);
            mTextFontColorBottomRL.setVisibility(View.GONE);
            mFontListSV.setVisibility(View.GONE);
            mTextColorLayoutSV.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        } else if (view instanceof DiaryBaseView) {
            /* 日记的背景也使用 DiaryBaseView */
            mTextFunLayoutLL.setVisibility(View.GONE);
            showPicFunUI();
        } else if (view instanceof LaceLayout) {
            mTextFunLayoutLL.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            // This compares with equals, while onDiaryClickListener compares by reference.
            if (v.equals(view)) {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(true);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(true);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(true);
                }
            } else {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(false);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(false);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(false);
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) v).setEditable(false);
            } else if (v instanceof DiaryBaseView) {
                ((DiaryBaseView) v).setEditable(false);
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).setEditable(false);
            }
        }
        setFloorImg();
        saveDraft();
    }

    /**
     * Pushes one undo snapshot onto mRevokeList. Types 15, 17, 18 and 22 store only background
     * state and ignore view; each stores a different subset of the background fields. Every other
     * type snapshots view according to its class, and a view of any other class adds nothing but
     * still enables undo and clears redo.
     */
    private void onDiaryChange(View view, int type, RevokeProperty property) {
        if (type == 15) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            item.setCustomBgColor(mCustomBgColor);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else if (type == 17) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else if (type == 18) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(item);
        } else if (type == 22) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setOldCustomBean(property.getCustomBean());
            item.setCustomBean(mCustomBean);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else {
            if (view instanceof DiaryImageView) {
                ImageViewProperty item = new ImageViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                boolean isBg = ((DiaryImageView) view).getIsBg();
                if (isBg) {
                    item.setCustomBgList(getCustomBgList());
                    item.setCustomBean(mCustomBean);
                }
                mRevokeList.add(item);
            } else if (view instanceof DiaryStickerView) {
                ImageViewProperty item = new ImageViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                mRevokeList.add(item);
            } else if (view instanceof DiaryBaseTextView) {
                TextViewProperty item = new TextViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                mRevokeList.add(item);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty item = new LaceViewProperty();
                // The lace points are copied into new Point2 objects, so the snapshot holds its
                // own instances and later moves of the lace do not change it.
                ArrayList<Point2> points = new ArrayList<>();
                LaceLayout lace = (LaceLayout) view;
                List<Point2> list = lace.getPoints();
                for (Point2 point : list) {
                    points.add(new Point2(point.getX(), point.getY()));
                }
                PenStroke stroke = lace.getCurrentLine();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, points, stroke.getSigns(), property);
                mRevokeList.add(item);
            }
        }
        setRevokeImg(true);
        // A new edit drops the redo history, so the restore list is emptied and its button
        // disabled every time a snapshot is pushed. Any other path that adds to mRevokeList must
        // do the same, or redo could replay a state that no longer follows the current one.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void onDiaryLaceChange(LaceLayout v, List<Point2> points,
                                   int type, RevokeProperty property) {
        // Same snapshot as the lace branch of onDiaryChange, but it takes the point list from the
        // caller instead of reading it from the view. Points are copied into new instances for the
        // same reason.
        LaceViewProperty item = new LaceViewProperty();
        ArrayList<Point2> temps = new ArrayList<>();
        for (Point2 point : points) {
            temps.add(new Point2(point.getX(), point.getY()));
        }
        item.setProperties(v, type, getZ_index(v), mDiaryBgItem, temps, v.getCurrentLine().getSigns(), property);
        mRevokeList.add(item);
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * In lace mode only LaceLayout children are candidates; otherwise every child of mRootView is.
     * The list is then replaced by the views collected inside currentBg, and an empty result hides
     * the selection rectangle.
     */
    private void onFinishSwipe(FrameLayout currentBg) {
        mDragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (mIsUseLace) {
                if (v instanceof LaceLayout) {
                    mDragViewList.add(v);
                }
            } else {
                mDragViewList.add(v);
            }
        }
        mDragViewList = TextUtil.collectViewsInside(currentBg, mDragViewList, mContentHeight);
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mRectView.setSwipe(true);
        }
    }

    /**
     * A null or empty font table leaves the adapter's current list unchanged. Rows keep the
     * table's order.
     */
    private void onFontSort() {
        List<MyFontTable> fontTables = MyFontDao.getAll();
        if (fontTables != null && fontTables.size() > 0) {
            List<MyFontListEntity.DataBean> temps = new ArrayList<>();
            for (MyFontTable fontTable : fontTables) {
                MyFontListEntity.DataBean dataBean = new MyFontListEntity.DataBean();
                dataBean.fontCode = fontTable.fid;
                dataBean.fontName = fontTable.name;
                dataBean.fontDesc = fontTable.desc;
                dataBean.fontMd5 = fontTable.fmd5;
                dataBean.smallImg = fontTable.img;
                dataBean.isDownload = fontTable.isDownload;
                dataBean.isDownloading = fontTable.isDownloading;
                temps.add(dataBean);
            }
            mFontListAdapter.setListData(temps);
        }
    }

    /**
     * Copies every selected view and makes the copies the new selection, so a later drag moves the
     * copies and leaves the originals in place. A view whose copy is null, or whose type is not
     * listed, drops out of the selection.
     */
    private void onFrameSelectCopy(FrameLayout view) {
        List<ListProperty.ViewIndexBean> pIndexList = new ArrayList<>();
        List<View> goneViewList = new ArrayList<>();
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pTextView = (DiaryBaseTextView) pView;
                pTextView = (DiaryBaseTextView) copyView(pTextView);
                if (pTextView != null) {
                    pTextView.setEditable(false);
                    goneViewList.add(pTextView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pTextView, (FrameLayout.LayoutParams) pTextView.getLayoutParams(), pTextView.getZ_Index(), mRectView, mRootView, pTextView.getCenterPoint()));
                }
            } else if (pView instanceof DiaryStickerView) {
                DiaryStickerView pStickerView = (DiaryStickerView) pView;
                pStickerView = (DiaryStickerView) copyView(pStickerView);
                if (pStickerView != null) {
                    pStickerView.setEditable(false);
                    goneViewList.add(pStickerView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pStickerView, (FrameLayout.LayoutParams) pStickerView.getLayoutParams(), pStickerView.getZ_Index(), mRectView, mRootView, pStickerView.getCenterPoint()));
                }
            } else if (pView instanceof DiaryImageView) {
                DiaryImageView pImageView = (DiaryImageView) pView;
                pImageView = (DiaryImageView) copyView(pImageView);
                if (pImageView != null) {
                    pImageView.setEditable(false);
                    goneViewList.add(pImageView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pImageView, (FrameLayout.LayoutParams) pImageView.getLayoutParams(), pImageView.getZ_Index(), mRectView, mRootView, pImageView.getCenterPoint()));
                }
            } else if (pView instanceof LaceLayout) {
                LaceLayout pLaceLayout = (LaceLayout) pView;
                pLaceLayout = (LaceLayout) copyView(pLaceLayout);
                if (pLaceLayout != null) {
                    pLaceLayout.setEditable(false);
                    goneViewList.add(pLaceLayout);
                    pIndexList.add(new ListProperty.ViewIndexBean(pLaceLayout, (FrameLayout.LayoutParams) pLaceLayout.getLayoutParams(), pLaceLayout.getZ_index(), mRectView, mRootView, pLaceLayout.getCenterPoint()));
                }
            }
        }
        // The list is rebuilt only after the loop because it is being iterated.
        mDragViewList.clear();
        mDragViewList.addAll(goneViewList);
        // Only the frame is offset, by 10dp right and down.
        FrameLayout.LayoutParams pLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        //复制后向右下移动
        pLayoutParams.setMargins(pLayoutParams.leftMargin + DensityUtils.dpToPx(10f), pLayoutParams.topMargin + DensityUtils.dpToPx(10f), 0, 0);
        view.setLayoutParams(pLayoutParams);
        // With nothing copied, the frame is hidden instead of being left around an empty
        // selection.
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mDiaryViewIndex++;//添加一个层级，为了复制后显示之前，让复制后的在前面
            mRectView.setSwipe(true);
        }
        clickAlphaConfirm();
        ListProperty pListProperty = new ListProperty();
        pListProperty.setType(28);
        pListProperty.setViewList(pIndexList);
        // All copies go into one record, so a single undo removes the whole copy.
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        setRevokeAndRestoreImg();
    }

    /**
     * Layout params, z index and centre are recorded before each removal so undo can put the view
     * back where it was. A view of any other type is still removed but gets no entry in the
     * record.
     */
    private void onFrameSelectDelete() {
        List<ListProperty.ViewIndexBean> pIndexList = new ArrayList<>();
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseView) {
                DiaryBaseView pDiaryBaseView = (DiaryBaseView) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pDiaryBaseView.getZ_Index(), mRectView, mRootView, pDiaryBaseView.getCenterPoint()));
            } else if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pDiaryBaseTextView = (DiaryBaseTextView) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pDiaryBaseTextView.getZ_Index(), mRectView, mRootView, pDiaryBaseTextView.getCenterPoint()));
            } else if (pView instanceof LaceLayout) {
                LaceLayout pLaceLayout = (LaceLayout) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pLaceLayout.getZ_index(), mRectView, mRootView, pLaceLayout.getCenterPoint()));
            }
            mRootView.removeView(pView);
        }
        ListProperty pListProperty = new ListProperty();
        pListProperty.setType(23);
        pListProperty.setViewList(pIndexList);
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        // Runs after the record is built, since the record reads from mDragViewList.
        clear();
        setRevokeAndRestoreImg();
    }

    //拖动中
    private void onFrameSelectDrag(float dx, float dy) {
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseView) {
                DiaryBaseView pDiaryBaseView = (DiaryBaseView) pView;
                PointF oCenterPoint = pDiaryBaseView.getCenterPoint();
                PointF nCenterPoint = new PointF(oCenterPoint.x + dx, oCenterPoint.y + dy);
                pDiaryBaseView.setCenterPoint(nCenterPoint);
            } else if (pView instanceof LaceLayout) {
                ((LaceLayout) pView).moveCenter(dx, dy, -1);
            } else if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pDiaryBaseTextView = (DiaryBaseTextView) pView;
                PointF oCenterPoint = pDiaryBaseTextView.getCenterPoint();
                PointF nCenterPoint = new PointF(oCenterPoint.x + dx, oCenterPoint.y + dy);
                pDiaryBaseTextView.setCenterPoint(nCenterPoint);
            } else {
                // Views without a centre point are moved by their margins, rounded to whole
                // pixels.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pView.getLayoutParams();
                params.leftMargin += Math.round(dx);
                params.topMargin += Math.round(dy);
                pView.setLayoutParams(params);
            }
        }
        Drawable d0 = ContextCompat.getDrawable(this, R.mipmap.ic_delete);
        // Guide points are inset by half the delete icon's width. With a 48px icon and a frame at
        // left 100, top 200, the first point is (124, 224).
        int dw = d0.getIntrinsicWidth() / 2;
        Point temPoint1 = new Point(mRectView.frameView.getLeft() + dw, mRectView.frameView.getTop() + dw);
        Point temPoint2 = new Point(mRectView.frameView.getRight() - dw, mRectView.frameView.getTop() + dw);
        Point temPoint3 = new Point(mRectView.frameView.getLeft() + dw, mRectView.frameView.getBottom() - dw);
        Point temPoint4 = new Point(mRectView.frameView.getRight() - dw, mRectView.frameView.getBottom() - dw);
        setBaseLineVisible(true);
        mBaseLineView.setPoints(temPoint1, temPoint2, temPoint3, temPoint4);
    }

    //确认拖动
    private void onFrameSelectDragEnd(float dx, float dy) {
        setBaseLineVisible(false);
        List<ListProperty.LocationBean> locationBeanList = new ArrayList<>();
        for (View pView : mDragViewList) {
            locationBeanList.add(new ListProperty.LocationBean(pView, dx, dy, mRectView));
        }
        ListProperty pListProperty = new ListProperty();
        pListProperty.setPropertied(21);
        pListProperty.setBeanList(locationBeanList);
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        // Redo was just cleared, so only the undo button is enabled.
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * Path, rotation and scale are captured before the image is replaced, so undo can restore
     * them. If the current view is not an image, an empty record is still passed on. An exception
     * skips the change record entirely.
     */
    private void onModifyPicture(final String image) {
        try {
            //点击编辑图片时，需要保存的图片属性
            RevokeProperty goneProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryImageView) {
                goneProperty.setPic(((DiaryImageView) mCurrentView).getImagePath());
                goneProperty.setRotate(((DiaryImageView) mCurrentView).getImageDegree());
                goneProperty.setScale(((DiaryImageView) mCurrentView).getImageScale());
                //需要改变的参数
                ((DiaryImageView) mCurrentView).setImageSrc(image);
                ((DiaryImageView) mCurrentView).setImagePath(image);
                ((DiaryImageView) mCurrentView).setLocalImagePath(image);
                setDiaryBaseLine((DiaryImageView) mCurrentView);
            }
            diaryChangeListener(mCurrentView, 5, goneProperty);//重新编辑图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id with no stored background does nothing.
     */
    private void onNewIntentBg(Intent intent) {
        String id = intent.getStringExtra("intent_bg_id");
        DiaryBgTable item = DiaryBgDao.getById(id);
        if (item != null) {
            RevokeProperty pRevokeProperty = new RevokeProperty();
            // The old item is stored before mDiaryBgItem is replaced.
            pRevokeProperty.setDiaryBgItem(mDiaryBgItem);
            SyncManager.reportEventWithCode(SyncManager.ReportEvent.bg_use, id);
            mDiaryBgItem = DiaryHelper.toDiaryBgItem(item);
            setBg(mDiaryBgItem, 0, true);
            mCustomBgColor = 0;
            // Must run before removeAllViews, or undo would capture an empty custom background
            // list.
            pRevokeProperty.setCustomBgList(getCustomBgList());
            mCustomBgView.removeAllViews();
            diaryChangeListener(mBgBodyLL, 15, pRevokeProperty);
        }
    }

    private void onNewIntentEditDiary(Intent intent) {
        // The diary comes from the shared DiaryHelper field, not from the intent.
        DiaryTable diaryTable = DiaryHelper.diaryTable;
        if (diaryTable != null) {
            mDiaryTable = diaryTable;
            mTemplateId = diaryTable.tempId;
            // For type 6 a draft copy is made and images resolve under the local dir keyed by
            // singleId, for example dir "/d" and singleId "a1" give "/d/a1/". Type 7 uses no
            // prefix. Any other local diary is keyed by diaryId.
            if (mEditDiaryType == 6) {
                mDraftTable = new DiaryTable(mDiaryTable);
                mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
            } else if (mEditDiaryType == 7) {
                mTemplateImagePathPrefix = null;
            } else if (diaryTable.isCloudDiary) {
                mTemplateImagePathPrefix = FileUtils.getImageDir();
            } else {
                mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/";
            }
            setTemplate(mDiaryTable.content);
        }
    }

    private void onNewIntentEffect(final Intent intent) {
        if (intent == null) {
            return;
        }
        mEffectBean = (EffectListEntity.ResListBean) intent.getSerializableExtra("intent_entity_key");
        if (mEffectBean == null) {
            return;
        }
        // Reported only when an effect was actually delivered.
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.effect_use, mEffectBean.effectCode);
        showEffect();
    }

    private void onResultCustomBgCut(Intent data) {
        if (data != null) {
            String imgPath = data.getStringExtra("pic");
            compressCustomBg(imgPath);
        }
    }

    private void onResultCustomBg(Intent data) {
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // Only the first picked image is sent to cropping.
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(this, PhotoCropActivity.class);
                intent.putExtra("pic", images.get(0));
                intent.putExtra("is_show_scale", false);
                startActivityForResult(intent, 6);
            }
        }
    }

    private void onResultBg(Intent data, int type) {
        if (type == 1) {
            showPicFunUI();
        } else if (type == 2) {
            // The authority must match the FileProvider authority declared for this package.
            String PROVIDER = MyApp.getContext().getPackageName() + ".fileProvider";
            com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, false, GlideImageLoader.getInstance())
                    .setFileProviderAuthority(PROVIDER)
                    .setSelectMode(1)
                    .setCount(1)
                    .start(5);
        }
    }

    private void onResultEditImage(Intent data) {
        if (data != null) {
            ArrayList<String> imageList = data.getStringArrayListExtra("image_list");
            if (imageList != null && imageList.size() > 0) {
                // When modifying, only the first returned image replaces the current one and the
                // draft is saved. Otherwise every returned image is added.
                if (mIsModifyImage) {
                    onModifyPicture(imageList.get(0));
                    saveDraft();
                } else {
                    onAddPicture(imageList);
                }
            }
        }
    }

    private void onResultImage(Intent data) {
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(this, PhotoEditActivity.class);
                intent.putExtra("image_list", images);
                startActivityForResult(intent, 2);
            }
        }
    }

    private void onResultSticker(StickerAddEvent event) {
        DiaryStickerItem pDiaryStickerItem = event.sticker;
        if (pDiaryStickerItem == null) {
            return;
        }
        // Type 1 replaces the selected sticker. Every other value adds a new one.
        if (mAddStickerType == 1) {
            modifySticker(pDiaryStickerItem);
        } else {
            addSticker(pDiaryStickerItem);
        }
    }

    private void onResultModifyText(Intent data) {
        if (data == null) {
            return;
        }
        String text = data.getStringExtra("content");
        // An empty text result is ignored, and no field changes.
        if (!TextUtils.isEmpty(text)) {
            RevokeProperty goneProperty = new RevokeProperty();
            int textColor = data.getIntExtra("textcolor", ContextCompat.getColor(this, R.color.text_color_array1));
            float textSize = data.getFloatExtra("textsize", 20);
            String font_type = data.getStringExtra("textfont");
            mGravity = data.getStringExtra("alignment");
            mSpaceValue = data.getFloatExtra("lineSpacing", 1f);
            // A missing extra gives 1, not the field's initial 0.
            mLetterValue = data.getFloatExtra("letterSpacing", 1f);
            int shadowColor = data.getIntExtra("shadowColor", 0);
            boolean isBold = data.getBooleanExtra("isBold", false);
            float textAlpha = data.getFloatExtra("alpha", 1);
            // Old values are read before the new ones are applied, so the undo record holds the
            // previous state.
            if (mCurrentView instanceof DiaryBaseTextView) {
                goneProperty.setText(((DiaryBaseTextView) mCurrentView).getContent());
                goneProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                goneProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                goneProperty.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                goneProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
                goneProperty.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                goneProperty.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                goneProperty.setGravity(((DiaryBaseTextView) mCurrentView).getGravity());
                goneProperty.setSpace(((DiaryBaseTextView) mCurrentView).getSpace());
                goneProperty.setLetter(((DiaryBaseTextView) mCurrentView).getLetter());
                ((DiaryBaseTextView) mCurrentView).setTextAlpha(textAlpha);

                ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                ((DiaryBaseTextView) mCurrentView).setLetter(mLetterValue);
                ((DiaryBaseTextView) mCurrentView).setTextStyle(text, textSize, textColor, font_type, shadowColor, isBold);
                ColorPickerFragment colorPickerFragment = mTextColorPickerStateManager.getFragment();
                if (colorPickerFragment != null) {
                    // The picker takes alpha as a percentage, for example 0.75 gives 75.
                    colorPickerFragment.selectColor((int) (textAlpha * 100), textColor);
                }
                setTextBaseLine((DiaryBaseTextView) mCurrentView);
            }
            mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
            setShadowAdapterSelectItem(shadowColor);
            diaryChangeListener(mCurrentView, 8, goneProperty);//重新编辑文字
            saveDraft();

            mFontListAdapter.setCurrentFontName(font_type);

            // A missing or unknown alignment shows the left icon.
            if ("center".equals(mGravity)) {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
            } else if ("right".equals(mGravity)) {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
            } else {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
            }
            // Rounding happens after the view was updated, so the view keeps the unrounded value
            // and only the labels are rounded. For example, 1.256 gives round(125.6) = 126, shown
            // as "1.26x".
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextWordSpacingTV.setText(mLetterValue + "x");
        }
    }

    private void onResultFontShop(Intent data) {
        if (data != null) {
            String fontName = data.getStringExtra("intent_font_name");
            if (!TextUtils.isEmpty(fontName)) {
                useFont(fontName);
            }
        }
    }

    private void onResultLace(Intent data) {
        if (data == null) {
            return;
        }
        // A missing type extra counts as 0. Any value not listed falls through to confirm.
        int type = data.getIntExtra("intent_type_key", 0);
        if (type == 0) {
            //图章
            onResultPattern(data);
        } else if (type == 2) {
            //胶带
            onResultTape(data);
        } else if (type == 1) {
            //画笔
            onResultPen(data);
        } else if (type == 6) {
            //编辑
            onClickLaceEdit();
        } else if (type == 3) {
            //笔大小
            onClickPaintSize();
        } else if (type == 4) {
            onClickPaintLine();
        } else {
            //确认
            onClickPaintConfirm();
        }
    }

    private void onResultPen(Intent data) {
        if (data == null) {
            return;
        }
        clearUI();
        mIsUseLace = true;
        DiaryHelper.isInLaceMode = true;
        mLaceIsEdit = false;
        // DecimalFormat follows the default locale. Forcing US keeps '.' as the separator that
        // Double.parseDouble needs, where "0,5" would throw. The change applies to the whole
        // process.
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        // Progress 47 gives 0.47, formatted "0.5", so mLaceScale is 0.5.
        mLaceScale = Double.parseDouble(df.format(mPaintSizeSeekBar.getProgress() / 100.0));
        // The fallback is a color resource id, so the extra is read as a resource id and resolved
        // through getColor, not used as a color value.
        int color = data.getIntExtra("color", R.color.app_theme_color);
        mLightColor = ContextCompat.getColor(this, color);
        mCurrentPenType = data.getStringExtra("pen_type");
        mRainbowColors = data.getStringExtra("rainbowColors");
        if (TextUtils.isEmpty(mCurrentPenType)) {
            mCurrentPenType = "normal";
        }
        // Alpha 0.5 puts the seek bar at 50.
        mPenSeekBar.setProgress((int) (mLacePenAlpha * 100));
        mLaceParentLayout.setInLaceMode(true);
        mCurrentLaceMode = 1;
        showPaintPenUI();
    }

    private void onResultPattern(Intent data) {
        if (data == null) {
            return;
        }
        DiaryLaceItem diaryLaceItem = (DiaryLaceItem) data.getSerializableExtra("intent_entity_key");
        if (diaryLaceItem == null) {
            return;
        }
        String[] iconSign = diaryLaceItem.iconSign;
        // A pattern with no image signs changes nothing, and is not reported.
        if (iconSign == null || iconSign.length == 0) {
            return;
        }
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.pic_use, diaryLaceItem.id);
        hidePaintColorPicker();
        removeScreenColorPicker();

        clearUI();
        mIsUseLace = true;
        DiaryHelper.isInLaceMode = true;
        mLaceIsEdit = false;
        mCurrentLaceMode = 0;
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        mLaceScale = Double.parseDouble(df.format(mPaintSizeSeekBar.getProgress() / 100.0));
        showLacePatternUI();
        mLaceImageSigns = new ArrayList<>();
        for (int n = 0; n < iconSign.length; n++) {
            // Spaces are stripped from each sign before it is stored.
            mLaceImageSigns.add(iconSign[n].replaceAll(" ", ""));
        }
        mLaceParentLayout.setInLaceMode(true);
    }

    /**
     * Handles the tape picked on the result screen and switches the page into lace drawing mode.
     * Nothing changes when the intent, the item or its sign list is null or empty.
     */
    private void onResultTape(Intent data) {
        if (data == null) {
            return;
        }
        DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra(
                "intent_entity_key");
        if (laceItem == null) {
            return;
        }
        String[] lacesSign = laceItem.iconSign;

        if (lacesSign == null || lacesSign.length == 0) {
            return;
        }
        // The color pickers and other edit UI are closed before the lace flags are set, so lace
        // mode starts from a clean screen.
        hidePaintColorPicker();
        removeScreenColorPicker();
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.tape_use, laceItem.id);
        clearUI();
        mIsUseLace = true;
        DiaryHelper.isInLaceMode = true;
        mLaceIsEdit = false;
        showPaintTapeUI();
        // Sets the process-wide default locale to US so that DecimalFormat writes a '.' separator.
        // In a locale that uses ',' the formatted text would make Double.parseDouble throw.
        Locale.setDefault(Locale.US);
        DecimalFormat fnum = new DecimalFormat("0.0");
        // Converts the seek bar progress to a scale with one decimal. For example, progress 37
        // gives 0.37, which formats as "0.4", so mLaceScale becomes 0.4.
        mLaceScale = Double.parseDouble(fnum.format(mPaintSizeSeekBar.getProgress() / 100.0));
        mCurrentLaceMode = 2;
        mLaceImageSigns = new ArrayList<>();

        // Spaces are removed from each image sign before it is stored.
        for (int i = 0; i < lacesSign.length; i++) {
            mLaceImageSigns.add(lacesSign[i].replaceAll(" ", ""));
        }

        mLaceParentLayout.setInLaceMode(true);
    }

    /**
     * Adds a new text view built from the text editor's result. It does nothing when the returned
     * content is null or empty.
     */
    private void onResultText(Intent data) {
        if (data != null) {
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                // Every existing item is made non-editable first, so that only the new text view
                // is selected.
                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    // 如果是之前已编辑好的view,则将其不可编辑
                    if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                        ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                    } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                    } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                        ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                    }
                }
                int color = data.getIntExtra("textcolor",
                        ContextCompat.getColor(this, R.color.text_color_array1));
                float alpha = data.getFloatExtra("alpha", 1);

                ColorPickerFragment fragment =
                        mTextColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.selectColor(
                            (int) (100 * alpha),
                            color);
                }

                float fontSize = data.getFloatExtra("textsize", 20);
                String font = data.getStringExtra("textfont");
                int width = data.getIntExtra("width", mWidth);
                int height = data.getIntExtra("height", mWidth);
                int shadow = data.getIntExtra("shadowColor", 0);
                boolean isBold = data.getBooleanExtra("isBold", false);
                // mGravity may be null when the extra is missing. The "equals" checks below then
                // fall through to the left-alignment icon.
                mGravity = data.getStringExtra("alignment");
                mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                mLetterValue = data.getFloatExtra("letterSpacing", 1);
                final DiaryViewItem diaryViewItem =
                        new DiaryViewItem("text", content, "", "", font,
                                1, 0, 0, 0, 0, 0, fontSize,
                                color,
                                mDiaryViewIndex, 0, "0", alpha, shadow, isBold, false);
                DiaryBaseTextView textView =
                        new DiaryBaseTextView(DiaryEditActivity.this, 4,
                                diaryViewItem, mScrollView, mRootView, mCustomBgView);
                textView.setTextWidth(width);
                textView.setGravity(mGravity);
                textView.setTextHeight(height);
                textView.setSpace(mSpaceValue);
                textView.setLetter(mLetterValue);

                textView.setDiaryItemViewListener(DiaryEditActivity.this);
                textView.setId(View.generateViewId());
                textView.setTextAlpha(alpha);
                mRootView.addView(textView);
                // Centers the view horizontally and one third of a screen height below the current
                // scroll position. For example, a width of 1080 gives x = 540 (integer division).
                textView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() +
                        DeviceInfo.getScreenHeight() / 3));
                // Each new item takes the next index, so the counter must go up after the item is
                // built.
                mDiaryViewIndex++;
                // Records the addition with change type 0 so it can be revoked.
                diaryChangeListener(textView, 0, new RevokeProperty());
                setTextBaseLine(textView);
                mFontListAdapter.setCurrentFontName(font);
                setShadowAdapterSelectItem(shadow);
                mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
                if ("center".equals(mGravity)) {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
                } else if ("right".equals(mGravity)) {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
                } else {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
                }
                // The spacing values are rounded to two decimals only for display. For example,
                // 1.234 shows as "1.23x".
                mSpaceValue = (float) (Math.round(mSpaceValue * 100)) / 100;
                mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
                mTextRowSpacingTV.setText(mSpaceValue + "x");
                mTextWordSpacingTV.setText(mLetterValue + "x");
            }
        }

    }

    /**
     * A save stores the captured image as a draft and closes the page. Otherwise the image name is
     * kept and the publishing progress is shown.
     */
    private void onScreenShotsSuccess(boolean isSaveBtn, String diaryBitmapName) {
        // 保存
        if (isSaveBtn) {
            dismissDialog();
            if (mDiaryTable == null) {
                initDiaryData();
            }
            // 删除原自定义图片
            FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" +
                    mDiaryTable.singleId + "/" + mDiaryTable.diaryImg);
            mDiaryTable.diaryImg = diaryBitmapName;
            mDiaryTable.diaryType = 2;
            // For edit type 5 the data is saved as a copy with a new singleId, so saveOrUpdate
            // writes a separate record instead of the source one.
            if (mEditDiaryType == 5) {
                mDiaryTable = new DiaryTable(mDiaryTable);
                mDiaryTable.singleId = TextUtil.getRandomString();
            }
            saveDraft();
            moveDraftPicPath();
            ToastUtils.showStringRes(R.string.save_draft);
            finish();
            // The change event is posted after finish() so that list screens reload the saved
            // draft.
            RxBus.getInstance().post(new DiaryChangeEvent());
        } else {
            mDiaryTable.diaryImg = diaryBitmapName;
            // 显示正在发表日记
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            RxBus.getInstance().post(new DiaryCreateStatusEvent(2));
        }
    }

    /**
     * 底部item点击回调
     */
    private boolean onTabClickResult(int requestCode) {
        // Returns true when the tab request was handled. Codes 16 to 18 are consumed with no
        // action. Code 33 clears the falling effect but still returns false.
        switch (requestCode) {
            case DiaryTabs.TYPE_CODE_TEMPLATE:
                onClickTabTemplate();
                return true;
            case DiaryTabs.TYPE_CODE_BACKGROUND:
                onClickTabBg();
                return true;
            case DiaryTabs.TYPE_CODE_STICKER:
                // 点击贴纸
                onClickTabSticker();
                return true;
            case DiaryTabs.TYPE_CODE_PICTURE:
                onClickTabPicture();
                RxBus.getInstance().post(new ActivityStateEvent(false));
                return true;
            case DiaryTabs.TYPE_CODE_PAINT:
                onClickTabPaint();
                return true;
            case DiaryTabs.TYPE_CODE_TEXT:
                onClickTabText();
                return true;

            case 16:
            case 17:
            case 18:
                return true;
            case 33:
                mEffectBean = null;
                mFallingView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    private void openAlbum(boolean isModifyImage) {
        mIsModifyImage = isModifyImage;
        int q = isModifyImage ? 1 : 6;
        // The authority is built from the package name plus ".fileProvider", so it has to match
        // the FileProvider declared for the app.
        String authority = MyApp.getContext().getPackageName()
                        + ".fileProvider";
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(DiaryEditActivity.this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setSelectMode(0)
                .setCount(q)
                .start(1);
    }


    private void setBaseLineVisible(boolean visible) {
        if (mBaseLineView == null) {
            return;
        }
        if (visible) {
            mBaseLineView.setVisibility(View.VISIBLE);
        } else {
            mBaseLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips null entries and bitmaps that are already recycled, so passing the same bitmap twice
     * recycles it only once.
     */
    private void releaseBitmap(Bitmap... bitmapList) {
        if (bitmapList != null) {
            for (Bitmap bitmap : bitmapList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 屏幕截屏
     */
    private void screenShots(final boolean isSaveBtn) {
        // Selection frames and paint controls are hidden first so they do not appear in the
        // captured image.
        clearUI();
        hidePaintFuncLayout();
        mLineBetweenLayout.setVisibility(View.GONE);
        mScrollView.setDrawingCacheEnabled(true);
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            View view = mScrollView.getChildAt(i);
            // Children get a white background so transparent areas come out white in the capture.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The capture runs on the UI thread, which owns the scroll view and the diary table; the
        // result comes back through onScreenShotsSuccess.
        captureScreenShots(isSaveBtn);
    }


    private void removeScreenColorPicker() {
        ScreenColorPickerView pickerView = mBgRootView.findViewWithTag(ScreenColorPickerView.TAG);
        if (pickerView != null) {
            pickerView.removeFromParent();
            // clickScreen runs only when a picker was actually removed.
            clickScreen();
        }
    }

    private void requestFontList() {

        ApiServices.getFontApi().myFonts(RequestUtils.buildUserBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onFontListResult(entity),
                        throwable -> onFontListError(throwable)
                );
    }


    private void restoreCustomBg(List<CustomBgBean> customBgBeans) {
        if (customBgBeans == null || customBgBeans.size() == 0) {
            return;
        }
        for (CustomBgBean bean : customBgBeans) {
            final DiaryViewItem item =
                    new DiaryViewItem();
            item.type = "photo";
            item.image = bean.getUrl();
            item.localImage = bean.getLocalUrl();
            item.index = mDiaryViewIndex;
            item.isBg = true;
            item.id = View.generateViewId();
            DiaryBaseView baseView =
                    new DiaryImageView(this, 2, item, mScrollView, mRootView, mCustomBgView);

            // Turns the stored vertical center into an insert index. With a defaultWidth of 100, a
            // pointY of 250 gives (250 + 50 + 1) / 100 - 1 = 2.01, cast to 2. A pointY of 148
            // gives 0.99, cast to 0.
            int bref = (int) ((bean.getPointY() + DiaryHelper.defaultWidth / 2 + 1) / DiaryHelper.defaultWidth - 1);

            baseView.setInsertIndex(bref);
            baseView.setDiaryItemViewListener(this);
            mCustomBgView.addView(baseView);
            PointF pointF = new PointF(DeviceInfo.getScreenWidth() / 2, bean.getPointY());
            baseView.setCenterPoint(pointF);
        }
    }

    /**
     * Restores a template snapshot. A mode of 0 selects the old state (revoke) and any other
     * value selects the new state (restore). Views are restored only for 0 and 1.
     */
    private void revokeOrRestoreTemplate(TemplateProperty templateProperty, int mode) {
        double height;
        if (mode == 0) {
            height = templateProperty.getTotalHeight();
        } else {
            height = templateProperty.getNewTotalHeight();
        }

        if (mode == 0) {
            mDiaryBgItem = templateProperty.getDiaryBg();
        } else {
            mDiaryBgItem = templateProperty.getNewBg();
        }
        // Heights are stored as multiples of the screen width. For example, 1.5 on a 1080 px
        // screen gives 1620 px.
        mContentHeight = (int) (height * DeviceInfo.getScreenWidth());

        changeBgHeight();
        addDiaryPrintSeparateLine();

        // 同步修改上下背景和主内容背景高度
        LinearLayout.LayoutParams bgRootParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
        bgRootParams.height = mContentHeight;
        mBgRootView.setLayoutParams(bgRootParams);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
        bodyParams.height = mContentHeight;
        mBgBodyLL.setLayoutParams(bodyParams);

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        contentParams.height = mContentHeight;
        mRootView.setLayoutParams(contentParams);
        int customColor =
                mode == 0 ?
                        templateProperty.getOldCustomBgColor() :
                        templateProperty.getCustomBgColor();
        // A non-zero custom color takes priority over the background item. With neither, the
        // default body bitmap is used.
        if (customColor != 0) {
            setBg(null,
                    mode == 0 ?
                            templateProperty.getOldCustomBgColor() :
                            templateProperty.getCustomBgColor(), false);
        } else {
            if (mDiaryBgItem != null) {
                setBg(mDiaryBgItem, 0, false);
            } else {
                mBodyBitmap =
                        BitmapFactory.decodeResource(getResources(), R.mipmap.diary_default_bg);
                mBgHeaderIV.setImageResource(0);
                mBgBottomIV.setImageResource(0);
                showBgBody();
            }
        }


        // The views held by the snapshot are re-added as they are rather than rebuilt, so all
        // current children are removed first.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();
        if (templateProperty != null) {
            List<BaseViewProperty> properties = new ArrayList<>();
            if (mode == 0 && templateProperty.getBaseViewProperties() != null) {
                properties.addAll(templateProperty.getBaseViewProperties());
            } else if (mode == 1 && templateProperty.getNewBaseViewProperties() != null) {
                properties.addAll(templateProperty.getNewBaseViewProperties());
            }
            for (int i = 0; i < properties.size(); i++) {
                BaseViewProperty baseViewProperty = properties.get(i);
                if (baseViewProperty.getView() instanceof DiaryImageView) {
                    if (((ImageViewProperty) baseViewProperty).isBg()) {
                        mCustomBgView.addView(baseViewProperty.getView());
                    } else {
                        mRootView.addView(baseViewProperty.getView());
                    }
                    ((DiaryImageView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth,
                            baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof DiaryBaseTextView) {
                    mRootView.addView(baseViewProperty.getView());
                    ((DiaryBaseTextView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth,
                            baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof LaceLayout) {
                    // Lace layouts are re-added without moving their center.
                    mRootView.addView(baseViewProperty.getView());
                }
            }
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        LogUtils.log("saveDraft");

        // The template id and serialized content are refreshed before every save.
        mDiaryTable.tempId = mTemplateId;
        mDiaryTable.content = getContent().toString();
        DiaryDao.saveOrUpdate(mDiaryTable);
        GuideManager.showGuide5(this, mSaveDraftIv, mSaveDiaryIV);
    }

    /**
     * Replaces the current template. The state before and after is captured so the change can be
     * revoked with code 16.
     */
    private void replaceTemplate() {
        DiaryBgItem oldDiaryBg = mDiaryBgItem;
        int oldCustomBgColor = mCustomBgColor;
        List<BaseViewProperty> oldBaseViewProperties = getBaseViewProperties();
        // Saves the old height as a ratio of the screen width, the same unit that
        // revokeOrRestoreTemplate reads.
        double oldHeight = mContentHeight / (double) DeviceInfo.getScreenWidth();
        List<CustomBgBean> oldCustomBgBeans = getCustomBgList();
        int selectColor = 0;

        DiaryTemplateTable diaryTemplateTable = DiaryTemplateDao.getById(mTemplateId);
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.temp_use, mTemplateId);
        if (diaryTemplateTable != null) {

            String templateJsonData = diaryTemplateTable.contentJson;
            mTemplateImagePathPrefix = FileUtils.getImageDir();
            setTemplate(templateJsonData);

            selectColor = getBgColorByData(templateJsonData);
        }
        saveDraft();
        DiaryBgItem newDiaryBgItem = mDiaryBgItem;
        // When no template row is found, selectColor stays 0, which clears the custom color.
        mCustomBgColor = selectColor;
        List<CustomBgBean> newCustomBgBeans = getCustomBgList();
        List<BaseViewProperty> newBaseViewProperties = getBaseViewProperties();
        double newHeight = mContentHeight / (double) DeviceInfo.getScreenWidth();
        templateChangeListener(oldDiaryBg, oldCustomBgColor, oldHeight, oldBaseViewProperties,
                newDiaryBgItem, mCustomBgColor, oldCustomBgBeans, newCustomBgBeans, newHeight,
                newBaseViewProperties, 16);
    }

    private void setAllPicAlpha() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) view;
                View imageView = baseView.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(baseView.getImgAlpha());
                }
            }
        }
    }

    /**
     * A non-zero color overrides the background item and clears it. A color of 0 means "no custom
     * color", so fully transparent black cannot be chosen as a background.
     */
    private void setBg(DiaryBgItem diaryBgItem, @ColorInt int color, boolean recordChange) {
        RevokeProperty property = null;
        if (color != 0) {
            mDiaryBgItem = null;
            // When recording, the previous color and custom backgrounds are captured before those
            // views are removed, so that change 15 can restore them.
            if (recordChange) {
                property = new RevokeProperty();
                property.setCustomBgColor(mCustomBgColor);
                property.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(color);
            if (recordChange) {
                diaryChangeListener(mBgBodyLL, 15, property);
            }
        } else if (diaryBgItem != null) {
            // An item with no body image falls back to the default background.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headImageSign = diaryBgItem.headImageSign;
                String bodyImageSign = diaryBgItem.bodyImageSign;
                String footImageSign = diaryBgItem.footImageSign;
                // Header and footer are cleared first, so a missing file leaves them empty instead
                // of showing the previous template's image.
                mBgHeaderIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(headImageSign)
                        && new File(FileUtils.getImageDir() + headImageSign).exists()) {
                    setHeadBitmap(FileUtils.getImageDir() + headImageSign);
                }
                if (!TextUtils.isEmpty(bodyImageSign)
                        && new File(FileUtils.getImageDir() + bodyImageSign).exists()) {
                    mBodyBitmap = BitmapUtils.loadFileCached(mACache, FileUtils.getImageDir() + bodyImageSign);
                }
                if (mBodyBitmap != null) {
                    showBgBody();
                }
                mBgBottomIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(footImageSign)
                        && new File(FileUtils.getImageDir() + footImageSign).exists()) {
                    setFootBitmap(FileUtils.getImageDir() + footImageSign);
                }
            }
        }
    }

    private void setCustomColorBg(@ColorInt int color) {
        if (color != 0) {
            mDiaryBgItem = null;
            mCustomBgColor = color;
            // A 750 x 517 bitmap filled with the color is used for both header and footer, and a
            // 750 x 66 strip is used for the body.
            Bitmap bg = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            bg.eraseColor(color);

            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66,
                    Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(color);

            setCustomColorBgHeader(bg);
            setCustomColorBgBody(bodyBitmap);
            setCustomColorBgFooter(bg);
        } else {
            initBg();
        }
    }

    private void setCustomColorBgBody(Bitmap bitmap) {
        if (bitmap != null) {
            mBodyBitmap = bitmap;
            mBgBodyLL.removeAllViews();
            // Tiles fill the content height at screen width and keep the bitmap's aspect ratio.
            // For example, with a 540x270 bitmap on a 1080 px screen, hw is 2 and each tile is 540
            // high. A content height of 2000 gives 3 tiles with 380 left over, so 4 are added and
            // the last extends past the content.
            float hw = (float) mBodyBitmap.getWidth() / (float) mBodyBitmap.getHeight();
            int width = DeviceInfo.getScreenWidth();
            int height = (int) (width / hw);
            int screenCount = mContentHeight / height;
            if (mContentHeight % height != 0) {
                screenCount++;
            }
            for (int i = 0; i < screenCount; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(mBodyBitmap);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.width = width;
                llp.height = height;
                iv.setLayoutParams(llp);
                mBgBodyLL.addView(iv);
            }
        }
    }

    private void setCustomColorBgFooter(Bitmap bitmap) {
        if (bitmap != null) {
            // 这样就可以自适应大小了
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mBgBottomIV.getLayoutParams();
            llp.width = DeviceInfo.getScreenWidth();
            mFootBitmap = bitmap;
            // The footer height follows the bitmap's aspect ratio. For example, a 720x240 bitmap
            // at 1080 width gives hw 3 and a height of 360.
            float hw = (float) mFootBitmap.getWidth() / (float) mFootBitmap.getHeight();
            llp.height = (int) (llp.width / hw);
            mBgBottomIV.setLayoutParams(llp);
            mBgBottomIV.setImageBitmap(mFootBitmap);
        }
    }

    private void setCustomColorBgHeader(Bitmap bitmap) {
        if (bitmap != null) {
            mHeadBitmap = bitmap;
            mBgHeaderIV.setImageBitmap(bitmap);
        }
    }

    private void setCustomPicBg(File file) {
        String url = file.getPath();
        // Every editable item on the root is taken out of edit mode before the background changes.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView dbv = (DiaryBaseView) mRootView.getChildAt(i);
                dbv.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView dbtv = (DiaryBaseTextView) mRootView.getChildAt(i);
                dbtv.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout ll = (LaceLayout) mRootView.getChildAt(i);
                ll.setEditable(false);
            }
        }
        // The visible span is taken as one page height starting from the current scroll position.
        float top = mScrollView.getScrollY();
        float buttom = top + DiaryHelper.defaultHeight;
        boolean isAdd = true;
        int insertIndex = mCustomBgView.getChildCount();
        float insert = 0;
        // Chooses the 0-based page that covers more of the visible span. For example, with
        // a page height of 1000 and scrollY 1300, buttom is 2300 and b is 2.3, so insert drops from 2 to
        // 1. Page 1 (1000–2000) shows 700 px and page 2 shows only 300. With scrollY 1700, b is
        // 2.7 and insert stays 2.
        float b = buttom / DiaryHelper.defaultHeight;
        insert = (int) b;
        if (b < insert + 0.5f) {
            insert -= 1;
        }

        // An existing background whose center lies in (top, buttom] is replaced rather than a new
        // one being added. The cast assumes every child of mCustomBgView is a DiaryBaseView.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            DiaryBaseView dbsv = (DiaryBaseView) mCustomBgView.getChildAt(i);
            float center = dbsv.center.y;
            if (top < center && center <= buttom) {
                isAdd = false;
                insertIndex = i;
                break;
            }
        }
        if (!isAdd) {
            DiaryBaseView dbv = (DiaryBaseView) mCustomBgView.getChildAt(insertIndex);
            // The undo entry must read the old paths and center before dbv is overwritten below.
            // Otherwise undo would restore the new image.
            RevokeProperty revoke = new RevokeProperty();
            // Undo and redo find the view by its page (insert index), not by its child position.
            revoke.setCustomBean(new CustomBgBean(dbv.getLocalImagePath(), dbv.getImagePath(), dbv.center.y, dbv.getInsertIndex()));
            revoke.setCustomBgList(getCustomBgList());
            mCustomBean = new CustomBgBean(url, url, dbv.center.y, dbv.getInsertIndex());
            dbv.setLocalImagePath(url);
            dbv.setImagePath(url);
            dbv.loadCreateImage();
            diaryChangeListener(dbv, 22, revoke);
        } else {
            // The background list is captured before addView, so undo returns to the state without
            // this image.
            RevokeProperty revoke = new RevokeProperty();
            revoke.setCustomBgList(getCustomBgList());
            DiaryViewItem dvi = new DiaryViewItem("photo", "", url, url, "", 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, mCustomBgIndex, 0, "0", 1.0F, 0, false, true);
            DiaryImageView div = new DiaryImageView(this, 2, dvi, mScrollView, mRootView, mCustomBgView);
            div.setInsertIndex((int) insert);
            div.setBg(true);
            // The center sits mid-page. For example, with a page height of 1000 and insert 1, y is 1500.
            // The same value is used for the view's center point below, so the two must change
            // together.
            mCustomBean = new CustomBgBean(url, url, DiaryHelper.defaultHeight * (int) insert + (DiaryHelper.defaultHeight / 2), (int) insert);
            div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            div.setDiaryItemViewListener(this);
            div.setId(View.generateViewId());
            mCustomBgView.addView(div);
            div.setCenterPoint(new PointF(mWidth / 2, DiaryHelper.defaultHeight * (int) insert + (DiaryHelper.defaultHeight / 2)));
            // The index advances only when a background is added, never when one is replaced.
            mCustomBgIndex++;
            diaryChangeListener(div, 0, revoke);
            mCurrentView = div;
        }
        saveDraft();
    }

    private void setDiaryBaseLine(DiaryBaseView view) {
        // This adds to the shared offset rather than setting it, so repeated calls accumulate
        // scroll.
        DiaryHelper.baseLineScrollY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
        } else {
            mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
        }
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void setFloorImg() {
        if (mIsShowTuceng) {
            mLayerIV.setImageResource(R.mipmap.ic_layer_select);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.VISIBLE);
        } else {
            mLayerIV.setImageResource(R.mipmap.ic_layer);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.GONE);
        }

        // Finds the current view's layer, where 0 is the bottom. When there are no children, or
        // the view is not found, index is 0.
        int index = 0, count = mRootView.getChildCount();
        for (index = 0; index < count; index++) {
            if (mCurrentView.equals(mRootView.getChildAt(index))) {
                break;
            }
        }
        // Not found among the children: treat as the bottom layer
        if (index >= count) {
            index = 0;
        }

        // Moving down (one layer or to the bottom) is possible only above layer 0.
        if (index > 0) {
            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingLL.setClickable(true);
            mNextFloorLL.setClickable(true);
        } else {
            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor_press);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming_press);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingLL.setClickable(false);
            mNextFloorLL.setClickable(false);
        }
        // Moving up is possible only below the top child. When there are no children, count - 1 is
        // -1, so both buttons stay disabled.
        if (index < count - 1) {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mToppingIV.setImageResource(R.mipmap.ic_topping);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mUpperStoryLL.setClickable(true);
            mToppingLL.setClickable(true);
        } else {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story_press);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mToppingIV.setImageResource(R.mipmap.ic_topping_press);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mUpperStoryLL.setClickable(false);
            mToppingLL.setClickable(false);
        }
    }

    private void setFootBitmap(String url) {
        setFootBitmap(url, false);
    }

    private void setHeadBitmap(String url) {
        setHeadBitmap(url, false);
    }

    private void setPageImg() {
        // Adding is enabled while there are fewer than 15 pages, and deleting only while there is
        // more than one.
        if (mDiaryPage < 15) {
            mAddPageIV.setImageResource(R.drawable.selector_add_page);
        } else {
            mAddPageIV.setImageResource(R.mipmap.ic_add_page_press);
        }
        if (mDiaryPage > 1) {
            mDelPageIV.setImageResource(R.drawable.selector_del_page);
        } else {
            mDelPageIV.setImageResource(R.mipmap.ic_del_page_press);
        }
    }

    private void setRestoreImg(boolean isClick) {
        if (isClick) {
            mRestoreIV.setImageResource(R.mipmap.ic_restore);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRestoreIV.setImageResource(R.mipmap.ic_restore_press);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // A history holding only a single type-19 entry is shown as having nothing to undo.
            if (mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        setRestoreImg(mRestoreList.size() > 0);
    }

    private void setRevokeImg(boolean isClick) {
        if (isClick) {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke_press);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setShadowAdapterSelectItem(int color) {
        // Item 0 stands for transparent, so the search starts at 1. When no color matches, the
        // current selection is left unchanged.
        if (color != Color.TRANSPARENT) {
            List<TextShadowItem> data = mShadowAdapter.getListData();
            for (int i = 1; i < data.size(); i++) {
                int itemColor = ContextCompat.getColor(this, data.get(i).color);
                if (color == itemColor) {
                    mShadowAdapter.select(i);
                    break;
                }
            }
        } else {
            mShadowAdapter.select(0);
        }
    }

    private void setTextBaseLine(DiaryBaseTextView diaryBaseTextView) {
        // Adds the current scroll offset to a shared static value on every call. Repeated calls
        // keep accumulating.
        DiaryHelper.baseLineScrollY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(diaryBaseTextView.getLTPoint1(), diaryBaseTextView.getRTPoint1(), diaryBaseTextView.getLBPoint1(), diaryBaseTextView.getRBPoint1());
        } else {
            mBaseLineView.setPoints(diaryBaseTextView.getLTPoint1(), diaryBaseTextView.getRTPoint1(), diaryBaseTextView.getLBPoint1(), diaryBaseTextView.getRBPoint1());
        }
        // The base line is brought to the front, then hidden until it is needed.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }


    private void setTextTabUI(int tab) {
        // All three tabs are cleared first so at most one shows the selected background. A tab
        // value other than 2, 3 or 4 leaves none selected.
        mTextFontLL.setBackgroundResource(0);
        mTextStyle.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        // 2: 字体, 3: 样式, 4: 颜色
        switch (tab) {
            case 2:
                mTextFontLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3:
                mTextStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4:
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
        }
    }


    private void setTextTransparency(int value, int oldTextTransparencyProgress) {
        //当前是文本
        if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setTextAlpha(oldTextTransparencyProgress / 100f);
            ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            revokeProperty.setFontAlpha(value / 100f);
            diaryChangeListener(mCurrentView, 24, revokeProperty);
        }

    }


    /**
     * The item layer, tiled background, background root and selection rect must share one height,
     * or items and background drift apart.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.height = mContentHeight;
        mRootView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mBgBodyLL.getLayoutParams();
        layoutParams2.height = mContentHeight;
        mBgBodyLL.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = mBgRootView.getLayoutParams();
        layoutParams3.height = mContentHeight;
        mBgRootView.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = mRectView.getLayoutParams();
        layoutParams4.height = mContentHeight;
        mRectView.setLayoutParams(layoutParams4);
    }

    /**
     * 展示背景
     */
    private void showBgBody() {
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBgBodyLL.removeAllViews();

            // Tiles the body bitmap down the canvas at screen width. Example: a 1000×500 bitmap
            // gives a ratio of 2, so tiles are 540 px tall on a 1080 px screen. A 1620 px canvas
            // then needs 3 tiles.
            float wh = (mBodyBitmap.getWidth() * 1.0f / mBodyBitmap.getHeight());
            int width = DeviceInfo.getScreenWidth();
            int height = (int) (width / wh);
            int count = (int) (mContentHeight / height);
            // Rounds up so a partial last tile still covers the bottom of the canvas.
            if (mContentHeight % height != 0) {
                count = count + 1;
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                mBgBodyLL.addView(imageView);
            }
        }

    }

    private void showBgColorPicker() {
        mBgColorPickerContainer.setVisibility(View.VISIBLE);
        mBgColorPickerStateManager.showPicker(0, mCustomBgColor);
    }
    private void setTemplate(String templateCode) {
        try {
            mLoadDialog = LoadingDialogs.showNonCancelable(this);

            JSONObject jsonObject = new JSONObject(templateCode);
            float widthRate = Float.parseFloat(RequestUtils.getString(jsonObject, "totalHeight", "0"));
            JSONObject backgroundJson = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String backgroundColor = RequestUtils.getString(backgroundJson, "backgroundColor", "");
            String bodyImageSign = RequestUtils.getString(backgroundJson, "bodyImageSign", "");
            String footImageSign = RequestUtils.getString(backgroundJson, "footImageSign", "");
            String previewImageSign = RequestUtils.getString(backgroundJson, "previewImageSign", "");
            String headImageSign = RequestUtils.getString(backgroundJson, "headImageSign", "");
            String headRate = RequestUtils.getString(backgroundJson, "headRate", "0");
            String footRate = RequestUtils.getString(backgroundJson, "footRate", "0");
            String name = RequestUtils.getString(backgroundJson, "name", "");
            String unlockType = RequestUtils.getString(backgroundJson, "unlockType", "");
            int bgColor = RequestUtils.getInteger(backgroundJson, "bgColor", 0);

            if (bodyImageSign.contains(".jpeg"))
                bodyImageSign = FileUtils.convertJpegName(bodyImageSign);

            if (headImageSign.contains(".jpeg"))
                headImageSign = FileUtils.convertJpegName(headImageSign);

            if (footImageSign.contains(".jpeg"))
                footImageSign = FileUtils.convertJpegName(footImageSign);
            mDiaryBgItem = new DiaryBgItem("",
                    backgroundColor, bodyImageSign,
                    "", "", footImageSign, footRate, headImageSign, headRate, "",
                    previewImageSign, "", "",
                    "", name, "",
                    "", "", "", "", unlockType,
                    false, false);
            // totalHeight is a multiple of the screen width, e.g. 1.5 on a 1080 px screen gives a
            // 1620 px canvas.
            mContentHeight = (int) (widthRate * DeviceInfo.getScreenWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // Each cast assumes that view's parent type in the layout. A different parent throws
            // ClassCastException, which lands in the catch below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
            layoutParams.height = mContentHeight;
            mBgRootView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
            layoutParams0.height = mContentHeight;
            mBgBodyLL.setLayoutParams(layoutParams0);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams1.height = mContentHeight;
            mRootView.setLayoutParams(layoutParams1);

            // 设置自定义背景,则按自定义背景来处理
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }
            // Existing items are cleared so a template replaces, rather than adds to, what is on
            // the canvas.
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();


            //添加元素
            JSONArray jsonArray = RequestUtils.getJsonArray(jsonObject, "data", null);
            JSONArray laceJson = RequestUtils.getJsonArray(jsonObject, "laces", null);
            JSONArray laceArray = laceJson == null ? new JSONArray() : laceJson;

            // Counts both elements and laces, so the next index continues after everything the
            // template holds.
            mDiaryViewIndex = jsonArray.length() + laceArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                String itemType = RequestUtils.getString(obj, "type", "");
                String fontType = RequestUtils.getString(obj, "fontType", "");
                String text = RequestUtils.getString(obj, "text", "");
                String image = RequestUtils.getString(obj, "image", "");
                // These fields are overwritten for every item, so after the loop they hold the
                // last item's values.
                mGravity = RequestUtils.getString(obj, "alignment", "left");

                mSpaceValue = Float.parseFloat(RequestUtils.getString(obj, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(RequestUtils.getString(obj, "letterSpacing", "1"));
                float scale = Float.parseFloat(RequestUtils.getString(obj, "scale", "0"));
                float degree = Float.parseFloat(RequestUtils.getString(obj, "rotate", "0"));
                float height = Float.parseFloat(RequestUtils.getString(obj, "height", "0"));
                float width = Float.parseFloat(RequestUtils.getString(obj, "width", "0"));
                float x = Float.parseFloat(RequestUtils.getString(obj, "xRate", "0"));
                float y = Float.parseFloat(RequestUtils.getString(obj, "yRate", "0"));
                float alpha = Float.parseFloat(RequestUtils.getString(obj, "alpha", "1"));
                float fontSize = Float.parseFloat(RequestUtils.getString(obj, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(RequestUtils.getString(obj, "fontSizeScale", "0"));
                int fontColor = RequestUtils.getInteger(obj, "fontColor", 0);
                RequestUtils.getInteger(obj, "z_index", 0);
                int id = RequestUtils.getInteger(obj, "id", 0);
                String orientation = RequestUtils.getString(obj, "orientation", "0");
                //贴纸
                String pasterId = RequestUtils.getString(obj, "pasterId", "");
                String pasterType = RequestUtils.getString(obj, "pasterType", "");
                int pasterColor = RequestUtils.getInteger(obj, "pasterColor", 0);
                String discolor = RequestUtils.getString(obj, "discolor", "0");
                String brandPasterTypeId = RequestUtils.getString(obj, "brandPasterTypeId", "");
                String resType = RequestUtils.getString(obj, "resType", "");

                if (itemType.equals("text")) {
                    // Text size is baked into width, height and font size, and scale is reset to
                    // 1. The view then starts unscaled.
                    width = width * scale;
                    height = height * scale;
                    if (fontSizeScale != 0) {
                        //重新计算文本大小: 字体缩放比例*屏幕宽度
                        fontSize = DensityUtils.pxToSp(this, fontSizeScale * DeviceInfo.getScreenWidth());
                    } else {
                        fontSize = scale * fontSize;
                    }
                    scale = 1;
                }

                int shadowColor = RequestUtils.getInteger(obj, "shadowColor", 0);
                boolean isBold = RequestUtils.getBoolean(obj, "isBold", false);
                boolean isBg = RequestUtils.getBoolean(obj, "isBg", false);

                // By default only the file name is kept and resolved inside the local image
                // folder. Edit type 7 uses the stored path unchanged.
                String diaryImage = FileUtils.getImageDir() + TextUtil.getLastPathSegment(image);
                if (mEditDiaryType == 7) {
                    diaryImage = image;
                }
                DiaryViewItem diaryViewItem = new DiaryViewItem(itemType, text, diaryImage, diaryImage, fontType, scale, degree, height, width, x, y, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isBg);

                if (itemType.equals("photo")) {
                    // A non-empty template prefix overrides the local path for photos only.
                    if (!TextUtils.isEmpty(mTemplateImagePathPrefix)) {
                        diaryViewItem.localImage = mTemplateImagePathPrefix + TextUtil.getLastPathSegment(image);
                    }
                    DiaryImageView imageView = new DiaryImageView(this, 1, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    imageView.setDiaryItemViewListener(this);
                    // Photos flagged isBg go into the custom background layer, beneath the
                    // ordinary items.
                    if (isBg) {
                        //如果是自定义背景 则添加到背景中
                        mCustomBgView.addView(imageView);
                    } else
                        mRootView.addView(imageView);
                    imageView.setEditable(false);
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // Both coordinates scale by screen width, not height, e.g. xRate 0.5, yRate
                    // 1.2 on 1080 px gives (540, 1296).
                    imageView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                    // The key pairs the image with this view's generated id, so the same image
                    // used twice gets two entries. The value is empty for non-http images.
                    if (image.contains("http"))
                        mImageUrlMap.put(image + viewId, image);
                    else
                        mImageUrlMap.put(image + viewId, "");

                } else if (itemType.equals("text")) {
                    DiaryBaseTextView diaryBaseTextView = new DiaryBaseTextView(this, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    diaryBaseTextView.setTextWidth((int) (width * mWidth));
                    diaryBaseTextView.setGravity(mGravity);
                    diaryBaseTextView.setSpace(mSpaceValue);
                    diaryBaseTextView.setLetter(mLetterValue);
                    diaryBaseTextView.setDiaryItemViewListener(this);
                    mRootView.addView(diaryBaseTextView);
                    diaryBaseTextView.setEditable(false);
                    diaryBaseTextView.setId(View.generateViewId());

                    diaryBaseTextView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                } else if (itemType.equals("sticker")) {
                    // 非内置素材且本地文件不存在时, 使用网络地址
                    if (!diaryViewItem.localImage.startsWith(ImageLoader.assetPathPrefix)
                            && !FileUtils.isFileExists(diaryViewItem.localImage)) {
                        diaryViewItem.localImage = MyApp.mReferer + "/" + image;
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(this, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView, pasterType, pasterId, discolor, brandPasterTypeId, resType);

                    stickerView.setDiaryItemViewListener(this);

                    mRootView.addView(stickerView);
                    stickerView.setEditable(false);
                    stickerView.updateScaleType();
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                    stickerView.setImgColor(pasterColor);
                }

            }
            //添加线
            for (int i = 0; i < laceArray.length(); i++) {
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray pointJsons = RequestUtils.getJsonArray(laceObject, "points", null);
                JSONArray pointSigns = RequestUtils.getJsonArray(laceObject, "signs", null);
                mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                mLaceLayout.setDiaryItemViewListener(this);
                List<String> paintList = new ArrayList<>();
                if (pointSigns != null) {
                    for (int j = 0; j < pointSigns.length(); j++) {
                        String localPath = pointSigns.getString(j);
                        paintList.add(localPath);
                    }
                }
                int type = RequestUtils.getInteger(laceObject, "type", 0);
                JSONObject lightPen = RequestUtils.getJsonObject(laceObject, "lightPen", null);
                int color = RequestUtils.getInteger(lightPen, "lightColor", 0);
                double lightAlpha = RequestUtils.getDouble(laceObject, "lineOpacity", 0.5);
                int zIndex = RequestUtils.getInteger(laceObject, "z_index", 0);
                float degree = Float.parseFloat(RequestUtils.getString(laceObject, "rotate", "0"));
                float scale = Float.parseFloat(RequestUtils.getString(laceObject, "lacescale", "1"));
                double lacscale = RequestUtils.getDouble(laceObject, "scale", 0.3);
                String penType = RequestUtils.getString(laceObject, "cate", "normal");

                //添加彩虹颜色
                String rainColors = RequestUtils.getString(laceObject, "rainbowColors", "");

                mLaceLayout.setType(type);
                mLaceLayout.setScale(lacscale);


                // Type 1 draws with a light pen. Types 0 and 2 stamp images from the listed sign
                // files in the image folder.
                if (type == 1) {
                    LightPen pen = new LightPen();

                    pen.setLightColor(color);
                    pen.setLightAlpha((float) lightAlpha);
                    mLaceLayout.setLightPen(pen);
                    mLaceLayout.setPenType(penType);

                } else if (type == 0 || type == 2) {
                    mLaceLayout.setFileName(FileUtils.getImageDir());
                    mLaceLayout.setImagePaint(paintList);
                }
                List<Point2> points = new ArrayList<>();
                List<Point2> imagePoints = new ArrayList<>();
                if (pointJsons != null) {
                    for (int j = 0; j < pointJsons.length(); j++) {
                        JSONObject pointJson = pointJsons.getJSONObject(j);
                        String pointX = RequestUtils.getString(pointJson, "x", "");
                        String pointY = RequestUtils.getString(pointJson, "y", "");

                        if (type != 2 && type != 0) {

                            // Rainbow strokes are 2.5 times the base lace width, e.g. base 20
                            // gives 50.
                            if (penType.equals("rainbow")) {
                                mLaceLayout.setRainbowColors(rainColors);
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.getSize() * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.getSize());

                            }

                            // For pen strokes, each point is shifted up and left by half the lace
                            // size so the stroke is centred on the stored point. imagePoints below
                            // are never shifted.
                            points.add(new Point2(Float.parseFloat(pointX) * mWidth - (mLaceLayout.getSize() / 2),
                                    Float.parseFloat(pointY) * mWidth - (mLaceLayout.getSize() / 2)));


                        } else {
                            points.add(new Point2(Float.parseFloat(pointX) * mWidth, Float.parseFloat(pointY) * mWidth));

                        }
                        imagePoints.add(new Point2(Float.parseFloat(pointX) * mWidth, Float.parseFloat(pointY) * mWidth));

                    }

                }
                mLaceLayout.applyPoints(points);
                mLaceLayout.setImagePoints(imagePoints);
                mLaceLayout.setDegreeAndScale(degree, scale);
                mLaceLayout.setEditable(false);

                // zIndex is the child position. It must lie between -1 and the current child
                // count, or addView throws IndexOutOfBoundsException.
                mRootView.addView(mLaceLayout, zIndex);
            }


            // Runs only once every element and lace is on the canvas.
            setAllPicAlpha();
        } catch (Exception e) {
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            // Runs on success and failure, so the non-cancelable loading dialog never stays on
            // screen.
            dismissDialog();

        }
    }

    private void showEffect() {
        // The effect id is recorded on the diary before the effect starts on the background
        // executor.
        mDiaryTable.effectId = mEffectBean.effectCode;
        mFallingView.setVisibility(View.VISIBLE);
        ExecutorHolder.execute(this::startFallingEffect);

    }


    private void showGuide() {
        // Edit type 1 never shows the guide.
        if (mEditDiaryType != 1) {
            GuideManager.showGuide5(this, mBottomTabRecyclerView, mTopLL);
        }
    }

    @Override
    public void init() {
        initDiaryData();

        // The auto-save tip appears 60 * 1000 = 60000 ms, one minute, after init. Its runnable
        // then hides it 1500 ms later.
        MyApp.postDelay(mAutoSaveTipsRun, 60 * 1000);

        initUI();
        initRxBus();

        initTextShadowRecyclerView();
        initFontListUI();
        requestFontList();
        // Intent extras are read first; onNewIntentEffect then handles the same intent unless type
        // 4 already did. Draft checking comes last.
        getIntentExtras(getIntent());
        if (mEditDiaryType != 4) onNewIntentEffect(getIntent());
        checkDraftData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onTabClickResult sees every result first. When it returns true, the request-code
        // dispatch below is skipped entirely. Request codes with no case here, such as 3, are
        // ignored.
        if (onTabClickResult(resultCode)) {
            return;
        }
        switch (requestCode) {
            case 1:
                onResultImage(data);
                break;
            case 2:
                onResultEditImage(data);
                break;
            case 4:
                // Only the background result also receives resultCode.
                onResultBg(data, resultCode);
                break;
            case 5:
                onResultCustomBg(data);
                break;
            case 6:
                onResultCustomBgCut(data);
                break;
            case 7:
                onResultText(data);
                break;
            case 8:
                onResultModifyText(data);
                break;
            case 9:
                onResultFontShop(data);
                break;
            case 10:
                onResultLace(data);
                break;
        }
    }

    @OnClick({2131362641, 2131362731, 2131362730, 2131362706, 2131362734, 2131362513, 2131362679, 2131362636,
            2131362668, 2131362550, 2131363611, 2131362701, 2131362765, 2131362768, 2131362708, 2131362650, 2131363241,
            2131363741, 2131362755, 2131362753, 2131362752, 2131362760, 2131363681, 2131362717, 2131362759, 2131362758,
            2131362539, 2131362757, 2131362756, 2131362762, 2131362761, 2131362743, 2131362747, 2131362737, 2131362538,
            2131362718, 2131362719, 2131363651, 2131362714, 2131362711, 2131362713, 2131363645, 2131362424, 2131362688,
            2131362727})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_next_floor:
                onClickNextFloor();
                break;
            case R.id.ll_add_page:
                onClickAddPage();
                break;
            case R.id.ll_del_page:
                onClickDelPage();
                break;
            case R.id.ll_effect:
                onClickEffect();
                break;
            case R.id.iv_text_bold:
                onClickTextBold();
                break;
            case R.id.ll_text_color:
                onClickTextTab(4);
                break;
            case R.id.ll_text_font:
                onClickTextTab(2);
                break;
            case R.id.ll_sort:
                intentFontSort();
                break;
            case R.id.ll_shop:
                intentTextShop();
                break;
            case R.id.ll_search:
                new MaterialSearchPopup(this, "font").show();
                break;
            case R.id.ll_frame_select:
                onClickFrameSelect();
                break;
            case R.id.ll_reference_line:
                onClickBaseLine();
                break;
            case R.id.iv_text_gravity:
                onClickGravity();
                break;
            case R.id.ll_text_style:
                onClickTextTab(3);
                break;
            case R.id.ll_text_keyboard:
                onClickTextTab(1);
                break;
            case R.id.tv_print_edit:
                onClickLaceEdit();
                break;
            case R.id.ll_upper_story:
                onClickUpperStory();
                break;
            case R.id.ll_text_word_spacing_add:
                onClickWordSpacingAdd();
                break;
            case R.id.ll_text_row_spacing_add:
                onClickLineSpacingAdd();
                break;
            case R.id.ll_bottoming:
                onClickBottoming();
                break;
            case R.id.ll_layer:
                onClickLayer();
                break;
            case R.id.ll_topping:
                onClickTopping();
                break;
            case R.id.ll_text_word_spacing_del:
                onClickWordSpacingDel();
                break;
            case R.id.ll_text_row_spacing_del:
                onClickLineSpacingDel();
                break;
            case R.id.ll_revoke:
                onClickRevoke();
                break;
            case R.id.ll_restore:
                onClickRestore();
                break;
            case R.id.ll_more:
                onClickMore();
                break;
            case R.id.ll_back:
                onClickBack();
                break;
            case R.id.ll_save_draft:
                onClickSaveDraft();
                break;
            case R.id.iv_save_diary:
                onClickSave();
                break;
            case R.id.ll_paint_select:
                onClickTabPaint();
                break;
            case R.id.ll_paint_top_curve:
                onClickPaintTopCurve();
                break;
            case R.id.ll_paint_top_straight:
                if (mCurrentLineMode == 0) {
                    onClickPaintTopCurve();
                } else {
                    mPaintLineTopLL.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_paint_line:
                onClickPaintLine();
                break;
            case R.id.ivPaintColorPicker:
                showPaintColorPicker();
                break;
            case R.id.tv_paint_confirm:
                onClickPaintConfirm();
                break;
            case R.id.v_tab_bg:
                onClickTranslucentBg();
                break;
            case R.id.ll_paint_size:
                onClickPaintSize();
                break;
            case R.id.ll_paint_size_top_down:
                onClickPaintSizeTopDown();
                break;
            case R.id.rl_frame_select_tips_layout:
                onClickFrameSelectTipsAnim();
                break;
            case R.id.tv_diary_pic_confirm:
                onClickPicTransparencyConfirm();
                break;
            case R.id.iv_transparency_delete:
                onClickPicTransparencyDelete();
                break;
            case R.id.tv_text_confirm:
                onClickTextConfirm();
                break;
        }
    }

    //取出list中的最小值
    public float getMinValue(List<Float> list) {
        // Sorts the caller's list in place, so its order changes after this call. An empty list
        // throws IndexOutOfBoundsException, and a null element makes the sort throw.
        Collections.sort(list);
        return (float) list.get(0);
    }

    public void dismissDialog() {
        try {
            // A dialog dismissed after its activity window is gone can throw. The finishing check
            // and the catch both keep this call from crashing, and any exception is only printed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    @Override
    public void copy(View view) {
        onDiaryCopy(view);
    }


    private void stopEffectAnim() {
        // The flag records whether the animation was started here. It lets a stop happen only once
        // and keeps a running animation from being restarted.
        if (mEffectAnimIsStarting) {
            mEffectAnimIsStarting = false;
            mEffectIV.clearAnimation();
        }
    }

    private void startOrStopEffectAnim() {
        // Runs the effect animation only while the icon is fully visible. Otherwise it stops it,
        // and the flag makes repeated calls no-ops.
        if (TextUtil.isViewNotFullyVisible(mEffectIV)) {
            if (mEffectAnimIsStarting) {
                mEffectAnimIsStarting = false;
                mEffectIV.clearAnimation();
            }
        } else {
            if (!mEffectAnimIsStarting) {
                mEffectAnimIsStarting = true;
                mEffectIV.startAnimation(mEffectAnim);
            }
        }
    }

    private void startEffectAnim() {
        // Unlike startOrStopEffectAnim, this does not check the flag first. A visible icon has its
        // animation restarted even if it is already running.
        if (!TextUtil.isViewNotFullyVisible(mEffectIV)) {
            mEffectAnimIsStarting = true;
            mEffectIV.startAnimation(mEffectAnim);
        }
    }


    private void templateChangeListener(DiaryBgItem diaryBgItem, int customBgColor, double totalHeight, List<BaseViewProperty> baseViewPropertieslist, DiaryBgItem diaryBgItemCopy, int customBgColorCopy, List<CustomBgBean> customBgList, List<CustomBgBean> customBgListCopy, double totalHeightCopy, List<BaseViewProperty> baseViewPropertieslistCopy, int type) {
        // Keeps the state before and after a template change (background, custom colour and list,
        // total height, view properties) so one undo step can swap between them.
        TemplateProperty templateProperty = new TemplateProperty();
        templateProperty.setDiaryBg(diaryBgItem);
        templateProperty.setOldCustomBgColor(customBgColor);
        templateProperty.setOldCustomBgList(customBgList);
        templateProperty.setTotalHeight(totalHeight);
        templateProperty.setBaseViewProperties(baseViewPropertieslist);

        templateProperty.setNewBg(diaryBgItemCopy);
        templateProperty.setCustomBgColor(customBgColorCopy);
        templateProperty.setCustomBgList(customBgListCopy);
        templateProperty.setNewTotalHeight(totalHeightCopy);
        templateProperty.setNewBaseViewProperties(baseViewPropertieslistCopy);
        templateProperty.setType(type);

        mRevokeList.add(templateProperty);
        // Only type 16 re-enables undo and empties the redo list. Other types are appended to the
        // undo list without touching either button or mRestoreList.
        if (type == 16) {
            setRevokeImg(true);

            mRestoreList.clear();
            setRestoreImg(false);

        }

    }


    private void showPaintColorPicker() {
        mFlPaintColorPickerContainer.setVisibility(View.VISIBLE);
        // The 25 dp corner radius is converted to pixels for the current screen density. The
        // picker then opens on mLightColor.
        GradientDrawable gradientDrawable = DrawableUtils.createRoundedDrawable(getColor(R.color.common_bg_color), DensityUtils.dpToPx(25f));
        mFlPaintColorPickerContainer.setBackground(gradientDrawable);
        mPaintColorPickerStateManager.showPicker(mLightColor);
    }

    /*
    颜色选择器
     */
    private void showStickerColorPicker(int page) {
        // Does nothing unless a sticker is selected.
        if (mCurrentView == null || !(mCurrentView instanceof DiaryStickerView)) {
            return;
        }
        // Alpha in 0..1 is scaled to a percentage and truncated, for example 0.5 becomes 50 and
        // 0.555 becomes 55.
        int opacity = (int) (((DiaryStickerView) mCurrentView).getImgAlpha() * 100);
        int currentColor = ((DiaryStickerView) mCurrentView).getImgColor();

        // The bar is made visible only when it was GONE. An INVISIBLE bar stays as it is.
        if (mBottomColorPickerBar.getVisibility() == View.GONE) {
            mBottomColorPickerBar.setVisibility(View.VISIBLE);
        }
        mStickerColorPickerContainer.setVisibility(View.VISIBLE);


        mStickerColorPickerStateManager.showAtPage(page, opacity, currentColor);

    }


    private void showTextColorPicker() {
        // The container is shown before the type check, so it stays visible even when no text view
        // is selected.
        mFlTextColorPickerContainer.setVisibility(View.VISIBLE);
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        DiaryBaseTextView baseTextView = (DiaryBaseTextView) mCurrentView;
        // Same percentage scaling as the sticker picker, 0.8 alpha giving 80.
        int alpha = (int) (baseTextView.getTextAlpha() * 100);
        int fontColor = baseTextView.getFontColor();
        mTextColorPickerStateManager.showWithoutTabs(alpha, fontColor);
    }


    /**
     * Tape mode hides colour, opacity, line shape and the empty colour spacer. Only size and the
     * mode selector remain.
     */
    private void showPaintTapeUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        mLlPaintColorContainer.setVisibility(View.GONE);
        mLLPaintOpacityContainer.setVisibility(View.GONE);

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.GONE);//线条形状

        mPaintColorEmptyV.setVisibility(View.GONE);
        mLlPaintSelect.setVisibility(View.VISIBLE);
    }

    private void showPaintPenUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        // The rainbow pen has no colour or opacity choice, so any colour picker left open is
        // closed as well.
        if ("rainbow".equals(mCurrentPenType)) {
            mLLPaintOpacityContainer.setVisibility(View.GONE);
            mLlPaintColorContainer.setVisibility(View.GONE);
            hidePaintColorPicker();
            removeScreenColorPicker();
        } else {
            mLLPaintOpacityContainer.setVisibility(View.VISIBLE);
            mLlPaintColorContainer.setVisibility(View.VISIBLE);
        }

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);//画笔粗细状态

        mLlPaintLine.setVisibility(View.VISIBLE);

        // Line mode 0 shows the curve icon. Any other value shows the straight-line icon.
        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);//线条形状
        }
        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Lace patterns keep size and line shape but offer neither colour nor opacity.
     */
    private void showLacePatternUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);
        mLLPaintOpacityContainer.setVisibility(View.GONE);
        mLlPaintColorContainer.setVisibility(View.GONE);
        mPaintLineTopLL.setVisibility(View.GONE);
        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.VISIBLE);
        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);

        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);//线条形状
        }

    }

    private void showSaveDraftUI() {
        // An unchanged diary always hides the draft button and shows the layer entry as pressed.
        if (diaryIsChanged()) {
            if (mDiaryBgItem != null) {
                // The draft button appears only if the diary changed and also has something to
                // save. That means a body, head or foot image sign, diary data, or laces.
                if (!TextUtils.isEmpty(mDiaryBgItem.bodyImageSign) || !TextUtils.isEmpty(mDiaryBgItem.headImageSign) || !TextUtils.isEmpty(mDiaryBgItem.footImageSign) || getDiaryData().length() != 0 || getLaces().length() != 0) {
                    mSaveDraftLL.setVisibility(View.VISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                    mLayerIV.setImageResource(R.mipmap.ic_layer);
                    // A value of 2 survives only while the selection rectangle is still shown.
                    // Once mRectView is gone, the state drops back to 1, so a stale 2 cannot
                    // outlive its rectangle.
                    if (ALL_SELECT_STATUS != 2) {
                        ALL_SELECT_STATUS = 1;
                    } else {
                        if (mRectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = 1;
                        }
                    }
                } else {
                    mSaveDraftLL.setVisibility(View.INVISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                    mLayerIV.setImageResource(R.mipmap.ic_layer_press);
                    // No content means nothing to layer or select, so the layer panel closes and
                    // the state resets to 0.
                    mIsShowTuceng = false;
                    mLayerOpenLL.setVisibility(View.GONE);
                    ALL_SELECT_STATUS = 0;
                }
            } else if (mCustomBgColor != 0 || getDiaryData().length() != 0 || getLaces().length() != 0) {
                mSaveDraftLL.setVisibility(View.VISIBLE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                mLayerIV.setImageResource(R.mipmap.ic_layer);
                // Here the state is derived directly: 2 while the selection rectangle is visible,
                // otherwise 1.
                if (mRectView.getVisibility() == View.VISIBLE) {
                    ALL_SELECT_STATUS = 2;
                } else {
                    ALL_SELECT_STATUS = 1;
                }
            } else {
                mSaveDraftLL.setVisibility(View.INVISIBLE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                mLayerIV.setImageResource(R.mipmap.ic_layer_press);
            }
        } else {
            mSaveDraftLL.setVisibility(View.INVISIBLE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }
        // These two checks run last on purpose. With no selected view, or with the background view
        // selected, they close the layer panel and set the pressed layer colours, overriding
        // whatever the branches above chose.
        if (mCurrentView == null) {
            mIsShowTuceng = false;
            mLayerOpenLL.setVisibility(View.GONE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView) {
            // A background view cannot be layered, so the panel is closed for it too.
            if (((DiaryBaseView) mCurrentView).getIsBg()) {
                mIsShowTuceng = false;
                mLayerOpenLL.setVisibility(View.GONE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                mLayerIV.setImageResource(R.mipmap.ic_layer_press);
            }
        }
    }

    private void showPicFunUI() {
        // With nothing selected, the background colour picker is shown instead.
        if (mCurrentView == null) {
            showBgColorPicker();
            return;
        }
        // Views that are not DiaryBaseView get no picture tools.
        if (!(mCurrentView instanceof DiaryBaseView)) {
            return;
        }
        if (mCurrentView instanceof DiaryImageView) {
            // Only a background image shows the transparency delete button. For other images its
            // visibility is left unchanged.
            if (((DiaryImageView) mCurrentView).getIsBg()) {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);

                mIvTransparencyDeleteIV.setVisibility(View.VISIBLE);//透明度取消
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏
                hideStickerColorPicker();
            } else {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏

                hideStickerColorPicker();
            }
            // Seek bar progress is the view's alpha as a percentage, for example 0.3 becomes 30.
            // The listener is attached to this view afterwards.
            mSeekBarPic.setProgress((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100));
            setSeekBarListener((DiaryBaseView) mCurrentView);
        } else if (mCurrentView instanceof DiaryStickerView) {

            // A sticker whose discolor is "1" gets the colour picker, at page -1, instead of
            // the transparency bar.
            if (TextUtils.equals("1", ((DiaryStickerView) mCurrentView).discolor)) {


                mBottomPicTransparencyColorLL.setVisibility(View.GONE);//透明度栏
                showStickerColorPicker(-1);
            } else {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);//透明度栏
                mPicTransparencyLL.setVisibility(View.VISIBLE);//透明度
                mIvTransparencyDeleteIV.setVisibility(View.GONE);//透明度取消

                mSeekBarPic.setProgress((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100));
                setSeekBarListener((DiaryBaseView) mCurrentView);
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏
                hideStickerColorPicker();
            }
        }
    }

    private void useFont(String tag) {
        // The last used font name is saved even when no text view is selected.
        Prefs.put("last_use_font_name", tag);
        if (mCurrentView instanceof DiaryBaseTextView) {
            RevokeProperty revokeProperty = new RevokeProperty();
            // The old font type is read before setFont so that undo can put it back.
            revokeProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
            ((DiaryBaseTextView) mCurrentView).setFont(tag);
            /*撤销恢复*/
            diaryChangeListener(mCurrentView, 10, revokeProperty);
        }
        // The adapter marks the chosen font and the list scrolls to it whether or not a text view
        // took it.
        mFontListAdapter.setCurrentFontName(tag);
        mTextFontRecyclerView.scrollToPosition(mFontListAdapter.getCurrentItem());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static table so a later editor does not pick up this diary.
        DiaryHelper.diaryTable = null;
        releaseBitmap(mHeadBitmap, mBodyBitmap, mFootBitmap);
        // Pending runnables are removed so none of them touches this activity's views after it is
        // destroyed.
        MyApp.remove(mAutoSaveTipsRun);
        MyApp.remove(mHideAutoSaveRun);
        MyApp.remove(mEffectAnimRun);
        MyApp.remove(mAddSizeRun);
        MyApp.remove(mDelSizeRun);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling, so onClickBack alone
        // decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The existing activity is reused, so extras must be read again from the new intent.
        super.onNewIntent(intent);
        mTabBg.setVisibility(View.GONE);
        getIntentExtras(intent);
    }

    @Override
    public void copy(FrameLayout diaryView) {
        onFrameSelectCopy(diaryView);
    }

    @Override
    public void dragEnd(float x, float y) {
        onFrameSelectDragEnd(x, y);
    }

    @Override
    public void drag(float x, float y) {
        onFrameSelectDrag(x,y);
    }

    @Override
    public void delete() {
        onFrameSelectDelete();
    }

    @Override
    public void finishSwipe(FrameLayout diaryView) {
        onFinishSwipe(diaryView);
    }

    @Override
    public void adjustLayout() {
        onAdjustLayout();
    }

    @Override
    public void clear() {
        // Status goes from 0 to 1 here.
        ALL_SELECT_STATUS = 1;
    }

    @Override
    public void clickCustomBgListener() {
    }

    @Override
    public void onColorPick(int color) {
        // While lace is in use or being edited, every picked color goes to the paint color, never
        // to the selected view or the background.
        if (!mIsUseLace && !mLaceIsEdit) {
            if (null == mCurrentView) {
                mCustomBgColor = color;
                setBg(null, color, true);
            } else if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
                // Only stickers whose discolor is "1" take a color; others ignore the pick and
                // record no undo entry.
                if (TextUtils.equals("1", sticker.discolor)) {
                    // Old color and alpha are captured before the change so the undo entry can
                    // restore them.
                    RevokeProperty revokeProperty = new RevokeProperty();
                    revokeProperty.setColor(sticker.getImgColor());
                    revokeProperty.setAlpha(sticker.getAlpha());
                    sticker.setImgColor(color);
                    // Change type 6 covers both sticker color and sticker alpha.
                    diaryChangeListener(sticker, 6, revokeProperty);
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                RevokeProperty revokeProperty = new RevokeProperty();
                revokeProperty.setFontColor(textView.getFontColor());
                revokeProperty.setFontAlpha(textView.getTextAlpha());
                textView.setFontColor(color);
                // Change type 11 is a font color change; text alpha changes use 24.
                diaryChangeListener(textView, 11, revokeProperty);
            }
        } else {
            mLightColor = color;
        }
    }

    @Override
    public void onHideColorPicker() {
        if (!mIsUseLace && !mLaceIsEdit) {
            if (null == mCurrentView) {
                hideBgColorPicker();
            } else if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
                if (TextUtils.equals("1", stickerView.discolor)) {
                    hideStickerColorPicker();
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                hideTextColorPicker();
            }
        } else {
            hidePaintColorPicker();
            removeScreenColorPicker();
        }
    }

    @Override
    public void onStartPickScreenColor() {
        hideBgColorPicker();
        hideStickerColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        hideTextColorPicker();
        hidePaintColorPicker();
        startPickScreenColor(color -> onScreenColorPicked(color));
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            ImageView imageView = sticker.getImageView();
            if (null == imageView) {
                return;
            }
            String value = formatProgressNumber(seekParams.progress);
            float alpha = Float.parseFloat(value);
            imageView.setAlpha(alpha);
            if (sticker.getImgColor() != 0) {
                //如果颜色存在，则先用原图去染色，再去修改透明度
                if (null != imageView.getDrawable()) {
                    imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), sticker.getImgColor()));
                }
            }
            sticker.setAlpha(alpha);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            // Progress maps to text alpha as progress / 100, e.g. 40 gives 0.4.
            textView.setTextAlpha(seekParams.progress / 100f);
            // Sets the unchanged font color again right after the new alpha is stored.
            textView.setFontColor(textView.getFontColor());
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            // Snapshot of the values before the drag. The stop handler turns it into a single undo
            // entry per drag instead of one per progress step.
            alphaRevokeProperty = new RevokeProperty();
            alphaRevokeProperty.setAlpha(sticker.getImgAlpha());
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            alphaRevokeProperty = new RevokeProperty();
            alphaRevokeProperty.setFontColor(textView.getFontColor());
            alphaRevokeProperty.setFontAlpha(textView.getTextAlpha());
        }
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            // Stays null when the drag never started on a recolorable sticker or text, so no entry
            // is recorded.
            if (null != alphaRevokeProperty) {
                diaryChangeListener(sticker, 6, alphaRevokeProperty);
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            if (null != alphaRevokeProperty) {
                diaryChangeListener(mCurrentView, 24, alphaRevokeProperty);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_edit;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Zero animations turn off the transition when this activity pauses.
        overridePendingTransition(0, 0);
        // The effect animation runs only while resumed; onResume starts it again.
        stopEffectAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        startEffectAnim();
    }


    private void setFootBitmap(String path, boolean isAsset) {
        if (isAsset) {
            mFootBitmap = BitmapUtils.loadAssetCached(mACache, path);
        } else {
            mFootBitmap = BitmapUtils.loadFileCached(mACache, path);
        }
        if (null != mFootBitmap) {
            mBgBottomIV.setImageBitmap(mFootBitmap);
        }
    }

    private void setHeadBitmap(String path, boolean isAsset) {
        if (isAsset) {
            mHeadBitmap = BitmapUtils.loadAssetCached(mACache, path);
        } else {
            mHeadBitmap = BitmapUtils.loadFileCached(mACache, path);
        }
        if (mHeadBitmap != null) {
            mBgHeaderIV.setImageBitmap(mHeadBitmap);
        }
    }

    private void clearTextSelectUI() {
        setTextTabUI(1);
    }

    private void compressCustomBg(String path) {
        ImageCompressor.with(this).load(path).compress(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                if (file.exists() && file.length() > 0) {
                    setCustomPicBg(file);
                } else {
                    // Runs only when compression gave no usable file. Originals over 2 * 1024 *
                    // 1024 = 2,097,152 bytes are rejected with a toast.
                    if (new File(path).length() > 2 * 1024 * 1024) {
                        ToastUtils.postToastRes(R.string.pic_too_large);
                    } else {
                        setCustomPicBg(new File(path));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression only logs; the background stays unchanged.
                e.printStackTrace();
            }
        });
    }

    private void initLaceTouchListener() {
        mLaceParentLayout.setOnLaceTouchListener(new LaceParentLayout.LaceTouchListener() {
            @Override
            public void onLaceTouch(MotionEvent event) {
                laceLayoutTouch(event);
            }
        });
    }

    private void initLayerUI() {
        mLayerIV.post(() -> layoutLayerOpenView());
    }

    private void initMoreOpenUI() {
        mMoreLL.post(() -> layoutMoreOpenView());
    }

    private void initPaintSizeSeekBar() {
        mPaintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress at or below 10 is pinned to 10, so the lace scale never drops under 0.1
                // whatever the bar reports.
                if (progress <= 10) {
                    mPaintSizeSeekBar.setProgress(10);
                    // DecimalFormat formats with the default locale; forcing US keeps "." as the
                    // decimal mark so Double.parseDouble can read the result back. This changes
                    // the default locale for the whole process, not just this listener.
                    Locale.setDefault(Locale.US);
                    DecimalFormat fnum = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(fnum.format(0.1));
                } else {
                    mPaintSizeSeekBar.setProgress(progress);

                    Locale.setDefault(Locale.US);
                    DecimalFormat fnum = new DecimalFormat("0.0");
                    // Scale is progress / 100 rounded to one decimal, e.g. 37 gives 0.37,
                    // formatted as "0.4", stored as 0.4.
                    mLaceScale = Double.parseDouble(fnum.format(progress / 100.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initPaintTranSeekBar() {
        mPenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLacePenAlpha = Float.parseFloat(formatProgressNumber(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initRootViewListener() {
        // Fires on every layout pass, not once, and is never removed.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
    }

    @Override
    public void onAttachToView(View view) {
        onDiaryAttachToView(view);
    }

    private void initScrollView() {
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldL, int oldT) {
                startOrStopEffectAnim();
            }
        });
    }

    private void scrollToBottomAfterAddPage() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void hideMoreOpenOnBgTouch(View view) {
        mMoreOpenLL.setVisibility(View.GONE);
    }

    private void onColorPickerDefaultClick(View view) {
        showStickerColorPicker(-1);
    }

    private void onColorPickerLightClick(View view) {
        showStickerColorPicker(1);
    }

    private void onColorPickerFontClick(View view) {
        showStickerColorPicker(3);
    }

    private void onColorPickerScreenClick(View view) {
        clickScreen();
    }

    private void onFontListItemClick(MyFontListEntity.DataBean fontBean) {
        useFont(fontBean.fontName);
    }

    private void onActivityStateEvent(ActivityStateEvent event) {
        mTabBg.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }

    private void onColorEvent(ColorEvent event) {
        onFontSort();
    }

    private void onDiaryCreatedEvent(DiaryCreatedEvent event) {
        finish();
    }

    private void onDiaryEditedEvent(DiaryEditedEvent event) {
        finish();
    }

    private void onFontEvent(FontEvent event) {
        onReceivedPic(event.path);
    }

    private void onClickTabPicture() {
        openAlbum(false);
    }

    private void onReceivedPic(String url) {
        onAddPicture(Collections.singletonList(url));
    }

    private void onUse(FontSelectEvent fontSelectEvent) {
        useFont(fontSelectEvent.fontName);
    }

    private void setSeekBarListener(DiaryBaseView baseView) {

        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // One RevokeProperty serves every drag on this listener; each drag start overwrites
            // its alpha.
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                String value = formatProgressNumber(seekParams.progress);
                float alpha = Float.parseFloat(value);
                // ${PROGRESS} is a placeholder the seek bar fills with the current value.
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = baseView.getImageView();
                if (null == imageView) {
                    return;
                }
                imageView.setAlpha(alpha);
                if (baseView.getImgColor() != 0) {
                     // Unlike the other alpha handler, this call has no null check on the
                     // drawable.
                     imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), baseView.getImgColor()));
                }
                baseView.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                revokeProperty.setAlpha(baseView.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                diaryChangeListener(baseView, 6, revokeProperty);
            }
        });
    }

    /**
     * Logs the call, then returns without starting anything when intent is null.
     */
    public static void safeStartActivityForResult(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)return;componentActivity.startActivityForResult(intent, requestCode);}

    /**
     * Same null guard as above for a plain startActivity call.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;context.startActivity(intent);}

    /**
     * Returns the live undo list, so changes made by callers show up in this activity.
     */
    public List<BaseViewProperty> getRevokeList() {
        return mRevokeList;
    }

    private void startPickScreenColor(ScreenColorPickerView.OnColorPickListener listener) {
        // Picking starts 100 ms later, after the pickers hidden in onStartPickScreenColor.
        mFlScrollViewContainer.postDelayed(() -> addScreenColorPicker(listener), 100);
    }

    @Override
    public void onDiaryViewListener(View diaryView) {
        onDiaryClickListener(diaryView);
    }

    @Override
    public void onDiaryChangeListener() {
        saveDraft();
    }

    @Override
    public void onMoveListener() {
        onDiaryMove();
    }

    @Override
    public void onUpListener() {
        onDiaryUp();
    }

    @Override
    public void onDiaryDelViewListener(View diaryView) {
        onDiaryDelete(diaryView);
    }

    @Override
    public void onDiaryItemViewDoubleClicked(View diaryView) {
        onDiaryDoubleClick(diaryView);
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point2> newPoints, int changeType, RevokeProperty revoke) {
        onDiaryLaceChange(laceLayout, newPoints, changeType, revoke);
    }

    @Override
    public void diaryChangeListener(View view, int changeType, RevokeProperty revoke) {
        onDiaryChange(view, changeType, revoke);
    }
}
