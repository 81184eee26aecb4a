/*
 * Assigns the fragment's view fields from the inflated layout and clears them again on unbind. The
 * constructor looks up each id in source and casts the view to the field's type.
 * findRequiredViewAsType throws when an id is missing or the view has another type, and names the
 * field in its message. unbind drops the target and nulls every field, so any later use of those
 * fields in the fragment sees null.
 */
package com.lm.journal.an.fragment.color_picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the fragment until unbind; a non-null target means the bindings are live.
 */
public class ColorPickerFragment_ViewBinding implements Unbinder {
    public ColorPickerFragment target;

    @UiThread
    public ColorPickerFragment_ViewBinding(ColorPickerFragment target, View source) {
        this.target = target;

        // Each class passed here must match the view's type in the layout; the quoted field string
        // is used only in the error message.
        target.mRlColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.rlColorPickerContainer, "field 'mRlColorPickerContainer'", RelativeLayout.class);
        target.mColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.colorPickerContainer, "field 'mColorPickerContainer'", LinearLayout.class);
        target.mColorListPickerContainer = Utils.findRequiredViewAsType(source, R.id.colorListPickerContainer, "field 'mColorListPickerContainer'", ScrollView.class);
        target.mLlColorRememberContainer = Utils.findRequiredViewAsType(source, R.id.llColorRememberContainer, "field 'mLlColorRememberContainer'", LinearLayout.class);
        target.mTvTitleTransparency = Utils.findRequiredViewAsType(source, R.id.tvTitleTransparency, "field 'mTvTitleTransparency'", TextView.class);
        target.mSeekbarTransparency = Utils.findRequiredViewAsType(source, R.id.seekbarTransparency, "field 'mSeekbarTransparency'", IndicatorSeekBar.class);
        target.mColorListPicker = Utils.findRequiredViewAsType(source, R.id.colorListPicker, "field 'mColorListPicker'", ColorListView.class);
        target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'mColorPicker'", ColorPickerView.class);
        target.mHuePicker = Utils.findRequiredViewAsType(source, R.id.huePicker, "field 'mHuePicker'", HuePickerView.class);
        target.mIvScreenColorPick = Utils.findRequiredViewAsType(source, R.id.ivScreenColorPick, "field 'mIvScreenColorPick'", ImageView.class);
        target.mColorRememberView = Utils.findRequiredViewAsType(source, R.id.colorRememberView, "field 'mColorRememberView'", ColorRememberView.class);
        target.mBtnAddColor = Utils.findRequiredViewAsType(source, R.id.btnAddColor, "field 'mBtnAddColor'", JournalTextView.class);
        target.mBtnBasicColor = Utils.findRequiredViewAsType(source, R.id.btnBasicColor, "field 'mBtnBasicColor'", JournalTextView.class);
        // The id imgBtnColorPick fills the field mImgBtnColorPicker, the button the fragment
        // treats as the picker page button.
        target.mImgBtnColorPicker = Utils.findRequiredViewAsType(source, R.id.imgBtnColorPick, "field 'mImgBtnColorPicker'", ImageButton.class);
        target.mFlClose = Utils.findRequiredViewAsType(source, R.id.flClose, "field 'mFlClose'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorPickerFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer refers to the fragment.
        this.target = null;

        target.mRlColorPickerContainer = null;
        target.mColorPickerContainer = null;
        target.mColorListPickerContainer = null;
        target.mLlColorRememberContainer = null;
        target.mTvTitleTransparency = null;
        target.mSeekbarTransparency = null;
        target.mColorListPicker = null;
        target.mColorPicker = null;
        target.mHuePicker = null;
        target.mIvScreenColorPick = null;
        target.mColorRememberView = null;
        target.mBtnAddColor = null;
        target.mBtnBasicColor = null;
        target.mImgBtnColorPicker = null;
        target.mFlClose = null;
    }
}
