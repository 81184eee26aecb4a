/*
 * Shows a grid of chat scenes fetched from the server and opens the matching screen when one is
 * tapped. init sets the title first, then builds the grid, then starts the request, so the adapter
 * exists before the load callback notifies it. mListData is the one list shared by the adapter,
 * the load callback and switchIntent, so a clicked position indexes straight into it. Scenes whose
 * type is "chat" open ChatAiActivity and all others open ChatModuleActivity, with the scene passed
 * as the "bean_key" extra.
 */
package com.lm.journal.an.activity.chatGPT;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.chat.ChatGPTHomeAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import span.DrawableSpan;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatGPTHomeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ChatGPTHomeAdapter mAdapter;
    /**
     * The adapter holds this same list object, so loadData refills it in place instead of
     * assigning a new list, or the adapter would keep showing the old items.
     */
    private List<ChatSceneListEntity.DataBean> mListData = new ArrayList<>();

    private void initRecyclerView() {
        mAdapter = new ChatGPTHomeAdapter(mListData);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Position 0 spans both columns as a full-width row and every other item takes one column;
        // for example, with 5 items the rows are [0], [1,2], [3,4].
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The position from the adapter is used directly as an index into mListData.
        mAdapter.setOnItemClickListener(i -> {
            switchIntent(i);
        });
    }

    private void initTopTitle() {
        Drawable drawableRight = ContextCompat.getDrawable(this,
                R.mipmap.chat_logo);
        if (drawableRight != null) {
            // A Drawable draws only within its bounds, so they are set to its minimum size before
            // it is wrapped in the span.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                    drawableRight.getMinimumHeight());
            DrawableSpan span = new DrawableSpan(drawableRight);
            String title = getString(R.string.chat_title);
            // The span replaces exactly one character, the "%" placeholder, from its index to
            // index + 1. If the logo cannot be loaded, the title is left as it was.
            int indexStart = title.indexOf("%");
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(span, indexStart, indexStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        }
    }

    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        RequestBody body = RequestUtils.buildUserBody(param);
        // The request runs on an io thread and results come back on the main thread, so mListData
        // and the adapter are only touched on the UI thread. The subscription is kept in mSubList
        // from BaseActivity.
        mSubList.add(ApiServices.getChatApi().chatSceneList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A busCode of "0" means success. A null list keeps the previous items, and
                    // any other code shows the server's busMsg.
                    if (TextUtils.equals(entity.busCode, "0")) {
                        if (entity.list != null) {
                            mListData.clear();
                            mListData.addAll(entity.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    // On a network or parsing error the stack trace is printed and a fixed toast
                    // is shown; the list stays unchanged.
                    e.printStackTrace();
                    ToastUtils.showToastText("Load failed");
                })
        );
    }

    private void switchIntent(int pos) {
        ChatSceneListEntity.DataBean bean = mListData.get(pos);
        // The click is reported with the scene id before navigating, whichever screen is opened.
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.chat_click, bean.sceneId);
        Intent intent = new Intent();
        intent.putExtra("bean_key", bean);
        if (TextUtils.equals(bean.type, "chat")) {
            intent.setClass(this, ChatAiActivity.class);
        } else {
            intent.setClass(this, ChatModuleActivity.class);
        }
        safedkStartActivity(this, intent);
    }

    /**
     * Logs the call for SafeDK, then starts the activity if an intent is given.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void init() {
        // Order matters: loadData's callback calls mAdapter, which initRecyclerView creates.
        initTopTitle();
        initRecyclerView();
        loadData();
    }
}
