/*
 * Shows a bottom sheet for editing tags. It holds a flow tag editor prefilled from JSON arguments
 * and a list of the user's saved tags loaded in the background. Tapping a saved tag appends it to
 * the editor. The sheet cannot be cancelled by back or an outside touch; closing the keyboard is
 * its exit. The keyboard listener then reports the editor's tags to a TagResultCallback on the
 * parent fragment or activity and dismisses the sheet after 200 ms. Every request is kept in
 * subList and unsubscribed in onDestroyView.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.tag.TagListAdapter;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.weight.FlowTagsEditView;
import com.lm.journal.an.network.entity.TagListEntity;
import com.lm.journal.an.weiget.EmptyLayout;

import app.util.KeyboardHeightObserver;
import app.util.ToastUtils;
import app.util.UserSession;

import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.mood.diary.TagRepository;

import rx.schedulers.Schedulers;

public class TagSheetFragment extends SuperBottomSheetFragment {
    public static final String ARG_TAG_JSON = "ARG_TAG_JSON";
    /**
     * Not a ButterKnife field; onCreateView looks it up by hand before initView and initEvent use
     * it.
     */
    FlowTagsEditView flowTagsEditView;

    @BindView(R.id.rvTagList)
    RecyclerView rvTagList;

    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Each request started here is added so onDestroyView can cancel it before its callbacks touch
     * views that are gone.
     */
    private final List<Subscription> subList = new ArrayList<>();
    private final List<TagListEntity.TagBean> tagBeanList = new ArrayList<>();
    /**
     * The adapter wraps tagBeanList itself, so loaded data is written into that list in place and
     * the adapter is notified, instead of the list being replaced.
     */
    private final TagListAdapter tagListAdapter = new TagListAdapter(tagBeanList);
    private final TagRepository tagRepository = new TagRepository();
    private View rootView;
    private List<Tag> tagList;

    /**
     * Unlike the other sheets, this checks the parent fragment first and then the activity;
     * returns null when neither implements TagResultCallback.
     */
    private TagResultCallback getCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof TagResultCallback) {
            return (TagResultCallback) getParentFragment();
        }
        if (getActivity() != null && getActivity() instanceof TagResultCallback) {
            return (TagResultCallback) getActivity();
        }

        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getTagList() {
        // Page 1 with a page size of Integer.MAX_VALUE asks for every tag of the current user in
        // one call. The work runs on the io scheduler, and results arrive on the main thread,
        // where the views are updated.
        subList.add(tagRepository.getTagList(1, Integer.MAX_VALUE, UserSession.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
            tagBeanList.clear();
            tagBeanList.addAll(list);
            tagListAdapter.notifyDataSetChanged();
            // An empty result shows the empty state and a non-empty one shows the list; on error
            // the error state is shown along with a toast carrying the exception message.
            if (list.isEmpty()) {
                emptyLayout.setType(EmptyLayout.TYPE_EMPTY);
            } else {
                emptyLayout.setType(EmptyLayout.TYPE_NORMAL);
            }
        }, (Throwable e) -> {
            emptyLayout.setType(EmptyLayout.TYPE_ERROR);
            e.printStackTrace();
            ToastUtils.showToastText(e.getMessage());
        }));

    }

    /**
     * Returns an empty list when there are no arguments or when parsing throws; otherwise it
     * returns whatever Gson produces for the stored string.
     */
    private List<Tag> getTagListFromArg() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                String json = bundle.getString(ARG_TAG_JSON);
                Type type = new TypeToken<List<Tag>>() { // 使用 TypeToken<T>()... 来告诉gson将其转换为List<T>
                }.getType();
                return new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    private void initEvent() {

        // Opens the keyboard on the editor's last input field 500 ms after setup.
        flowTagsEditView.postDelayed(() -> {
            KeyboardHeightObserver.showKeyboard(flowTagsEditView.getLastFocusEditText());
        }, 500);


        // While the keyboard is open, the editor gets bottom padding equal to the keyboard height
        // so it stays visible. When the keyboard closes, the padding is reset and the current tags
        // are reported, whether or not they changed. The sheet is then dismissed 200 ms later.
        new KeyboardHeightObserver().registerKeyboardListener(rootView, (isOpen, heightDiff) -> {
            if (isOpen) {
                flowTagsEditView.setPadding(0, 0, 0, heightDiff);
            } else {
                flowTagsEditView.setPadding(0, 0, 0, 0);
                TagResultCallback callback = getCallback();
                if (callback != null) {
                    callback.onTagResult(flowTagsEditView.getData());
                }
                rootView.postDelayed(() -> {
                    dismiss();
                }, 200);
            }
        });

        tagListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes tagBeanList, the same list the adapter displays, so the tapped row
            // and the added tag match.
            TagListEntity.TagBean item = tagBeanList.get(position);
            flowTagsEditView.addTag(new Tag(item.getTagId(), item.getTagName()));
        });
    }

    private void initRv() {
        rvTagList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTagList.setAdapter(tagListAdapter);
    }

    private void initView() {
        flowTagsEditView.setTags(tagList);
        initRv();
    }

    public static void showBottomSheet(FragmentManager fragmentManager, String tagJson) {
        TagSheetFragment tagSheetFragment = new TagSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_JSON, tagJson);
        tagSheetFragment.setArguments(bundle);
        tagSheetFragment.show(fragmentManager, TagSheetFragment.class.getSimpleName());
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return true;
    }

    @Override
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_tag_sheet, container, false);
        ButterKnife.bind(this, rootView);
        // Must run before initView and initEvent, which both use flowTagsEditView.
        flowTagsEditView = rootView.findViewById(R.id.flowTagsEdit);
        // Parsed before initView, which seeds the editor with these tags.
        tagList = getTagListFromArg();
        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request this sheet started, so a late result cannot update views that no
        // longer exist.
        for (Subscription subscription : subList) {
            subscription.unsubscribe();
        }
    }

    private void initData() {
        getTagList();
    }

    @Override
    public boolean isSheetCancelable() {
        return false;
    }

    @Override
    public boolean isSheetCancelableOnTouchOutside() {
        return false;
    }

    public interface TagResultCallback {
        void onTagResult(List<Tag> tagList);
    }
}
