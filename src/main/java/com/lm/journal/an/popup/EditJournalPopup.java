/*
 * Shows a small popup, 110dp wide, anchored to a caller-given view, with image and font entries
 * that forward taps to EditJournalListener. Neither entry dismisses the popup.
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class EditJournalPopup extends BasePopupWindow {
    private EditJournalListener mOnClickListener;
    private Context mContext;

    public EditJournalPopup(Context context, EditJournalListener editJournalListener) {
        super(context);
        mContext = context;
        mOnClickListener = editJournalListener;
        init();
    }

    /**
     * mContext is set before this runs, because inflation and the color lookup need it.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.popup_edit_journal, null);
        setContentView(view);
        setWidth(DensityUtils.dpToPx(110f));
        // Placed below the anchor and centered horizontally on it.
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER);
        setBackgroundColor(mContext.getColor(R.color.transparent));

        view.findViewById(R.id.ll_image).setOnClickListener(v -> {
            mOnClickListener.onImage();
        });
        view.findViewById(R.id.ll_font).setOnClickListener(v -> {
            mOnClickListener.onFont();

        });
    }

    /**
     * The view passed in is the anchor for the gravity set in init.
     */
    public void show(View view) {
        showPopupWindow(view);
    }

    public interface EditJournalListener {

        void onImage();

        void onFont();
    }
}
