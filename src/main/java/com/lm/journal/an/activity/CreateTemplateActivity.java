/*
 * Shows template lists grouped by market tag: a horizontal tag strip sits above a ViewPager2 whose
 * pages are TemplateListFragment instances, one per tag. init reads the optional diary book ids
 * from the intent, sets up the pager on the shared tag list, then requests the template tags.
 * Until they arrive, an empty view offers to open DiaryEditActivity for the same book. On success
 * a local collect tag is put first and the server tags follow. The strip and pager then stay in
 * sync both ways: tapping a tag moves the pager, and swiping the pager highlights the tag.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XStaggeredGridBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.TemplateTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.fragment.TemplateListFragment;
import com.lm.journal.an.manager.GuideManager;

import app.util.ImageLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateTemplateActivity extends BaseActivity{
    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;
    @BindView(R.id.root_layout)
    View mRootView;

    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;
    @BindView(R.id.tagRecyclerView)
    RecyclerView mTagRecyclerView;
    @BindView(R.id.ll_empty_view)
    View mEmptyView;
    @BindView(R.id.empty_name)
    TextView mEmptyName;
    @BindView(R.id.empty_img)
    ImageView mEmptyImage;
    /**
     * The pager adapter and the tag adapter both read this one list, so appending to it and
     * notifying updates both; index 0 holds the collect tag once loaded.
     */
    private TemplateTagAdapter mTemplateTagAdapter;
    private List<KeyWordBean> mTagBeanList = new ArrayList<>();
    private ViewPager2Adapter mViewPager2Adapter;
    /**
     * Either id may be null when started through start(Context), which puts no extras; both are
     * passed unchanged to every page and to DiaryEditActivity.
     */
    private String mBookId;
    private String mCloudBookId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_template;
    }

    @Override
    public void init() {
        mBookId = getIntent().getStringExtra("key_diary_book_id");
        mCloudBookId = getIntent().getStringExtra("key_cloud_diary_book_id");
        initView();
        initViewPager();
        requestTag();
        showGuide();
    }

    private void initView() {
        mTitleBarNameTV.setText(getString(R.string.template));
    }

    private void initViewPager() {
        mViewPager2Adapter = new ViewPager2Adapter(mTagBeanList,this);
        mViewPager.setAdapter(mViewPager2Adapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The tag adapter is created only after the tag request succeeds, so page changes
                // before then skip highlighting.
                if(mTemplateTagAdapter!=null){
                    mTemplateTagAdapter.setSelect(position);
                }
            }
        });
    }


    /**
     * The page count follows the shared list, so the pager shows no pages until tags are added and
     * the adapter is notified.
     */
    public class ViewPager2Adapter extends FragmentStateAdapter {
        private List<KeyWordBean> tags;

        public ViewPager2Adapter( @NonNull List<KeyWordBean> tags, FragmentActivity fragmentActivity) {
            super( fragmentActivity);
            this.tags = tags;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
           // Each page gets its position, the tag's id and both book ids; at position 0 the tagId
           // is the collect tag's empty string.
           return TemplateListFragment.start(position,tags.get(position).tagId,mBookId,mCloudBookId);
        }

        @Override
        public int getItemCount() {
            if (tags == null) {
                return 0;
            }
            return tags.size();
        }
    }

    private void requestTag(){
        // The empty view stays up while loading. It remains if the request fails or returns a
        // busCode other than "0", and in that second case the server message is toasted.
        showEmptyView();
        Map<String, Object> params = new HashMap<>();
        params.put("resType", "template");
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        mSubList.add(ApiServices.getSearchApi().marketTags(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (TextUtils.equals("0", resp.busCode)) {
                        hideEmptyView();
                        // The local collect entry goes in before the server tags, so server tag i
                        // lands at position i+1.
                        mTagBeanList.add(new KeyWordBean("",getString(R.string.collect)));
                        mTagBeanList.addAll(resp.list);
                        initTagView(mTagBeanList);
                        // Item 1 is the first server tag, so the screen opens on it rather than on
                        // the collect page.
                        mViewPager.setCurrentItem(1,false);
                        mViewPager2Adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(resp.busMsg);
                    }
                }, e -> e.printStackTrace()));
    }

    private void initTagView(List<KeyWordBean> tagBeanList) {
        int spanCount;
        // On a horizontal staggered grid the span count is the number of rows. Six or more tags,
        // such as collect plus five server tags, use two rows; otherwise one row.
        if (tagBeanList.size() > 5) {
            spanCount = 2;
        }else {
            spanCount = 1;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(layoutManager);
        mTemplateTagAdapter = new TemplateTagAdapter(R.layout.item_shop_sticker_tag, tagBeanList);
        mTagRecyclerView.setAdapter(mTemplateTagAdapter);
        RecyclerView.ItemDecoration dividerItemDecoration = new XStaggeredGridBuilder(mActivity).setHLineSpacing(15.0f).setVLineSpacing(10f).setIncludeEdge(true).build();
        mTagRecyclerView.addItemDecoration(dividerItemDecoration);
        mTagRecyclerView.setNestedScrollingEnabled(false);
        // Tapping a tag selects it and jumps the pager without animation; if the page changes,
        // onPageSelected selects the same position again.
        mTemplateTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTemplateTagAdapter.setSelect(position);
            mViewPager.setCurrentItem(position,false);
        });
    }


    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mTagRecyclerView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        ImageLoader.loadImage(this,R.mipmap.create_diary_bg,mEmptyImage);
        mEmptyName.setText(getString(R.string.create_diary));
        // The empty image opens a new diary entry in the same book, passing both book ids under
        // the same keys this screen reads.
        mEmptyImage.setOnClickListener(view ->{
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            intent.putExtra("key_diary_book_id",mBookId);
            intent.putExtra("key_cloud_diary_book_id",mCloudBookId);
            mActivity.startActivity(intent);
        });
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mTagRecyclerView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, CreateTemplateActivity.class);
        context.startActivity(intent);
    }

    /**
     * These extras use the keys init reads; the no-argument start leaves both ids null.
     */
    public static void start(Context context,String bookId,String cloudBookId) {
        Intent intent = new Intent(context, CreateTemplateActivity.class);
        intent.putExtra("key_diary_book_id",bookId);
        intent.putExtra("key_cloud_diary_book_id",cloudBookId);
        context.startActivity(intent);
    }

    private void showGuide(){
        GuideManager.showGuide2(this);
    }
}
