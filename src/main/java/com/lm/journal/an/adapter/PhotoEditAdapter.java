/*
 * Shows a horizontal strip of photo thumbnails loaded from a list of image paths, optionally
 * followed by an "add" tile, drawn in an orange or a green theme. Three flags decide how each row
 * looks: mSelectPos highlights one row, mIsEditState shows delete buttons, and mIsShowAdd appends
 * the trailing tile. A long press enters edit state. Tapping a photo outside edit state selects it
 * and reports it, and tapping the add tile reports an add request and leaves edit state. Delete
 * taps are only reported: the adapter never changes the list, so the caller replaces it through
 * setListData.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.PhotoEditActivity;

import util.TextUtil;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied, and may be null, in which case getItemCount reports no
     * rows.
     */
    private List<String> mListData;
    private PhotoEditClickListener mOnItemClickListener;
    private boolean mIsEditState;
    private int mSelectPos;
    private boolean mIsShowAdd;
    /**
     * Compared with PhotoEditActivity.THEME_ORANGE; any other value selects the green assets.
     */
    private int mTheme;

    public PhotoEditAdapter(List<String> listData, boolean isShowAdd, int theme) {
        this.mListData = listData;
        this.mIsShowAdd = isShowAdd;
        this.mTheme = theme;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        // The add tile sits one past the last photo: with 3 paths there are 4 rows, and the tile
        // is at index 3, which equals mListData.size().
        if (mIsShowAdd) {
            return mListData.size() + 1;
        }
        return mListData.size();
    }

    public void setEditState(boolean editState) {
        mIsEditState = editState;
        notifyDataSetChanged();
    }

    public void setIsShowAdd(boolean isShowAdd) {
        mIsShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    public void setListData(List<String> listData, boolean isShowAdd) {
        mListData = listData;
        mIsShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    public void setSelectPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Only the first row gets a 24dp left margin; the others are reset to 0 because holders
        // are recycled.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dpToPx(24.0f);
        } else {
            layoutParams.leftMargin = 0;
        }
        if (mIsShowAdd && (position == mListData.size())) {
            if (mTheme == PhotoEditActivity.THEME_ORANGE) {
                holder.ivImg.setImageResource(R.mipmap.ic_photo_edit_add);
            } else {
                holder.ivImg.setImageResource(R.mipmap.ic_photo_edit_add_green);
            }
        } else {
            // In this branch position is below mListData.size(), so it is a valid index into the
            // path list.
            ImageLoader.loadImageAppContext(mListData.get(position), holder.ivImg);
        }
        if (mTheme == PhotoEditActivity.THEME_ORANGE) {
            holder.vSelect.setBackgroundResource(R.mipmap.ic_photo_edit_select);
            holder.ivDelete.setImageResource(R.mipmap.ic_photo_edit_delete);
        } else {
            holder.vSelect.setBackgroundResource(R.mipmap.ic_photo_edit_select_green);
            holder.ivDelete.setImageResource(R.mipmap.ic_photo_edit_delete_green);
        }
        // mSelectPos starts at 0, so the first row is highlighted until a tap or setSelectPos
        // moves it.
        if (position == mSelectPos) {
            holder.vSelect.setVisibility(View.VISIBLE);
        } else {
            holder.vSelect.setVisibility(View.GONE);
        }
        if (mIsEditState) {
            // Even in edit state, the add tile never shows a delete button.
            if ((mIsShowAdd && position == mListData.size())) {
                holder.llDelete.setVisibility(View.GONE);
            } else {
                holder.llDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llDelete.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind, so each one captures the position this holder is
        // now showing.
        setImageClickListener(holder, position);
        setImageLongClickListener(holder);
        setDeleteListener(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_edit, null);
        return new ViewHolder(v);
    }


    private void setDeleteListener(ViewHolder holder, int position) {
        holder.llDelete.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Only the bound index is reported; the caller must remove the entry and refresh
                // the adapter, for example through setListData.
                mOnItemClickListener.onDeleteClick(position);
            }
        });
    }


    private void setImageClickListener(ViewHolder holder, int position) {
        holder.rlItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                if (mIsShowAdd && (position == mListData.size())) {
                    // The add tap is forwarded only when TextUtil.isIntervalElapsed() returns
                    // true. Adding also leaves edit state.
                    if (TextUtil.isIntervalElapsed()) {
                        mOnItemClickListener.onAddClick();
                        // The add tile ends edit state only after the add request has been
                        // forwarded.
                        if (mIsEditState) {
                            mIsEditState = false;
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    // Photo taps are ignored while in edit state, and so is a tap on the
                    // already-selected row.
                    if (!mIsEditState) {
                        if (mSelectPos == position) {
                            return;
                        }
                        // The listener hears about the new position before mSelectPos changes and
                        // the strip redraws.
                        mOnItemClickListener.onItemSelected(position);
                        mSelectPos = position;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setImageLongClickListener(ViewHolder holder) {
        holder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true in both branches consumes the long press, so the click listener
                // does not also fire for it; a long press on the add tile enters edit state too.
                if (mIsEditState) {
                    return true;
                } else {
                    mIsEditState = true;
                    notifyDataSetChanged();
                    return true;
                }
            }
        });
    }

    public boolean isEditState() {
        return mIsEditState;
    }

    public void setOnItemClickListener(PhotoEditClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.v_select)
        View vSelect;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks from the strip: an add request, a selection change, and a delete request, each
     * carrying the row index where one applies.
     */
    public interface PhotoEditClickListener {
        //添加图片
        void onAddClick();

        //item点击方法
        void onItemSelected(int position);

        //删除
        void onDeleteClick(int position);
    }

}
