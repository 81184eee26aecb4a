/*
 * Shows the stickers of one pack as a grid of images inside a popup. The cell height is derived
 * from a fixed 310 dp popup width rather than the screen width. Every item is loaded through
 * ImageLoader.loadImageOptionally, passing the item's own isAssets flag together with the single
 * pack id given to the constructor.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class StickerPopupAdapter extends RecyclerView.Adapter<StickerPopupAdapter.ViewHolder> {

    private List<BrandDetailBean.PasterListDTO> data;
    private Activity activity;
    private String mStickerPackageId;
    public StickerPopupAdapter(Activity activity, List<BrandDetailBean.PasterListDTO> dta,String StickerPackageId) {
        this.activity = activity;
        this.data = dta;
        mStickerPackageId = StickerPackageId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        BrandDetailBean.PasterListDTO dto = data.get(i);
        // The same mStickerPackageId is passed for every row, so one adapter instance serves
        // exactly one pack.
        ImageLoader.loadImageOptionally(activity, dto.img, holder.image, dto.isAssets, mStickerPackageId, 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating without a parent means layout_ attributes on the item root are dropped. The
        // holder sets the cell height in code instead.
        return new StickerPopupAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_sticker_popup, null));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View rl_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            rl_root = itemView.findViewById(R.id.rl_root);
            ViewGroup.LayoutParams layoutParams = rl_root.getLayoutParams();
            // Each dp value is converted and rounded separately before the subtraction. At density
            // 3 this gives (930 - 120 - 33 * 3) / 4 = 711 / 4 = 177 px, the same on every screen
            // width.
            layoutParams.height = (DensityUtils.dpToPx(310.0F) - DensityUtils.dpToPx(40.0F) - DensityUtils.dpToPx(11.0F) * 3) / 4;
            rl_root.setLayoutParams(layoutParams);
        }
    }
}
