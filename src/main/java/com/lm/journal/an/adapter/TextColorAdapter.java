/*
 * Shows a fixed palette of text colors in a RecyclerView, one row per entry of mTextColors, and
 * marks the row whose resolved color equals the current text color. The host sets the current
 * color with setCurrentTextColor, which rebinds all rows, and registers a listener that receives
 * the tapped entry. A tap does not itself move the highlight; the host must call
 * setCurrentTextColor again.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.diary.ColorView;

/**
 * 字体颜色适配器
 */
public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds a resolved ARGB value, while the palette and the click callback use color resource
     * ids.
     */
    private int mTextColor;
    private OnColorClickListener mOnColorClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.color)
        ColorView color;
        @BindView(R.id.selected)
        ImageView selected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Color resource ids, not color values; the array length is the item count and each position
     * indexes it directly, so position 2 uses text_color_array3.
     */
    private int[] mTextColors = new int[]{
            R.color.text_color_array1,
            R.color.text_color_array2,
            R.color.text_color_array3,
            R.color.text_color_array4,
            R.color.text_color_array5,
            R.color.text_color_array6,
            R.color.text_color_array7,
            R.color.text_color_array8,
            R.color.text_color_array9,
            R.color.text_color_array10,
            R.color.text_color_array11,
            R.color.text_color_array12,
            R.color.text_color_array13,
            R.color.text_color_array14,
            R.color.text_color_array15,
            R.color.text_color_array16,
            R.color.text_color_array17,
            R.color.text_color_array18,
            R.color.text_color_array19,
            R.color.text_color_array20,
            R.color.text_color_array21,
            R.color.text_color_array22,
            R.color.text_color_array23,
            R.color.text_color_array24,
            R.color.text_color_array25,
            R.color.text_color_array26,
            R.color.text_color_array27
    };

    public TextColorAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.color.setColor(mTextColors[position]);
        // Resolves the resource through the context before comparing, so the caller must pass
        // setCurrentTextColor a resolved color, such as ContextCompat.getColor(context,
        // R.color.text_color_array3), to highlight position 2.
        if (mTextColor == ContextCompat.getColor(mContext, mTextColors[position])) {
            viewHolder.color.setSelected(true);
        } else {
            viewHolder.color.setSelected(false);
        }

        // The listener receives the resource id at this position and is invoked directly, so it
        // must be set before rows can be tapped.
        viewHolder.color.setOnClickListener(v -> mOnColorClickListener.onColorSelected(mTextColors[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_color, parent, false);
        return new ViewHolder(view);
    }

    public void setCurrentTextColor(int color) {
        mTextColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTextColors.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        mOnColorClickListener = listener;
    }

    public interface OnColorClickListener {
        void onColorSelected(int color);
    }
}
