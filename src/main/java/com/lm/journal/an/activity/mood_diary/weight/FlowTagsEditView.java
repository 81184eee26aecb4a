/*
 * Lets the user edit a list of tags as a wrapping flow of rounded chips. Each chip shows a "#"
 * label, a single-line edit field and a small delete icon at its top-right corner. tagEditTexts
 * mirrors the child chips in the same order, so a child index is also a list index; setTags,
 * addTag, addTagView and the delete click all keep that pairing. Each field carries its Tag as its
 * view tag, and a text watcher writes the trimmed text back into that Tag, which getData and
 * containsTag then read. An empty trailing chip is kept for typing a new tag.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.weiget.JournalEditText;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowTagsEditView extends FlexboxLayout implements View.OnClickListener {

    /**
     * Each id is generated once per instance and shared by every chip's field and delete button;
     * lookups only work because findViewById is called on a single chip frame, which holds one of
     * each.
     */
    public final int editTextId = View.generateViewId();
    public final int deleteButtonId = View.generateViewId();
    /**
     * Parallel to the child views: entry i is the edit field inside child i, so inserts and
     * removals must touch both at the same index.
     */
    public List<JournalEditText> tagEditTexts = new ArrayList<>();
    /**
     * Set by focusListener whenever a field gains focus and never cleared, so it stays null until
     * some field is focused and may point at a chip that was since deleted.
     */
    public JournalEditText lastFocused;

    public FlowTagsEditView(Context context) {
        this(context, null);
    }

    public FlowTagsEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagsEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Runs from the constructor; setTags with an empty list leaves exactly one empty chip, so
     * tagEditTexts is non-empty from the start, which addTag relies on when it reads the last
     * entry.
     */
    public final void initLayout() {
        setFlexWrap(FlexWrap.WRAP);
        setTags(new ArrayList<>());
    }

    /**
     * Follows the structure built by createTagItemView: the field's parent is the horizontal row
     * and the row's parent is the chip frame.
     */
    public final FrameLayout findItemLayout(JournalEditText editText) {
        return (FrameLayout) editText.getParent().getParent();
    }

    /**
     * Callers post this so the row already has a measured height; a corner radius of half that
     * height makes both ends fully round.
     */
    public static void applyTagBackground(LinearLayout horizontalLayout) {
        horizontalLayout.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFFFAD0"),
                horizontalLayout.getHeight() / 2f));
    }

    /**
     * Inserts the chip into the children and into tagEditTexts at the same index, so i must lie
     * between 0 and getChildCount().
     */
    public void addTagView(int i, Tag tag) {
        FlexboxLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dpToPx(6.0F), 0, 0);

        FrameLayout frameLayout = createTagItemView(tag);
        addView(frameLayout, i, layoutParams);
        JournalEditText editText = frameLayout.findViewById(editTextId);
        tagEditTexts.add(i, editText);
        // Only a chip appended at the very end takes focus; with 3 chips, inserting at 2 makes 4
        // children, 2 != 3, so focus stays put.
        if (i == getChildCount() - 1) {
            editText.requestFocus();
        }
    }

    public final OnFocusChangeListener focusListener = (v, hasFocus) -> FlowTagsEditView.this.onFocusChanged(v, hasFocus);

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            lastFocused = (JournalEditText) v;
        }
    }

    public JournalEditText getLastFocusEditText() {
        return lastFocused;
    }

    // Enter on the last, non-empty tag appends a new empty tag
    public final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts to key-down Enter only, so one key press adds at most one chip; returning
            // false below still lets the field handle the key normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                JournalEditText editText = (JournalEditText) v;
                // A blank chip never spawns another chip, so pressing Enter repeatedly on the
                // empty trailing chip cannot stack empty chips.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    return false;
                }
                // Only the last chip appends a new one; Enter in a middle chip does nothing here.
                int index = FlowTagsEditView.this.tagEditTexts.indexOf(editText);
                if (index == FlowTagsEditView.this.tagEditTexts.size() - 1) {
                    FlowTagsEditView.this.addTagView(getChildCount(), new Tag(""));
                }
            }
            return false;
        }
    };

    public FrameLayout createTagItemView(Tag tag) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        horizontalLayout.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);

        TextView hashTextView = new JournalTextView(getContext());
        hashTextView.setTextSize(12);
        hashTextView.setTextColor(Color.parseColor("#FFB3A52F"));
        hashTextView.setText("#");

        // Inflated against the row only to obtain its layout params; it is attached explicitly
        // further down with wrap-content sizing.
        JournalEditText editText = (JournalEditText) LayoutInflater.from(getContext()).inflate(R.layout.item_tag_edittext, horizontalLayout, false);
        editText.setId(editTextId);
        editText.setTag(frameLayout);
        editText.setPadding(0, DensityUtils.dpToPx(4.0F), 0, DensityUtils.dpToPx(4.0F));
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTextSize(12);
        editText.setMaxEms(18);
        editText.setIncludeFontPadding(false);
        editText.setHintTextColor(Color.parseColor("#FF999999"));
        editText.setTextColor(Color.parseColor("#FFB3A52F"));
        editText.setHint(" ");
        editText.setText(tag.getName());
        // This Tag becomes the field's final view tag; getData, containsTag and TagTextWatcher
        // cast getTag() to Tag, and edits write into this same object.
        editText.setTag(tag);
        editText.setSingleLine(true);
        editText.setOnKeyListener(keyListener);
        editText.addTextChangedListener(new TagTextWatcher(editText));
        editText.setOnFocusChangeListener(focusListener);

        horizontalLayout.addView(hashTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        horizontalLayout.addView(editText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Deferred until after layout because applyTagBackground needs the row's real height for
        // its corner radius.
        horizontalLayout.post(() -> {
            applyTagBackground(horizontalLayout);
        });

        ImageView deleteButton = new ImageView(getContext());
        deleteButton.setId(deleteButtonId);
        deleteButton.setImageResource(R.mipmap.ic_delete);
        int size = DensityUtils.dpToPx(15.0F);
        // The click handler reads this frame back to find the chip's child index.
        deleteButton.setTag(frameLayout);
        deleteButton.setOnClickListener(this);

        // An empty chip starts without a visible delete icon; TagTextWatcher toggles the icon as
        // the text changes, and INVISIBLE keeps its space so the chip does not shift.
        if (TextUtils.isEmpty(tag.getName())) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top and end margins of half the icon size let the icon, placed at TOP|END of the frame,
        // overlap the chip's corner by half its width.
        layoutParams.setMargins(0, size / 2, size / 2, 0);
        frameLayout.addView(horizontalLayout, layoutParams);

        FrameLayout.LayoutParams deleteButtonParams = new FrameLayout.LayoutParams(size, size);
        deleteButtonParams.gravity = Gravity.TOP | Gravity.END;
        frameLayout.addView(deleteButton, deleteButtonParams);
        return frameLayout;
    }


    /**
     * Rejects a name already present with a toast. Otherwise, if the last chip is empty the new
     * tag goes just before it, keeping the empty chip last; if the last chip holds text it is
     * appended. Example: chips [a, b, ""] put c at index 2, giving [a, b, c, ""].
     */
    public void addTag(Tag tag) {
        if (containsTag(tag)) {
            ToastUtils.showToastText(getContext().getString(R.string.tag_already_exists));
            return;
        }

        // Assumes at least one chip exists, which initLayout, setTags and the delete handler
        // maintain.
        JournalEditText lastEditText = tagEditTexts.get(tagEditTexts.size() - 1);
        int index = TextUtils.isEmpty(lastEditText.getText().toString()) ? tagEditTexts.size() - 1 : tagEditTexts.size();
        addTagView(index, tag);
    }

    /**
     * Returns the Tag instances held by the fields, in chip order, skipping those whose name is
     * empty, such as the trailing input chip.
     */
    public List<Tag> getData() {
        List<Tag> tags = new ArrayList<>();
        for (JournalEditText editText : tagEditTexts) {
            Tag tag = (Tag) editText.getTag();
            if (!TextUtils.isEmpty(tag.getName())) {
                tags.add((Tag) editText.getTag());
            }
        }
        return tags;
    }

    /**
     * Exact name comparison against every chip, the empty trailing one included, so a Tag with an
     * empty name always counts as present.
     */
    public final boolean containsTag(Tag tag) {
        for (JournalEditText editText : tagEditTexts) {
            Tag existingTag = (Tag) editText.getTag();
            if (existingTag.getName().equals(tag.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // The frame's index among the children equals its index in tagEditTexts, so one index
        // removes both.
        FrameLayout layout = (FrameLayout) view.getTag();
        int index = indexOfChild(layout);
        tagEditTexts.remove(index);
        removeViewAt(index);
        // Removing the only chip re-creates an empty one so the view never ends up without an
        // input; otherwise focus moves to the last chip.
        if (tagEditTexts.isEmpty()) {
            addTagView(0, new Tag(""));
        } else {
            JournalEditText lastEditText = tagEditTexts.get(tagEditTexts.size() - 1);
            lastEditText.requestFocus();
        }
    }

    /**
     * Clears both collections before rebuilding so they stay paired; every chip is appended at the
     * end, then an empty chip follows, which therefore ends up focused.
     */
    public void setTags(List<Tag> list) {
        tagEditTexts.clear();
        removeAllViews();

        if (list.isEmpty()) {
            addTagView(getChildCount(), new Tag(""));
        } else {
            for (Tag tag : list) {
                addTagView(getChildCount(), tag);
            }
            addTagView(getChildCount(), new Tag(""));
        }
    }

    /**
     * One watcher per field; it keeps that chip's delete icon and its Tag name in step with the
     * text.
     */
    public class TagTextWatcher implements TextWatcher {

        public JournalEditText editText;

        public TagTextWatcher(JournalEditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Searches only this field's chip frame, so the shared deleteButtonId resolves to this
            // chip's own icon.
            FrameLayout layout = findItemLayout(editText);
            ImageView deleteButton = layout.findViewById(deleteButtonId);
            if (TextUtils.isEmpty(s.toString())) {
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }

            Tag tag = (Tag) editText.getTag();
            // The stored name is trimmed while the text shown in the field is not.
            tag.setName(s.toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
