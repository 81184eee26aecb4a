/*
 * Binds DiaryTextActivity's view fields to views in its layout and routes taps on a set of those
 * views to the activity's single onClick(View). The constructor looks up each view by resource id
 * under a root view and, where the activity has a field for it, type-checks the view into that
 * field. For each clickable view it attaches a debouncing listener that forwards to onClick, and
 * keeps its own reference to that view. unbind reverses all of this: it clears the activity's
 * fields, detaches every listener and drops the view references. A binding can be unbound only
 * once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryTextActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields this binding writes; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public DiaryTextActivity activity;

  /**
   * Each View field from here down holds a view that got a click listener in the constructor, so
   * unbind can detach it later; the views from ll_close onward have no matching activity field, so
   * these fields are the binding's only reference to them.
   */
  public View textKeyboardView;

  public View textFontView;

  public View textColorView;

  public View textStyleView;

  public View textSizeDelView;

  public View textSizeAddView;

  public View textGravityView;

  public View textBoldView;

  public View searchView;

  public View closeView;

  public View clearView;

  public View confirmView;

  public View rowSpacingDelView;

  public View rowSpacingAddView;

  public View wordSpacingDelView;

  public View wordSpacingAddView;

  public View shopView;

  public View sortView;

  public View emptyView;

  @UiThread
  public DiaryTextActivity_ViewBinding(DiaryTextActivity activity) {
    // Searches from the window's decor view, so the activity's layout must already be set;
    // ButterKnife's required lookups throw if an id is missing from that tree.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryTextActivity_ViewBinding(final DiaryTextActivity activity, View source) {
    // source is the root searched for every id, and the quoted description strings only appear in
    // the exception message when a lookup or cast fails.
    this.activity = activity;

    // Views that need a field but no listener are found and cast in one call.
    activity.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    activity.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
    activity.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
    View view;
    // Views that need both a field and a listener take two steps: findRequiredView keeps the raw
    // View for the listener, then castView checks its type and throws if, for example,
    // ll_text_keyboard is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_text_keyboard, "field 'mTextKeyboardLL' and method 'onClick'");
    activity.mTextKeyboardLL = Utils.castView(view, R.id.ll_text_keyboard, "field 'mTextKeyboardLL'", LinearLayout.class);
    // Kept so unbind can remove this listener; the activity field alone would not be cleared of
    // it.
    textKeyboardView = view;
    // Every listener forwards to the same activity.onClick, which has to tell views apart by
    // v.getId(); ButterKnife's debouncing base class shares one enabled flag across its listeners,
    // so a second tap on any bound view before the main thread re-enables it is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_font, "field 'mLlTextFont' and method 'onClick'");
    activity.mLlTextFont = Utils.castView(view, R.id.ll_text_font, "field 'mLlTextFont'", LinearLayout.class);
    textFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_color, "field 'mLlTextColor' and method 'onClick'");
    activity.mLlTextColor = Utils.castView(view, R.id.ll_text_color, "field 'mLlTextColor'", LinearLayout.class);
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_style, "field 'mLlTextColorStyle' and method 'onClick'");
    activity.mLlTextColorStyle = Utils.castView(view, R.id.ll_text_style, "field 'mLlTextColorStyle'", LinearLayout.class);
    textStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_size_del, "field 'mTextSizeDelLL' and method 'onClick'");
    activity.mTextSizeDelLL = Utils.castView(view, R.id.ll_text_size_del, "field 'mTextSizeDelLL'", LinearLayout.class);
    textSizeDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // Bound as a field only, with no listener, so unbind just nulls it and nothing here needs to
    // keep a copy.
    activity.mTextSizeDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_del, "field 'mTextSizeDelIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_size_add, "field 'mTextSizeAddLL' and method 'onClick'");
    activity.mTextSizeAddLL = Utils.castView(view, R.id.ll_text_size_add, "field 'mTextSizeAddLL'", LinearLayout.class);
    textSizeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.mTextSizeAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_add, "field 'mTextSizeAddIV'", ImageView.class);
    activity.mTextTipsDelTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_del, "field 'mTextTipsDelTV'", TextView.class);
    activity.mTextTipsAddTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_add, "field 'mTextTipsAddTV'", TextView.class);
    activity.mTextFontColorBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_text_font_color_bottom, "field 'mTextFontColorBottomRL'", RelativeLayout.class);
    activity.mTextColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flTextColorPickerContainer, "field 'mTextColorPickerContainer'", FrameLayout.class);
    activity.mFontListSV = Utils.findRequiredViewAsType(source, R.id.sv_font_list, "field 'mFontListSV'", NestedScrollView.class);
    activity.mTextFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.textFontRecyclerView, "field 'mTextFontRecyclerView'", RecyclerView.class);
    activity.mTextColorLayoutSV = Utils.findRequiredViewAsType(source, R.id.sv_text_color_layout, "field 'mTextColorLayoutSV'", NestedScrollView.class);
    activity.mTextShadowColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.textShadowColorRecyclerView, "field 'mTextShadowColorRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_text_gravity, "field 'mTextGravityIV' and method 'onClick'");
    activity.mTextGravityIV = Utils.castView(view, R.id.iv_text_gravity, "field 'mTextGravityIV'", ImageView.class);
    textGravityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_bold, "field 'mTextBoldIV' and method 'onClick'");
    activity.mTextBoldIV = Utils.castView(view, R.id.iv_text_bold, "field 'mTextBoldIV'", ImageView.class);
    textBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.mTextRowSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_del, "field 'mTextRowSpacingDelIV'", ImageView.class);
    activity.mTextRowSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_row_spacing, "field 'mTextRowSpacingTV'", TextView.class);
    activity.mTextRowSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_add, "field 'mTextRowSpacingAddIV'", ImageView.class);
    activity.mTextWordSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_del, "field 'mTextWordSpacingDelIV'", ImageView.class);
    activity.mTextWordSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_word_spacing, "field 'mTextWordSpacingTV'", TextView.class);
    activity.mTextWordSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_add, "field 'mTextWordSpacingAddIV'", ImageView.class);
    // Typed as plain View, so no cast or type check applies to this lookup.
    activity.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearch' and method 'onClick'");
    activity.mSearch = Utils.castView(view, R.id.ll_search, "field 'mSearch'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // From here on the views are bound for taps only: the activity has no field for them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_del, "method 'onClick'");
    rowSpacingDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_add, "method 'onClick'");
    rowSpacingAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_del, "method 'onClick'");
    wordSpacingDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_add, "method 'onClick'");
    wordSpacingAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClick'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // The last listener bound; all taps on this screen, from the toolbar through the spacing
    // buttons to this empty area, end up in the one activity.onClick.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity reference is cleared before anything else, so a second unbind fails this null
    // check and throws instead of touching fields that are already null.
    DiaryTextActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling the activity's fields drops its references to the view tree; the fields become null
    // again, as before binding.
    activity.mRootLL = null;
    activity.mContentTV = null;
    activity.mContentET = null;
    activity.mTextKeyboardLL = null;
    activity.mLlTextFont = null;
    activity.mLlTextColor = null;
    activity.mLlTextColorStyle = null;
    activity.mTextSizeDelLL = null;
    activity.mTextSizeDelIV = null;
    activity.mTextSizeAddLL = null;
    activity.mTextSizeAddIV = null;
    activity.mTextTipsDelTV = null;
    activity.mTextTipsAddTV = null;
    activity.mTextFontColorBottomRL = null;
    activity.mTextColorPickerContainer = null;
    activity.mFontListSV = null;
    activity.mTextFontRecyclerView = null;
    activity.mTextColorLayoutSV = null;
    activity.mTextShadowColorRecyclerView = null;
    activity.mTextGravityIV = null;
    activity.mTextBoldIV = null;
    activity.mTextRowSpacingDelIV = null;
    activity.mTextRowSpacingTV = null;
    activity.mTextRowSpacingAddIV = null;
    activity.mTextWordSpacingDelIV = null;
    activity.mTextWordSpacingTV = null;
    activity.mTextWordSpacingAddIV = null;
    activity.mBottomEmpty = null;
    activity.mSearch = null;

    // Removing each listener drops the view's hold on the anonymous listener, which captured the
    // activity; nulling the field afterwards leaves the binding holding no views either.
    textKeyboardView.setOnClickListener(null);
    textKeyboardView = null;
    textFontView.setOnClickListener(null);
    textFontView = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    textStyleView.setOnClickListener(null);
    textStyleView = null;
    textSizeDelView.setOnClickListener(null);
    textSizeDelView = null;
    textSizeAddView.setOnClickListener(null);
    textSizeAddView = null;
    textGravityView.setOnClickListener(null);
    textGravityView = null;
    textBoldView.setOnClickListener(null);
    textBoldView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rowSpacingDelView.setOnClickListener(null);
    rowSpacingDelView = null;
    rowSpacingAddView.setOnClickListener(null);
    rowSpacingAddView = null;
    wordSpacingDelView.setOnClickListener(null);
    wordSpacingDelView = null;
    wordSpacingAddView.setOnClickListener(null);
    wordSpacingAddView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
