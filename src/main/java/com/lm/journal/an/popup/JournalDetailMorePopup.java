/*
 * Bottom-anchored popup with edit and delete actions for a journal detail screen, plus a cancel
 * row that closes it. The constructor inflates the layout and wires all three rows. Edit and
 * delete forward to the listener given through setClickListener and do nothing until one is set.
 * The popup slides in from the bottom and slides back out on dismiss.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.AnimationPresets;

import razerdp.basepopup.BasePopupWindow;

public class JournalDetailMorePopup extends BasePopupWindow {

    private Activity mActivity;
    private MoreActionListener mClickListener;
    public JournalDetailMorePopup(Activity context) {
        super(context);
        this.mActivity = context;
        init();
    }


    public interface MoreActionListener{

        void onEditClick();

        void onDeleteClick();
    }

    public void init() {
        View view = View.inflate(mActivity, R.layout.dialog_journal_detail, null);
        setContentView(view);
        setPopupGravity(Gravity.BOTTOM);
        // Edit and delete do not dismiss the popup themselves, so closing after these actions is
        // up to the listener or the cancel row.
        view.findViewById(R.id.ll_edit).setOnClickListener((v)->{
            if (mClickListener!=null){
                mClickListener.onEditClick();
            }

        });

        view.findViewById(R.id.ll_delete).setOnClickListener((v)->{
            if (mClickListener!=null){
                mClickListener.onDeleteClick();
            }

        });

        view.findViewById(R.id.tv_cancel).setOnClickListener((v)->{
            dismiss();
        });

    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    public void setClickListener(MoreActionListener listener) {
        this.mClickListener = listener;
    }

    public void show(){
        showPopupWindow();
    }

}
