package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import event.PrivacyEvent;
import event.RxBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom popup to make a journal public or private. The choice is posted as a PrivacyEvent
 * (isPublic 1 or 0) and closes the popup.
 */
public class PrivacyDialog2 extends BasePopupWindow {

    public PrivacyDialog2(@NonNull Activity context) {
        super(context);
        setContentView(R.layout.popup_journal_privacy);
        setPopupGravity(Gravity.BOTTOM);
        findViewById(R.id.ll_public).setOnClickListener(v -> select(1));
        findViewById(R.id.ll_privacy).setOnClickListener(v -> select(0));
    }

    /** Marks the current state: isPublic 0 is private, any other value public. */
    public void setPublic(int isPublic) {
        findViewById(R.id.iv_select_public).setVisibility(isPublic != 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.iv_select_privacy).setVisibility(isPublic == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void select(int isPublic) {
        setPublic(isPublic);
        PrivacyEvent event = new PrivacyEvent();
        event.isPublic = isPublic;
        RxBus.getInstance().post(event);
        dismiss();
    }

    public void show() {
        showPopupWindow();
    }
}
