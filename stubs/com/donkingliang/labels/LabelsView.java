// Stand-in for LabelsView (com.donkingliang.labels, not served): only what this app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of items as text labels that wrap onto new lines, and reports taps on them.
 * <p>
 * From the layout it reads, when the app declares these attributes: labelBackground,
 * labelTextColor, labelTextSize, labelTextPaddingLeft/Top/Right/Bottom, lineMargin, wordMargin.
 */
public class LabelsView extends ViewGroup {
    private Drawable.ConstantState mLabelBackground;
    private ColorStateList mTextColor = ColorStateList.valueOf(0xFF333333);
    private float mTextSize;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int mLineMargin;
    private int mWordMargin;
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int dp5 = dp2px(5);
        mPaddingLeft = mPaddingRight = dp5 * 2;
        mPaddingTop = mPaddingBottom = dp5;
        mLineMargin = dp5;
        mWordMargin = dp5;
        if (attrs != null) {
            TypedArray a = obtain(attrs, "labelBackground");
            if (a != null) {
                Drawable background = a.getDrawable(0);
                mLabelBackground = background == null ? null : background.getConstantState();
                a.recycle();
            }
            a = obtain(attrs, "labelTextColor");
            if (a != null) {
                ColorStateList color = a.getColorStateList(0);
                if (color != null) {
                    mTextColor = color;
                }
                a.recycle();
            }
            mTextSize = readDimension(attrs, "labelTextSize", (int) mTextSize);
            mPaddingLeft = readDimension(attrs, "labelTextPaddingLeft", mPaddingLeft);
            mPaddingTop = readDimension(attrs, "labelTextPaddingTop", mPaddingTop);
            mPaddingRight = readDimension(attrs, "labelTextPaddingRight", mPaddingRight);
            mPaddingBottom = readDimension(attrs, "labelTextPaddingBottom", mPaddingBottom);
            mLineMargin = readDimension(attrs, "lineMargin", mLineMargin);
            mWordMargin = readDimension(attrs, "wordMargin", mWordMargin);
        }
    }

    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private TypedArray obtain(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    private int readDimension(AttributeSet attrs, String name, int defValue) {
        TypedArray a = obtain(attrs, name);
        if (a == null) {
            return defValue;
        }
        int value = a.getDimensionPixelSize(0, defValue);
        a.recycle();
        return value;
    }

    /** Replaces the labels: one per item, its text given by the provider. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            label.setTextColor(mTextColor);
            if (mLabelBackground != null) {
                label.setBackground(mLabelBackground.newDrawable(getResources()).mutate());
            }
            label.setText(provider != null ? provider.getLabelText(label, i, data) : String.valueOf(data));
            final int position = i;
            final Object item = data;
            // A tap here only passes the label, item and position to the listener. In the
            // library's LabelsView, a tap can also select or deselect the label when a select type
            // is set.
            label.setOnClickListener(v -> {
                if (mLabelClickListener != null) {
                    mLabelClickListener.onLabelClick(label, item, position);
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && !unbounded && lineWidth + mWordMargin + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mLineMargin;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** Gives the text of a label; may also style the label. */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
