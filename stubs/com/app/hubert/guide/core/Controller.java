// Stand-in for NewbieGuide's Controller (com.github.huburt-Hu:NewbieGuide): shows the guide's pages one after another.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int SHOW_COUNTS = 1;

    private final Builder builder;
    private final Activity activity;
    private final SharedPreferences sp;
    private ViewGroup mParent;
    private GuideLayout mCurrentLayout;
    private int mCurrentIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.activity = builder.activity;
        this.sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    /** Shows the first page, unless this label has been shown already or has no pages. */
    public void show() {
        final int showed = sp.getInt(builder.label, 0);
        if (showed >= SHOW_COUNTS || builder.guidePages.isEmpty() || mCurrentIndex >= 0) {
            return;
        }
        mParent = (ViewGroup) activity.getWindow().getDecorView();
        // Posted so that the highlighted views have been laid out.
        mParent.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            sp.edit().putInt(builder.label, showed + 1).apply();
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(Controller.this);
            }
            showPage(0);
        });
    }

    /** Shows the page at index, replacing the page on screen. */
    public void showPage(int index) {
        if (index < 0 || index >= builder.guidePages.size()) {
            return;
        }
        if (mCurrentLayout != null) {
            mParent.removeView(mCurrentLayout);
        }
        mCurrentIndex = index;
        GuidePage page = builder.guidePages.get(index);
        mCurrentLayout = new GuideLayout(activity, page, this);
        mParent.addView(mCurrentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Goes on to the next page, or removes the guide after the last one. */
    public void showNextPage() {
        if (mCurrentIndex + 1 < builder.guidePages.size()) {
            showPage(mCurrentIndex + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen and reports onRemoved. */
    public void remove() {
        if (mCurrentLayout == null) {
            return;
        }
        mParent.removeView(mCurrentLayout);
        mCurrentLayout = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
