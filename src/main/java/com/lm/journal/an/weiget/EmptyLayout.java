/*
 * Overlay that shows a loading indicator or an icon-and-message panel, or hides itself. It
 * inflates its layout into itself and starts hidden. setType switches between the four TYPE
 * constants by toggling the loading and content sections and filling in the icon and text. A click
 * anywhere on the root section calls the retry listener, if one is set.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

public class EmptyLayout extends LinearLayout {
    public Context context;
    public View rootLayout;
    public View contentLayout;
    public ImageView iconView;
    public TextView contentText;
    public View loadingLayout;
    /**
     * State values accepted by setType.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the lookups search
     * its new children.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true);
        rootLayout = view.findViewById(R.id.rl_root);
        contentLayout = view.findViewById(R.id.ll_content);
        iconView = view.findViewById(R.id.iv_img);
        contentText = view.findViewById(R.id.tv_content);
        loadingLayout = view.findViewById(R.id.ll_loading);
        // Stays hidden until setType asks for a visible state.
        setVisibility(View.GONE);
        rootLayout.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * Takes a string resource id, not text; setType overwrites it for the empty and error states.
     */
    public void setContent(int content) {
        contentText.setText(content);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setType(int type) {
        // The view is made visible first, then hidden again for TYPE_NORMAL and for any unknown
        // value.
        setVisibility(View.VISIBLE);
        switch (type) {
            case TYPE_NORMAL:
                setVisibility(View.GONE);
                break;
            case TYPE_EMPTY:
                loadingLayout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
                iconView.setImageResource(R.mipmap.ic_no_data);
                contentText.setText(R.string.empty_draft);
                break;
            // Only toggles the sections, so the icon and text keep their earlier values while
            // hidden.
            case TYPE_LOADING:
                loadingLayout.setVisibility(VISIBLE);
                contentLayout.setVisibility(GONE);
                break;
            case TYPE_ERROR:
                loadingLayout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
                iconView.setImageResource(R.mipmap.ic_calendar_message);
                contentText.setText(R.string.loading_error);
                break;
            default:
                setVisibility(View.GONE);
        }
    }

    public OnRetryListener retryListener;

    /**
     * An overload taking OnRetryListener, not View.OnClickListener; the root click listener set in
     * initView is what calls it. Passing null silences retries.
     */
    public void setOnClickListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 点击监听接口
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
