/*
 * Draws the shop search's category tabs as text items, colouring the tab at selectPosition with
 * the theme colour and the rest with a second colour. A click reports the holder's current adapter
 * position to the optional listener; the highlight moves only through setSelect, never through a
 * click here.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.ShopCateBean;

import java.util.List;

import listener.OnItemClickListener;

public class ShopSearchIndicatorAdapter extends RecyclerView.Adapter<ShopSearchIndicatorAdapter.ViewHolder> {

    private Activity activity;
    private List<ShopCateBean> tabList;
    /**
     * Starts at 0, so the first tab is shown selected until setSelect is called.
     */
    private int selectPosition;

    private OnItemClickListener onItemClickListener;

    public ShopSearchIndicatorAdapter( Activity activity, List<ShopCateBean> tabList ){
        this.activity = activity;
        this.tabList = tabList;
    }


    /**
     * Rebinds every row because both the old and the new selected tab must change colour.
     */
    public void setSelect( int position ) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, int position ) {
        if ( selectPosition == position ) {
            holder.shop_tab.setTextColor( activity.getColor( R.color.app_theme_color ) );
        } else {
            holder.shop_tab.setTextColor( activity.getColor( R.color.color_8b867d ) );
        }
        holder.shop_tab.setText( tabList.get( position ).cateName );

        holder.itemView.setOnClickListener( v -> {
            if ( onItemClickListener != null ) {
                // Reads the position at click time rather than bind time, so it reflects the
                // holder's current place in the adapter.
                onItemClickListener.onItemClick( holder.getAbsoluteAdapterPosition() );
            }
        } );
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // Inflated against parent without attaching, so the layout's own layout params are kept.
        return new ViewHolder( LayoutInflater.from( activity ).inflate( R.layout.tab_search_shop, parent, false ) );
    }

    @Override
    public int getItemCount() {
        if ( tabList == null ) {
            return 0;
        }
        return tabList.size();
    }

    public void setOnItemClickListener( OnItemClickListener onItemClickListener ) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static and filled with findViewById, so it needs no adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView shop_tab;

        public ViewHolder( @NonNull View itemView ) {
            super( itemView );
            shop_tab = itemView.findViewById( R.id.shop_tab );
        }
    }
}
