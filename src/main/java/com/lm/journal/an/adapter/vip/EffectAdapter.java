/*
 * Shows resource entries like the other VIP adapters but also feeds each row's FallingView:
 * convert loads the image and name, then loadFallingView parses dto.element on a background
 * executor into FallObject instances and hands them to the view. The view's tag links it to the
 * item it was last bound to, so results arriving after the holder has been rebound to another item
 * are dropped.
 */
package com.lm.journal.an.adapter.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.lm.journal.an.weiget.special_anim.FallObject;

import app.util.DeviceInfo;
import app.util.ExecutorHolder;
import app.util.FallAnimFactory;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, EffectAdapter.ViewHolder> {
    @Override
    public void convert(ViewHolder holder, VipResourceEntity.ListDTO.ResListDTO dto) {
        ImageLoader.loadUrlImage(mContext, dto.resImg, holder.image);
        holder.name.setText(dto.resName);
        loadFallingView(holder.fallingView, dto);
    }

    public EffectAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }

    public static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name;
        View root_layout;
        FallingView fallingView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            root_layout = itemView.findViewById(R.id.root_layout);

            fallingView = itemView.findViewById(R.id.fallingView);

            ViewGroup.LayoutParams layoutParams = root_layout.getLayoutParams();
            // Same 40% width as BgAdapter but 1.47 times as tall: 1080 pixels give 432 by 635.
            layoutParams.width = (int) (DeviceInfo.getScreenWidth() * 0.4F);
            layoutParams.height = (int) (layoutParams.width * 1.47F);
            root_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the fall objects off the calling thread, then applies them to the view through
     * MyApp.post. Any exception, such as a null element, is logged and the view is hidden.
     */
    private void loadFallingView(FallingView fallingView, VipResourceEntity.ListDTO.ResListDTO dto) {
        // Tagging with dto before the work starts lets both posted callbacks check that the view
        // still shows this item; a rebind for another item replaces the tag.
        fallingView.setTag(R.id.fallingView, dto);
        ExecutorHolder.execute(() -> {
            try {
                // Elements are comma-separated, so "a,b,c" gives three entries, each passed with
                // the item's floatType, speed and isSpin; entries for which the factory returns
                // null are skipped.
                String[] elements = dto.element.split(",");

                List<FallObject> fallObjects = new ArrayList<>();
                for (int i = 0; i < elements.length; i++) {
                    FallObject fallObject = FallAnimFactory.createFallObject(elements[i], dto.floatType, dto.speed, dto.isSpin);
                    if (fallObject != null) {
                        fallObjects.add(fallObject);
                    }
                }
                MyApp.post(() -> {
                    // Compared by reference, so only the same dto object tagged by this call
                    // passes.
                    if (fallingView.getTag(R.id.fallingView) != dto) {
                        return;
                    }
                    fallingView.setFallObjects(fallObjects, 15);
                    fallingView.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
                MyApp.post(() -> {
                    if (fallingView.getTag(R.id.fallingView) == dto) {
                        fallingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
