/*
 * Shows the emojis for one tag in a four-column grid and forwards taps and long presses to
 * whichever host implements EmojiCallback. newInstance stores the tag id in the arguments. init
 * then reads it, sets up the grid and its fixed height, attaches the click handlers and finally
 * requests the emoji list. The repository call runs on an IO thread and delivers on the main
 * thread. There each entity becomes an Emoji appended to the list the adapter already holds.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.emoji.EmojiListAdapter;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.mood_diary.EmojiListEntity;

import app.util.ToastUtils;
import app.util.DensityUtils;

import app.mood.diary.EmojiRepository;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * emoji列表
 */
public class EmojiListFragment extends BaseFragment {
    public static String ARG_TAG_ID = "TAG_ID";

    @BindView(R.id.rvEmojiList)
    RecyclerView rvEmojiList;

    private String tagId = "";
    private int page = 1;
    /**
     * With page fixed at 1, the largest int as page size asks for everything in one page; no
     * further pages are ever requested.
     */
    private int pageSize = Integer.MAX_VALUE;
    private final List<Emoji> emojiList = new ArrayList<>();
    /**
     * Built around emojiList itself, so appending to that list and notifying is enough to refresh
     * the grid.
     */
    private final EmojiListAdapter emojiListAdapter = new EmojiListAdapter(emojiList);

    private final EmojiRepository emojiRepository = new EmojiRepository();

    /**
     * emoji选择回调
     */
    public interface EmojiCallback {
        void onClickEmoji(Emoji emoji);

        void onShowEmojiInfo(Emoji emoji);
    }

    private void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getString(ARG_TAG_ID, "");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        // The subscription is kept in mSubList. Loaded items are appended to whatever the list
        // already holds. On error, the throwable's message is shown as a toast.
        mSubList.add(emojiRepository.getEmojis(tagId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    for (EmojiListEntity.EmojiBean emojiBean : data) {
                        emojiList.add(new Emoji(emojiBean.getEmojiId(), emojiBean.getEmojiName(), emojiBean.getResImg()));
                    }
                    emojiListAdapter.notifyDataSetChanged();
                }, throwable -> ToastUtils.showToastText(throwable.getMessage())));
    }

    private void initEvent() {
        emojiListAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmojiCallback callback = getCallback();
            if (callback != null) {
                callback.onClickEmoji(emojiList.get(position));
            }
        });

        emojiListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            EmojiCallback callback = getCallback();

            Emoji emoji = emojiList.get(position);
            // Long presses on emojis without a name do nothing, but they are still consumed by
            // returning true.
            if (callback != null && !TextUtils.isEmpty(emoji.getEmojiName())) {
                callback.onShowEmojiInfo(emojiList.get(position));
            }

            return true;
        });
    }

    private void initRv() {
        rvEmojiList.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        rvEmojiList.addItemDecoration(new com.littlejerk.rvdivider.builder.XGridBuilder(requireContext()).setHLineSpacing(10.0F).setVLineSpacing(28.0F).setIncludeEdge(false).build());
        rvEmojiList.setAdapter(emojiListAdapter);

        // Fixes the list height to two rows: twice the adapter's item size plus 15 dp in pixels,
        // truncated to int. For example, a 100 px item with 15 dp converting to 30 px gives 230
        // px.
        float height = EmojiListAdapter.getItemSize() * 2 + DensityUtils.dpToPx(15.0F);
        // The cast assumes the RecyclerView's parent is a FrameLayout.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rvEmojiList.getLayoutParams();
        frameLayoutParams.height = (int) height;
        rvEmojiList.setLayoutParams(frameLayoutParams);
    }

    public static EmojiListFragment newInstance(String tagId) {
        EmojiListFragment emojiListFragment = new EmojiListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_ID, tagId);
        emojiListFragment.setArguments(bundle);
        return emojiListFragment;
    }

    /**
     * Checks the parent fragment first, then the activity; null means taps and long presses are
     * ignored.
     */
    public EmojiCallback getCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof EmojiCallback) {
            return (EmojiCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof EmojiCallback) {
            return (EmojiCallback) getActivity();
        }
        return null;
    }

    @Override
    public void init() {
        // initData runs last, so the adapter is attached and the listeners are set before results
        // arrive.
        initArgs();
        initRv();
        initEvent();
        initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji_list;
    }



}
