/*
 * Lists DiaryTemplateTable entries as cells with a cover image, a name and a select mark, each a
 * third of the screen width less 60 dp wide. Binding sets the top margin, loads the cover by key
 * for asset templates or by URL otherwise, and draws the mark from isSelect. Tapping a cell flips
 * that flag on the caller's entry, redraws the mark and passes the bound position to the optional
 * listener. Cell width and image height are set once when each holder is made.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTemplateTable;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.DiaryHelper;
import app.util.DensityUtils;

import java.util.List;

import listener.OnItemClickListener;

public class ResManagerTemplateAdapter extends RecyclerView.Adapter<ResManagerTemplateAdapter.ViewHolder> {
    /**
     * Top margin in pixels for the first three positions.
     */
    private int mTopMargin = DensityUtils.dpToPx( 15.0F );
    private List<DiaryTemplateTable> mListData;
    private OnItemClickListener mOnItemClickListener;

    public ResManagerTemplateAdapter( List<DiaryTemplateTable> listData ) {
        mListData = listData;
    }

    private void setSelectUI( ImageView ivSelect, DiaryTemplateTable data ) {
        if ( data.isSelect ) {
            ivSelect.setImageResource( R.mipmap.ic_diary_book_select );
        } else {
            ivSelect.setImageResource( R.drawable.shape_unselect_bg );
        }
    }

    @Override
    public int getItemCount() {
        if ( mListData == null ) return 0;
        return mListData.size();
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position ) {
        ViewGroup.MarginLayoutParams lp = ( ViewGroup.MarginLayoutParams ) holder.llItem.getLayoutParams();
        // Positions 0 to 2 take mTopMargin; later ones are reset to 0 because recycled holders
        // keep the last margin set.
        if ( position < 3 ) {
            lp.topMargin = mTopMargin;
        } else {
            lp.topMargin = 0;
        }

        final DiaryTemplateTable data = mListData.get( position );
        if ( data.isAssets ) {
            // Asset templates load through loadImageFromKey with imageSign, tempid and the value
            // 3; other templates treat imageSign as a URL.
            ImageLoader.loadImageFromKey( holder.ivImg.getContext(), data.imageSign, holder.ivImg, data.tempid, 3 );
        } else {
            ImageLoader.loadUrlImage( holder.ivImg.getContext(), data.imageSign, holder.ivImg );
        }

        holder.tvName.setText( data.name );

        setSelectUI( holder.ivSelect, data );

        holder.llItem.setOnClickListener( view -> {
            // Changes the entry inside the list passed to the constructor, so the caller reads the
            // selection from its own list.
            data.isSelect = !data.isSelect;
            setSelectUI( holder.ivSelect, data );
            if ( mOnItemClickListener != null ) mOnItemClickListener.onItemClick( position );
        } );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_res_manager_template, null );
        return new ViewHolder( view );
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.ll_item )
        LinearLayout llItem;
        @BindView( R.id.rl_img_parent )
        RelativeLayout rlImgParent;
        @BindView( R.id.iv_img )
        ImageView ivImg;
        @BindView( R.id.iv_select )
        ImageView ivSelect;
        @BindView( R.id.tv_name )
        TextView tvName;

        public ViewHolder( View view ) {
            super( view );
            ButterKnife.bind( this, view );

            // For a 1080 px screen and dpToPx(60) of 180, w = (1080 - 180) / 3 = 300 px.
            int w = ( DeviceInfo.getScreenWidth() - DensityUtils.dpToPx( 60.0F ) ) / 3;

            llItem.getLayoutParams().width = w;
            rlImgParent.getLayoutParams().width = w;
            // Image height follows DiaryHelper's aspect ratio: a ratio of 1.5 with w = 300 gives
            // 450 px, the cast dropping any fraction.
            rlImgParent.getLayoutParams().height = ( int ) ( w * DiaryHelper.getAspectRatio() );
        }

    }

    /**
     * Optional; with no listener a tap only toggles the selection.
     */
    public void setOnItemClickListener( OnItemClickListener listener ) {
        this.mOnItemClickListener = listener;
    }
}
