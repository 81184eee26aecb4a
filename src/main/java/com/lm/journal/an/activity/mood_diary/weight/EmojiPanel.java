/*
 * Horizontal row that shows at most two chosen emoji items followed by one add button. The emojis
 * list and the child views stay in the same order, with the add button kept as the last child.
 * setEmojis creates the add button, so it must run before addEmoji or any click, because both read
 * addButton. A tap on an emoji item removes it when items are deletable. A tap on the add button
 * notifies the listener. The add button turns invisible whenever the row is full.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Emoji;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Capacity of the row. Reaching it evicts the oldest emoji and hides the add button.
     */
    public final int maxCount = 2;
    public View addButton;
    public boolean deletable = true;
    public EmojiPanelListener listener;
    public final List<Emoji> emojis = new ArrayList<>();

    public EmojiPanel(Context context) {
        this(context, null);
    }

    public EmojiPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontal();
    }

    public final void setHorizontal() {
        setOrientation(HORIZONTAL);
    }

    public void addAddButton() {
        addButton = LayoutInflater.from(getContext()).inflate(R.layout.item_mood_diary_add_emoji, this, false);
        // A null tag is how onClick tells the add button apart from emoji items.
        addButton.setTag(null);
        LayoutParams params = new LayoutParams(DensityUtils.dpToPx(31.0F), DensityUtils.dpToPx(31.0F));
        params.setMargins(DensityUtils.dpToPx(6.0F), 0, 0, 0);
        addView(addButton, params);
        addButton.setOnClickListener(this);
    }

    public void addEmoji(Emoji emoji) {
        // The oldest emoji is at list index 0 and is also child 0, so both are removed together.
        // For example, [A, B, +] plus C becomes [B, C, +].
        if (emojis.size() >= maxCount) {
            emojis.remove(0);
            removeViewAt(0);
        }
        emojis.add(emoji);
        // Inserting at size - 1 puts the new view just before the add button, so the button stays
        // last.
        addEmojiView(emojis.size() - 1, emoji);
        if (emojis.size() >= maxCount) {
            // INVISIBLE rather than GONE keeps the button's width, so the row does not shift when
            // it fills up.
            addButton.setVisibility(INVISIBLE);
        } else {
            addButton.setVisibility(VISIBLE);
        }
    }

    public void addEmojiView(int position, Emoji emoji) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_mood_diary_emoji, this, false);
        item.setTag(emoji);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(31.0F));
        params.setMargins(DensityUtils.dpToPx(6.0F), 0, 0, 0);
        addView(item, position, params);
        ImageView img = item.findViewById(R.id.ivEmoji);
        ImageView del = item.findViewById(R.id.ivEmojiDel);
        ImageLoader.loadImageAppContext(emoji.getResImg(), img);
        // When items are not deletable they get no click listener, so tapping them does nothing.
        if (deletable) {
            del.setVisibility(VISIBLE);
            item.setOnClickListener(this);
        } else {
            del.setVisibility(GONE);
        }
    }

    public void setEmojis(List<Emoji> emojis, boolean deletable) {
        this.deletable = deletable;
        this.emojis.clear();
        this.emojis.addAll(emojis);
        // Views are appended at the current end. The add button is appended only after all of
        // them, which makes it the last child.
        for (Emoji emoji : emojis) {
            addEmojiView(getChildCount(), emoji);
        }
        addAddButton();
        if (this.emojis.size() >= maxCount) {
            addButton.setVisibility(INVISIBLE);
        } else {
            addButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // the add button has no tag, emoji items are tagged with their emoji
        if (tag == null) {
            if (listener != null) {
                listener.onAddClick();
            }
        } else {
            // Removes the view and the first emoji equal to its tag.
            removeView(v);
            emojis.remove(tag);
        }
        if (emojis.size() >= maxCount) {
            addButton.setVisibility(INVISIBLE);
        } else {
            addButton.setVisibility(VISIBLE);
        }
    }

    public List<Emoji> getEmojis() {
        // Returns the panel's own list, not a copy, so a caller's changes alter the panel's state.
        return emojis;
    }

    public void setOnEmojiPanelEvent(EmojiPanelListener listener) {
        this.listener = listener;
    }

    public interface EmojiPanelListener {

        void onAddClick();
    }
}
