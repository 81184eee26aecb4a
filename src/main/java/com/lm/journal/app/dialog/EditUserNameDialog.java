/*
 * Bottom-anchored dialog for editing the user's nickname. It pre-fills the field with the current
 * nick, shows a live character counter against a limit of 20 and requests the keyboard shortly
 * after creation. Saving passes a non-empty name to NameInputListener without closing the dialog;
 * only the cancel button or outside touch and back close it here.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.user.UserBean;

import listener.SimpleTextWatcher;

import app.util.KeyboardHeightObserver;
import app.util.ToastUtils;

import java.util.Locale;

public class EditUserNameDialog extends Dialog {
    public Activity activity;
    public NameInputListener listener;
    public UserBean user;

    public EditUserNameDialog(@NonNull Activity context, UserBean user, NameInputListener listener) {
        super(context, R.style.commonDialogStyle);
        this.activity = context;
        this.user = user;
        this.listener = listener;
    }

    /**
     * Empty text only shows a toast; otherwise the listener receives the text, and this dialog
     * stays open.
     */
    private void onConfirmClick(EditText etName, View view) {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(activity.getString(R.string.user_name_empty));
        } else {
            listener.onNameSaved(etName.getText().toString());
        }
    }

    private void onCancelClick(View t) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_user_name);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        TextView tvCount = findViewById(R.id.text_count);
        EditText etName = findViewById(R.id.et_diary_book_name);
        // The limit is used here only for the pre-filled text and the counter label; this code
        // does not stop typing beyond it.
        final int MAX = 20;

        // user.nick must be non-null. For example, a 25-character nick is cut to its first 20
        // characters, the cursor goes to position 20 and the counter reads 20/20.
        int length = this.user.nick.length();
        String name = this.user.nick;
        if (length > MAX) {
            name = name.substring(0, MAX);
            length = name.length();
        }
        etName.setText(name);
        etName.setSelection(length);
        tvCount.setText(String.format(Locale.getDefault(), "%d/" + MAX, length));
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Recounts the whole text after every change, so pasting or deleting also updates
                // the label.
                tvCount.setText(String.format(Locale.getDefault(), "%d/" + MAX, s.length()));
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(t -> onConfirmClick(etName, t));
        findViewById(R.id.tv_cancel).setOnClickListener(t -> onCancelClick(t));
        // The keyboard request is posted through MyApp.postDelay to run 300 ms later, not during
        // onCreate itself.
        MyApp.postDelay(() -> showKeyboard(etName), 300L);
    }

    public static void showKeyboard(EditText editText) {
        KeyboardHeightObserver.showKeyboard(editText);
    }


    public interface NameInputListener {

        void onNameSaved(String name);
    }
}
