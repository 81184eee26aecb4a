/*
 * Lists text shadow choices in a RecyclerView: a leading no-shadow entry followed by one entry per
 * shadow color, each shown by its preview image. The row at the selected position gets a highlight
 * background, and a tap reports the row position to the listener. The highlight moves only when
 * the host calls select, which rebinds every row; callers can map a position back to its color and
 * image through getListData.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.TextShadowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本阴影适配器
 */

public class TextShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.root_layout)
        LinearLayout root_layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Must stay the same length as mShadowImgs, since the constructor indexes both arrays with the
     * same counter over this array's length.
     */
    private int[] mShadowColors = new int[]{
            R.color.text_shadow1,
            R.color.text_shadow2,
            R.color.text_shadow3,
            R.color.text_shadow4,
            R.color.text_shadow5,
            R.color.text_shadow6,
            R.color.text_shadow7,
            R.color.text_shadow8,
            R.color.text_shadow9,
            R.color.text_shadow10,
            R.color.text_shadow11,
            R.color.text_shadow12,
            R.color.text_shadow13,
    };

    private int[] mShadowImgs = new int[]{
            R.mipmap.shadow1,
            R.mipmap.shadow2,
            R.mipmap.shadow3,
            R.mipmap.shadow4,
            R.mipmap.shadow5,
            R.mipmap.shadow6,
            R.mipmap.shadow7,
            R.mipmap.shadow8,
            R.mipmap.shadow9,
            R.mipmap.shadow10,
            R.mipmap.shadow11,
            R.mipmap.shadow12,
            R.mipmap.shadow13};

    private Context mContext;
    private OnShadowClickListener mOnClickListener;
    /**
     * Starts at 0, so the no-shadow entry is highlighted until select is called.
     */
    private int mSelectItem;
    private ArrayList<TextShadowItem> mListData;

    /**
     * Builds 14 items: index 0 holds color 0 with the no_shadow image, and each later index n
     * pairs mShadowColors[n - 1] with mShadowImgs[n - 1], so position 3 is text_shadow3 with
     * shadow3.
     */
    public TextShadowAdapter(Context context) {
        mContext = context;
        mListData = new ArrayList<>();
        mListData.add(new TextShadowItem(0, R.mipmap.no_shadow));
        for (int i = 0; i < mShadowColors.length; i++) {
            mListData.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i]));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.pic.setImageResource(mListData.get(position).imgRes);
        if (mSelectItem == position) {
            viewHolder.root_layout.setBackgroundResource(R.drawable.shape_font_shadow_select_bg);
        } else {
            // Clearing the background matters because rows are recycled and may still carry the
            // highlight from an earlier position.
            viewHolder.root_layout.setBackground(null);
        }
        // Reports the position rather than the item; the listener is invoked directly, so it must
        // be set before rows can be tapped.
        viewHolder.root_layout.setOnClickListener(v -> mOnClickListener.onShadowSelected(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_shadow, parent, false);
        return new ViewHolder(view);
    }

    public void select(int position) {
        mSelectItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<TextShadowItem> getListData() {
        return mListData;
    }

    public void setOnClickListener(OnShadowClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnShadowClickListener {
        void onShadowSelected(int position);
    }

}
