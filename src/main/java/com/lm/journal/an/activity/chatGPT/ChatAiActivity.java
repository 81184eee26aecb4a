/*
 * Chat screen for one AI scene passed in the intent under "bean_key". The user's text is sent as
 * the scene's first parameter through SSECreateChatManager, and streamed replies are appended to a
 * placeholder AI item in the list. mAIBean points at that placeholder, mSessionId carries the
 * server session into later requests, and mIsWaiting blocks new sends and guards leaving while a
 * stream is open. On failure the input bar is swapped for a reload bar that resends the same text,
 * and a keyboard listener lifts the input bar and list above the keyboard.
 */
package com.lm.journal.an.activity.chatGPT;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.chat.ChatAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.ChatBean;
import com.lm.journal.an.bean.ChatRequestBean;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import sse.SSECreateChatManager;

import app.util.AppFontUtil;
import util.TextUtil;
import app.util.DensityUtils;
import app.util.KeyboardHeightObserver;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatAiActivity extends BaseActivity {

    @BindView(R.id.rl_root)
    RelativeLayout mRootRL;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout mBottomRL;
    @BindView(R.id.ll_submit)
    LinearLayout mSubmitLL;
    @BindView(R.id.et_content)
    EditText mContentET;
    @BindView(R.id.ll_reload)
    LinearLayout mReloadLL;
    @BindView(R.id.tv_submit)
    TextView mSubmitTV;

    private ChatSceneListEntity.DataBean mSceneBean;
    private List<ChatBean> mListData = new ArrayList<>();
    private ChatAdapter mAdapter;
    private KeyboardHeightObserver mSoftKeyboardUtils;
    /**
     * True from requestData until the stream's onClosed; submit, reload and back all check it.
     */
    private boolean mIsWaiting;
    private SSECreateChatManager mSSECreateChatManager;
    /**
     * Latest AI placeholder; streamed text, status changes and reloads all act on it.
     */
    private ChatBean mAIBean;
    /**
     * Base gap under the list for the input bar; the keyboard height is added on top when the
     * keyboard opens.
     */
    private int mRecyclerViewBottomMargin = DensityUtils.dpToPx(90.0F);
    private LinearLayoutManager mLayoutManager;
    /**
     * Empty until a successful message returns one; from then on it is sent with every request.
     */
    private String mSessionId;

    @Override
    public void init() {
        mSceneBean = (ChatSceneListEntity.DataBean) getIntent().getSerializableExtra("bean_key");
        // Without a scene nothing can be requested, so the screen closes before any views are set
        // up.
        if (mSceneBean == null) {
            finish();
            return;
        }
        // initRecyclerView must run before initData, which calls notifyDataSetChanged on mAdapter.
        initRecyclerView();
        initSoftKeyboard();
        initData();
    }

    private void initData() {
        // A scene with no parameters makes get(0) throw. The catch keeps whatever was set so far
        // and still adds the greeting below. The length filter caps input at limitNum characters.
        try {
            mTitleTV.setText(mSceneBean.sceneName);
            AppFontUtil.setTitleFont(mTitleTV);
            mContentET.setText(mSceneBean.paramList.get(0).defaultValue);
            mContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSceneBean.paramList.get(0).limitNum)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChatBean bean = new ChatBean();
        bean.content = getString(R.string.ai_default_message);

        bean.status = 0;
        bean.type = "chat_ai";
        mListData.add(bean);
        mAdapter.notifyDataSetChanged();

    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps messages anchored to the bottom of the list.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChatAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

    }

    private void initSoftKeyboard() {
        mSoftKeyboardUtils = new KeyboardHeightObserver();
        mSoftKeyboardUtils.registerKeyboardListener(mRootRL, new KeyboardHeightObserver.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardToggled(boolean visible, int keyboardHeight) {
                ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mBottomRL
                        .getLayoutParams();
                ViewGroup.MarginLayoutParams recyclerViewParams = (ViewGroup.MarginLayoutParams) mRecyclerView
                        .getLayoutParams();

                // Example: if 90dp comes to 270px and the keyboard is 800px tall, the input bar
                // gets an 800 bottom margin and the list 1070. When the keyboard hides they return
                // to 0 and 270.
                if (visible) {
                    bottomParams.bottomMargin = keyboardHeight;
                    recyclerViewParams.bottomMargin = mRecyclerViewBottomMargin + keyboardHeight;
                } else {
                    bottomParams.bottomMargin = 0;
                    recyclerViewParams.bottomMargin = mRecyclerViewBottomMargin;
                }

                mBottomRL.setLayoutParams(bottomParams);
                mRecyclerView.setLayoutParams(recyclerViewParams);
                // Integer.MIN_VALUE is LinearLayoutManager's INVALID_OFFSET, so this scrolls to
                // the last message without an explicit offset.
                mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
            }

        });
    }

    @OnClick({R.id.tv_submit, R.id.ll_reload_click, R.id.tv_cancel_reload})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            onClickSubmit();

        } else if (id == R.id.ll_reload_click) {
            onClickReload();

        } else if (id == R.id.tv_cancel_reload) {
            onClickCancelReload();

        }
    }

    // 点击提交字符串
    private void onClickSubmit() {
        // 防止快速点击
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // 是否登录
        if (!UserSession.isLogin()) {
            LoginActivity.start(this);
            return;
        }
        // 是否正在等待回复
        if (mIsWaiting) {
            ToastUtils.showStringRes(R.string.please_wait_reply_complete);
            return;
        }

        String content = mContentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showStringRes(R.string.please_input_content);

            return;
        }

        // Adds the user message and then a placeholder AI item whose relevanceContent keeps the
        // text so a reload can resend it; mAIBean then points at this newest placeholder.
        ChatBean bean = new ChatBean();
        bean.content = content;
        bean.type = "chat_user";
        bean.status = 0;
        mListData.add(bean);

        bean = new ChatBean();
        bean.type = "chat_ai";
        bean.status = 1;
        bean.relevanceContent = content;
        mListData.add(bean);
        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);

        mAIBean = bean;
        requestData(content);
    }

    // 点击重新请求
    private void onClickReload() {
        // 防止快速点击
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }

        if (mIsWaiting) {
            return;
        }

        // Clearing content first keeps the resent stream from appending to a partial earlier
        // answer. With no placeholder yet there is nothing to resend.
        if (mAIBean != null) {
            mAIBean.content = "";
            requestData(mAIBean.relevanceContent);
        }

    }

    // 点击取消重新请求
    private void onClickCancelReload() {
        // 防止快速点击
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }

        // Only swaps the bars back; the placeholder keeps the status showReloadUI gave it.
        mSubmitLL.setVisibility(View.VISIBLE);
        mReloadLL.setVisibility(View.GONE);
    }

    // 请求
    private void requestData(String content) {
        mIsWaiting = true;
        mContentET.setText("");
        mSubmitTV.setBackgroundResource(R.drawable.shape_chat_submit_unable_bg);
        KeyboardHeightObserver.hideKeyboard(this);
        // hideReloadUI dereferences mAIBean, so callers must set it first; both callers do.
        hideReloadUI();

        Map<String, Object> map = new HashMap<>();
        map.put("sceneId", mSceneBean.sceneId);
        // sessionId is left out until the server has returned one, so the first message on this
        // screen is sent without it.
        if (!TextUtils.isEmpty(mSessionId)) {
            map.put("sessionId", mSessionId);
        }
        map.put("paramList", getParamList(content));

        RequestBody body = RequestUtils.buildUserBody(map);
        // Cancelling the previous stream before starting another keeps two streams from writing
        // into the same placeholder.
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
        mSSECreateChatManager = new SSECreateChatManager();

        mSSECreateChatManager.start(body, new SSECreateChatManager.ChatCallback() {

            @Override
            public void onClosed() {
                // Only onClosed clears mIsWaiting and restores the submit button background.
                mIsWaiting = false;
                mSubmitTV.setBackgroundResource(R.drawable.shape_chat_submit_bg);

            }

            @Override
            public void onMessage(CreateChatEntity entity) {
                onResponseSuccess(entity);
            }

            @Override
            public void onError() {
                onResponseFailure();

            }
        });
    }

    private void onResponseFailure() {
        showReloadUI();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
    }

    private void onResponseSuccess(CreateChatEntity entity) {


        try {
            // For busCode "0", each streamed chunk is concatenated onto the placeholder's current
            // text. After a reload, which starts from "", the chunks "Hel" and "lo" give "Hello".
            if (TextUtils.equals(entity.busCode, "0")) {
                mAIBean.status = 0;
                if (!TextUtils.isEmpty(entity.data.message)) {
                    mAIBean.content += entity.data.message;
                }
                mSessionId = entity.data.sessionId;
                // The placeholder is the last list item, so only that row is refreshed.
                mAdapter.notifyItemChanged(mListData.size() - 1);


            } else if (TextUtils.equals(entity.busCode, "1019")) {
                showReloadUI();
                ToastUtils.showToastText(entity.busMsg);
                VipActivity.start(this);


            } else {
                ToastUtils.showToastText(entity.busMsg);
                showReloadUI();
            }
            mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);




        } catch (Exception e) {
            e.printStackTrace();
            onResponseFailure();
        }


    }

    private void showReloadUI() {
        mSubmitLL.setVisibility(View.GONE);
        mReloadLL.setVisibility(View.VISIBLE);
        // Status 2 is set when a reply fails; requestData sets 1 through hideReloadUI, and a
        // successful chunk sets 0.
        mAIBean.status = 2;
        mAdapter.notifyDataSetChanged();
    }

    private void hideReloadUI() {
        mSubmitLL.setVisibility(View.VISIBLE);
        mReloadLL.setVisibility(View.GONE);
        mAIBean.status = 1;
        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
    }

    private List<ChatRequestBean> getParamList(String content) {
        // Only the scene's first parameter is sent. If the scene has none, the caught exception
        // leaves the list empty.
        List<ChatRequestBean> list = new ArrayList<>();
        try {
            ChatRequestBean bean = new ChatRequestBean();
            bean.paramKey = mSceneBean.paramList.get(0).paramKey;
            bean.paramValue = content;
            list.add(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }

    private void onClickBack() {
        // While a reply streams, leaving needs confirmation in a JournalHintDialog; otherwise the
        // screen closes at once.
        if (mIsWaiting) {
            JournalHintDialog dialog = new JournalHintDialog(this);
            dialog.setConfirmListener(() -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
            dialog.setTitleText(R.string.chating_exit_tips);

        } else {
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onClickBack, so it gets the same confirmation while
        // waiting.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the keyboard listener and cancels any open stream when the screen is destroyed.
        if (mSoftKeyboardUtils != null) {
            mSoftKeyboardUtils.unregisterKeyboardListener();
        }
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_ai;
    }

    /**
     * Routes the base class back hook through onClickBack, the same path the back key takes.
     */
    @Override
    public void superClickBack() {
        onClickBack();
    }

}
