/*
 * Bottom sheet where the user confirms a journal's title, creation time, cover and target notebook
 * before saving. The constructor takes a JournalPreviewBean from the shared ValueHolder and builds
 * the UI from it, so that bean must be stored there before construction. A date picked in the
 * sheet is written back into the bean's createTime. Notebooks of type 1 fill a horizontal list,
 * and the initial selection follows the constructor's saveType or a fallback stored in Prefs. Taps
 * on Complete and on the cover are passed to the two listener interfaces, and callers can push a
 * new cover back through setCover.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.NoteSaveBookAdapter;
import com.lm.journal.an.bean.JournalPreviewBean;
import com.lm.journal.an.db.table.JournalBookTable;
import com.lm.journal.an.weiget.CustomImageView;
import com.lm.journal.an.weiget.ManualOperationEditText;
import com.lm.journal.an.weiget.pickerview.TimePickerBuilder;
import com.lm.journal.an.weiget.pickerview.TimePickerView;

import app.dao.JournalBookDao;
import app.util.AnimationPresets;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.ToastUtils;
import app.util.ValueHolder;

import event.RxBus;
import event.TitleChangeEvent;

import app.dialog.PrivacyDialog2;

import listener.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

public class JournalPublishPopup extends BasePopupWindow {

    private Activity mActivity;
    private View mBackground;
    private TextView mDateTV;
    private ManualOperationEditText mTitleET;
    private CustomImageView mCoverIV;
    private TextView mChangeCoverTV;
    private TextView mPrivacyTV;
    private ImageView mPrivacyIV;
    private String mJournalDate;
    private TimePickerView mTimeDialog;
    private PrivacyDialog2 mPrivacyWindow;
    private CompleteClickListener mCompleteClickListener;
    private CoverClickListener mCoverClickListener;
    private RecyclerView mNoteBookRecyclerView;
    private NoteSaveBookAdapter mNoteBookAdapter;
    private String mTitleHint;
    private JournalPreviewBean mJournalPreviewBean;
    private int mSaveType;

    /**
     * The bean is read before initPopupWindow because initUI and setPrivacyUI dereference it, and
     * saveType is kept for choseDefaultNoteBook.
     */
    public JournalPublishPopup(Activity activity, int saveType) {
        super(activity);
        this.mSaveType = saveType;
        // The cast assumes ValueHolder currently holds a JournalPreviewBean: any other type throws
        // ClassCastException, and a null value makes initUI fail when it reads titleBean.
        this.mJournalPreviewBean = (JournalPreviewBean) ValueHolder.getInstance().getValue();
        initPopupWindow(activity);
    }

    private void initPopupWindow(Activity activity) {
        this.mActivity = activity;
        View view = View.inflate(activity, R.layout.popup_journal_publish, null);
        setContentView(view);
        setPopupGravity(Gravity.BOTTOM);
        setOverlayMask(true);
        setKeyboardAdaptive(true);
        initUI(view);
        // Must run after initUI, which assigns mPrivacyIV and mPrivacyTV.
        setPrivacyUI();
    }

    private void setPrivacyUI() {
        ViewGroup.LayoutParams layoutParams = mPrivacyIV.getLayoutParams();
        // An isPublic of 0 shows the private icon and "only me" text, and any other value is shown
        // as public. Each branch sets its own dp size for the icon.
        if (mJournalPreviewBean.isPublic == 0) {
            mPrivacyIV.setImageResource(R.mipmap.ic_journal_privacy);
            mPrivacyTV.setText(R.string.privacy_oneself_see);
            layoutParams.width = DensityUtils.dpToPx(12.0f);
            layoutParams.height = DensityUtils.dpToPx(14.0f);
        } else {
            mPrivacyIV.setImageResource(R.mipmap.ic_journal_public);
            mPrivacyTV.setText(R.string.public_proprietor_see);
            layoutParams.width = DensityUtils.dpToPx(13.5f);
            layoutParams.height = DensityUtils.dpToPx(9.5f);

        }
        mPrivacyIV.setLayoutParams(layoutParams);
    }

    private void initUI(View view) {
        mBackground = view.findViewById(R.id.v_background);
        mDateTV = view.findViewById(R.id.tv_date);
        mTitleET = view.findViewById(R.id.et_title);
        mTitleET.setText(mJournalPreviewBean.titleBean.content);
        mCoverIV = view.findViewById(R.id.iv_cover);
        mCoverIV.setRadius(DensityUtils.dpToPx(10.0f));
        mChangeCoverTV = view.findViewById(R.id.tv_change_cover);
        mPrivacyIV = view.findViewById(R.id.iv_privacy);
        mPrivacyTV = view.findViewById(R.id.tv_privacy);
        mNoteBookRecyclerView = view.findViewById(R.id.noteBookRecyclerView);
        // A createTime of 0 counts as unset and is replaced with the current time, which also
        // writes that time into the shared bean.
        if (mJournalPreviewBean.createTime == 0) {
            mJournalPreviewBean.createTime = System.currentTimeMillis();
        }
        // Formats as year/month/day followed by a 24-hour hours:minutes time. The same pattern is
        // reused when a new date is picked.
        mJournalDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(mJournalPreviewBean.createTime));
        mDateTV.setText(mJournalDate);

        // 主界面 点击任何位置关闭
        view.findViewById(R.id.rl_root_layout).setOnClickListener((v) -> {
            dismiss();
        });

        // 选择时间
        view.findViewById(R.id.ll_date).setOnClickListener((v) -> {
            showDateDialog();
        });

        initEditText();
        // 更改封面
        setCover(mJournalPreviewBean.coverImg);

        view.findViewById(R.id.rl_cover).setOnClickListener((v) -> {
            if (mCoverClickListener != null) {
                mCoverClickListener.onCoverClick();
            }
        });

        // 完成   向上一级反馈
        view.findViewById(R.id.tv_complete).setOnClickListener((v) -> {
            if (mCompleteClickListener != null) {
                // The adapter exists by now because initNoteBook runs at the end of initUI. The
                // value reported comes from the adapter, not from mSaveType.
                mCompleteClickListener.onComplete(mNoteBookAdapter.getSaveType());
            }
        });

        initNoteBook();
    }

    /**
     * Chooses the initial notebook in tiers. First it takes the first notebook whose saveType
     * equals the constructor's saveType. Otherwise, while the Prefs counter reads below 3, it
     * takes the first cloud notebook (saveType 2). After that it takes the notebook whose bookId
     * matches the stored last-saved id. If nothing matches, or the list is empty, index 0 is
     * passed to the adapter.
     */
    private void choseDefaultNoteBook(List<JournalBookTable> list) {
        boolean hasData = false;
        int selectIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            JournalBookTable t = list.get(i);
            if (t.saveType == mSaveType) {
                selectIndex = i;
                hasData = true;
                break;
            }
        }
        if (!hasData) {
            // The first few times, prefer the cloud book; afterwards, the last used book
            boolean preferCloudBook = false;
            // The counter is bumped every time this fallback is reached, even if no cloud notebook
            // exists. For example, readings of 0, 1 and 2 prefer the cloud notebook, and from 3 on
            // the last-used notebook applies.
            int selectCloudBook = Prefs.getInt("key_default_select_cloud_book");
            if (selectCloudBook < 3) {
                Prefs.put("key_default_select_cloud_book", selectCloudBook + 1);
                preferCloudBook = true;
            }
            for (int i = 0; i < list.size(); i++) {
                JournalBookTable  t = list.get(i);
                if (preferCloudBook){
                    if (t.saveType == 2){
                        selectIndex = i;
                        break;
                    }
                }else {
                    // An empty stored id never matches, so selection stays at index 0.
                    String defaultSaveBookId = Prefs.getString("last_save_journal_book_id","");
                    if (!TextUtils.isEmpty(defaultSaveBookId) && TextUtils.equals(defaultSaveBookId,t.bookId)){
                        selectIndex = i;
                        break;
                    }
                }
            }
        }
        mNoteBookAdapter.setSelectItem(selectIndex);
    }

    /**
     * 编辑手帐标题
     */
    private void initEditText() {
        if (!TextUtils.isEmpty(mTitleHint)) {
            mTitleET.setHint(mTitleHint);
        }
        mTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads the whole field rather than s and posts it on RxBus on each
                // change. The truncating setText below fires this watcher again, so an over-long
                // title posts twice, the second time with the shortened text.
                String str = mTitleET.getText().toString();
                RxBus.getInstance().post(new TitleChangeEvent(str));
                // Titles are capped at 35 characters. Pasting 40 characters keeps the first 35,
                // moves the cursor to the end and shows a tip.
                if (!TextUtils.isEmpty(str) && str.length() > 35) {
                    str = str.substring(0, 35);
                    mTitleET.setText(str);
                    mTitleET.setSelection(str.length());
                    ToastUtils.showStringRes(R.string.edit_journal_title_tip);
                }
            }
        });
    }

    private void initNoteBook() {
        // The selection is set before the adapter is attached to the RecyclerView, so no change
        // notification is needed here.
        List<JournalBookTable> list = JournalBookDao.getByType(1);
        mNoteBookAdapter = new NoteSaveBookAdapter(mActivity, list);
        choseDefaultNoteBook(list);
        // Adds 15-unit spacing before the first item, between items and after the last, with color
        // 0 (fully transparent in ARGB).
        RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.XLinearBuilder(mActivity)
                .setSpacing(15.0f)
                .setShowFirstTopLine(true)
                .setShowLastLine(true)
                .setColor(0)
                .setOnItemNoDivider(() -> null)
                .setOnItemDividerDecorate(null)
                .build();
        mNoteBookRecyclerView.setAdapter(mNoteBookAdapter);
        mNoteBookRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mNoteBookRecyclerView.setLayoutManager(manager);
    }


    private void showDateDialog() {
        LogUtils.log("showDateDialog");
        // The picker is built once and reused. Its callback updates both the label and the bean's
        // createTime, so the chosen time travels back with the shared bean.
        if (mTimeDialog == null) {
            mTimeDialog = TimePickerBuilder.getInstance()
                    .createTimePicker(mActivity, (date) -> {// 选中事件回调
                        mJournalDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date);
                        mJournalPreviewBean.createTime = date.getTime();
                        mDateTV.setText(mJournalDate);
                    });
        }
        mTimeDialog.show();
    }

    private void showPrivacyDialog() {
        mBackground.setVisibility(View.VISIBLE);
        if (mPrivacyWindow == null) {
            mPrivacyWindow = new PrivacyDialog2(mActivity);
        }
    }

    /**
     * Selects the first listed notebook whose saveType is 1 and redraws the whole list, since it
     * is already displayed. If the adapter or its data is missing, or no such notebook exists, the
     * selection stays as it was.
     */
    public void choseLocalBook(){
        if (mNoteBookAdapter != null){
            List<JournalBookTable> listData = mNoteBookAdapter.getListData();
            if (listData != null){
                for (int i = 0; i < listData.size(); i++) {
                    JournalBookTable t =  listData.get(i);
                    if (t.saveType == 1){
                        mNoteBookAdapter.setSelectItem(i);
                        mNoteBookAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null only when the adapter has not been built; otherwise it returns whatever the
     * adapter reports as selected.
     */
    public JournalBookTable getSelectJournalBook() {
        if (mNoteBookAdapter != null) {
            return mNoteBookAdapter.getSelectJournalBook();
        }
        return null;
    }

    /**
     * 完成
     */
    public interface CompleteClickListener {
        void onComplete(int saveType);
    }

    /**
     * 点击封面
     */
    public interface CoverClickListener {
        void onCoverClick();
    }


    /**
     * A null or empty path shows the bundled default image; any other path goes to ImageLoader. It
     * is public so a caller can replace the cover after handling a CoverClickListener tap.
     */
    public void setCover(String path) {
        if (TextUtils.isEmpty(path)) {
            mCoverIV.setImageResource(R.mipmap.ic_journal_default_pic);
        } else {
            ImageLoader.loadImageAppContext(path, mCoverIV);
        }
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }


    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    public void setCompleteClickListener(CompleteClickListener completeClickListener) {
        this.mCompleteClickListener = completeClickListener;
    }

    public void setCoverClickListener(CoverClickListener coverClickListener) {
        this.mCoverClickListener = coverClickListener;
    }

    /**
     * initEditText ran during construction, before any hint could be set, so this setter is what
     * applies a hint to the field. An empty title leaves the existing hint unchanged.
     */
    public void setTitleHint(String title) {
        this.mTitleHint = title;
        if (!TextUtils.isEmpty(mTitleHint)) {
            mTitleET.setHint(mTitleHint);
        }
    }


    public void show() {
        showPopupWindow();
    }


}
