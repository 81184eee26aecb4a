/*
 * Runs one chat scene as a form: the scene's parameters are listed, the user fills them in, and
 * submitting streams an answer into a trailing AI item in the same list. init reads the scene from
 * the "bean_key" extra and finishes if it or its parameter list is null. onClickSubmit checks
 * login, the waiting state and required fields. requestData then sends sceneId, any earlier
 * sessionId and the non-AI parameters through an SSE manager whose callbacks update mAIBean.
 * mIsWaiting blocks new submits and makes back ask for confirmation.
 */
package com.lm.journal.an.activity.chatGPT;

import sse.SSECreateChatManager;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.chat.ChatModuleAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.ChatRequestBean;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import app.util.AppFontUtil;
import util.TextUtil;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatModuleActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_submit)
    LinearLayout mSubmitLL;
    @BindView(R.id.iv_reload)
    ImageView mReloadIV;
    @BindView(R.id.tv_submit)
    TextView mSubmitTV;
    /**
     *  是否正在等待回复，于接口请求时开始，于结束后才算结束
     */
    private boolean mIsWaiting;
    private ChatModuleAdapter mAdapter;
    private ChatSceneListEntity.DataBean mSceneBean;
    private List<ChatSceneListEntity.DataBean.ParamBean> mListData = new ArrayList<>();
    /**
     * Created on the first submit and appended as the last entry of mListData, then reused, so
     * notifyItemChanged(size - 1) refers to it. Its status is 1 while loading, 0 with content and
     * 2 on failure.
     */
    private ChatSceneListEntity.DataBean.ParamBean mAIBean;
    private SSECreateChatManager mSSECreateChatManager;
    /**
     * Taken from each successful message and sent with later requests, so follow-up submits carry
     * the same session.
     */
    private String mSessionId;

    /**
     * 检查是否有未填写的值
     */
    private boolean checkParams() {
        // Returns true when something is missing, which blocks the submit. Only the first empty
        // required entry is marked; for example, if entries 1 and 3 are both required and empty,
        // only position 1 is flagged.
        for (int i = 0; i < mListData.size(); i++) {
            ChatSceneListEntity.DataBean.ParamBean bean = mListData.get(i);
            if (bean != null && bean.isRequired == 1
                    && TextUtils.isEmpty(bean.paramValue)) {
                mAdapter.setEmptyContentPos(i);
                ToastUtils.showStringRes(R.string.please_input_content);
                return true;
            }
        }
        return false;
    }

    /**
     * Every parameter except the AI item is sent. A null value becomes "", so each key is still
     * included.
     */
    private List<ChatRequestBean> getParamList() {
        List<ChatRequestBean> list = new ArrayList<>();
        for (ChatSceneListEntity.DataBean.ParamBean bean : mListData) {
            if (bean != null && !TextUtils.equals(bean.type, "chat_ai")) {
                ChatRequestBean requestBean = new ChatRequestBean();
                requestBean.paramKey = bean.paramKey;
                requestBean.paramValue = bean.paramValue == null ? "" : bean.paramValue;
                list.add(requestBean);
            }
        }
        return list;
    }

    private void initData() {
        mTitleTV.setText(mSceneBean.sceneName);
        // 修改字体
        AppFontUtil.setTitleFont(mTitleTV);
    }

    private void initRecyclerView() {
        // paramList is non-null here because init checks it before calling this.
        mListData.addAll(mSceneBean.paramList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatModuleAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void onClickBack() {
        // While a reply is pending, back opens a confirmation dialog; only confirming dismisses it
        // and finishes the activity.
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

    private void onClickSubmit() {
        // When TextUtil.isIntervalElapsed returns false, the tap does nothing at all.
        if (TextUtil.isIntervalElapsed()) {
            if (!UserSession.isLogin()) {
                LoginActivity.start(this);
                return;
            }
            if (mIsWaiting) {
                ToastUtils.showStringRes(R.string.please_wait_reply_complete);
                return;
            }
            if (checkParams()) {
                return;
            }
            if (mAIBean == null) {
                mAIBean = new ChatSceneListEntity.DataBean.ParamBean();
                mAIBean.type = "chat_ai";
                mListData.add(mAIBean);
            }
            // 先显示加载状态
            mAIBean.status = 1;
            mAIBean.paramValue = "";
            mAdapter.notifyDataSetChanged();
            mRecyclerView.requestFocus();
            mSubmitLL.setBackgroundResource(R.drawable.shape_chat_submit_unable_bg);
            requestData();
        }
    }

    /**
     * Called for each streamed message. On "0" a non-empty message is appended, so chunks "Hel"
     * then "lo" give "Hello", and status and sessionId are updated each time. On "1019" the failed
     * UI is shown and VipActivity opens. Any exception, such as a null data field, also shows the
     * failed UI.
     */
    private void onResponseSuccess(CreateChatEntity entity) {
        try {
            if (TextUtils.equals(entity.busCode, "0")) {
                mAIBean.status = 0;
                if (!TextUtils.isEmpty(entity.data.message)) {
                    mAIBean.paramValue += entity.data.message;
                }
                mSessionId = entity.data.sessionId;
                mAdapter.notifyItemChanged(mListData.size() - 1);
                showReloadUI(false);
            } else if (TextUtils.equals(entity.busCode, "1019")) {
                ToastUtils.showToastText(entity.busMsg);
                showReloadUI(true);
                VipActivity.start(this);
            } else {
                ToastUtils.showToastText(entity.busMsg);
                showReloadUI(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showReloadUI(true);
        }
    }

    private void requestData() {
        // Only onClosed clears this flag. onError shows the failed UI but leaves it set.
        mIsWaiting = true;
        Map<String, Object> param = new HashMap<>();
        param.put("sceneId", mSceneBean.sceneId);
        if (!TextUtils.isEmpty(mSessionId)) {
            param.put("sessionId", mSessionId);
        }
        param.put("paramList", getParamList());
        RequestBody body = RequestUtils.buildUserBody(param);
        // The earlier manager is cancelled before it is replaced, so an old stream cannot keep
        // writing into mAIBean.
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
        mSSECreateChatManager = new SSECreateChatManager();
        mSSECreateChatManager.start(body, new SSECreateChatManager.ChatCallback() {
            @Override
            public void onClosed() {
                mIsWaiting = false;
                mSubmitLL.setBackgroundResource(R.drawable.shape_chat_submit_bg);
            }

            @Override
            public void onMessage(CreateChatEntity createChatEntity) {
                onResponseSuccess(createChatEntity);
            }

            @Override
            public void onError() {
                showReloadUI(true);
            }
        });
    }

    private void showReloadUI(boolean isShow) {
        // The button label switches to the regenerate text in both cases. When isShow is true, the
        // AI item is marked failed (status 2); this needs mAIBean, which exists once a submit has
        // run.
        mSubmitTV.setText(R.string.regenerate_response);
        if (isShow) {
            mReloadIV.setVisibility(View.VISIBLE);
            // 加载失败时的UI
            mAIBean.status = 2;
            mAdapter.notifyDataSetChanged();
        } else {
            mReloadIV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_module;
    }

    @OnClick(R.id.ll_submit)
    public void onClickView(View view) {
        if (view.getId() == R.id.ll_submit) {
            onClickSubmit();
        }
    }

    @Override
    public void init() {
        mSceneBean = (ChatSceneListEntity.DataBean) getIntent().getSerializableExtra("bean_key");
        if (mSceneBean == null || mSceneBean.paramList == null) {
            finish();
            return;
        }
        initRecyclerView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation logic and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void superClickBack() {
        onClickBack();
    }

    @Override
    protected void onDestroy() {
        // The open stream is cancelled so its callbacks stop updating views after the activity is
        // destroyed.
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
        super.onDestroy();
    }
}
