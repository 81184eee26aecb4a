/*
 * Shows the logged-in user's mood-diary tags in a list and lets them open a tag or batch-delete
 * tags in an edit mode. The launcher passes a save type, which is read when the layout is
 * requested and later handed on to the tag detail screen. The data flow is to fetch tags from the
 * repository, add each tag's locally stored diary count on an IO thread, and fill the shared
 * tagList that backs the adapter on the main thread. Deletions update that list from per-tag
 * responses and post a bus event. Other screens' bus events trigger a refetch, and events this
 * screen posts itself are ignored.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.tag.ManagerTagListAdapter;
import com.lm.journal.an.activity.mood_diary.dialog.TagDeleteReminderDialog;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.TagListEntity;
import com.lm.journal.an.weiget.EmptyLayout;
import com.lm.journal.an.weiget.JournalTextView;

import app.mood.diary.TagRepository;
import app.moodDiary.dao.MoodDiaryTagDao;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import rx.android.schedulers.AndroidSchedulers;
import event.RxBus;

import java.util.ArrayList;
import java.util.List;

import model.NameHolder;
import model.TextHolder;

import rx.schedulers.Schedulers;

/**
 * The view fields are assigned from layout ids by the matching binding class before they are used.
 */
public class TagManagerActivity extends BaseActivity {

    @BindView(R.id.ivEnterEditMode)
    ImageView ivEnterEditMode;
    @BindView(R.id.flBack)
    FrameLayout flBack;
    @BindView(R.id.flExitEditMode)
    FrameLayout flExitEditMode;
    @BindView(R.id.flTagListContainer)
    FrameLayout flTagListContainer;
    @BindView(R.id.rvTagList)
    RecyclerView rvTagList;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tvDelete)
    JournalTextView tvDelete;

    /**
     * Set in getLayoutId from the launch intent and passed unchanged to MoodDiaryTagActivity.
     */
    private int saveType;
    public static String ARG_SAVE_TYPE="arg_save_type";

    private final TagRepository tagRepository = new TagRepository();

    /**
     * This list is final and handed to the adapter at construction, so it is only changed in place
     * (clear, addAll, remove) and each change is followed by notifyDataSetChanged.
     */
    private final List<TagListEntity.TagBean> tagList = new ArrayList<>();
    private final ManagerTagListAdapter tagListAdapter = new ManagerTagListAdapter(tagList);

    /**
     * Users who are not logged in are sent to the login screen instead, and this screen is not
     * opened.
     */
    public static void start(Context context,int saveType) {
        if (!UserSession.isLogin()) {
            LoginActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, TagManagerActivity.class);
        intent.putExtra(ARG_SAVE_TYPE,saveType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // -1 is the default when the extra is absent; the activity then shows a toast and
        // finishes, but still returns the layout id because this method must return one.
        saveType = getIntent().getIntExtra(ARG_SAVE_TYPE, -1);
        if(saveType==-1){
            ToastUtils.showToastText(getString(R.string.parameter_exception));
           finish();
        }
        return R.layout.activity_tag_manager;
    }

    @Override
    public void init() {
        initRv();
        initEvent();
        initData();
    }

    private void initData() {
        getTagList();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initEvent() {
        // The same click does two things: in edit mode it toggles the tag's selection and redraws
        // the whole list; otherwise it opens the tag's detail screen.
        tagListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TagListEntity.TagBean tag = tagList.get(position);
            if (tagListAdapter.getEditMode()) {
                tag.setSelected(!tag.isSelected());
                tagListAdapter.notifyDataSetChanged();
            } else {
                    MoodDiaryTagActivity.start(this, new Tag(tag.getTagId(), tag.getTagName()),saveType);
            }
        });

        flBack.setOnClickListener(v -> onBackPressed());

        ivEnterEditMode.setOnClickListener(v -> enterEditMode());

        flExitEditMode.setOnClickListener(v -> exitEditMode());
        tvDelete.setOnClickListener(v -> {
            List<TagListEntity.TagBean> selectedTagList = tagListAdapter.getSelectedTagList();
            if (selectedTagList.isEmpty()) {
                ToastUtils.showToastText(getString(R.string.please_select_tag_first));
                return;
            }
            // The reminder text contains the total diary count of the selected tags, and the
            // delete only runs after the dialog is confirmed.
            new TagDeleteReminderDialog(mActivity, getString(R.string.mood_diary_tag_delete_reminder, getMoodDiaryCount(selectedTagList)), dialog -> {
                batchDelete(selectedTagList);
                dialog.dismiss();
            })
                    .show();
        });
        emptyLayout.setOnClickListener(() -> getTagList());
        mSubList.add(RxBus.getInstance().toObservable(TextHolder.class)
                .subscribe(textHolder -> {
                    // This screen posts its own simple class name after a delete, so that event is
                    // skipped here to avoid refetching a list it has just updated.
                    if (!textHolder.text.equals(TagManagerActivity.class.getSimpleName())) {
                        getTagList();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObservable(NameHolder.class)
                .subscribe(nameHolder -> {
                    getTagList();
                }));
    }

    private void exitEditMode() {
        ivEnterEditMode.setVisibility(View.VISIBLE);
        flBack.setVisibility(View.VISIBLE);
        flExitEditMode.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        tagListAdapter.setEditMode(false);
    }

    private void enterEditMode() {
        ivEnterEditMode.setVisibility(View.GONE);
        flBack.setVisibility(View.GONE);
        flExitEditMode.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
        tagListAdapter.setEditMode(true);
    }

    /**
     * Sums getMoodNum over the list, for example tags with 5 and 2 entries give 7; an empty list
     * gives 0.
     */
    private int getMoodDiaryCount(List<TagListEntity.TagBean> list) {
        int count = 0;
        for (TagListEntity.TagBean tag : list) {
            count += tag.getMoodNum();
        }
        return count;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getTagList() {
        // Page 1 with size Integer.MAX_VALUE asks for every tag in one page.
        mSubList.add(tagRepository.getTagList(1, Integer.MAX_VALUE, UserSession.getUserId())
                .map(tagBeans -> {
                    for (TagListEntity.TagBean tagBean : tagBeans) {
                        // The map runs on the IO scheduler, so this local count lookup stays off
                        // the main thread; a tag with 3 entries from the server and 2 local ones
                        // ends up with moodNum 5.
                        int count = MoodDiaryTagDao.countByTagId(tagBean.getTagId());
                        tagBean.setMoodNum(tagBean.getMoodNum() + count);
                    }
                    return tagBeans;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tagBeans -> {
                    tagList.clear();
                    tagList.addAll(tagBeans);
                    tagListAdapter.notifyDataSetChanged();
                    if (tagList.isEmpty()) {
                        emptyLayout.setType(1);
                    } else {
                        emptyLayout.setType(0);
                    }
                }, throwable -> {
                    // A failed fetch keeps the previous list contents and only sets the empty
                    // layout to type 3.
                    throwable.printStackTrace();
                    ToastUtils.showToastText(throwable.getMessage());
                    emptyLayout.setType(3);
                }));

    }

    @SuppressLint("NotifyDataSetChanged")
    private void batchDelete(List<TagListEntity.TagBean> list) {
        mSubList.add(tagRepository.deleteTags(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responses -> {
                    // Relies on responses being in the same order as list: response i belongs to
                    // list.get(i), and only a busCode of "0" removes that tag.
                    for (int i = 0; i < responses.size(); i++) {
                        if ("0".equals(responses.get(i).busCode)) {
                            tagList.remove(list.get(i));
                        }
                    }
                    // Edit mode is left when no tags remain, because there is nothing left to
                    // select.
                    if (tagList.isEmpty()) {
                        emptyLayout.setType(1);
                        exitEditMode();
                    }
                    RxBus.getInstance().post(new TextHolder(TagManagerActivity.class.getSimpleName()));
                    tagListAdapter.notifyDataSetChanged();
                }, throwable -> {
                    ToastUtils.showNetworkUnavailableTip();
                    throwable.printStackTrace();
                }));
    }

    private void initRv() {
        // white background with rounded top corners only
        PaintDrawable drawable = new PaintDrawable(0xFFFFFFFF);
        int maxRadius = DensityUtils.dpToPx(10.0F);

        // PaintDrawable takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] radii = new float[8];
        radii[0] = maxRadius;
        radii[1] = maxRadius;
        radii[2] = maxRadius;
        radii[3] = maxRadius;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;

        drawable.setCornerRadii(radii);
        flTagListContainer.setBackground(drawable);
        rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTagList.setAdapter(tagListAdapter);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and does not close the screen.
        if (tagListAdapter.getEditMode()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
