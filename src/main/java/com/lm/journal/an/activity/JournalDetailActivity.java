/*
 * Shows one journal entry read-only and lets the user edit or delete it. The entry arrives as a
 * serialized JournalTable extra, and init loads its content first: a local note's stored JSON is
 * decompressed and parsed at once, while a cloud note's content is fetched by journalId. Then it
 * builds the RecyclerView, whose adapter shares mPreviewBean.itemList, so parsed items appear once
 * the adapter is notified. The title-bar button opens a popup: edit starts the editor, and delete
 * asks for confirmation before removing the note locally or on the server. A successful delete
 * posts JournalDeletedEvent and closes, and any CloseEvent on the bus also closes the screen.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.JournalPreviewAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.EditJournalBean;
import com.lm.journal.an.bean.JournalPreviewBean;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.popup.JournalDetailMorePopup;
import com.safedk.android.utils.Logger;

import app.util.AppFontUtil;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.CloseEvent;
import event.JournalDeletedEvent;
import event.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

import app.dao.JournalDao;

import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;

public class JournalDetailActivity extends BaseActivity {
    /**
     * Request code passed to the editor when editing starts from this screen.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    @BindView(R.id.ll_title_right_image)
    LinearLayout mTitleBarRightLL;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private JournalPreviewAdapter mAdapter;
    private TextView mTitleTV;
    /**
     * Holds the title styling and the item list; the adapter is built on this same itemList
     * instance, so the list must be filled in place, not replaced, once initRecyclerView has run.
     */
    private JournalPreviewBean mPreviewBean = new JournalPreviewBean();
    /**
     * The entry passed in the intent; its isCloudNote flag picks the cloud or local path for
     * loading and deleting, and its title drives the header text.
     */
    private JournalTable mJournalBean;

    private JournalDetailMorePopup mMoreDialog;
    private JournalHintDialog mDeleteDialog;

    /**
     * Passes the entry as a Serializable extra under the key that getData reads back.
     */
    public static void start(Context context, JournalTable journalBean){
        Intent intent = new Intent(context, JournalDetailActivity.class);
        intent.putExtra("journal_bean", journalBean);
        safedkStartActivity(context, intent);
    }

    /**
     * Logs the call for SafeDK, then starts the activity unless the intent is null.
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
        return R.layout.activity_journal_detail;
    }

    @Override
    public void init() {
        // Data loading runs before the list is set up: a local note is parsed here synchronously,
        // while a cloud note's items arrive later through the network callback.
        getData();
        mTitleBarRightLL.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRxBus();
    }

    @OnClick({R.id.ll_title_right_image})
    public void OnClick(View v){
        if (v.getId() == R.id.ll_title_right_image){
            showMoreDialog();
        }
    }

    private void addHeaderView(){
        // Inflated with no parent and added as the adapter's header; mTitleTV must be set here
        // before setTitleContent runs.
        View headerView = LayoutInflater.from(this).inflate(R.layout.journal_detail_header, null);
        mTitleTV = headerView.findViewById(R.id.tv_title);
        mAdapter.addHeaderView(headerView);
    }

    private void deleteCloudNote(JournalTable journalBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", journalBean.journalId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // Asks the server to remove the note by its journalId; busCode "0" means success, any
        // other code shows the server message and keeps the screen open, and network errors are
        // only printed.
        ApiServices.getNoteApi().removeNote(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (TextUtils.equals("0", baseEntity.busCode)) {
                       deleteSuccess();
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void deleteLocalNote() {
        // A result of 0 from deleteJournal is treated as success; only then are the cover and item
        // images removed from disk.
        if (JournalDao.deleteJournal(mJournalBean.table_id) == 0) {
            deleteLocalPic();
            deleteSuccess();
        } else {
            ToastUtils.showStringRes(R.string.delete_fail);
        }
    }

    private void deleteLocalPic() {
        // Removes the cover image file and the image of each item currently in the preview list.
        FileUtils.deleteFile(mJournalBean.coverImg);
        for (EditJournalBean bean : mPreviewBean.itemList) {
            FileUtils.deleteFile(bean.img);
        }
    }

    private void deleteNote() {
        // Cloud notes are deleted through the server, local ones through the database.
        if (mJournalBean.isCloudNote) {
            deleteCloudNote(mJournalBean);
        } else {
            deleteLocalNote();
        }
    }

    private void deleteSuccess() {
        ToastUtils.showStringRes(R.string.delete_success);
        // Posts JournalDeletedEvent for subscribers on the bus, then closes this screen.
        RxBus.getInstance().post(new JournalDeletedEvent());
        finish();
    }

    private void getCloudData() {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", mJournalBean.journalId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // The subscription is kept in mSubList together with the bus subscription made in
        // initRxBus.
        mSubList.add(ApiServices.getNoteApi().noteDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (TextUtils.equals("0", baseEntity.busCode)) {
                        // The server cover replaces the intent's cover only when it is a non-empty
                        // string starting with http.
                        if (!TextUtils.isEmpty(baseEntity.data.coverImg) && baseEntity.data.coverImg.startsWith("http")) {
                            mJournalBean.coverImg = baseEntity.data.coverImg;
                        }
                        String contentJson = "";
                        try {
                            // The gzipped content from the server is stored on the entry, and
                            // coverImgState is set to 1 before decompressing, so it is set even if
                            // decompression throws; contentJson then stays empty and parseJsonData
                            // adds no items.
                            mJournalBean.contentJson = baseEntity.data.content;
                            mPreviewBean.coverImgState = 1;
                            contentJson = GzipUtil.gzipDecompress(mJournalBean.contentJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parseJsonData(contentJson);
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, Throwable::printStackTrace));
    }

    private void getData() {
        // Requires the journal_bean extra set by start; the following lines read the entry
        // directly.
        mJournalBean = (JournalTable) getIntent().getSerializableExtra("journal_bean");
        // A default title bean is set up front so setTitleContent has styling even when parsing is
        // skipped or fails.
        mPreviewBean.titleBean = new EditJournalBean(this);
        mPreviewBean.titleBean.content = mJournalBean.title;
        // Created before initRecyclerView so the adapter and the parser share this list.
        mPreviewBean.itemList = new ArrayList<>();
        if (mJournalBean.isCloudNote) {
            getCloudData();
        } else {
            getLocalData();
        }
    }

    private void getLocalData() {
        String contentJson = "";
        try {
            // A decompression failure leaves contentJson empty, which parseJsonData treats as no
            // content.
            contentJson = GzipUtil.gzipDecompress(mJournalBean.contentJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parseJsonData(contentJson);
    }

    private void initRecyclerView(){
        // The adapter gets the shared item list, which for a local note is already filled.
        mAdapter = new JournalPreviewAdapter(this, R.layout.item_journal_preview, mPreviewBean.itemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        addHeaderView();
        // Runs after the header exists because it writes into mTitleTV.
        setTitleContent();
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeEvent -> finish()));
    }

    private void intentEdit() {
        mMoreDialog.dismiss();
        // Closes the popup, then starts the editor with the entry's saveType and this screen's
        // request code.
        JournalEditActivity.start(this, mJournalBean.saveType, REQUEST_CODE_EDIT, mJournalBean);
    }

    private void parseJsonData(String json) {
        try {
            // Empty input keeps the default title bean and an empty list.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            // Expects an object with a titleJson object and an itemJson array; a missing key
            // throws and is logged, keeping whatever was set before the throw.
            JSONObject titleObject = jsonObject.getJSONObject("titleJson");
            mPreviewBean.titleBean = new Gson().fromJson(titleObject.toString(), EditJournalBean.class);
            if (mPreviewBean.titleBean == null){
                mPreviewBean.titleBean = new EditJournalBean(this);
            }
            // The stored title string always replaces the content inside titleJson; the JSON
            // supplies only styling.
            mPreviewBean.titleBean.content = mJournalBean.title;
            JSONArray jsonArray = jsonObject.getJSONArray("itemJson");
            // Each array element is mapped to an EditJournalBean and appended; null results are
            // skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                EditJournalBean item = new Gson().fromJson(itemObject.toString(), EditJournalBean.class);
                if (item != null) {
                    mPreviewBean.itemList.add(item);
                }
            }
            // A local note is parsed before the list has its adapter, which then shows the items.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                setTitleContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("日记数据解析异常: " + e);
        }
    }

    private void setTitleContent() {
        // An empty title shows a bold 20sp placeholder in the item title color: the nickname in
        // the de_journal format, or, with no nickname, the journal_num format with the stored
        // journal count plus one, so four saved journals give 5.
        if (TextUtils.isEmpty(mJournalBean.title)) {
            String nickname = UserSession.getNickname();
            if (!TextUtils.isEmpty(nickname)){
                mTitleTV.setText(String.format(getString(R.string.de_journal), nickname));
            } else {
                int totalNum = JournalDao.queryAll().size();
                mTitleTV.setText(String.format(getString(R.string.journal_num), totalNum + 1));
            }
            mTitleTV.getPaint().setFakeBoldText(true);
            mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mTitleTV.setTextColor(ContextCompat.getColor(this, com.lm.journal.an.R.color.item_title_font_color));
        } else {
            // A set title takes every style from titleBean: size, color, font, alignment, line and
            // letter spacing, a shadow of radius 2 offset by 1,1, bold and alpha.
            mTitleTV.setText(mJournalBean.title);
            mTitleTV.setTextSize(mPreviewBean.titleBean.fontSize);
            mTitleTV.setTextColor(mPreviewBean.titleBean.fontColor);
            setTitleFontTypeface(mTitleTV);
            setTitleFontGravity(mTitleTV);
            mTitleTV.setLineSpacing(0f, mPreviewBean.titleBean.lineSpacing);
            // letterSpacing is stored offset by one, so a stored 1.0 gives no extra spacing and
            // 1.1 gives 0.1 em.
            mTitleTV.setLetterSpacing(mPreviewBean.titleBean.letterSpacing - 1);
            mTitleTV.setShadowLayer(2, 1, 1, mPreviewBean.titleBean.shadowColor);
            mTitleTV.getPaint().setFakeBoldText(mPreviewBean.titleBean.isBold);
            mTitleTV.setAlpha(mPreviewBean.titleBean.alpha);
        }
    }

    private void setTitleFontGravity(TextView tv) {
        // Only "center" and "right" are recognized; any other value, null included, aligns to the
        // start.
        if (TextUtils.equals("center", mPreviewBean.titleBean.alignment)){
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (TextUtils.equals("right", mPreviewBean.titleBean.alignment)){
            tv.setGravity(Gravity.END);
        } else {
            tv.setGravity(Gravity.START);
        }
    }

    private void setTitleFontTypeface(TextView tv) {
        Typeface tf = AppFontUtil.getDefaultTypeface();
        // An empty fontType or the fixed default-font name keeps the app's default typeface;
        // otherwise fontType plus ".ttf" is loaded from the font directory, and a missing, empty
        // or unreadable file falls back to the default.
        if (!TextUtils.isEmpty(mPreviewBean.titleBean.fontType) &&  !TextUtils.equals("默认字体", mPreviewBean.titleBean.fontType)) {
            try {
                File file = new File(FileUtils.getFontDir() + mPreviewBean.titleBean.fontType + ".ttf");
                if (file.exists() && file.length() > 0) {
                    tf = Typeface.createFromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tv.setTypeface(tf);
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; the confirm listener is set again on every call,
        // pointing at deleteNote.
        if (mDeleteDialog == null){
            mDeleteDialog = new JournalHintDialog(this);
            mDeleteDialog.show();
            mDeleteDialog.setTitleText(R.string.journal_delete_tip);
            mDeleteDialog.setCancelText(R.string.no);
            mDeleteDialog.setConfirmText(R.string.yes);
        } else {
            mDeleteDialog.show();
        }
        mDeleteDialog.setConfirmListener(this::deleteNote);
    }

    private void showMoreDialog() {
        // The popup and its listener are created on first use and reused afterwards.
        if (mMoreDialog == null) {
            mMoreDialog = new JournalDetailMorePopup(this);
            mMoreDialog.setClickListener(new JournalDetailMorePopup.MoreActionListener() {
                @Override
                public void onEditClick() {
                    intentEdit();
                }

                @Override
                public void onDeleteClick() {
                    showDeleteDialog();
                }
            });
        }
        mMoreDialog.show();
    }
}
