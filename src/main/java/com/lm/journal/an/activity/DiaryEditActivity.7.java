package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import java.util.List;
import listener.DiaryItemViewListener;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.Prefs;
import app.util.ToastUtils;

//记录编辑页面
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {

    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;//基准线

    /**
     * The states are 0 (frame select does nothing), 1 (ready) and 2 (selecting). In this file the
     * value becomes 1 only when lace edit is left, or on cancel from state 2.
     */
    private int ALL_SELECT_STATUS = 0;//全选流程状态
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;//日记根布局

    @BindView(R.id.scrollView)
    MyScrollView mScrollView;//日记区域滚动布局
    @BindView(R.id.bottomColorPickerBar)
    RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL;//底部透明度颜色功能选择布局
    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;
    @BindView(R.id.iv_reference_line)
    ImageView mReferenceLineIV;//基准线图标
    @BindView(R.id.tv_reference_line)
    TextView mReferenceLineTV;//基准线文字
    @BindView(R.id.iv_frame_select)
    ImageView mFrameSelectIV;//框选图标
    @BindView(R.id.tv_frame_select)
    TextView mFrameSelectTV;//框选文字
    @BindView(R.id.tv_print_edit)
    TextView mLaceEditTV;//蕾丝编辑
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;//素材背景层
    @BindView(R.id.rl_frame_select_tips_layout)
    RelativeLayout mFrameSelectTipsRL;//框选提示布局
    /*------------------------------------------编辑激活下的功能UI布局----------------------------------------------------------------------------------------*/
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL; //编辑激活下文字功能布局
    @BindView(R.id.rectView)
    RectView mRectView;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.iv_text_bold)
    ImageView mTextBoldIV;
    @BindView(R.id.iv_text_gravity)
    ImageView mTextGravityIV;
    @BindView(R.id.iv_text_row_spacing_add)
    ImageView mTextRowSpacingAddIV;
    @BindView(R.id.iv_text_row_spacing_del)
    ImageView mTextRowSpacingDelIV;
    @BindView(R.id.tv_text_row_spacing)
    TextView mTextRowSpacingTV;
    @BindView(R.id.iv_text_word_spacing_add)
    ImageView mTextWordSpacingAddIV;
    @BindView(R.id.iv_text_word_spacing_del)
    ImageView mTextWordSpacingDelIV;
    @BindView(R.id.tv_text_word_spacing)
    TextView mTextWordSpacingTV;
    private int mDiaryViewIndex;//创建diaryView的下标标记
    private int mCurrentLaceMode;
    private View mCurrentView;
    private FontListAdapter mFontListAdapter;
    private boolean mIsInLaceEdit;
    private boolean mIsShowBaseLine;
    private boolean mIsShowTuceng;
    private boolean mIsUseLace;
    private boolean mLaceIsEdit;
    private int mDiaryPage = 1;
    /**
     * The screen width is read once, when the activity is created.
     */
    private int mWidth = DeviceInfo.getScreenWidth();
    private String mGravity = "left";
    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0f;

    @BindView(R.id.rl_paint_fun_layout)
    RelativeLayout mPaintFunRl;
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
        int position = DensityUtils.dp2px(20f);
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
        if (AppUtils.isIntervalElapsed()) {
            // An unchanged diary closes without asking about a draft.
            if (!diaryIsChanged()) {
                finish();
                return;
            }

            CommonPopup commonPopup = new CommonPopup(this);
            commonPopup.show();
            commonPopup.setContent(R.string.save_draft_tips);
            commonPopup.setCancelListener(() -> onClickBackCancel(commonPopup));
            commonPopup.setConfirmListener(()-> onClickBackConfirm(commonPopup));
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
        // The cloud flag is cleared even when there is no current view.
        DiaryHelper.isCloudEnabled = false;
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
                // updateLayout runs before the centre is reset for DiaryBaseView items.
                view.updateLayout();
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
        DiaryHelper.defaultHeight += mScrollView.getScrollY();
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
        if (AppUtils.isIntervalElapsed()) {
            Intent intent = new Intent(this, DiaryEffectActivity.class);
            startActivityForResultSafe(this,intent, 12);
        }
    }

    /**
     * 点击框选
     */
    private void onClickFrameSelect() {
        // Frame select is ignored while DiaryHelper.isCloudEnabled is set, unless lace edit is
        // active.
        if (DiaryHelper.isCloudEnabled && mIsInLaceEdit == false) return;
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
            DiaryHelper.isCloudEnabled = false;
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
            DiaryHelper.isCloudEnabled = true;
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



}
