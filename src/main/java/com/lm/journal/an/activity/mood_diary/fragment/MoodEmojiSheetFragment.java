/*
 * Presents a bottom sheet with a four-column grid of emojis and reports the chosen emoji, or null
 * on skip, to whichever parent fragment or activity implements EmojiCallback. onCreateView binds
 * the views, wires the clicks, then starts an Rx chain that fetches the tags, then the emojis of
 * the first tag, on an IO thread and fills the shared emojiList on the main thread. Once items are
 * laid out, the list is resized to show three rows. Subscriptions gathered in mSubList are
 * cancelled in onDestroyView so results stop arriving after the view is gone.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.emoji.MoodEmojiListAdapter;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.network.entity.mood_diary.EmojiListEntity;
import com.lm.journal.an.weiget.JournalTextView;

import app.mood.diary.EmojiRepository;
import app.util.DensityUtils;
import app.util.ToastUtils;

import rx.Subscription;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class MoodEmojiSheetFragment extends SuperBottomSheetFragment
{

    /**
     * Backing list shared with the adapter and filled in place, so the adapter shows each addition
     * after notifyDataSetChanged, and item clicks index into it by position.
     */
    private final List<Emoji> emojiList;
    private final MoodEmojiListAdapter emojiListAdapter;
    private final EmojiRepository emojiRepository;
    /**
     * Page 1 together with a page size of Integer.MAX_VALUE asks for every emoji of a tag in a
     * single request.
     */
    private final int page = 1;
    private final int pageSize = Integer.MAX_VALUE;
    private View rootView;
    @BindView(R.id.rvEmojiList)
    RecyclerView rvEmojiList;
    @BindView(R.id.tvCancel)
    JournalTextView tvCancel;
    @BindView(R.id.tvSkip)
    JournalTextView tvSkip;
    /**
     * Holds every Rx subscription started by initData so that onDestroyView can cancel them.
     */
    private final List<Subscription> mSubList;

    public MoodEmojiSheetFragment()
    {
        mSubList = new ArrayList<>();
        emojiList = new ArrayList();
        emojiListAdapter = new MoodEmojiListAdapter(emojiList);
        emojiRepository = new EmojiRepository();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData()
    {
        // Fetches the tags, then uses flatMap to chain a second request for the emojis of only the
        // first tag; with no tags, an empty id is passed on.
        mSubList.add(emojiRepository.getEmojiTags().flatMap((tagBeans) ->
        {
            String tagId;
            if (tagBeans.isEmpty())
            {
                tagId = "";
            } else
            {
                tagId = tagBeans.get(0).getTagId();
            }
            return emojiRepository.getEmojis(tagId, page, pageSize);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((emojiBeans) ->
        {
            // Null or empty results show a load-failure toast. Errors are printed and show it too.
            if (emojiBeans != null && !emojiBeans.isEmpty())
            {
                for (EmojiListEntity.EmojiBean bean : emojiBeans)
                {
                    emojiList.add(new Emoji(bean.getEmojiId(), bean.getEmojiName(), bean.getResImg()));
                }
                emojiListAdapter.notifyDataSetChanged();
                // Sizing runs only after new items exist, because it measures a laid-out child.
                initRecyclerViewHeight();
            } else
            {
                ToastUtils.showStringRes(R.string.load_content_failed);
            }
        }, (throwable) ->
        {
            throwable.printStackTrace();
            ToastUtils.showStringRes(R.string.load_content_failed);
        }));
    }

    private void initEvent()
    {
        tvCancel.setOnClickListener((view) ->
        {

            dismiss();
        });
        tvSkip.setOnClickListener((view) ->
        {

            // Skip still reports to the host, with null meaning no emoji was chosen, before the
            // sheet closes.
            EmojiCallback callback = getCallback();
            if (callback != null)
            {
                callback.onEmojiResult(null);
            }
            dismiss();
        });
        emojiListAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
        {

            EmojiCallback callback = getCallback();
            if (callback != null)
            {
                // The position maps straight into emojiList because the adapter was built on that
                // same list.
                callback.onEmojiResult(emojiList.get(position));
            }
            dismiss();
        });
    }

    private void initRv()
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        rvEmojiList.setLayoutManager(gridLayoutManager);
        rvEmojiList.addItemDecoration((new com.littlejerk.rvdivider.builder.XGridBuilder(requireContext())).setHLineSpacing(10.0F).setVLineSpacing(28.0F).setIncludeEdge(false).build());
        rvEmojiList.setAdapter(emojiListAdapter);
    }

    public static void showBottomSheet(FragmentManager fragmentManager)
    {
        (new MoodEmojiSheetFragment()).show(fragmentManager, MoodEmojiSheetFragment.class.getSimpleName());
    }

    /**
     * Looks for the host in order: the parent fragment first, then the activity. It returns null
     * if neither implements EmojiCallback, and the click handlers then only dismiss.
     */
    public EmojiCallback getCallback()
    {
        if (getParentFragment() != null && getParentFragment() instanceof EmojiCallback)
        {
            return (EmojiCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof EmojiCallback)
        {
            return (EmojiCallback) getActivity();
        }
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
    {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        rootView = layoutInflater.inflate(R.layout.fragment_mood_emoji_sheet, viewGroup, false);
        // Binding must come before initView and initEvent, which use rvEmojiList, tvCancel and
        // tvSkip; without it those fields would be null.
        ButterKnife.bind(this, rootView);

        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling here keeps a late response from touching the adapter or views after the view
        // is destroyed.
        for (Subscription subscription : mSubList)
        {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    // Sizes the list so that three rows of items are visible
    private void initRecyclerViewHeight()
    {
        // Posted so it runs after the RecyclerView has laid out its first child; if there is no
        // child yet, the height is left unchanged.
        rvEmojiList.post(() ->
        {
            int rowCount = 3;
            View itemView = rvEmojiList.getChildAt(0);
            if (itemView == null)
            {
                return;
            }
            int itemHeight = itemView.getHeight();
            int spacing = DensityUtils.dpToPx(10.0f);
            int totalSpacing = (rowCount - 1) * spacing;
            // For example, a 60px item with 30px spacing gives 60*3 + 2*30 = 240px. The cast below
            // requires the list's parent to be a LinearLayout; otherwise it throws a
            // ClassCastException.
            int newHeight = itemHeight * rowCount + totalSpacing;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvEmojiList.getLayoutParams();
            layoutParams.height = newHeight;
            rvEmojiList.setLayoutParams(layoutParams);
        });
    }

    private void initView()
    {
        initRv();
    }

    @Override
    public int getExpandedHeight()
    {
        // WRAP_CONTENT lets the sheet's height follow its content, including the list height set
        // in initRecyclerViewHeight.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isSheetAlwaysExpanded()
    {
        return true;
    }

    /**
     * Implemented by the hosting fragment or activity to receive the selected emoji, or null when
     * the user skips.
     */
    public interface EmojiCallback
    {
        void onEmojiResult(Emoji emoji);
    }
}
