/*
 * Renders MoodDiary entries as timeline cards through BaseQuickAdapter, which calls convert() for
 * each item it binds. convert() fills day and month labels, time and image count, description,
 * emojis, images and optional tags, and hides each section whose data is empty. setShowTag()
 * switches tag display off, and the last card gets extra bottom margin. Dates come from
 * getCreateDateTime(), read as epoch milliseconds and formatted in the device's default locale and
 * time zone.
 */
package com.lm.journal.an.activity.mood_diary.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.weight.EmojisView;
import com.lm.journal.an.activity.mood_diary.weight.ImageWallView;
import com.lm.journal.an.activity.mood_diary.weight.TagsView;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoodDiaryListAdapter extends BaseQuickAdapter<MoodDiary, BaseViewHolder> {

    /**
     * Defaults to true; a change affects only items bound afterwards, since setShowTag does not
     * refresh the list.
     */
    private boolean isShowTag = true;

    public MoodDiaryListAdapter(@Nullable List<MoodDiary> data) {
        super(R.layout.item_rv_mood_diary, data);
    }

    private String getDay(MoodDiary moodDiary) {
        // Two-digit day of month, e.g. the 5th gives "05".
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(moodDiary.getCreateDateTime()));
    }

    private String getDesc(MoodDiary data) {
        if (!TextUtils.isEmpty(data.getTitle().trim())) {
            return data.getTitle().trim();
        }
        if (!TextUtils.isEmpty(data.getPureText().trim())) {
            return data.getPureText().trim();
        }

        return "";
    }

    private String getDiaryInfo(MoodDiary moodDiary) {
        StringBuilder infoBuilder = new StringBuilder();

        // 24-hour time. With 3 images, a space and the image_count string formatted with 3 follow
        // the time; with no images only the time is shown.
        infoBuilder.append(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(moodDiary.getCreateDateTime())));

        int imgCount = moodDiary.getImages().size();

        if (imgCount != 0) {
            infoBuilder.append(" " + mContext.getString(R.string.image_count, imgCount));
        }

        return infoBuilder.toString();
    }

    private List<String> getImages(MoodDiary moodDiary) {
        return moodDiary.getImages();
    }

    private String getMonth(MoodDiary moodDiary) {
        // MMM gives the locale's abbreviated month name, such as "Mar" in English.
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date(moodDiary.getCreateDateTime()));
    }

    /**
     * Prefixes each name with "#", keeping order: tags "work" and "trip" give ["#work", "#trip"].
     */
    private List<String> getTagNames(List<Tag> tags) {
        List<String> tagStr = new ArrayList<>();

        for (Tag tag : tags) {
            tagStr.add("#" + tag.getName());
        }

        return tagStr;
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }

    @Override
    public void convert(BaseViewHolder helper, MoodDiary item) {
        LinearLayout llContainer = helper.getView(R.id.llContainer);
        LinearLayout llContentContainer = helper.getView(R.id.llContentContainer);
        JournalTextView tvContent = helper.getView(R.id.tvContent);
        TagsView tagsView = helper.getView(R.id.tagsView);
        JournalTextView tvDay = helper.getView(R.id.tvDay);
        JournalTextView tvMonth = helper.getView(R.id.tvMonth);
        EmojisView emojisView = helper.getView(R.id.emojisView);
        ImageWallView imageWallView = helper.getView(R.id.imageWallView);
        JournalTextView tvDiaryInfo = helper.getView(R.id.tvDiaryInfo);

        // Hidden both when tags are switched off and when the diary has none; tagsView gets new
        // names only when it will be shown.
        if (isShowTag) {
            List<Tag> tags = item.getTags();
            if (tags.isEmpty()) {
                tagsView.setVisibility(View.GONE);
            } else {
                tagsView.setTags(getTagNames(tags));
                tagsView.setVisibility(View.VISIBLE);
            }
        } else {
            tagsView.setVisibility(View.GONE);
        }

        List<Emoji> emojis = item.getEmojis();
        if (emojis.isEmpty()) {
            emojisView.setVisibility(View.GONE);
        } else {
            emojisView.setEmojis(emojis);
            emojisView.setVisibility(View.VISIBLE);
        }

        // Text comes from MoodDiary.getDesc with false as the second argument; a null or empty
        // result hides the text view.
        String content = item.getDesc(mContext, false);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }

        List<String> images = getImages(item);
        if (images.isEmpty()) {
            imageWallView.setVisibility(View.GONE);
        } else {
            imageWallView.setImages(images);
            imageWallView.setVisibility(View.VISIBLE);
        }

        tvDiaryInfo.setText(getDiaryInfo(item));

        tvDay.setText(getDay(item));
        tvMonth.setText(getMonth(item));

        // Only the card whose position equals the last data index gets 64 dp of extra bottom space
        // (79 dp in total); all others get 0. Both branches set all four margins because holders
        // are recycled between positions.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) llContainer.getLayoutParams();
            lp.setMargins(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15 + 64));
            llContainer.setLayoutParams(lp);
        } else {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) llContainer.getLayoutParams();
            lp.setMargins(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), 0);
            llContainer.setLayoutParams(lp);
        }

        // Posted to the view's message queue, so the rounded 10 dp background is applied after the
        // current bind returns rather than immediately.
        llContentContainer.post(() -> {
            llContentContainer.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(10)));
        });
    }
}
