/*
 * Binds the diary edit screen's views into fields of a MoodDiaryEditActivity and clears them
 * again. The constructors look up each view id under a root view with ButterKnife's
 * Utils.findRequiredViewAsType, which throws an IllegalStateException when a view is missing or
 * has the wrong type, so the layout must hold every id listed. unbind() nulls the same fields and
 * may run only once per binding; a second call throws.
 */
package com.lm.journal.an.activity.mood_diary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinalwb.are.AREditText;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.weight.BottomSheetLayout;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryBackgroundView;
import com.lm.journal.an.activity.mood_diary.weight.RichTextEditor;
import com.lm.journal.an.weiget.JournalTextView;

/**
 * One instance per activity instance: the constructor fills the activity's view fields and
 * unbind() releases them.
 */
public class MoodDiaryEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), which uses the null value to detect a repeated
   * call.
   */
  public MoodDiaryEditActivity target;

  @UiThread
  public MoodDiaryEditActivity_ViewBinding(MoodDiaryEditActivity target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set; otherwise each lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoodDiaryEditActivity_ViewBinding(MoodDiaryEditActivity target, View source) {
    // Stored first so unbind() can reach the same activity later.
    this.target = target;

    // The quoted string appears only in the exception message, naming the field that could not be
    // bound.
    target.rlFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.rlFloatingToolbar, "field 'rlFloatingToolbar'", RelativeLayout.class);
    target.btnSaveDiary = Utils.findRequiredViewAsType(source, R.id.btnSaveDiary, "field 'btnSaveDiary'", JournalTextView.class);
    target.flSaveToDraft = Utils.findRequiredViewAsType(source, R.id.flSaveToDraft, "field 'flSaveToDraft'", FrameLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", FrameLayout.class);
    target.llBottomNavBar = Utils.findRequiredViewAsType(source, R.id.llBottomNavBar, "field 'llBottomNavBar'", LinearLayout.class);
    target.llAddImage = Utils.findRequiredViewAsType(source, R.id.llAddImage, "field 'llAddImage'", LinearLayout.class);
    target.llAddBg = Utils.findRequiredViewAsType(source, R.id.llAddBg, "field 'llAddBg'", LinearLayout.class);
    target.llTextStyle = Utils.findRequiredViewAsType(source, R.id.llTextStyle, "field 'llTextStyle'", LinearLayout.class);
    target.llAddList = Utils.findRequiredViewAsType(source, R.id.llAddList, "field 'llAddList'", LinearLayout.class);
    target.llAddSticker = Utils.findRequiredViewAsType(source, R.id.llAddSticker, "field 'llAddSticker'", LinearLayout.class);
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.richTextEditor, "field 'richTextEditor'", RichTextEditor.class);
    target.moodDiaryBgView = Utils.findRequiredViewAsType(source, R.id.moodDiaryBgView, "field 'moodDiaryBgView'", MoodDiaryBackgroundView.class);
    target.rlListBlockEditContainer = Utils.findRequiredViewAsType(source, R.id.rlListBlockEditContainer, "field 'rlListBlockEditContainer'", RelativeLayout.class);
    target.arListBlockEditText = Utils.findRequiredViewAsType(source, R.id.arListBlockEditText, "field 'arListBlockEditText'", AREditText.class);
    target.flListBlockEditDone = Utils.findRequiredViewAsType(source, R.id.flListBlockEditDone, "field 'flListBlockEditDone'", FrameLayout.class);
    // The field name and the id differ here: btnCancelListBlockEdit is filled from
    // R.id.flCancelListBlockEdit and is a FrameLayout. A renamed id must be changed here, not
    // inferred from the field name.
    target.btnCancelListBlockEdit = Utils.findRequiredViewAsType(source, R.id.flCancelListBlockEdit, "field 'btnCancelListBlockEdit'", FrameLayout.class);
    target.flHideTextToolbar = Utils.findRequiredViewAsType(source, R.id.flHideTextToolbar, "field 'flHideTextToolbar'", FrameLayout.class);
    // Despite the ll prefix, llTextToolbar is bound as a RelativeLayout; the layout's view must
    // match that class or the lookup throws.
    target.llTextToolbar = Utils.findRequiredViewAsType(source, R.id.llTextToolbar, "field 'llTextToolbar'", RelativeLayout.class);
    target.llTextColor = Utils.findRequiredViewAsType(source, R.id.llTextColor, "field 'llTextColor'", LinearLayout.class);
    target.flKeyboardPanel = Utils.findRequiredViewAsType(source, R.id.flKeyboardPanel, "field 'flKeyboardPanel'", FrameLayout.class);
    // The id is spelled llUnderline while the field is llUnderLine; both spellings must stay as
    // they are for the lookup to succeed.
    target.llUnderLine = Utils.findRequiredViewAsType(source, R.id.llUnderline, "field 'llUnderLine'", LinearLayout.class);
    target.llBold = Utils.findRequiredViewAsType(source, R.id.llBold, "field 'llBold'", LinearLayout.class);
    // The four views below it are each bound as BottomSheetLayout, and bottomSheetContainer as a
    // CoordinatorLayout; changing their classes in the layout requires changing these types.
    target.bottomSheetContainer = Utils.findRequiredViewAsType(source, R.id.bottomSheetContainer, "field 'bottomSheetContainer'", CoordinatorLayout.class);
    target.bgBottomSheet = Utils.findRequiredViewAsType(source, R.id.bgBottomSheet, "field 'bgBottomSheet'", BottomSheetLayout.class);
    target.textStyleBottomSheet = Utils.findRequiredViewAsType(source, R.id.textStyleBottomSheet, "field 'textStyleBottomSheet'", BottomSheetLayout.class);
    target.listBlockStyleBottomSheet = Utils.findRequiredViewAsType(source, R.id.listBlockStyleBottomSheet, "field 'listBlockStyleBottomSheet'", BottomSheetLayout.class);
    target.stickerBottomSheet = Utils.findRequiredViewAsType(source, R.id.stickerBottomSheet, "field 'stickerBottomSheet'", BottomSheetLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared before the views are released, so a repeated unbind()
    // fails fast at the null check.
    MoodDiaryEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references; after this the activity must not touch
    // these fields.
    target.rlFloatingToolbar = null;
    target.btnSaveDiary = null;
    target.flSaveToDraft = null;
    target.flBack = null;
    target.llBottomNavBar = null;
    target.llAddImage = null;
    target.llAddBg = null;
    target.llTextStyle = null;
    target.llAddList = null;
    target.llAddSticker = null;
    target.richTextEditor = null;
    target.moodDiaryBgView = null;
    target.rlListBlockEditContainer = null;
    target.arListBlockEditText = null;
    target.flListBlockEditDone = null;
    target.btnCancelListBlockEdit = null;
    target.flHideTextToolbar = null;
    target.llTextToolbar = null;
    target.llTextColor = null;
    target.flKeyboardPanel = null;
    target.llUnderLine = null;
    target.llBold = null;
    target.bottomSheetContainer = null;
    target.bgBottomSheet = null;
    target.textStyleBottomSheet = null;
    target.listBlockStyleBottomSheet = null;
    target.stickerBottomSheet = null;
  }
}
