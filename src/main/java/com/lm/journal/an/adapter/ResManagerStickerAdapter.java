/*
 * Shows a list of DiaryStickerTable entries as square cells whose image, loaded from assets or a
 * URL, carries a selected or unselected mark. Tapping a cell flips that entry's isSelect flag in
 * the caller's own list, redraws the mark and only then reports the bound position to the optional
 * OnItemClickListener, so the listener already sees the new state. Cell size is fixed once per
 * holder from the screen width, while the top margin is reset on every bind.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryStickerTable;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.DensityUtils;

import java.util.List;

import listener.OnItemClickListener;

public class ResManagerStickerAdapter extends RecyclerView.Adapter<ResManagerStickerAdapter.ViewHolder> {
    /**
     * Top margin in pixels for the first four positions, computed once when the adapter is
     * created.
     */
    private int mTopMargin = DensityUtils.dpToPx( 15.0F );
    private List<DiaryStickerTable> mListData;
    private OnItemClickListener mOnItemClickListener;

    public ResManagerStickerAdapter( List<DiaryStickerTable> listData ) {
        mListData = listData;
    }

    /**
     * Shared by binding and the click handler, so both draw the mark from the same isSelect value.
     */
    private void setSelectUI( ImageView ivSelect, DiaryStickerTable data ) {
        if ( data.isSelect ) {
            ivSelect.setImageResource( R.mipmap.ic_diary_book_select );
        } else {
            ivSelect.setImageResource( R.drawable.shape_unselect_bg );
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs and never reads mListData.
        if ( mListData == null ) return 0;
        return mListData.size();
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position ) {
        ViewGroup.MarginLayoutParams lp = ( ViewGroup.MarginLayoutParams ) holder.rlItem.getLayoutParams();
        // Positions 0 to 3 take mTopMargin and all later ones 0; the else branch is needed because
        // a recycled holder keeps the margin from its last bind.
        if ( position < 4 ) {
            lp.topMargin = mTopMargin;
        } else {
            lp.topMargin = 0;
        }

        final DiaryStickerTable data = mListData.get( position );
        // isAssets picks the loader: loadImage for asset entries, loadUrlImage otherwise, both
        // given resimg.
        if ( data.isAssets ) {
            ImageLoader.loadImage( holder.ivImg.getContext(), data.resimg, holder.ivImg );
        } else {
            ImageLoader.loadUrlImage( holder.ivImg.getContext(), data.resimg, holder.ivImg );
        }

        setSelectUI( holder.ivSelect, data );

        holder.rlItem.setOnClickListener( view -> {
            data.isSelect = !data.isSelect;
            setSelectUI( holder.ivSelect, data );
            // The position passed on is the one captured at bind time.
            if ( mOnItemClickListener != null ) mOnItemClickListener.onItemClick( position );
        } );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_res_manager_sticker, null );
        return new ViewHolder( view );
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.rl_item )
        RelativeLayout rlItem;
        @BindView( R.id.iv_img )
        ImageView ivImg;
        @BindView( R.id.iv_select )
        ImageView ivSelect;

        public ViewHolder( View view ) {
            super( view );
            ButterKnife.bind( this, view );

            // Four cells share the screen width minus 60 dp: with a 1080 px screen and dpToPx(60)
            // returning 180, w = (1080 - 180) / 4 = 225 px, used for both width and height.
            int w = ( DeviceInfo.getScreenWidth() - DensityUtils.dpToPx( 60.0F ) ) / 4;

            rlItem.getLayoutParams().width = w;
            rlItem.getLayoutParams().height = w;

        }

    }

    /**
     * May be left unset or null; clicks then only toggle the selection.
     */
    public void setOnItemClickListener( OnItemClickListener listener ) {
        this.mOnItemClickListener = listener;
    }
}
