/*
 * Supplies one SearchResultFragment per category tab to a ViewPager2, each built for the same
 * search word, isHot value and isFromEdit flag given at construction.
 */
package com.lm.journal.an.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.fragment.SearchResultFragment;

import java.util.List;

public class SearchResultAdapter extends FragmentStateAdapter {

    private List<ShopCateBean> tabList;
    private String word;
    private boolean isFromEdit = false;
    private int isHot = 0;

    public SearchResultAdapter( @NonNull FragmentActivity fragmentActivity,
                                List<ShopCateBean> datas, String word, int isHot,boolean isFromEdit ) {
        super( fragmentActivity );
        this.tabList = datas;
        this.word = word;
        this.isHot = isHot;
        this.isFromEdit = isFromEdit;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only cateId differs between pages; position indexes tabList directly, so it must lie
        // within the list.
        return SearchResultFragment.start(tabList.get(position).cateId, word,isHot,isFromEdit);
    }

    @Override
    public int getItemCount() {
        // A null tab list yields no pages.
        if ( tabList == null ) {
            return 0;
        }
        return tabList.size();
    }
}
