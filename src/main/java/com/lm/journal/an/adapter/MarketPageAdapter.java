/*
 * Supplies one market page per category in the given list, choosing the fragment type from each
 * category's id. The pager keeps only the current page resumed, the page count equals the list
 * size, and the edit flag is passed only to the template page.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.fragment.DiaryBgFragment;
import com.lm.journal.an.fragment.DiaryPaintFragment;
import com.lm.journal.an.fragment.FontShopFragment;
import com.lm.journal.an.fragment.MarketEffectFragment;
import com.lm.journal.an.fragment.MarketPasterFragment;
import com.lm.journal.an.fragment.ShopTemplateFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class MarketPageAdapter extends FragmentStatePagerAdapter {

    private List<ShopCateBean> searchList;
    private boolean mIsFromEdit;
    /**
     * Held weakly so the adapter does not keep the activity reachable.
     */
    private WeakReference<Activity> mActivity;

    public MarketPageAdapter(@NonNull FragmentManager fm, Activity activity, List<ShopCateBean> searchList, boolean isFromEdit) {
        // With this behavior only the visible fragment reaches RESUMED; other pages stay at
        // STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mActivity = new WeakReference<>(activity);
        this.searchList = searchList;
        this.mIsFromEdit = isFromEdit;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (null != mActivity) {
            String cateId = searchList.get(position).cateId;
            // A switch on a String throws NullPointerException for a null cateId; an id outside
            // the six listed leaves fragment null and null is returned.
            switch (cateId) {
                case "template":
                    // The template page alone is told whether the market was opened from the
                    // editor.
                    fragment = ShopTemplateFragment.newInstance(mIsFromEdit);
                    break;
                case "font":
                    fragment = FontShopFragment.newInstance();
                    break;
                case "paster":
                    fragment = MarketPasterFragment.newInstance();
                    break;
                case "bg":
                    fragment = DiaryBgFragment.newInstance();
                    break;
                case "effect":
                    fragment = MarketEffectFragment.newInstance();
                    break;
                case "brush":
                    fragment = DiaryPaintFragment.newInstance();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must agree with getItem, which indexes the same list by position.
        return searchList.size();
    }
}
