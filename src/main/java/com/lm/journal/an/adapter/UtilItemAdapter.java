/*
 * Feeds a list of menu entries to a ListView, inflating item_util rows and reusing them through a
 * holder kept in each row's tag. Binding fills the icon and title from resource ids and reports
 * taps on the row to an optional listener.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.UtilItemBean;

import java.util.List;

/**
 * 菜单item的适配器
 */
public class UtilItemAdapter extends BaseListAdapter<UtilItemBean> {

    public OnUtilClickListener clickListener;

    /**
     * Replaces the base class's own list with the caller's list, so base mutators change that same
     * list; it must not be null, as getCount reads its size.
     */
    public UtilItemAdapter(List<UtilItemBean> list) {
        this.items = list;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UtilViewHolder utilViewHolder;
        if (view == null) {
            utilViewHolder = new UtilViewHolder();
            view = utilViewHolder.createView(viewGroup);
            view.setTag(utilViewHolder);
        } else {
            // A recycled row already carries its holder, so its views are not looked up again.
            utilViewHolder = (UtilViewHolder) view.getTag();
        }
        utilViewHolder.bind(i);
        return view;
    }

    public class UtilViewHolder {
        public LinearLayout root;
        public ImageView icon;
        public TextView title;

        private void onItemClick(final UtilItemBean utilItemBean, View view) {
            // Taps made before setClickListener is called are dropped.
            if (clickListener != null) {
                clickListener.onUtilClick(utilItemBean);
            }
        }

        public View createView(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_util, viewGroup, false);
            this.root = view.findViewById(R.id.ll_item);
            this.icon = view.findViewById(R.id.iv_img);
            this.title = view.findViewById(R.id.tv_name);
            return view;
        }

        public void bind(int i) {
            final UtilItemBean item = getItem(i);
            this.icon.setImageResource(item.imgResId);
            this.title.setText(item.nameResId);
            // The listener is reattached on every bind so a recycled row reports the item it
            // currently shows, not the one it was created for.
            this.root.setOnClickListener(view -> {
                onItemClick(item, view);
            });
        }
    }

    public void setClickListener(OnUtilClickListener onUtilClickListener) {
        this.clickListener = onUtilClickListener;
    }

    public interface OnUtilClickListener {
        void onUtilClick(UtilItemBean utilItemBean);
    }
}
