/*
 * Shows the cutout editing tools as a selectable list, highlighting one row and passing clicks to
 * a listener. The constructor builds four or five entries from UserSession.isOnlineVipConfig(),
 * and the click handler reads that flag again to decide which rows can take the highlight and how
 * to number the reported index. mSelectIndex is the only changing state. A click updates it and
 * redraws all rows, so binding picks each row's look only by comparing its position with
 * mSelectIndex.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.FuncBean;

import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class CutoutFuncAdapter extends RecyclerView.Adapter<CutoutFuncAdapter.ViewHolder> {

    private final Activity mActivity;
    private final List<FuncBean> mFuncList;

    /**
     * Position 1 starts highlighted: the paint row when the cutout row is present, and the shape
     * row otherwise.
     */
    private int mSelectIndex = 1;
    private OnItemClickListener mOnItemClickListener;

    public CutoutFuncAdapter(Activity activity) {
        this.mActivity = activity;
        mFuncList = new ArrayList<>();
        // With the flag set, the order is cutout, paint, shape, eraser and restore at positions 0
        // to 4. Without it the cutout row is absent and the rest move up one, so restore is always
        // last.
        if(UserSession.isOnlineVipConfig()) {
            mFuncList.add(new FuncBean(R.mipmap.ic_cutout_select, R.mipmap.ic_cutout_unselect, activity.getString(R.string.person_cut)));
        }
        mFuncList.add(new FuncBean(R.mipmap.ic_paint_select, R.mipmap.ic_paint_unselect, activity.getString(R.string.tumo)));
        mFuncList.add(new FuncBean(R.mipmap.ic_shape_select, R.mipmap.ic_shape_unselect, activity.getString(R.string.shape)));
        mFuncList.add(new FuncBean(R.mipmap.ic_eraser_select, R.mipmap.ic_eraser_unselect, activity.getString(R.string.rubble)));
        // Both icons are the unselected one, since a click on the last position never moves
        // mSelectIndex there.
        mFuncList.add(new FuncBean(R.mipmap.ic_restore_unselect, R.mipmap.ic_restore_unselect, activity.getString(R.string.restore)));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FuncBean bean = mFuncList.get(position);
        holder.name.setText(bean.name);
        // Each branch sets the background, text color and icon, so a recycled holder drops the
        // look of the row it showed before.
        if (position == mSelectIndex) {
            holder.ll_root.setBackgroundResource(R.drawable.shape_e79a79_10);
            holder.name.setTextColor(mActivity.getColor(R.color.white));
            holder.image.setImageResource(bean.selectResId);
        } else {
            holder.ll_root.setBackgroundResource(R.drawable.shape_fff9e7_10);
            holder.name.setTextColor(mActivity.getColor(R.color.color_999999));
            holder.image.setImageResource(bean.unSelectResId);
        }

        // mSelectIndex changes only for tool rows. The restore row (and the cutout row under VIP
        // config) leaves the current highlight where it is.
        holder.ll_root.setOnClickListener(view -> {
            // The position is read at click time, so it follows the row's current adapter position
            // rather than the one it had at bind.
            int clickIndex = holder.getAbsoluteAdapterPosition();

            if (UserSession.isOnlineVipConfig()) {
                if (clickIndex != mFuncList.size() - 1 && clickIndex != 0) {
                    mSelectIndex = clickIndex;
                    notifyDataSetChanged();
                }
            } else {
                if (clickIndex != mFuncList.size() - 1) {
                    mSelectIndex = clickIndex;
                    notifyDataSetChanged();
                }
            }

            // Without the cutout entry the indices shift by one
            if (mOnItemClickListener != null) {
                if(UserSession.isOnlineVipConfig()) {
                    mOnItemClickListener.onItemClick(clickIndex);
                }else{
                    // For example, tapping eraser at position 2 reports 3, the number eraser has
                    // when the cutout row is present.
                    mOnItemClickListener.onItemClick(clickIndex + 1);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_cutout_func, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mFuncList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView image;
        LinearLayout ll_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
