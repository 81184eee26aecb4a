/*
 * Bottom sheet offering two or three text choices plus a cancel button. Each constructor stores
 * the label list and builds the view at once: the second row is hidden for a one-entry list, and a
 * third row is shown when there are more than two labels. Each choice row calls the matching
 * ItemClickListener method if a listener is set. The handlers read the listener field at click
 * time, so setClickListener can be called after construction.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.UserSession;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommonChoosePopUp extends BasePopupWindow {

    private Activity mActivity;

    private List<String> data;

    private ItemClickListener iItemClick;

    private boolean isShowTitle;

    /**
     * isShowTitle stays false here, so the title row keeps the visibility its layout gives it.
     */
    public CommonChoosePopUp(@NonNull Activity context, List<String> data) {
        super(context);
        this.mActivity = context;
        this.data = data;
        init();
    }

    private void init() {
        View view = View.inflate(mActivity, R.layout.dialog_modify_head, null);
        setContentView(view);
        setPopupGravity(Gravity.BOTTOM);
        TextView item1 = findViewById(R.id.item1);
        TextView item2 = findViewById(R.id.item2);
        View line2 = findViewById(R.id.line2);
        // data needs at least one entry, because index 0 is read with no check. With one entry the
        // second row and its divider are hidden. With three or more the third row is shown, and
        // any labels after index 2 are ignored.
        item1.setText(data.get(0));
        if (data.size() > 1) {
            item2.setText(data.get(1));
        }
        if (data.size() == 1) {
            item2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (data.size() > 2) {
            showItem3();
        }

        // The title text is always formatted, using 60 for VIP users and 30 for everyone else,
        // even when isShowTitle later leaves the title unchanged.
        TextView title = findViewById(R.id.title);
        if (UserSession.isVip()) {
            title.setText(String.format(mActivity.getString(R.string.recycler_desc), 60));
        } else {
            title.setText(String.format(mActivity.getString(R.string.recycler_desc), 30));
        }

        TextView cancel = findViewById(R.id.cancel);
        cancel.getPaint().setFakeBoldText(true);
        // Cancel only dismisses the sheet; no listener method is called.
        cancel.setOnClickListener(v -> {
            dismiss();
        });

        item1.setOnClickListener(v -> {
            if (iItemClick != null) {
                iItemClick.onItem1Click();
            }
            dismiss();
        });
        item2.setOnClickListener(v -> {
            if (iItemClick != null) {
                iItemClick.onItem2Click();
            }
            dismiss();
        });

        // init reads isShowTitle, so only the three-argument constructor, which assigns it before
        // calling init, can make the title and its divider visible.
        if (isShowTitle) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        }
    }

    private void showItem3() {
        TextView item3 = findViewById(R.id.item3);
        item3.setText(data.get(2));
        item3.setVisibility(View.VISIBLE);
        // Unlike rows one and two, this handler calls the listener without dismissing the sheet.
        item3.setOnClickListener(v -> {
            if (iItemClick != null) {
                iItemClick.onItem3Click();
            }
        });
        findViewById(R.id.item3_line).setVisibility(View.VISIBLE);

    }

    public CommonChoosePopUp(@NonNull Activity context, List<String> data, boolean isShowTitle) {
        super(context);
        this.mActivity = context;
        this.data = data;
        this.isShowTitle = isShowTitle;
        init();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    public interface ItemClickListener {
        void onItem2Click();

        void onItem1Click();

        void onItem3Click();
    }

    public void setClickListener(ItemClickListener iItemClick) {
        this.iItemClick = iItemClick;
    }

    public void show() {
        showPopupWindow();
    }
}
