/*
 * Binds editable journal entries in a list whose rows can be dragged. Each row shows an image or a
 * default placeholder, its text, and click targets. Clicks on the image, text and delete views go
 * through the base adapter's child-click mechanism, while the "add content" view reports to an
 * EditItemClickListener. Each add-content view is also stored by data position for callers of
 * getAddViewMap. Long-pressing the row container starts a drag through the base adapter's
 * mItemTouchHelper. release empties both the view map and the data list.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.EditJournalBean;
import com.lm.journal.an.weiget.JournalDragLinearLayout;

import app.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditJournalAdapter extends BaseItemDraggableAdapter<EditJournalBean, BaseViewHolder> {
    private Activity mActivity;
    private EditItemClickListener mOnItemClickListener;
    /**
     * Keys are data positions with header rows excluded. A key is overwritten when a holder binds
     * that position again, and entries stay until release.
     */
    private Map<Integer, View> mAddViewMap = new HashMap<>();

    public EditJournalAdapter(Activity activity, int layoutId, List<EditJournalBean> data) {
        super(layoutId, data);
        mActivity = activity;
    }

    private void setContent(BaseViewHolder helper, EditJournalBean item) {
        TextView contentTV = helper.getView(R.id.tv_content);
        // A null item or empty content both clear the text, so a recycled view never keeps the
        // previous entry's words.
        if (item == null) {
            contentTV.setText("");
            return;
        }
        if (TextUtils.isEmpty(item.content)) {
            contentTV.setText("");
        } else {
            contentTV.setText(item.content);
        }
    }

    @Override
    public void convert(BaseViewHolder helper,  EditJournalBean item) {
        // With no image the placeholder is shown, and the add-picture hint is toggled the opposite
        // way to the branch that loads a picture.
        if (TextUtils.isEmpty(item.img)) {
            ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.mipmap.ic_journal_default_pic);
            helper.setGone(R.id.tv_add_pic_desc, true);
        } else {
            // The image is loaded resized, with the same default picture used as the placeholder.
            ImageLoader.loadImageResized(item.img, helper.getView(R.id.iv_img), R.mipmap.ic_journal_default_pic);
            helper.setGone(R.id.tv_add_pic_desc, false);
        }
        setContent(helper, item);
        // Header rows are subtracted so the value indexes the data list; the click callback
        // reports this value as captured at bind time.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        final View view  = helper.getView(R.id.ll_add_content);
        mAddViewMap.put(position, view);
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        // 点击图片、内容、删除图片
        helper.addOnClickListener(R.id.iv_img);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.rl_delete);
        ((JournalDragLinearLayout) helper.getView(R.id.ll_item)).setLongClickListener(() -> mItemTouchHelper.startDrag(helper));
    }

    public Map<Integer, View> getAddViewMap() {
        return mAddViewMap;
    }

    public void setOnItemClickListener(EditItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface EditItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only the map and the data list are cleared; no notify call follows, so the list on screen
     * changes only when the adapter is next refreshed.
     */
    public void release() {
        if (mAddViewMap != null) {
            mAddViewMap.clear();
        }
        if (mData != null) {
            mData.clear();
        }
    }
}
