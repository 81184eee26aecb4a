/*
 * Full-screen editor for a description that opens with the keyboard raised, preloads text passed
 * in the "intent_type_key" extra, and returns the edited text under the same key on confirm. init
 * first registers a keyboard-height listener and a 1000-character limit, then fills the field, and
 * onDestroy unregisters the keyboard listener that init created.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import util.TextUtil;
import app.util.KeyboardHeightObserver;
import app.util.ToastUtils;

import listener.SimpleTextWatcher;

public class EditDescActivity extends BaseActivity {
  @BindView(R.id.ll_root)
  LinearLayout mRootLL;
  @BindView(R.id.et_content)
  EditText mContentET;
  @BindView(R.id.v_bottom_empty)
  View mBottomEmpty;

  private KeyboardHeightObserver mSoftKeyboardUtils;

  @Override
  public int getLayoutId() {
    return R.layout.activity_edit_desc;
  }

  // Keeps the bottom spacer as tall as the soft keyboard so the input stays visible.
  private void initKeyWordListener() {
    mSoftKeyboardUtils = new KeyboardHeightObserver();
    mSoftKeyboardUtils.registerKeyboardListener(mRootLL, (isSoftKeyBoardVisible, softKeyboardTop) -> {
      ViewGroup.LayoutParams layoutParams = mBottomEmpty.getLayoutParams();
      if (isSoftKeyBoardVisible) {
        layoutParams.height = softKeyboardTop;
      } else {
        layoutParams.height = 0;
      }

      mBottomEmpty.setLayoutParams(layoutParams);
    });
  }

  @Override
  public void init() {
    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

    initKeyWordListener();
    initDescTextChangeListener();

    MyApp.postDelay(() -> {
      KeyboardHeightObserver.showKeyboard(mContentET);
    }, 200L);

    String contentStr = this.getIntent().getStringExtra("intent_type_key");

    // The text is set after initDescTextChangeListener has run, so preloaded text longer than 1000
    // characters is cut by the watcher too; the cursor then goes to the end.
    if (!TextUtils.isEmpty(contentStr)) {
      mContentET.setText(contentStr);
      mContentET.setSelection(contentStr.length());
    }
  }

  @OnClick({R.id.emptyView, R.id.tv_cancel, R.id.tv_confirm})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.emptyView || id == R.id.tv_cancel) {
      finish();
    } else if (id == R.id.tv_confirm) {
      onClickConfirm();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Depends on init having created mSoftKeyboardUtils before the activity is destroyed.
    mSoftKeyboardUtils.unregisterKeyboardListener();
  }

  @Override
  public void onPause() {
    overridePendingTransition(0, 0);
    super.onPause();
  }

  private void onClickConfirm() {
    // Taps that fail the TextUtil.isIntervalElapsed() check are ignored, and the screen stays
    // open.
    if (TextUtil.isIntervalElapsed()) {
      Intent intent = new Intent();
      // The caller reads the edited text back from the same extra key that carried it in.
      intent.putExtra("intent_type_key", mContentET.getText().toString());
      setResult(RESULT_CANCELED, intent);
      finish();
    }
  }

  private void initDescTextChangeListener() {
    mContentET.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replacing the text re-enters this watcher, but the new length is exactly 1000, so the
        // check fails and the recursion stops; pasting to 1005 characters keeps the first 1000,
        // with the cursor at the end.
        if (s.length() > 1000) {
          mContentET.setText(s.subSequence(0, 1000));
          mContentET.setSelection(1000);
          ToastUtils.showToastRes(R.string.diary_input_desc_max_length_tips);
        }
      }
    });
  }
}
