/*
 * Lists recommended diaries, each with a cover image, the author's avatar, name and VIP badge, its
 * title text, and a like icon with a count. Row taps report the holder's current position to
 * RecommendClickListener. Like taps pass the current like flag and the diary id to
 * DiaryStatusUpdater.updateDiaryStatus, and its callback flips isPraise, adjusts praiseNum, calls
 * onPraised when the diary becomes liked, and redraws the list. The entry objects come from the
 * caller and are changed in place.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.RecommendListEntity;
import com.lm.journal.an.network.entity.UserEntity;

import app.util.DiaryStatusUpdater;
import app.util.ImageLoader;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {


    /**
     * Held by reference; the like callback changes isPraise and praiseNum on these entries
     * directly.
     */
    private List<RecommendListEntity.ListDTO> data;
    private Activity activity;
    private RecommendClickListener iOnRecommendListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView diaryImage;
        ImageView header;
        TextView desc;
        TextView name;
        ImageView praise;
        TextView praiseNum;
        TextView title;
        ImageView vip_logo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            diaryImage = itemView.findViewById(R.id.diaryImage);
            header = itemView.findViewById(R.id.header);
            praise = itemView.findViewById(R.id.praise);
            desc = itemView.findViewById(R.id.desc);
            name = itemView.findViewById(R.id.name);
            praiseNum = itemView.findViewById(R.id.praiseNum);
            title = itemView.findViewById(R.id.title);
            vip_logo = itemView.findViewById(R.id.vip_logo);
        }
    }

    public RecommendAdapter(Activity activity, List<RecommendListEntity.ListDTO> data, RecommendClickListener iOnRecommendListener) {
        this.data = data;
        this.activity = activity;
        this.iOnRecommendListener = iOnRecommendListener;
    }


    /**
     * Each recognized vipType overwrites the icon, so the last recognized one wins: for ["cloud",
     * "svip"] the svip badge shows. Any non-empty list makes the badge visible.
     */
    private void showVipLogo(ImageView vip_logo, List<UserEntity.VipListDTO> vipListDTO) {
        if (vipListDTO != null) {
            for (UserEntity.VipListDTO dto : vipListDTO) {
                if (TextUtils.equals(dto.vipType, "cloud")) {
                    vip_logo.setImageResource(R.mipmap.vip_cloud);
                } else if (TextUtils.equals(dto.vipType, "vip")) {
                    vip_logo.setImageResource(R.mipmap.vip_material);
                } else if (TextUtils.equals(dto.vipType, "svip")) {
                    vip_logo.setImageResource(R.mipmap.vip_svip);
                }
            }
            if (!vipListDTO.isEmpty()) {
                vip_logo.setVisibility(View.VISIBLE);
            } else {
                // recycled holders may still show a previous user's logo
                vip_logo.setVisibility(View.GONE);
            }
        } else {
            vip_logo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendListEntity.ListDTO listDTO = data.get(position);
        // The placeholder color cycles through the palette by position: with a 4-color palette,
        // position 6 uses index 2.
        ImageLoader.loadImageSmall(activity, listDTO.renderImg, holder.diaryImage, ImageLoader.placeholderColors[holder.getAbsoluteAdapterPosition() % ImageLoader.placeholderColors.length]);
        // When the avatar URL is empty, the default image is set explicitly, so a recycled holder
        // does not keep another user's avatar.
        if (!TextUtils.isEmpty(listDTO.userInfo.userImg)) {
            ImageLoader.loadImageWithCache(activity, listDTO.userInfo.userImg, holder.header);
        } else {
            holder.header.setImageResource(R.mipmap.user_default_img_small);
        }
        showVipLogo(holder.vip_logo, listDTO.userInfo.vipList);
        // Without a brief, the title goes into the title view. With one, "title brief" goes into
        // desc and the title view is hidden. Both texts are set each time so a recycled holder
        // shows nothing stale.
        if (TextUtils.isEmpty(listDTO.brief)) {
            holder.desc.setText("");
            holder.title.setText(listDTO.title);
            holder.desc.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setText(String.format("%s %s", listDTO.title, listDTO.brief));
            holder.title.setText("");
            holder.desc.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
        }

        // Reads the holder's position at tap time instead of the bound one, so the index stays
        // correct if rows shift before the tap.
        holder.itemView.setOnClickListener(v -> iOnRecommendListener.onItemClick(holder.getAbsoluteAdapterPosition()));
        holder.name.setText(listDTO.userInfo.userName);
        holder.praise.setImageResource(listDTO.isPraise == 1 ? R.mipmap.praise_on : R.mipmap.praise_off);
        holder.praise.setOnClickListener(v -> DiaryStatusUpdater.updateDiaryStatus(activity, listDTO.isPraise, listDTO.diaryId, () -> {
            int current = listDTO.isPraise;
            // Any value other than 1 counts as not liked, and XOR with 1 flips the flag: 1 becomes
            // 0 and the count drops by one, while 0 (or any other value) becomes 1 and the count
            // rises by one.
            int switchVal = current == 1 ? 1 : 0;
            int reverse = switchVal ^ 1;
            listDTO.isPraise = reverse;
            if (switchVal != 0) {
                listDTO.praiseNum--;
            } else {
                listDTO.praiseNum++;
            }
            // onPraised fires only when the diary has just become liked, not when it is unliked.
            if (listDTO.isPraise == 1) {
                this.iOnRecommendListener.onPraised();
            }
            // A full redraw rebinds this row, so the icon and the count below pick up the changed
            // values.
            this.notifyDataSetChanged();
        }));

        holder.praiseNum.setText(String.valueOf(listDTO.praiseNum));
    }

    @NonNull
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the root's layout attributes from
        // item_recommend are applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * onItemClick receives the tapped row's position, and onPraised is called after a diary
     * changes to liked.
     */
    public interface RecommendClickListener {
        //item点击方法
        void onItemClick(int position);

        //点爱心的时候
        void onPraised();
    }
}
