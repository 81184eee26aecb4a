/*
 * Lets the user edit one block of diary text and its style, then hands both back to the calling
 * screen. The EditText takes the input and every change is copied into a TextView preview, so each
 * style setter applies to both views. A bottom tab bar switches between the soft keyboard and
 * three panels: the font grid, the color picker and the style controls. The starting style comes
 * from intent extras in init(), and onClickConfirm writes the edited values back into the same
 * intent before finishing. The font grid comes from a network request; checkData then matches it
 * against local font files and the MyFontDao cache table, and RxBus events can reload, rebuild or
 * select fonts later.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.warkiz.widget.IndicatorSeekBar;

import app.dao.MyFontDao;
import app.network.ApiServices;
import app.util.AppFontUtil;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.FloatStepUtils;
import app.util.KeyboardHeightObserver;
import app.util.LogUtils;
import app.util.Md5Util;
import app.util.Prefs;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.ActivityStateEvent;
import event.ColorEvent;
import event.FontListRefreshEvent;
import event.FontSelectEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import listener.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.warkiz.widget.SeekParams;

import rx.schedulers.Schedulers;

//日记 - 文本页面
public class DiaryTextActivity extends BaseActivity implements PaintColorPickerListener {

    /**
     * Intent extra key read only by setBg; when the extra is true, the root layout gets the
     * translucent color as its background.
     */
    public static final String IS_SHOW_TRANSLUCENT = "is_show_translucent";
    //跳转字体商店页的请求码
    private static final int REQUEST_CODE_SHOP = 1;
    //默认字体颜色
    private static final int DEFAULT_COLOR = R.color.text_color_array1;

    @BindView(R.id.ll_root)
    LinearLayout mRootLL;//根容器

    /**
     * Read-only copy of the EditText content; onClickConfirm reports its measured pixel width and
     * height when no fontType extra was given.
     */
    @BindView(R.id.tv_content)
    TextView mContentTV; //内容的TV
    @BindView(R.id.et_content)
    EditText mContentET;//内容

    /**
     * Its height is set in the keyboard callback and in onClickTab(1), so the tool bar above it
     * stays where it was while the keyboard is open.
     */
    @BindView(R.id.v_bottom_empty)
    View mBottomEmpty;//底部空白布局TabType=1时显示,占据键盘位置

    @BindView(R.id.ll_text_keyboard)
    LinearLayout mTextKeyboardLL; //键盘按钮
    @BindView(R.id.ll_text_font)
    LinearLayout mLlTextFont; //字体按钮
    @BindView(R.id.ll_text_color)
    LinearLayout mLlTextColor; //颜色按钮
    @BindView(R.id.ll_text_style)
    LinearLayout mLlTextColorStyle; //样式按钮

    /**
     * The keyboard callback sets its height to the last keyboard height, so the font, color and
     * style panels take the same space as the keyboard.
     */
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;//字体/颜色/样式底部面板

    @BindView(R.id.sv_text_color_layout)
    NestedScrollView mTextColorLayoutSV;//样式栏布局
    @BindView(R.id.textShadowColorRecyclerView)
    RecyclerView mTextShadowColorRecyclerView;//阴影颜色
    @BindView(R.id.ll_text_size_del)
    LinearLayout mTextSizeDelLL; //字体大小-
    @BindView(R.id.iv_text_size_del)
    ImageView mTextSizeDelIV;//字体大小-图标
    @BindView(R.id.ll_text_size_add)
    LinearLayout mTextSizeAddLL; //字体大小+
    @BindView(R.id.iv_text_size_add)
    ImageView mTextSizeAddIV;//字体大小+的图标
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
    @BindView(R.id.iv_text_bold)
    ImageView mTextBoldIV;
    @BindView(R.id.iv_text_gravity)
    ImageView mTextGravityIV;
    @BindView(R.id.tv_text_tips_del)
    TextView mTextTipsDelTV;
    @BindView(R.id.tv_text_tips_add)
    TextView mTextTipsAddTV;

    @BindView(R.id.sv_font_list)
    NestedScrollView mFontListSV;//字体列表布局
    @BindView(R.id.textFontRecyclerView)
    RecyclerView mTextFontRecyclerView;//字体列表
    @BindView(R.id.ll_search)
    LinearLayout mSearch;//搜索

    @BindView(R.id.flTextColorPickerContainer)
    FrameLayout mTextColorPickerContainer; //选择颜色容器

    /**
     * Registered in initKeyWordListener and unregistered in onDestroy; init() must run before
     * onDestroy or the unregister call finds a null field.
     */
    private KeyboardHeightObserver mSoftKeyboardUtils;

    /**
     * Last height reported while the keyboard was visible; it stays 0 until the keyboard has been
     * shown once, so onClickTab(1) can reserve zero height before that.
     */
    private int mSoftKeyboardHeight;
    /**
     * Alpha prefix that makes a color opaque: with mTextColor 0x80123456 the RGB part is "123456",
     * and "#FF" + "123456" parses to 0xFF123456.
     */
    private String mHexColor = "#FF";//十六进制
    /**
     * Keeps the full ARGB value as received or picked; the transparency actually drawn is tracked
     * separately in mAlpha.
     */
    private int mTextColor;//颜色
    private String mGravity = "left";//left center right
    private String mFont;//字体
    private FontListAdapter mFontListAdapter;//字体列表
    private TextShadowAdapter mShadowAdapter; //阴影适配器
    private int mShadowColor;//阴影颜色
    private float mTextSize = 20;//字体大小
    private float mSpaceValue = 1;//行间距
    private float mLetterValue = 0;//字间距
    private boolean mIsBold;//加粗
    /**
     * Set from the picker seek bar through setTextTransparency and passed to the picker as a
     * percent in showTextColorPicker, e.g. 0.5 becomes 50.
     */
    private float mAlpha;//透明度 0-1
    private int mPageNumFont = 1;//page
    private int mPageSizeFont = 999;//size
    /**
     * Also read by the keyboard callback, which shows the bottom spacer only while tab 1 is
     * selected.
     */
    private int mTabType = 1;//1 键盘 2 字体菜单 3 颜色菜单 4 样式菜单
    private ColorPickerFragmentManager colorPickerStateManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_text;
    }

    /**
     * Order matters: initUI reads the extras and applies the style before any listener exists, and
     * initFontListUI creates the adapter that the asynchronous requestFontList result is written
     * into.
     */
    @Override
    public void init() {
        initUI();
        setTabUI();
        initTextChangeListener();//文本内容变化监听
        initKeyWordListener();//软键盘监听
        initTextShadowRecyclerView();//阴影
        initFontListUI();//字体列表
        requestFontList();//请求字体列表
        mContentET.requestFocus();
        initDelSizeTouchListener();//减小字体
        initAddSizeTouchListener();//增加字体
        initRxBus();
        setBg();
    }

    /**
     * Only the font shop result is handled; a non-empty "intent_font_name" extra becomes the
     * current font through useFont, and an empty result keeps the current font.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHOP) { //有从商店切换字体
            if (data != null) {
                String fontName = data.getStringExtra("intent_font_name");
                if (!TextUtils.isEmpty(fontName)) {
                    useFont(fontName);
                }
            }
        }
    }

    /**
     * Builds the starting state from the extras "fontColor", "alpha", "fontSize", "alignment",
     * "lineSpacing", "letterSpacing", "fontType", "shadowColor", "isBold" and "content", using the
     * field defaults when an extra is missing.
     */
    private void initUI() {
        colorPickerStateManager = new ColorPickerFragmentManager(this, R.id.flTextColorPickerContainer);

        mTextColor = getIntent().getIntExtra("fontColor", ContextCompat.getColor(this, DEFAULT_COLOR));
        mAlpha = getIntent().getFloatExtra("alpha", 1.0f);
        mTextSize = getIntent().getFloatExtra("fontSize", 20);
        String align = getIntent().getStringExtra("alignment");
        if (!TextUtils.isEmpty(align)) {
            mGravity = align;
        }
        mSpaceValue = getIntent().getFloatExtra("lineSpacing", 1);
        mLetterValue = getIntent().getFloatExtra("letterSpacing", 1);
        // The last font chosen in this screen is the fallback; a non-empty "fontType" extra
        // overrides it.
        mFont = Prefs.getString("last_use_font_name", "");
        String fontType = getIntent().getStringExtra("fontType");
        if (!TextUtils.isEmpty(fontType)) {
            mFont = fontType;
        }
        mShadowColor = getIntent().getIntExtra("shadowColor", 0);
        AppFontUtil.setFont(mFont, mContentET, mContentTV);
        mIsBold = getIntent().getBooleanExtra("isBold", false);
        mTextBoldIV.setImageResource(mIsBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        mContentET.getPaint().setFakeBoldText(mIsBold);
        mContentTV.getPaint().setFakeBoldText(mIsBold);
        // White text would not show on the input field, so the field gets a gray background
        // instead.
        if (mTextColor == ContextCompat.getColor(this, R.color.white)) {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        }
        mContentET.setTextColor(mTextColor);
        mContentTV.setTextColor(mTextColor);
        // A shadow color of 0 means no shadow, which is the same meaning as entry 0 of the shadow
        // list.
        if (mShadowColor != 0) {
            mContentET.setShadowLayer(2.0f, 1.0f, 1.0f, mShadowColor);
            mContentTV.setShadowLayer(2.0f, 1.0f, 1.0f, mShadowColor);
        }

        // Both setters also round the stored value to two decimals and set the enabled or gray
        // look of their plus and minus icons.
        setTextLineSpacing();// 设置行间距
        setTextLetter(); //设置字间距

        String content = getIntent().getStringExtra("content");//内容
        if (!TextUtils.isEmpty(content)) {
            mContentET.setText(content);
            mContentTV.setText(content);
            // Places the cursor after the existing text so that typing continues at the end.
            mContentET.setSelection(content.length());
        }

        // Integer.toHexString omits leading zeros, and the last six hex digits are taken as RGB:
        // 0xFF336699 gives "ff336699" and then "336699". The text is then drawn fully opaque
        // whatever the "alpha" extra held, until the seek bar is moved.
        String colorHex = Integer.toHexString(mTextColor);
        String rgbHex = colorHex.substring(colorHex.length() - 6);
        mContentET.setTextColor(Color.parseColor(mHexColor + rgbHex));
        mContentTV.setTextColor(Color.parseColor(mHexColor + rgbHex));
        // TextView.setTextSize(float) uses sp units, so 20 means 20sp.
        mContentET.setTextSize(mTextSize);
        mContentTV.setTextSize(mTextSize);
        setTextGravity();//设置文字对齐方式
    }

    /**
     * 设置行间距
     */
    private void setTextLineSpacing() {
        // Uses no extra spacing and mSpaceValue as the line-height multiplier, so 1.5 draws lines
        // at one and a half times their normal height.
        mContentET.setLineSpacing(0, mSpaceValue);//EditText
        mContentTV.setLineSpacing(0, mSpaceValue);//TextView

        // Removes float drift before the value is shown: 1.2999999 becomes 130 / 100f = 1.3, which
        // displays as "1.3x".
        mSpaceValue = Math.round(mSpaceValue * 100) / 100f;//保留两位数
        mTextRowSpacingTV.setText(mSpaceValue + "x"); //行间距
        // With steps of 0.1 the limits are 0.8 and 1.8; the thresholds sit halfway to the next
        // step, so 0.8 (80 < 85) shows a gray minus icon and 0.9 (90) shows it enabled.
        if (mSpaceValue * 100 < 85) { //是否禁用按钮
            //行间距
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }
        //行间距
        if (mSpaceValue * 100 > 175) { //若大于设定值，则按钮设灰
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }
    }

    /**
     * 设置文字对齐方式
     */
    private void setTextGravity() {
        // Any value other than "center" or "right" falls through to left alignment.
        if ("center".equals(mGravity)) {
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mContentET.setGravity(Gravity.RIGHT);
            mContentTV.setGravity(Gravity.RIGHT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mContentET.setGravity(Gravity.LEFT);
            mContentTV.setGravity(Gravity.LEFT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }
    }

    /**
     * The stored value is one more than the letter spacing in ems, so 1.0 means normal spacing and
     * 1.5 means 0.5em extra between letters.
     */
    private void setTextLetter() {
        mContentET.setLetterSpacing(mLetterValue - 1);
        mContentTV.setLetterSpacing(mLetterValue - 1);

        // The range is 1.0 to 2.0 in steps of 0.1; 1.0 (100 < 105) grays the minus icon and 2.0
        // (200 > 195) grays the plus icon.
        mLetterValue = Math.round(mLetterValue * 100) / 100f;//保留两位数
        mTextWordSpacingTV.setText(mLetterValue + "x"); //文字间距
        //字间距-
        if (mLetterValue * 100 < 105) { //若小于设定值，则按钮设灰
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }
        //字间距+
        if (mLetterValue * 100 > 195) { //若大于设定值，则按钮设灰
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }
    }

    /**
     * 设置阴影颜色
     */
    private void initTextShadowRecyclerView() {
        // Shadow colors scroll as one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTextShadowColorRecyclerView.setLayoutManager(manager);
        mShadowAdapter = new TextShadowAdapter(this);
        mTextShadowColorRecyclerView.setAdapter(mShadowAdapter);
        // A non-zero incoming shadow color is matched against the resolved color of each list
        // entry, so the matching swatch opens selected.
        if (mShadowColor != 0) {
            List<TextShadowItem> list = mShadowAdapter.getListData();
            // The search starts at 1 because entry 0 is the no-shadow choice, whose color is never
            // compared.
            for (int i = 1; i < list.size(); i++) {
                TextShadowItem textShadowItem = list.get(i);
                if (mShadowColor == ContextCompat.getColor(this, textShadowItem.color)) {
                    mShadowAdapter.select(i);
                    break;
                }
            }
        }

        mShadowAdapter.setOnClickListener(new TextShadowAdapter.OnShadowClickListener() {
            @Override
            public void onShadowSelected(int index) {
                List<TextShadowItem> list = mShadowAdapter.getListData();
                // Entry 0 removes the shadow by setting radius and offsets to zero with color 0.
                if (index == 0) {
                    mShadowColor = 0;
                    mContentET.setShadowLayer(0.0f, 0.0f, 0.0f, mShadowColor);
                    mContentTV.setShadowLayer(0.0f, 0.0f, 0.0f, mShadowColor);
                } else {
                    TextShadowItem textShadowItem = list.get(index);
                    mShadowColor = ContextCompat.getColor(DiaryTextActivity.this, textShadowItem.color);
                    mContentET.setShadowLayer(2.0f, 1.0f, 1.0f, mShadowColor);
                    mContentTV.setShadowLayer(2.0f, 1.0f, 1.0f, mShadowColor);
                }
                // The adapter selection is updated in both branches, so the highlighted swatch
                // always matches mShadowColor.
                mShadowAdapter.select(index);
            }
        });
    }

    /**
     * 设置文字透明度
     */
    private String setTextTransparency(int value) {
        // Clamps the percent to at least 10. This also keeps the alpha at two hex digits: 10 gives
        // (int) 25.5 = 25, which is "19", while 100 gives 255, which is "ff".
        if (value < 10) {
            value = 10;
        }
        mAlpha = value / 100.0f;
        // Example: value 50 gives mAlpha 0.5 and (int) 127.5 = 127, which is "#7f", so the text
        // color becomes #7f followed by the six RGB digits of mTextColor.
        String alpha = "#" + Integer.toHexString((int) (value * 2.55));

        String colorHex = Integer.toHexString(mTextColor);
        int color = Color.parseColor(alpha + colorHex.substring(colorHex.length() - 6));
        mContentET.setTextColor(color);
        mContentTV.setTextColor(color);
        return alpha;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSoftKeyboardUtils.unregisterKeyboardListener();
        // Both size runnables reschedule themselves every 100 ms, so they are also passed to
        // MyApp.remove here, as in the touch-up handlers.
        MyApp.remove(mAddSizeRun);
        MyApp.remove(mDelSizeRun);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the "shown" state on each resume; the matching false event is posted on close and
        // on confirm.
        RxBus.getInstance().post(new ActivityStateEvent(true));
    }

    @Override
    public void onPause() {
        //关闭activity时屏蔽动画
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void initFontListUI() {
        // Fonts are shown in a grid of four columns.
        mTextFontRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mFontListAdapter = new FontListAdapter(this);
        mTextFontRecyclerView.setAdapter(mFontListAdapter);
        // A tap on a font item goes through useFont, the same path used by the shop result and by
        // FontSelectEvent.
        mFontListAdapter.setOnItemClickListener(entity -> useFont(entity.fontName));
        mFontListAdapter.setCurrentFontName(mFont);
    }

    private void initKeyWordListener() {
        //初始化监听类
        mSoftKeyboardUtils = new KeyboardHeightObserver();
        // The observer watches the root layout and reports keyboard visibility and height through
        // the callback below.
        mSoftKeyboardUtils.registerKeyboardListener(mRootLL, new KeyboardHeightObserver.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardToggled(boolean isVisible, int keyHeight) {
                LogUtils.log("isVisible=" + isVisible + ", keyHeight=" + keyHeight);
                //根据键盘是否显示，设置底部布局大小
                ViewGroup.LayoutParams params = mBottomEmpty.getLayoutParams();
                // When the keyboard appears, its height is stored and copied to the bottom panel,
                // so later panel switches keep the layout height unchanged.
                if (isVisible) {
                    mSoftKeyboardHeight = keyHeight;
                    ViewGroup.LayoutParams p = mTextFontColorBottomRL.getLayoutParams();
                    p.height = mSoftKeyboardHeight;
                    mTextFontColorBottomRL.setLayoutParams(p);
                    params.height = keyHeight;
                } else {
                    params.height = 0;
                }
                mBottomEmpty.setLayoutParams(params);
                // On tabs 2 to 4 the spacer stays hidden even while the keyboard is shown, so the
                // visible panel provides the space instead.
                mBottomEmpty.setVisibility(mTabType == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 增加字体大小
     */
    private void initAddSizeTouchListener() {
        // Returning false leaves the event unconsumed, so a click can still reach onClick, which
        // does nothing for this id. Growth itself comes from mAddSizeRun repeating while the
        // finger is down.
        mTextSizeAddLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The runnable runs once right away and then reposts itself every 100 ms until
                    // up or cancel removes it.
                    case MotionEvent.ACTION_DOWN:
                        //按下后每隔0.1秒重复执行一次
                        MyApp.post(mAddSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //手指抬起期间，停止上面延时任务循环
                        MyApp.remove(mAddSizeRun);
                        // The size tip stays visible for 200 ms after release so the last value
                        // can still be read.
                        MyApp.postDelay(() -> hideAddSizeTip(), 200);
                        break;
                    default:
                        break;
                }
                // Works the same as the add listener, but repeats mDelSizeRun and hides the
                // minus-side tip.
                return false;
            }

            private void hideAddSizeTip() {
                mTextTipsAddTV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works the same as the add listener, but repeats mDelSizeRun and hides the minus-side tip.
     */
    private void initDelSizeTouchListener() {
        mTextSizeDelLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下后每隔0.1秒重复执行一次
                        MyApp.post(mDelSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //手指抬起期间，停止上面延时任务循环
                        MyApp.remove(mDelSizeRun);
                        MyApp.postDelay(() -> hideDelSizeTip(), 200);
                        break;
                    default:
                        break;
                }
                return false;
            }

            private void hideDelSizeTip() {
                mTextTipsDelTV.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 文本内容变化监听
     */
    private void initTextChangeListener() {
        // Copies the content into the preview on every change and limits it to 1000 characters.
        mContentET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //同步内容到TextView
                mContentTV.setText(s);
                //一次输入较多内容时请求layout，以保证文字显示完整
                if (count > 5) {
                    mContentET.requestLayout();
                }

                // The cut text triggers onTextChanged again, this time with length 1000, so this
                // branch does not run a second time. For example, pasting to 1050 characters
                // leaves the first 1000 and shows a toast.
                if (s.length() > 1000) {
                    CharSequence temp = s.subSequence(0, 1000);
                    mContentET.setText(temp);
                    mContentET.setSelection(temp.length());
                    mContentTV.setText(temp);
                    ToastUtils.showToastText(getString(R.string.over_max_length));
                }
            }
        });
    }

    /**
     * 字体列表
     */
    private void requestFontList() {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the adapter can be updated directly in the callback.
        HashMap<String, Object> params = new HashMap<>();
        ApiServices
                .getFontApi()
                .myFonts(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontListEntity -> {
                            String msg = fontListEntity.busCode;
                            // A busCode of "0" means success; any other code is shown directly as
                            // toast text, and a null list is ignored.
                            if (TextUtils.equals("0", msg)) {
                                List<MyFontListEntity.DataBean> list = fontListEntity.list;
                                if (list != null) {
                                    checkData(list);
                                }
                            } else {
                                ToastUtils.showToastText(msg);
                            }
                        },
                        e -> {
                            // Any request failure only shows the network-unavailable tip; the grid
                            // keeps whatever it showed before.
                            e.printStackTrace();
                            ToastUtils.showNetworkUnavailableTip();
                        }
                );
    }

    /**
     * First sets the download flag of each server entry by checking its local file. It then
     * compares the server list with the cached MyFontTable rows and finally hands the merged list
     * to the adapter.
     */
    private void checkData(List<MyFontListEntity.DataBean> list) {
        // 检查每一项是否下载
        for (MyFontListEntity.DataBean dataBean : list) {
            // A downloaded font is expected at the font directory plus the font name plus ".ttf".
            File file = new File(FileUtils.getFontDir() + dataBean.fontName + ".ttf");
            // The entry with this fixed name is always marked downloaded, without any file check.
            if (TextUtils.equals("\u9ed8\u8ba4\u5b57\u4f53", dataBean.fontName)) {
                dataBean.isDownload = true;
                continue;
            }
            if (file.exists()) {
                try {
                    // The file counts as downloaded only when its MD5 equals fontMd5; on a
                    // mismatch or an exception the file is deleted and the entry is marked not
                    // downloaded.
                    if (Md5Util.isFileMd5Match(file, dataBean.fontMd5)) {
                        dataBean.isDownload = true;
                    } else {
                        dataBean.isDownload = false;
                        //删除字体文件
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    file.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }

        //查询缓存表，清除多余字体
        List<MyFontTable> fontTables = MyFontDao.getAll();
        // The merge runs only when the cache table has rows; with an empty table the server list
        // is shown as checked above.
        if (fontTables != null && fontTables.size() > 0) {
            List<String> fontIds = new ArrayList<>();
            for (MyFontListEntity.DataBean dataBean : list) {
                fontIds.add(dataBean.fontCode);
            }
            // Cached rows whose fid no longer appears among the server fontCodes are deleted from
            // the table.
            for (MyFontTable myFontTable : fontTables) {
                if (!fontIds.contains(myFontTable.fid)) {
                    MyFontDao.deleteByFid(myFontTable.fid);
                }
            }
            // Removes every server entry that has a cached row. Example: server [A, B, C] with
            // table rows [C, A, X] deletes row X and leaves [B].
            for (Iterator<MyFontListEntity.DataBean> iterator = list.iterator(); iterator.hasNext(); ) {
                MyFontListEntity.DataBean dataBean = iterator.next();
                for (MyFontTable myFontTable : fontTables) {
                    if (TextUtils.equals(dataBean.fontCode, myFontTable.fid)) {
                        iterator.remove();
                    }
                }
            }
            // 恢复缓存数据
            for (MyFontTable myFontTable : fontTables) {
                // Cached rows are then appended in table order as new DataBean objects, so the
                // example ends as [B, C, A]; X stays out because its fid is not in fontIds.
                if (fontIds.contains(myFontTable.fid)) {
                    list.add(new MyFontListEntity.DataBean(myFontTable));
                }
            }
        }
        // Both the merged list and the server-only list end here.
        mFontListAdapter.setListData(list);
    }

    /**
     * Saves the name as the last used font, marks it in the adapter, applies the typeface to both
     * views and scrolls the grid to the adapter's current item.
     */
    private void useFont(String fontName) {
        Prefs.put("last_use_font_name", fontName);
        mFontListAdapter.setCurrentFontName(fontName);
        mFont = fontName;
        AppFontUtil.setFont(fontName, mContentET, mContentTV);
        mTextFontRecyclerView.scrollToPosition(mFontListAdapter.getCurrentItem());
    }

    /**
     * All bar buttons and panel controls share this handler; font size changes are handled by the
     * touch listeners instead.
     */
    @OnClick({R.id.ll_text_keyboard, R.id.ll_text_font, R.id.ll_text_color, R.id.ll_text_style,
            R.id.ll_text_size_add, R.id.ll_text_size_del, R.id.ll_text_row_spacing_add, R.id.ll_text_row_spacing_del,
            R.id.ll_text_word_spacing_add, R.id.ll_text_word_spacing_del, R.id.iv_text_bold, R.id.iv_text_gravity,
            R.id.ll_clear, R.id.ll_close, R.id.emptyView, R.id.ll_confirm, R.id.ll_sort, R.id.ll_shop, R.id.ll_search})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_text_keyboard) {
            onClickTab(1);
        } else if (id == R.id.ll_text_font) {
            onClickTab(2);
        } else if (id == R.id.ll_text_color) {
            onClickTab(3);
        } else if (id == R.id.ll_text_style) {
            onClickTab(4);
        } else if (id == R.id.ll_text_size_add) {
            //点击字体大小持续放大是通过ontouch调节的
        } else if (id == R.id.ll_text_size_del) {
            //点击字体大小持续缩小是通过ontouch调节的
        } else if (id == R.id.ll_text_row_spacing_add) {
            onClickLineSpacingAdd();
        } else if (id == R.id.ll_text_row_spacing_del) {
            onClickLineSpacingDel();
        } else if (id == R.id.ll_text_word_spacing_add) {
            onClickWordSpacingAdd();
        } else if (id == R.id.ll_text_word_spacing_del) {
            onClickWordSpacingDel();
        } else if (id == R.id.iv_text_bold) {
            onClickTextBold();
        } else if (id == R.id.iv_text_gravity) {
            onClickGravity();
        } else if (id == R.id.ll_clear) {
            // Both views are cleared, and the text watcher copies the empty EditText into the
            // preview as well.
            mContentET.setText("");
            mContentTV.setText("");
        } else if (id == R.id.ll_close || id == R.id.emptyView) {
            // Closing sets no result and posts the hidden state after finish().
            KeyboardHeightObserver.hideKeyboard(this);
            finish();
            RxBus.getInstance().post(new ActivityStateEvent(false));
        } else if (id == R.id.ll_confirm) {
            onClickConfirm();
        } else if (id == R.id.ll_sort) {
            intentFontSort();
        } else if (id == R.id.ll_shop) {
            intentTextShop();
        } else if (id == R.id.ll_search) {
            new MaterialSearchPopup(this, "font").show();
        }
    }

    /**
     * 确定
     */
    private void onClickConfirm() {
        // Empty content shows a prompt and keeps the screen open; otherwise the style is written
        // back and the screen closes.
        KeyboardHeightObserver.hideKeyboard(this);
        String content = mContentET.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showStringRes(R.string.please_input_content);
            return;
        }
        // The incoming intent is reused, so extras that are not overwritten here, such as
        // "fontType", go back unchanged. Size, color and font return under "textsize", "textcolor"
        // and "textfont", which are not the keys initUI reads.
        Intent intent = getIntent();
        intent.putExtra("content", content);
        intent.putExtra("textsize", mTextSize); //字体大小
        intent.putExtra("textcolor", mTextColor); //颜色
        intent.putExtra("alpha", mAlpha); //透明度
        intent.putExtra("textfont", mFont);//字体
        intent.putExtra("shadowColor", mShadowColor);
        intent.putExtra("isBold", mIsBold);
        if (TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
            // 未指定字体类型时回传当前文本的尺寸
            intent.putExtra("width", mContentTV.getWidth());
            intent.putExtra("height", mContentTV.getHeight());
        }
        intent.putExtra("alignment", mGravity);
        intent.putExtra("lineSpacing", mSpaceValue);
        intent.putExtra("letterSpacing", mLetterValue);
        // The caller receives these extras together with the RESULT_CANCELED result code.
        setResult(RESULT_CANCELED, intent);
        finish();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    /**
     * 行间距 +
     */
    private void onClickLineSpacingAdd() {
        //行间距
        if (mSpaceValue * 100 < 175) {
            // Runs only while the value is below 1.75: 1.7 steps to 1.8, and at 1.8 (180) the else
            // branch grays the icon, so 1.8 is the top.
            mSpaceValue = mSpaceValue + 0.1f;
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;//保留两位数
            mTextRowSpacingTV.setText(mSpaceValue + "x"); //行间距
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            // Compares within 0.01 instead of with ==, because the rounded float does not equal
            // the double 1.8 exactly.
            if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
            mContentET.setLineSpacing(0, mSpaceValue);
            mContentTV.setLineSpacing(0, mSpaceValue);
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
    }

    /**
     * 行间距 -
     */
    private void onClickLineSpacingDel() {
        //行间距
        if (mSpaceValue * 100 > 82) {
            // Runs only while the value is above 0.82: 0.9 steps to 0.8, and at 0.8 (80) the else
            // branch grays the minus icon.
            mSpaceValue = mSpaceValue - 0.1f;
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;//保留两位数
            // Compares within 0.01 for the same float reason as the add side.
            if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
            }
            mTextRowSpacingTV.setText(mSpaceValue + "x"); //行间距
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            mContentET.setLineSpacing(0, mSpaceValue);
            mContentTV.setLineSpacing(0, mSpaceValue);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * 字间距-
     */
    private void onClickWordSpacingDel() {
        // Reads the current value back from the label, so "1.3x" splits to 1.3; the label has to
        // keep the "<number>x" form or parseFloat fails.
        float word = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        //字间距-
        if (word * 100 > 105) { //未到下限时减小，否则按钮设灰
            // Runs only above 1.05, so 1.1 steps to 1.0 and 1.0 is the lower limit.
            word = word - 0.1f;
            mLetterValue = word;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;//保留两位数
            mTextWordSpacingTV.setText(mLetterValue + "x"); //文字间距
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            // The spacing is applied from the unrounded step, e.g. about 1.2 - 1 = 0.2em, while
            // the rounded value is stored and shown.
            mContentET.setLetterSpacing(word - 1);
            mContentTV.setLetterSpacing(word - 1);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * 字间距+
     */
    private void onClickWordSpacingAdd() {
        float word = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Runs only below 1.95, so 1.9 steps to 2.0 and 2.0 is the upper limit.
        if (word * 100 < 195) { //未到上限时增加，否则按钮设灰
            word = word + 0.1f;
            mLetterValue = word;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;//保留两位数
            mTextWordSpacingTV.setText(mLetterValue + "x"); //文字间距
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            if (Math.abs(word - 2) < 0.01) {
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
        // Applied outside the branch, so at the limit the unchanged value is applied again.
        mContentET.setLetterSpacing(word - 1);
        mContentTV.setLetterSpacing(word - 1);
    }

    /**
     * 加粗
     */
    private void onClickTextBold() {
        // Fake bold only changes how the paint draws, so both texts are set again to redraw with
        // it, and the cursor is moved back to the end.
        mIsBold = !mIsBold;
        mTextBoldIV.setImageResource(mIsBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        mContentET.getPaint().setFakeBoldText(mIsBold);
        mContentTV.getPaint().setFakeBoldText(mIsBold);
        mContentET.setText(mContentET.getText());
        mContentTV.setText(mContentET.getText());
        mContentET.setSelection(mContentET.getText().length());
    }

    /**
     * 文字对齐方式
     */
    private void onClickGravity() {
        // Cycles left, center, right and back to left; any other value goes to center.
        if ("left".equals(mGravity)) {//当前左对齐
            mGravity = "center";
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("center".equals(mGravity)) {
            mGravity = "right";
            mContentET.setGravity(Gravity.RIGHT);
            mContentTV.setGravity(Gravity.RIGHT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else if ("right".equals(mGravity)) {
            mGravity = "left";
            mContentET.setGravity(Gravity.LEFT);
            mContentTV.setGravity(Gravity.LEFT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        } else {
            mGravity = "center";
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        }
    }

    /**
     * 切换菜单
     */
    private void onClickTab(int tabType) {
        // Tab 1 shows the keyboard and the spacer. Tabs 2, 3 and 4 hide the keyboard and show the
        // bottom panel with the font list, the color picker or the style controls.
        this.mTabType = tabType;
        setTabUI();
        switch (mTabType) {
            case 1:
                // 底部空白布局显示并占据键盘空间
                mBottomEmpty.getLayoutParams().height = mSoftKeyboardHeight;
                // The spacer takes back the last keyboard height before the keyboard opens again,
                // so the layout does not jump.
                mBottomEmpty.setVisibility(View.VISIBLE);
                mTextFontColorBottomRL.setVisibility(View.GONE);
                hideTextColorPicker();
                KeyboardHeightObserver.showKeyboard(mContentET);
                break;
            case 2:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.VISIBLE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                hideTextColorPicker();
                KeyboardHeightObserver.hideKeyboard(this);
                break;
            case 3:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                KeyboardHeightObserver.hideKeyboard(this);
                // The picker is shown after the keyboard is hidden and fills its own container,
                // while both scroll panels are hidden.
                showTextColorPicker();
                break;
            case 4:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.VISIBLE);
                KeyboardHeightObserver.hideKeyboard(this);
                hideTextColorPicker();
                break;
            default:
                break;

        }
    }

    private void setTabUI() {
        // All four tab backgrounds are cleared first, so that only the tab matching mTabType ends
        // up highlighted.
        mTextKeyboardLL.setBackgroundResource(0);
        mLlTextFont.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        mLlTextColorStyle.setBackgroundResource(0);
        switch (mTabType) {
            case 1:
                mTextKeyboardLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 2:
                mLlTextFont.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3:
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4:
                mLlTextColorStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            default:
                break;

        }
    }

    private void setTextColor(int color) {
        String colorHex = Integer.toHexString(color);
        String rgbHex = colorHex.substring(colorHex.length() - 6);
        // The color is forced opaque with mHexColor, so a newly picked color shows at full opacity
        // while mAlpha keeps its previous value.
        int opaqueColor = Color.parseColor(mHexColor + rgbHex);
        mContentET.setTextColor(opaqueColor);
        mContentTV.setTextColor(opaqueColor);
    }

    private void showTextColorPicker() {
        // The picker opens with the current transparency as a percent and the current color.
        colorPickerStateManager.showMinimal((int) (mAlpha * 100), mTextColor);
        mTextColorPickerContainer.setVisibility(View.VISIBLE);
    }

    private void hideTextColorPicker() {
        mTextColorPickerContainer.setVisibility(View.GONE);
        colorPickerStateManager.hideFragment();
    }

    @Override
    public void onStartPickScreenColor() {

    }

    @Override
    public void onColorPick(int color) {
        // White text gets a gray input background; any other color puts the white background back.
        mTextColor = color;
        if (color == ContextCompat.getColor(this, R.color.white)) {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        setTextColor(color);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onSeeking(SeekParams event) {
        // The seek bar progress is treated as a transparency percent, clamped to at least 10.
        setTextTransparency(event.progress);
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onHideColorPicker() {

    }

    private final Runnable mAddSizeRun = new Runnable() {
        @Override
        public void run() {
            // Grows by one unit per run; above 100 after rounding the size stays the same and a
            // toast is shown.
            float size = FloatStepUtils.add(mTextSize, 1);
            if (Math.round(size) > 100) {
                ToastUtils.showToastText(getString(R.string.maxed));
                mTextSizeAddIV.setImageResource(R.mipmap.ic_add_text_size_press);
            } else {
                mTextSize = size;
                mContentET.setTextSize(mTextSize);
                mContentTV.setTextSize(mTextSize);
                mTextTipsAddTV.setText("" + Math.round(mTextSize));
                mTextTipsAddTV.setVisibility(View.VISIBLE);
            }
            mTextSizeDelIV.setImageResource(R.drawable.selector_diary_font_size_del);
            // Reposts itself in both branches, so holding the button at the limit shows the toast
            // every 100 ms until the touch ends.
            MyApp.postDelay(mAddSizeRun, 100);
        }
    };

    private final Runnable mDelSizeRun = new Runnable() {
        @Override
        public void run() {
            float size = FloatStepUtils.subtract(mTextSize, 1);
            // Shrinks by one unit per run; below 10 after rounding the size stays the same and a
            // toast is shown. The plus icon is reset in every run.
            if (Math.round(size) < 10) {
                ToastUtils.showToastText(getString(R.string.mined));
                mTextSizeDelIV.setImageResource(R.mipmap.ic_del_text_size_press);
            } else {
                mTextSize = size;
                mContentET.setTextSize(mTextSize);
                mContentTV.setTextSize(mTextSize);
                mTextTipsDelTV.setText("" + Math.round(mTextSize));
                mTextTipsDelTV.setVisibility(View.VISIBLE);
            }
            mTextSizeAddIV.setImageResource(R.drawable.selector_diary_font_size_add);
            // Reposts itself in both branches, so holding the button at the limit shows the toast
            // every 100 ms until the touch ends.
            MyApp.postDelay(mDelSizeRun, 100);
        }
    };

    private void intentFontSort() {
        Intent intent = new Intent(this, FontSortActivity.class);
        // The sort screen receives the current list through the static DiaryHelper.myFontList
        // field instead of through intent extras.
        DiaryHelper.myFontList = mFontListAdapter.getListData();
        // onActivityResult does not handle request code 0; the grid is rebuilt when a ColorEvent
        // arrives.
        startActivityForResult(intent, 0);
    }

    private void intentTextShop() {
        Intent intent = new Intent(this, FontShopActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        // The shop is opened with REQUEST_CODE_SHOP, so a font name it returns is applied in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SHOP);
    }

    private void initRxBus() {
        // ColorEvent rebuilds the grid from the cache table, FontListRefreshEvent repeats the
        // server request, and FontSelectEvent applies the named font. The subscriptions are kept
        // in mSubList.
        this.mSubList.add(RxBus.getInstance()
                .toObservable(ColorEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(w -> {
                    onFontSort();
                }));
        this.mSubList.add(RxBus.getInstance()
                .toObservable(FontListRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(w -> requestFontList()));
        this.mSubList.add(RxBus.getInstance()
                .toObservable(FontSelectEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUse));
    }

    private void onFontSort() {
        List<MyFontTable> fontTables = MyFontDao.getAll();
        // The grid is rebuilt only from cached rows, in table order and with their stored download
        // flags; an empty table leaves the grid unchanged.
        if (fontTables != null && fontTables.size() > 0) {
            List<MyFontListEntity.DataBean> list = new ArrayList<>();
            for (MyFontTable myFontTable : fontTables) {
                MyFontListEntity.DataBean entity = new MyFontListEntity.DataBean();
                entity.fontCode = myFontTable.fid;
                entity.fontName = myFontTable.name;
                entity.fontDesc = myFontTable.desc;
                entity.fontMd5 = myFontTable.fmd5;
                entity.smallImg = myFontTable.img;
                entity.isDownload = myFontTable.isDownload;
                entity.isDownloading = myFontTable.isDownloading;
                list.add(entity);
            }
            mFontListAdapter.setListData(list);
        }
    }

    private void onUse(FontSelectEvent event) {
        useFont(event.fontName);
    }

    private void setBg() {
        Intent intent = getIntent();
        // Without the extra, the root keeps its layout background.
        if (intent.getBooleanExtra(IS_SHOW_TRANSLUCENT, false)) {
            mRootLL.setBackgroundResource(R.color.translucent);
        }
    }
}
