/*
 * Connects a DiaryEditActivity to the views of its inflated layout through ButterKnife's Unbinder
 * contract. The constructor looks up each view by resource id, casts it to the type the activity
 * field expects and stores it in that field. Every clickable view gets a debouncing listener that
 * forwards the click to the activity's single onClickView method, and the view is also kept in one
 * of this class's own fields. unbind reverses the work: it clears the activity's view fields, then
 * uses those kept references to detach every listener, and it may run only once per binding.
 * Lookups are strict, so a layout missing any of these ids, or holding a view of another type,
 * makes construction throw instead of leaving a field null.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the bound activity plus one reference per view that received a click listener. Those
 * references let unbind reach the same view objects again after the activity's own fields have
 * been nulled. They also cover views the activity keeps no field for at all.
 */
public class DiaryEditActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled. It is set before any lookup runs and is set back to
     * null by unbind, which treats a null value here as proof that the binding was already
     * released.
     */
    public DiaryEditActivity target;

    /**
     * One field per view that forwards clicks to target.onClickView. Each is assigned right after
     * its view is found, and it is read again only in unbind to remove the listener. The fields
     * from here through viewIvTextBold mirror views that the activity also stores in its own
     * fields.
     */
    public View viewLlMore;

    public View viewLlSaveDraft;

    public View viewIvSaveDiary;

    public View viewIvTransparencyDelete;

    public View viewLlPaintSize;

    public View viewLlPaintLine;

    public View viewLlPaintSelect;

    public View viewTvPrintEdit;

    public View viewLlTopping;

    public View viewLlUpperStory;

    public View viewLlNextFloor;

    public View viewLlBottoming;

    /**
     * The tips overlay is wired for clicks, so taps on the overlay reach onClickView like taps on
     * any button in the list.
     */
    public View viewRlFrameSelectTipsLayout;

    /**
     * Its activity counterpart mTabBg is stored as a plain View, with no cast applied.
     */
    public View viewVTabBg;

    public View viewLlTextFont;

    public View viewLlTextColor;

    public View viewLlTextStyle;

    public View viewLlTextSizeDel;

    public View viewLlTextSizeAdd;

    public View viewIvTextGravity;

    public View viewIvTextBold;

    /**
     * From here to the end of the list, the views are bound only for their click. The activity has
     * no field holding them, so these fields are the only references outside the view tree that
     * unbind can use to detach their listeners.
     */
    public View viewLlBack;

    public View viewLlRevoke;

    public View viewLlRestore;

    public View viewLlEffect;

    public View viewLlAddPage;

    public View viewLlDelPage;

    public View viewTvDiaryPicConfirm;

    public View viewLlLayer;

    public View viewLlTextKeyboard;

    public View viewTvTextConfirm;

    public View viewLlPaintSizeTopDown;

    public View viewLlTextRowSpacingDel;

    public View viewLlTextRowSpacingAdd;

    public View viewLlTextWordSpacingDel;

    public View viewLlTextWordSpacingAdd;

    public View viewLlShop;

    public View viewLlSort;

    public View viewLlSearch;

    public View viewLlPaintTopCurve;

    public View viewLlPaintTopStraight;

    public View viewTvPaintConfirm;

    public View viewIvPaintColorPicker;

    public View viewLlFrameSelect;

    public View viewLlReferenceLine;

    /**
     * Uses the window's decor view as the search root, so every id below is looked up across the
     * whole window. The activity's content must already be in the window when this runs; otherwise
     * the first required lookup throws.
     */
    @UiThread
    public DiaryEditActivity_ViewBinding(DiaryEditActivity target) {
        // Delegates to the two-argument constructor, so both entry points perform the same lookups
        // in the same order.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view that contains all the ids below somewhere in its hierarchy. It
     * runs top to bottom, interleaving plain field lookups with lookups that also attach a
     * listener. If one lookup throws, construction stops at that id, and the assignments already
     * made on target stay in place.
     */
    @UiThread
    public DiaryEditActivity_ViewBinding(final DiaryEditActivity target, View source) {
        // Stored before any lookup so that the listeners created below and the later unbind both
        // refer to this activity.
        this.target = target;

        // Scratch reference reused for every clickable view. It carries the found view from the
        // lookup to the cast, to the kept field and to setOnClickListener.
        View view;
        // findRequiredViewAsType finds the id under source and casts it in one step. The quoted
        // description appears only in the exception text thrown when the id is missing or the view
        // has another type, so it names the field to make that error point at the right binding.
        target.mActivityRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_activity_root, "field 'mActivityRootLayout'", RelativeLayout.class);
        target.mTopLL = Utils.findRequiredViewAsType(source, R.id.ll_diary_edit_top, "field 'mTopLL'", LinearLayout.class);
        target.mRevokeIV = Utils.findRequiredViewAsType(source, R.id.iv_revoke, "field 'mRevokeIV'", ImageView.class);
        target.mRevokeTV = Utils.findRequiredViewAsType(source, R.id.tv_revoke, "field 'mRevokeTV'", TextView.class);
        target.mRestoreIV = Utils.findRequiredViewAsType(source, R.id.iv_restore, "field 'mRestoreIV'", ImageView.class);
        target.mRestoreTV = Utils.findRequiredViewAsType(source, R.id.tv_restore, "field 'mRestoreTV'", TextView.class);
        target.mLayerIV = Utils.findRequiredViewAsType(source, R.id.iv_layer, "field 'mLayerIV'", ImageView.class);
        target.mLayerTV = Utils.findRequiredViewAsType(source, R.id.tv_layer, "field 'mLayerTV'", TextView.class);
        // Clickable views are first found untyped, so the same View object can be cast into the
        // activity field and also kept here for listener cleanup. The description names both the
        // field and onClickView because a missing id breaks both bindings.
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'mMoreLL' and method 'onClickView'");
        // castView checks the type again for the field. The id is passed only so that a type
        // mismatch can be reported with it.
        target.mMoreLL = Utils.castView(view, R.id.ll_more, "field 'mMoreLL'", LinearLayout.class);
        // Kept so that unbind can still reach this view after target.mMoreLL has been set to null.
        viewLlMore = view;
        // Each listener is a new anonymous instance that captures the final target parameter.
        // ButterKnife's debouncing base class drops a click that arrives before the re-enable step
        // posted by the previously accepted click has run on the main thread, and otherwise calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this class calls the same handler. The only thing the
                // activity receives to tell them apart is v, the view that was clicked.
                target.onClickView(v);
            }
        });
        // mSaveDraftIv is only looked up and typed; it gets no listener, unlike the ll_save_draft
        // container bound next.
        target.mSaveDraftIv = Utils.findRequiredViewAsType(source, R.id.iv_save_draft, "field 'mSaveDraftIv'", ImageView.class);
        // Same find, cast, keep and listen sequence as ll_more. Here the container, not its icon,
        // takes the click.
        view = Utils.findRequiredView(source, R.id.ll_save_draft, "field 'mSaveDraftLL' and method 'onClickView'");
        target.mSaveDraftLL = Utils.castView(view, R.id.ll_save_draft, "field 'mSaveDraftLL'", LinearLayout.class);
        viewLlSaveDraft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Here the ImageView itself is the click target, so castView checks for ImageView rather
        // than a layout type.
        view = Utils.findRequiredView(source, R.id.iv_save_diary, "field 'mSaveDiaryIV' and method 'onClickView'");
        target.mSaveDiaryIV = Utils.castView(view, R.id.iv_save_diary, "field 'mSaveDiaryIV'", ImageView.class);
        viewIvSaveDiary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The views from here up to the transparency block only fill activity fields. The custom
        // classes MyScrollView, LaceParentLayout, BaseLineView and RectView are checked for
        // assignability, so replacing one of them in the layout with a plain FrameLayout or View
        // makes binding throw.
        target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
        target.mFlScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.flScrollViewContainer, "field 'mFlScrollViewContainer'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
        target.mBgRootView = Utils.findRequiredViewAsType(source, R.id.rl_bg_root, "field 'mBgRootView'", FrameLayout.class);
        target.mBgBodyLL = Utils.findRequiredViewAsType(source, R.id.ll_bg_body, "field 'mBgBodyLL'", LinearLayout.class);
        target.mBgHeaderIV = Utils.findRequiredViewAsType(source, R.id.iv_bg_header, "field 'mBgHeaderIV'", ImageView.class);
        target.mBgBottomIV = Utils.findRequiredViewAsType(source, R.id.iv_bg_bottom, "field 'mBgBottomIV'", ImageView.class);
        target.mCustomBgView = Utils.findRequiredViewAsType(source, R.id.fl_custom_bg, "field 'mCustomBgView'", FrameLayout.class);
        target.mLaceParentLayout = Utils.findRequiredViewAsType(source, R.id.laceParentLayout, "field 'mLaceParentLayout'", LaceParentLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_diary_root, "field 'mRootView'", FrameLayout.class);
        target.mBaseLineView = Utils.findRequiredViewAsType(source, R.id.baseLineView, "field 'mBaseLineView'", BaseLineView.class);
        target.mRectView = Utils.findRequiredViewAsType(source, R.id.rectView, "field 'mRectView'", RectView.class);
        target.mEffectIV = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'mEffectIV'", ImageView.class);
        target.mAddPageIV = Utils.findRequiredViewAsType(source, R.id.iv_add_page, "field 'mAddPageIV'", ImageView.class);
        target.mDelPageIV = Utils.findRequiredViewAsType(source, R.id.iv_del_page, "field 'mDelPageIV'", ImageView.class);
        // The two transparency layouts get no listener; only the delete icon bound next forwards
        // clicks.
        target.mBottomPicTransparencyColorLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pic_transparency_color, "field 'mBottomPicTransparencyColorLL'", LinearLayout.class);
        target.mPicTransparencyLL = Utils.findRequiredViewAsType(source, R.id.ll_transparency_layout, "field 'mPicTransparencyLL'", LinearLayout.class);
        // The transparency delete icon is both an activity field and a click source, so it needs a
        // kept reference here as well.
        view = Utils.findRequiredView(source, R.id.iv_transparency_delete, "field 'mIvTransparencyDeleteIV' and method 'onClickView'");
        target.mIvTransparencyDeleteIV = Utils.castView(view, R.id.iv_transparency_delete, "field 'mIvTransparencyDeleteIV'", ImageView.class);
        viewIvTransparencyDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mSeekBarPic must be an IndicatorSeekBar from the com.warkiz widget library. It is not
        // the platform SeekBar that the paint bars below use, so the two types cannot be swapped
        // in the layout.
        target.mSeekBarPic = Utils.findRequiredViewAsType(source, R.id.seekBarPic, "field 'mSeekBarPic'", IndicatorSeekBar.class);
        target.mTextFunLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_text_fun_layout, "field 'mTextFunLayoutLL'", LinearLayout.class);
        target.mPaintFunRl = Utils.findRequiredViewAsType(source, R.id.rl_paint_fun_layout, "field 'mPaintFunRl'", RelativeLayout.class);
        // The three paint option rows, for size, line and select, each become an activity field
        // and a click source.
        view = Utils.findRequiredView(source, R.id.ll_paint_size, "field 'mLlPaintSize' and method 'onClickView'");
        target.mLlPaintSize = Utils.castView(view, R.id.ll_paint_size, "field 'mLlPaintSize'", LinearLayout.class);
        viewLlPaintSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_line, "field 'mLlPaintLine' and method 'onClickView'");
        target.mLlPaintLine = Utils.castView(view, R.id.ll_paint_line, "field 'mLlPaintLine'", LinearLayout.class);
        viewLlPaintLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The paint select row is the last of the three paint option rows wired to onClickView.
        view = Utils.findRequiredView(source, R.id.ll_paint_select, "field 'mLlPaintSelect' and method 'onClickView'");
        target.mLlPaintSelect = Utils.castView(view, R.id.ll_paint_select, "field 'mLlPaintSelect'", LinearLayout.class);
        viewLlPaintSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Paint panel views that receive no listener here. mPaintSizeSeekBar and mPenSeekBar are
        // platform SeekBars, and no change listener is attached to them in this class.
        target.mPaintSizeTopLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_size_top, "field 'mPaintSizeTopLL'", LinearLayout.class);
        target.mLlPaintColorContainer = Utils.findRequiredViewAsType(source, R.id.llPaintColorContainer, "field 'mLlPaintColorContainer'", LinearLayout.class);
        target.mLLPaintOpacityContainer = Utils.findRequiredViewAsType(source, R.id.llPaintOpacityContainer, "field 'mLLPaintOpacityContainer'", LinearLayout.class);
        target.mPaintSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.paintSizeSeekBar, "field 'mPaintSizeSeekBar'", SeekBar.class);
        target.mPaintLineTopLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_line_top, "field 'mPaintLineTopLL'", LinearLayout.class);
        target.mPaintTopCurveIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_top_curve, "field 'mPaintTopCurveIV'", ImageView.class);
        target.mPaintTopStraightIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_top_straight, "field 'mPaintTopStraightIV'", ImageView.class);
        target.mPenSeekBar = Utils.findRequiredViewAsType(source, R.id.penTranSeekBar, "field 'mPenSeekBar'", SeekBar.class);
        target.mPaintColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.paintColorRecyclerView, "field 'mPaintColorRecyclerView'", RecyclerView.class);
        target.mPaintSizeLineColorLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_size_line_color, "field 'mPaintSizeLineColorLL'", LinearLayout.class);
        // The id spells print while the field spells Paint. The lookup uses the id as it stands.
        target.mPaintSizeIV = Utils.findRequiredViewAsType(source, R.id.iv_print_size, "field 'mPaintSizeIV'", ImageView.class);
        target.mPaintLineIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_line, "field 'mPaintLineIV'", ImageView.class);
        // findRequiredView is used without a cast because the activity field accepts any View, so
        // only the presence of the id is checked.
        target.mPaintColorEmptyV = Utils.findRequiredView(source, R.id.v_paint_empty_color, "field 'mPaintColorEmptyV'");
        // The id spells print_edit while the field is mLaceEditTV. The cast uses the id and the
        // description uses the field name, so an error message shows both names.
        view = Utils.findRequiredView(source, R.id.tv_print_edit, "field 'mLaceEditTV' and method 'onClickView'");
        target.mLaceEditTV = Utils.castView(view, R.id.tv_print_edit, "field 'mLaceEditTV'", TextView.class);
        viewTvPrintEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mLayerOpenLL holds the panel itself. Each of the four ordering entries below pairs a
        // clickable container with an icon and a label that are bound without listeners.
        target.mLayerOpenLL = Utils.findRequiredViewAsType(source, R.id.ll_layer_open, "field 'mLayerOpenLL'", LinearLayout.class);
        // The topping container forwards clicks. Its icon and label follow as fields only, so the
        // activity can restyle them.
        view = Utils.findRequiredView(source, R.id.ll_topping, "field 'mToppingLL' and method 'onClickView'");
        target.mToppingLL = Utils.castView(view, R.id.ll_topping, "field 'mToppingLL'", LinearLayout.class);
        viewLlTopping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mToppingIV = Utils.findRequiredViewAsType(source, R.id.iv_topping, "field 'mToppingIV'", ImageView.class);
        target.mToppingTV = Utils.findRequiredViewAsType(source, R.id.tv_topping, "field 'mToppingTV'", TextView.class);
        // The upper story entry follows the same container, then icon, then label pattern as
        // topping.
        view = Utils.findRequiredView(source, R.id.ll_upper_story, "field 'mUpperStoryLL' and method 'onClickView'");
        target.mUpperStoryLL = Utils.castView(view, R.id.ll_upper_story, "field 'mUpperStoryLL'", LinearLayout.class);
        viewLlUpperStory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mUpperStoryIV = Utils.findRequiredViewAsType(source, R.id.iv_upper_story, "field 'mUpperStoryIV'", ImageView.class);
        target.mUpperStoryTV = Utils.findRequiredViewAsType(source, R.id.tv_upper_story, "field 'mUpperStoryTV'", TextView.class);
        // The next floor entry follows the same pattern. The handler sees the container, not the
        // icon or label, as v.
        view = Utils.findRequiredView(source, R.id.ll_next_floor, "field 'mNextFloorLL' and method 'onClickView'");
        target.mNextFloorLL = Utils.castView(view, R.id.ll_next_floor, "field 'mNextFloorLL'", LinearLayout.class);
        viewLlNextFloor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mNextFloorIV = Utils.findRequiredViewAsType(source, R.id.iv_next_floor, "field 'mNextFloorIV'", ImageView.class);
        target.mNextFloorTV = Utils.findRequiredViewAsType(source, R.id.tv_next_floor, "field 'mNextFloorTV'", TextView.class);
        // The bottoming entry is the last of the four ordering entries.
        view = Utils.findRequiredView(source, R.id.ll_bottoming, "field 'mBottomingLL' and method 'onClickView'");
        target.mBottomingLL = Utils.castView(view, R.id.ll_bottoming, "field 'mBottomingLL'", LinearLayout.class);
        viewLlBottoming = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mBottomingIV = Utils.findRequiredViewAsType(source, R.id.iv_bottoming, "field 'mBottomingIV'", ImageView.class);
        target.mBottomingTV = Utils.findRequiredViewAsType(source, R.id.tv_bottoming, "field 'mBottomingTV'", TextView.class);
        // The tips overlay is a RelativeLayout. A layout change to another container type breaks
        // the cast here even though the click wiring would still work.
        view = Utils.findRequiredView(source, R.id.rl_frame_select_tips_layout, "field 'mFrameSelectTipsRL' and method 'onClickView'");
        target.mFrameSelectTipsRL = Utils.castView(view, R.id.rl_frame_select_tips_layout, "field 'mFrameSelectTipsRL'", RelativeLayout.class);
        viewRlFrameSelectTipsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // There is no castView call here; mTabBg is typed as View, so the found view is stored as
        // it is.
        view = Utils.findRequiredView(source, R.id.v_tab_bg, "field 'mTabBg' and method 'onClickView'");
        // The same object goes into both the activity field and the kept reference, so clearing
        // one does not clear the other.
        target.mTabBg = view;
        viewVTabBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mLineBetweenLayout is a FrameLayout field with no listener.
        target.mLineBetweenLayout = Utils.findRequiredViewAsType(source, R.id.line_between_layout, "field 'mLineBetweenLayout'", FrameLayout.class);
        // The three text tab rows, for font, color and style, are fields and click sources at
        // once.
        view = Utils.findRequiredView(source, R.id.ll_text_font, "field 'mTextFontLL' and method 'onClickView'");
        target.mTextFontLL = Utils.castView(view, R.id.ll_text_font, "field 'mTextFontLL'", LinearLayout.class);
        viewLlTextFont = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_color, "field 'mLlTextColor' and method 'onClickView'");
        target.mLlTextColor = Utils.castView(view, R.id.ll_text_color, "field 'mLlTextColor'", LinearLayout.class);
        viewLlTextColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The field name mTextStyle carries no type suffix, but the cast still requires a
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_text_style, "field 'mTextStyle' and method 'onClickView'");
        target.mTextStyle = Utils.castView(view, R.id.ll_text_style, "field 'mTextStyle'", LinearLayout.class);
        viewLlTextStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The text size decrement row forwards clicks. Its icon and the tip label are bound
        // separately below with no listener of their own.
        view = Utils.findRequiredView(source, R.id.ll_text_size_del, "field 'mTextSizeDelLL' and method 'onClickView'");
        target.mTextSizeDelLL = Utils.castView(view, R.id.ll_text_size_del, "field 'mTextSizeDelLL'", LinearLayout.class);
        viewLlTextSizeDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTextSizeDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_del, "field 'mTextSizeDelIV'", ImageView.class);
        // The text size increment row mirrors the decrement row, with the icon bound just after
        // it.
        view = Utils.findRequiredView(source, R.id.ll_text_size_add, "field 'mTextSizeAddLL' and method 'onClickView'");
        target.mTextSizeAddLL = Utils.castView(view, R.id.ll_text_size_add, "field 'mTextSizeAddLL'", LinearLayout.class);
        viewLlTextSizeAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTextSizeAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_add, "field 'mTextSizeAddIV'", ImageView.class);
        // The two tip labels are plain TextView fields bound in the order del, then add.
        target.mTextTipsDelTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_del, "field 'mTextTipsDelTV'", TextView.class);
        target.mTextTipsAddTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_add, "field 'mTextTipsAddTV'", TextView.class);
        // Containers for the font and color panels. Two of them are NestedScrollView, so a plain
        // ScrollView in the layout would fail the cast.
        target.mTextFontColorBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_text_font_color_bottom, "field 'mTextFontColorBottomRL'", RelativeLayout.class);
        target.mFontListSV = Utils.findRequiredViewAsType(source, R.id.sv_font_list, "field 'mFontListSV'", NestedScrollView.class);
        target.mFlTextColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flTextColorPickerContainer, "field 'mFlTextColorPickerContainer'", FrameLayout.class);
        target.mTextFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.textFontRecyclerView, "field 'mTextFontRecyclerView'", RecyclerView.class);
        target.mTextColorLayoutSV = Utils.findRequiredViewAsType(source, R.id.sv_text_color_layout, "field 'mTextColorLayoutSV'", NestedScrollView.class);
        target.mTextShadowColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.textShadowColorRecyclerView, "field 'mTextShadowColorRecyclerView'", RecyclerView.class);
        // The gravity and bold icons are ImageViews that take the click directly, with no wrapping
        // container.
        view = Utils.findRequiredView(source, R.id.iv_text_gravity, "field 'mTextGravityIV' and method 'onClickView'");
        target.mTextGravityIV = Utils.castView(view, R.id.iv_text_gravity, "field 'mTextGravityIV'", ImageView.class);
        viewIvTextGravity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_bold, "field 'mTextBoldIV' and method 'onClickView'");
        target.mTextBoldIV = Utils.castView(view, R.id.iv_text_bold, "field 'mTextBoldIV'", ImageView.class);
        viewIvTextBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The row and word spacing icons and value labels are fields only. The clickable rows that
        // change them are bound further down, with no activity fields.
        target.mTextRowSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_del, "field 'mTextRowSpacingDelIV'", ImageView.class);
        target.mTextRowSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_row_spacing, "field 'mTextRowSpacingTV'", TextView.class);
        target.mTextRowSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_add, "field 'mTextRowSpacingAddIV'", ImageView.class);
        target.mTextWordSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_del, "field 'mTextWordSpacingDelIV'", ImageView.class);
        target.mTextWordSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_word_spacing, "field 'mTextWordSpacingTV'", TextView.class);
        target.mTextWordSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_add, "field 'mTextWordSpacingAddIV'", ImageView.class);
        // mMoreOpenLL, and the frame select and reference line icons and labels, are fields only.
        // Their matching clickable rows, ll_frame_select and ll_reference_line, are the last
        // bindings in the constructor.
        target.mMoreOpenLL = Utils.findRequiredViewAsType(source, R.id.ll_more_open, "field 'mMoreOpenLL'", LinearLayout.class);
        target.mFrameSelectIV = Utils.findRequiredViewAsType(source, R.id.iv_frame_select, "field 'mFrameSelectIV'", ImageView.class);
        target.mFrameSelectTV = Utils.findRequiredViewAsType(source, R.id.tv_frame_select, "field 'mFrameSelectTV'", TextView.class);
        target.mReferenceLineIV = Utils.findRequiredViewAsType(source, R.id.iv_reference_line, "field 'mReferenceLineIV'", ImageView.class);
        target.mReferenceLineTV = Utils.findRequiredViewAsType(source, R.id.tv_reference_line, "field 'mReferenceLineTV'", TextView.class);
        // mFallingView must be a FallingView, the only view here from the special_anim package.
        target.mFallingView = Utils.findRequiredViewAsType(source, R.id.fallingView, "field 'mFallingView'", FallingView.class);
        target.mAutoSaveDraftTV = Utils.findRequiredViewAsType(source, R.id.tv_auto_save_draft, "field 'mAutoSaveDraftTV'", TextView.class);
        // The color picker views come last among the fields. Two containers are CardView and the
        // others are FrameLayout, RelativeLayout or TextView, so each layout type must match its
        // activity field type.
        target.mBottomColorPickerBar = Utils.findRequiredViewAsType(source, R.id.bottomColorPickerBar, "field 'mBottomColorPickerBar'", RelativeLayout.class);
        target.mTvOpenTransparentColorPicker = Utils.findRequiredViewAsType(source, R.id.tvOpenTransparentColorPicker, "field 'mTvOpenTransparentColorPicker'", TextView.class);
        target.mTvOpenBasicColorPicker = Utils.findRequiredViewAsType(source, R.id.tvOpenBasicColorPicker, "field 'mTvOpenBasicColorPicker'", TextView.class);
        target.mFlOpenHueColorPicker = Utils.findRequiredViewAsType(source, R.id.flOpenHueColorPicker, "field 'mFlOpenHueColorPicker'", FrameLayout.class);
        target.mTvColorPickerConfirm = Utils.findRequiredViewAsType(source, R.id.tvColorPickerConfirm, "field 'mTvColorPickerConfirm'", TextView.class);
        target.mStickerColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.stickerColorPickerContainer, "field 'mStickerColorPickerContainer'", CardView.class);
        target.mBgColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.bgColorPickerContainer, "field 'mBgColorPickerContainer'", CardView.class);
        target.mFlPaintColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flPaintColorPickerContainer, "field 'mFlPaintColorPickerContainer'", FrameLayout.class);
        // From here on each id is bound for its click only. findRequiredView still throws if the
        // id is missing, but nothing is cast, no activity field is written, and the description
        // names only onClickView.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClickView'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The revoke and restore rows take the clicks. Their icons and labels were bound as fields
        // near the top of the constructor.
        view = Utils.findRequiredView(source, R.id.ll_revoke, "method 'onClickView'");
        viewLlRevoke = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClickView'");
        viewLlRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The effect, add page and delete page rows forward clicks, while their icons were bound
        // earlier as mEffectIV, mAddPageIV and mDelPageIV.
        view = Utils.findRequiredView(source, R.id.ll_effect, "method 'onClickView'");
        viewLlEffect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_page, "method 'onClickView'");
        viewLlAddPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_del_page, "method 'onClickView'");
        viewLlDelPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The picture confirm view has no activity field. A missing id here is reported through
        // the onClickView description alone.
        view = Utils.findRequiredView(source, R.id.tv_diary_pic_confirm, "method 'onClickView'");
        viewTvDiaryPicConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The layer row is clickable, while the panel it relates to, mLayerOpenLL, was bound
        // earlier without a listener.
        view = Utils.findRequiredView(source, R.id.ll_layer, "method 'onClickView'");
        viewLlLayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The keyboard row and the text confirm view are click-only and exist in this class just
        // as kept references.
        view = Utils.findRequiredView(source, R.id.ll_text_keyboard, "method 'onClickView'");
        viewLlTextKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_confirm, "method 'onClickView'");
        viewTvTextConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The paint size top down row is click-only and sits beside mPaintSizeTopLL, which was
        // bound as a field earlier.
        view = Utils.findRequiredView(source, R.id.ll_paint_size_top_down, "method 'onClickView'");
        viewLlPaintSizeTopDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The four spacing rows, for row and word spacing in both directions, are click-only. The
        // icons and labels inside them were bound as fields above.
        view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_del, "method 'onClickView'");
        viewLlTextRowSpacingDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_add, "method 'onClickView'");
        viewLlTextRowSpacingAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_del, "method 'onClickView'");
        viewLlTextWordSpacingDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_add, "method 'onClickView'");
        viewLlTextWordSpacingAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The shop, sort and search rows are click-only. As with every view here, the handler
        // receives the row itself as v.
        view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClickView'");
        viewLlShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClickView'");
        viewLlSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClickView'");
        viewLlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The curve and straight rows take the clicks. Their icons, mPaintTopCurveIV and
        // mPaintTopStraightIV, were bound earlier with no listener.
        view = Utils.findRequiredView(source, R.id.ll_paint_top_curve, "method 'onClickView'");
        viewLlPaintTopCurve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_top_straight, "method 'onClickView'");
        viewLlPaintTopStraight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The paint confirm view is click-only, like the text confirm view above.
        view = Utils.findRequiredView(source, R.id.tv_paint_confirm, "method 'onClickView'");
        viewTvPaintConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The paint color picker icon is clickable but has no activity field, so the activity can
        // reach it only through v in onClickView.
        view = Utils.findRequiredView(source, R.id.ivPaintColorPicker, "method 'onClickView'");
        viewIvPaintColorPicker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The frame select and reference line rows are the final bindings. Their icons and labels
        // were stored as fields before the click-only section.
        view = Utils.findRequiredView(source, R.id.ll_frame_select, "method 'onClickView'");
        viewLlFrameSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_reference_line, "method 'onClickView'");
        viewLlReferenceLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    /**
     * Releases the binding in three steps: it claims and clears target, nulls every activity
     * field, then detaches listeners from the kept views. Fields that the activity reassigned on
     * its own are also overwritten with null. Subclasses that override this must call it, as
     * CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so the activity's fields can still be written after this.target has been
        // nulled.
        DiaryEditActivity target = this.target;
        // A null target means unbind already ran. The second call fails here, before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even a failure later in this method leaves the binding
        // marked as released.
        this.target = null;

        // After this block, activity code that still reads these fields gets null instead of a
        // view.
        target.mActivityRootLayout = null;
        target.mTopLL = null;
        target.mRevokeIV = null;
        target.mRevokeTV = null;
        target.mRestoreIV = null;
        target.mRestoreTV = null;
        target.mLayerIV = null;
        target.mLayerTV = null;
        target.mMoreLL = null;
        target.mSaveDraftIv = null;
        target.mSaveDraftLL = null;
        target.mSaveDiaryIV = null;
        target.mBottomTabRecyclerView = null;
        target.mFlScrollViewContainer = null;
        target.mScrollView = null;
        target.mBgRootView = null;
        target.mBgBodyLL = null;
        target.mBgHeaderIV = null;
        target.mBgBottomIV = null;
        target.mCustomBgView = null;
        target.mLaceParentLayout = null;
        target.mRootView = null;
        target.mBaseLineView = null;
        target.mRectView = null;
        target.mEffectIV = null;
        target.mAddPageIV = null;
        target.mDelPageIV = null;
        target.mBottomPicTransparencyColorLL = null;
        target.mPicTransparencyLL = null;
        target.mIvTransparencyDeleteIV = null;
        target.mSeekBarPic = null;
        target.mTextFunLayoutLL = null;
        target.mPaintFunRl = null;
        target.mLlPaintSize = null;
        target.mLlPaintLine = null;
        target.mLlPaintSelect = null;
        target.mPaintSizeTopLL = null;
        target.mLlPaintColorContainer = null;
        target.mLLPaintOpacityContainer = null;
        target.mPaintSizeSeekBar = null;
        target.mPaintLineTopLL = null;
        target.mPaintTopCurveIV = null;
        target.mPaintTopStraightIV = null;
        target.mPenSeekBar = null;
        target.mPaintColorRecyclerView = null;
        target.mPaintSizeLineColorLL = null;
        target.mPaintSizeIV = null;
        target.mPaintLineIV = null;
        // mPaintColorEmptyV is nulled like the typed fields, even though it was bound without a
        // cast.
        target.mPaintColorEmptyV = null;
        target.mLaceEditTV = null;
        target.mLayerOpenLL = null;
        target.mToppingLL = null;
        target.mToppingIV = null;
        target.mToppingTV = null;
        target.mUpperStoryLL = null;
        target.mUpperStoryIV = null;
        target.mUpperStoryTV = null;
        target.mNextFloorLL = null;
        target.mNextFloorIV = null;
        target.mNextFloorTV = null;
        target.mBottomingLL = null;
        target.mBottomingIV = null;
        target.mBottomingTV = null;
        target.mFrameSelectTipsRL = null;
        // mTabBg is cleared here, but the same view stays reachable through viewVTabBg until its
        // listener is removed below.
        target.mTabBg = null;
        target.mLineBetweenLayout = null;
        target.mTextFontLL = null;
        target.mLlTextColor = null;
        target.mTextStyle = null;
        target.mTextSizeDelLL = null;
        target.mTextSizeDelIV = null;
        target.mTextSizeAddLL = null;
        target.mTextSizeAddIV = null;
        target.mTextTipsDelTV = null;
        target.mTextTipsAddTV = null;
        target.mTextFontColorBottomRL = null;
        target.mFontListSV = null;
        target.mFlTextColorPickerContainer = null;
        target.mTextFontRecyclerView = null;
        target.mTextColorLayoutSV = null;
        target.mTextShadowColorRecyclerView = null;
        target.mTextGravityIV = null;
        target.mTextBoldIV = null;
        target.mTextRowSpacingDelIV = null;
        target.mTextRowSpacingTV = null;
        target.mTextRowSpacingAddIV = null;
        target.mTextWordSpacingDelIV = null;
        target.mTextWordSpacingTV = null;
        target.mTextWordSpacingAddIV = null;
        target.mMoreOpenLL = null;
        target.mFrameSelectIV = null;
        target.mFrameSelectTV = null;
        target.mReferenceLineIV = null;
        target.mReferenceLineTV = null;
        target.mFallingView = null;
        target.mAutoSaveDraftTV = null;
        target.mBottomColorPickerBar = null;
        target.mTvOpenTransparentColorPicker = null;
        target.mTvOpenBasicColorPicker = null;
        target.mFlOpenHueColorPicker = null;
        target.mTvColorPickerConfirm = null;
        target.mStickerColorPickerContainer = null;
        target.mBgColorPickerContainer = null;
        target.mFlPaintColorPickerContainer = null;

        // Listeners are removed only after the fields are cleared; the views remain reachable
        // because this class kept its own references. Setting null drops the anonymous listener,
        // which holds the activity through its captured target, so the view no longer keeps the
        // activity reachable.
        viewLlMore.setOnClickListener(null);
        // Each kept reference is dropped right after its listener is removed, so this binding
        // object no longer holds the view.
        viewLlMore = null;
        viewLlSaveDraft.setOnClickListener(null);
        viewLlSaveDraft = null;
        viewIvSaveDiary.setOnClickListener(null);
        viewIvSaveDiary = null;
        viewIvTransparencyDelete.setOnClickListener(null);
        viewIvTransparencyDelete = null;
        viewLlPaintSize.setOnClickListener(null);
        viewLlPaintSize = null;
        viewLlPaintLine.setOnClickListener(null);
        viewLlPaintLine = null;
        viewLlPaintSelect.setOnClickListener(null);
        viewLlPaintSelect = null;
        viewTvPrintEdit.setOnClickListener(null);
        viewTvPrintEdit = null;
        viewLlTopping.setOnClickListener(null);
        viewLlTopping = null;
        viewLlUpperStory.setOnClickListener(null);
        viewLlUpperStory = null;
        viewLlNextFloor.setOnClickListener(null);
        viewLlNextFloor = null;
        viewLlBottoming.setOnClickListener(null);
        viewLlBottoming = null;
        viewRlFrameSelectTipsLayout.setOnClickListener(null);
        viewRlFrameSelectTipsLayout = null;
        viewVTabBg.setOnClickListener(null);
        viewVTabBg = null;
        viewLlTextFont.setOnClickListener(null);
        viewLlTextFont = null;
        viewLlTextColor.setOnClickListener(null);
        viewLlTextColor = null;
        viewLlTextStyle.setOnClickListener(null);
        viewLlTextStyle = null;
        viewLlTextSizeDel.setOnClickListener(null);
        viewLlTextSizeDel = null;
        viewLlTextSizeAdd.setOnClickListener(null);
        viewLlTextSizeAdd = null;
        viewIvTextGravity.setOnClickListener(null);
        viewIvTextGravity = null;
        viewIvTextBold.setOnClickListener(null);
        viewIvTextBold = null;
        // The click-only views are released the same way. These fields were their only references
        // outside the view tree.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlRevoke.setOnClickListener(null);
        viewLlRevoke = null;
        viewLlRestore.setOnClickListener(null);
        viewLlRestore = null;
        viewLlEffect.setOnClickListener(null);
        viewLlEffect = null;
        viewLlAddPage.setOnClickListener(null);
        viewLlAddPage = null;
        viewLlDelPage.setOnClickListener(null);
        viewLlDelPage = null;
        viewTvDiaryPicConfirm.setOnClickListener(null);
        viewTvDiaryPicConfirm = null;
        viewLlLayer.setOnClickListener(null);
        viewLlLayer = null;
        // Detaching in the same order as binding makes it easy to check that each kept view gets
        // exactly one setOnClickListener(null).
        viewLlTextKeyboard.setOnClickListener(null);
        viewLlTextKeyboard = null;
        viewTvTextConfirm.setOnClickListener(null);
        viewTvTextConfirm = null;
        viewLlPaintSizeTopDown.setOnClickListener(null);
        viewLlPaintSizeTopDown = null;
        viewLlTextRowSpacingDel.setOnClickListener(null);
        viewLlTextRowSpacingDel = null;
        viewLlTextRowSpacingAdd.setOnClickListener(null);
        viewLlTextRowSpacingAdd = null;
        viewLlTextWordSpacingDel.setOnClickListener(null);
        viewLlTextWordSpacingDel = null;
        viewLlTextWordSpacingAdd.setOnClickListener(null);
        viewLlTextWordSpacingAdd = null;
        viewLlShop.setOnClickListener(null);
        viewLlShop = null;
        viewLlSort.setOnClickListener(null);
        viewLlSort = null;
        viewLlSearch.setOnClickListener(null);
        viewLlSearch = null;
        // The paint curve and straight rows lose their listeners here; their icons were already
        // nulled on the activity above.
        viewLlPaintTopCurve.setOnClickListener(null);
        viewLlPaintTopCurve = null;
        viewLlPaintTopStraight.setOnClickListener(null);
        viewLlPaintTopStraight = null;
        viewTvPaintConfirm.setOnClickListener(null);
        viewTvPaintConfirm = null;
        viewIvPaintColorPicker.setOnClickListener(null);
        viewIvPaintColorPicker = null;
        viewLlFrameSelect.setOnClickListener(null);
        viewLlFrameSelect = null;
        // The last kept view is released. After this, neither this object nor any listener it
        // created holds the activity or these views.
        viewLlReferenceLine.setOnClickListener(null);
        viewLlReferenceLine = null;
    }
}
