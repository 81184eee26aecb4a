/*
 * Runs the journal editor screen, where a title and an ordered list of text and image cards are
 * edited, reordered by dragging, previewed or saved as a gzipped JSON draft. Edits go out to other
 * activities for results: text goes to DiaryTextActivity, images to the EasyPhotos picker and then
 * PhotoEditActivity, and previews to JournalPreviewActivity. Before each launch, mAddContentPos,
 * mCurrOperateFontType and mSelectImageType record which card the returned result applies to, and
 * onActivityResult reads them back. The title bean and card list live in one JournalPreviewBean,
 * which the adapter, the serializers and the preview all read.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.EditJournalAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.EditJournalBean;
import com.lm.journal.an.bean.JournalPreviewBean;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.popup.EditJournalPopup;

import app.util.DeviceInfo;
import app.util.Prefs;
import app.util.VibrationHelper;
import app.util.FileUtils;
import app.util.RandomUtils;
import app.util.GzipUtil;
import app.util.GlideImageLoader;
import app.util.ToastUtils;
import app.util.ValueHolder;
import app.util.UserSession;
import app.util.DensityUtils;

import event.CloseEvent;
import event.RxBus;
import event.TitleChangeEvent;

import app.dao.JournalDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 日记编辑界面
 */
public class JournalEditActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to route child results; REQUEST_CODE_PREVIEW has no
     * case there, so preview results are ignored unless they carry result code 33.
     */
    private final static int REQUEST_CODE_IMAGE = 1;//选择图片
    private final static int REQUEST_CODE_FONT = 2;//字体设置
    private final static int REQUEST_CODE_PREVIEW = 3;//预览日记
    private final static int REQUEST_CODE_CROP_IMG = 4;//裁剪图片

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_preview)
    TextView mPreviewTV;
    @BindView(R.id.tv_save_draft)
    TextView mSaveDraftTV;

    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;

    /**
     * 1 means an existing journal passed in the intent is loaded for editing; any other value,
     * including the default 0 from the short start overload, begins an empty journal.
     */
    private int mEditType;
    private int mSelectImageType =1;//1:单张替换 2:多张选择
    private int mCurrOperateFontType =1;//1:修改标题字体 2:修改日记内容字体 3:增加日记内容字体
    /**
     * Shared card index: the insert position for new cards, or the index of the card being edited,
     * replaced or cleared. It is set before a child screen is opened and read when its result
     * comes back.
     */
    private int mAddContentPos;
    /**
     * 35 for the title and 20000 for card text; passed to the text editor as font_max_num.
     */
    private int mCurrTextMaxNum;//当前字体输入的最大限制
    /**
     * Image limit handed to the picker and PhotoEditActivity: 1 when replacing, otherwise the
     * remaining room out of 30, capped at 9.
     */
    private int mCurrAddImageCount;//当前选择图片的数量
    private int mSaveType;
    private View mFooterView;

    private EditJournalAdapter mAdapter;

    /**
     * Read once when the activity is constructed; checkBottomHeight compares view positions
     * against it.
     */
    private int mScreenHeight = DeviceInfo.getScreenHeight();

    private EditJournalPopup mEditJournalPopup;

    private JournalPreviewBean mPreviewBean;

    /**
     * The bean the text editor's result is written into: the title bean, an existing card, or a
     * new card not yet in the list.
     */
    private EditJournalBean mSelectTextBean;

    private TextView mTitleTV;

    private JournalHintDialog mJournalHintDialog;

    private JournalTable mJournalBean;

    /**
     * Starts a new, empty journal: edit_type is absent, so initData reads 0 and loads nothing.
     */
    public static void start(Context context, int saveType){
        Intent intent = new Intent(context, JournalEditActivity.class);
        intent.putExtra("save_type", saveType);
        context.startActivity(intent);
    }

    private static final String IS_SHOW_DRAG_TIP = "is_show_drag_tip";

    /**
     * Opens an existing journal; editType 1 makes initData copy the journal's title and decode its
     * stored content.
     */
    public static void start(Context context, int saveType, int editType, JournalTable journalBean){
        Intent intent = new Intent(context, JournalEditActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("save_type", saveType);
        intent.putExtra("journal_bean", journalBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_journal;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.journal);
        initData();
        initRecyclerView();
        initRxBus();
    }

    /**
     * During a drag, the footer and each card's add view are hidden so they are not dragged or
     * tapped mid-move. A full rebind on drop refreshes card positions, because the list order has
     * changed.
     */
    private void initDragListener() {
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                VibrationHelper.vibrate(mActivity, 50, 80);
                hideOrShowAddView(View.INVISIBLE);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                mAdapter.notifyDataSetChanged();
                hideOrShowAddView(View.VISIBLE);
            }
        });
    }

    /**
     * Applies one visibility to the footer and to every add view the adapter has recorded in its
     * position map; null views are skipped.
     */
    private void hideOrShowAddView(int visibility){
        if (mFooterView!=null){
            mFooterView.setVisibility(visibility);
        }
        if (mAdapter!=null){
            Map<Integer, View> addViewMap = mAdapter.getAddViewMap();
            for (Integer pos : addViewMap.keySet()){
                View view = addViewMap.get(pos);
                if (view!=null){
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // A fresh title bean and an empty list are created first, so a new journal and a loaded
        // one share the same structure.
        mPreviewBean = new JournalPreviewBean();
        mPreviewBean.titleBean = new EditJournalBean(this);
        mPreviewBean.itemList = new ArrayList<>();

        mEditType = getIntent().getIntExtra("edit_type", 0);
        mSaveType = getIntent().getIntExtra("save_type", 0);
        mJournalBean = (JournalTable) getIntent().getSerializableExtra("journal_bean");
        if (mEditType ==1) {
            mPreviewBean.titleBean.content = mJournalBean.title;
            getDetail();
        }
    }

    private void initRecyclerView() {
        mAdapter = new EditJournalAdapter(this,R.layout.item_edit_journal, mPreviewBean.itemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Cards can only be dragged vertically; the swipe flags of 0 turn off swipe-to-dismiss, so
        // cards are deleted only through the delete button and its dialog.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter){
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP|ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Drag is tied to the view R.id.ll_item inside each card.
        mAdapter.enableDragItem(itemTouchHelper, R.id.ll_item, true);
        initDragListener();
        initItemClickListener();
        addHeaderView();
        addFooterView();
    }

    /**
     * Tapping the title sends the title bean to the text editor with a 35-character limit;
     * onResultFont then updates the header through setTitleFont.
     */
    private void addHeaderView(){
        View headerView = LayoutInflater.from(this).inflate(R.layout.edit_journal_title_view, null);
        mTitleTV = headerView.findViewById(R.id.tv_title);
        mTitleTV.setText(mPreviewBean.titleBean.content);
        mTitleTV.setOnClickListener(v -> {
            mCurrOperateFontType =1;
            mSelectTextBean = mPreviewBean.titleBean;
            mCurrTextMaxNum = 35;
            intentTextEdit();
        });
        mAdapter.addHeaderView(headerView);
    }

    /**
     * The footer's add button uses the list size as the insert position, so content added from it
     * goes to the end. The 80dp bottom margin matches the scroll step in checkBottomHeight.
     */
    private void addFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.edit_journal_add_view, null);
        View viewAdd = mFooterView.findViewById(R.id.ll_add_content);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewAdd.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(80f);
        viewAdd.setOnClickListener(v -> {
            mAddContentPos = mPreviewBean.itemList.size();
            checkBottomHeight(v);
        });
        mAdapter.addFooterView(mFooterView);
    }

    /**
     * 保存成功处理
     */
    private void onSaveJournalSuccess(CloseEvent event) {
        finish();
    }

    /**
     * 监听点击事件
     */
    private void initItemClickListener() {
        // Each tap is routed by child view id: text opens the text editor, the image opens the
        // picker, and the delete area asks for confirmation.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_content){
                    onItemFontClick(position);
                }else if (viewId == R.id.iv_img){
                    onItemImgClick(position);
                }else if (viewId == R.id.rl_delete){
                    onDeleteJournalItem(position);
                }
            }
        });

        // A tap on a card's add area inserts new content at that card's index, which pushes the
        // tapped card down by one.
        mAdapter.setOnItemClickListener(new EditJournalAdapter.EditItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                mAddContentPos = pos;
                checkBottomHeight(view);
            }
        });
    }

    /**
     * If less than 80dp of screen is left below the tapped view, the list scrolls 80dp and the
     * popup waits 200 ms so it is anchored after the scroll. Example: screen 2000px, view bottom
     * at 1900px, 80dp = 240px at 3x density; 100 < 240, so it scrolls.
     */
    private void checkBottomHeight(View view){
        //检测底部是否已满
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int moveHeight = DensityUtils.dpToPx(80f);
        if (mScreenHeight - (location[1]+view.getHeight()) < moveHeight){
            mRecyclerView.scrollBy(0, moveHeight);
            MyApp.postDelay(() -> {
                showAddJournalPopupWindow(view);
            }, 200);
        }else {
            showAddJournalPopupWindow(view);
        }
    }

    /**
     * 删除日记内卡片
     */
    private void onDeleteJournalItem(int position) {
        // One dialog is reused, but its confirm listener is replaced on each call, so it always
        // removes the card that was tapped last.
        if (mJournalHintDialog==null){
            mJournalHintDialog = new JournalHintDialog(this);
        }
        mJournalHintDialog.setConfirmListener(() -> {
            mPreviewBean.itemList.remove(position);
            mAdapter.notifyDataSetChanged();
        });
        mJournalHintDialog.show();
        mJournalHintDialog.setTitleText(R.string.edit_journal_delete_tip);
    }

    /**
     * 处理item图片点击事件
     */
    private void onItemImgClick(int pos) {
        // Only a card without an image counts against the 30-image limit; replacing an existing
        // image leaves the count unchanged, so it is allowed even at 30.
        EditJournalBean data = mPreviewBean.itemList.get(pos);
        if (TextUtils.isEmpty(data.img)){
            int remainingCount = 30 - getImageCount();
            if (remainingCount <= 0){
                ToastUtils.showToastText(String.format(getString(R.string.edit_journal_max_image_tip), 30));
                return;
            }
        }
        mSelectImageType = 1;
        mAddContentPos = pos;
        onSelectImage();
    }

    /**
     * 编辑日记内卡片字体
     */
    private void onItemFontClick(int pos) {
        // Mode 2 edits the card's bean in place: onResultFont writes into the object already in
        // the list and then only rebinds.
        mCurrOperateFontType =2;
        mAddContentPos = pos;
        mSelectTextBean = mPreviewBean.itemList.get(pos);
        mCurrTextMaxNum = 20000;
        intentTextEdit();
    }

    /**
     * 显示增加日记内容弹窗
     */
    private void showAddJournalPopupWindow(View view) {
        // Caps the journal at 100 cards before any popup is shown.
        if (mPreviewBean.itemList.size()>=100){
            ToastUtils.showStringRes(R.string.edit_journal_max_item_tip);
            return;
        }
        if (mEditJournalPopup==null){
            // The popup is built once and reused. Its text choice creates a fresh bean that is
            // inserted only when the editor returns (mode 3); its image choice switches the picker
            // to multi-select (type 2).
            mEditJournalPopup = new EditJournalPopup(this, new EditJournalPopup.EditJournalListener() {
                @Override
                public void onFont() {
                    mEditJournalPopup.dismiss();
                    mCurrOperateFontType =3;
                    mSelectTextBean = new EditJournalBean(JournalEditActivity.this);
                    mCurrTextMaxNum = 20000;
                    intentTextEdit();
                }

                @Override
                public void onImage() {
                    mEditJournalPopup.dismiss();
                    mSelectImageType = 2;
                    onSelectImage();
                }

            });
        }
        mEditJournalPopup.show(view);
    }


    /**
     * 存入草稿
     */
    private void saveDraft() {
        // Saving needs a non-empty title or at least one card; the same check gates preview and
        // the exit prompt.
        if (!(isHasData())){
            ToastUtils.showStringRes(R.string.edit_journal_save_draft_tip);
            return;
        }
        long saveTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dateStr = sdf.format(new Date(saveTime));
        // Builds the table row from the preview bean's ids and cover, a new random 16-character
        // string, the compressed content JSON, derived title and description, and the current
        // image count. The date string is the save time formatted as yyyyMMdd.
        JournalTable journalBean = new JournalTable(mPreviewBean.table_id, RandomUtils.randomString(16), UserSession.getUserId(),
                mPreviewBean.coverImg, mPreviewBean.coverImgState,
                getJournalJson(), mPreviewBean.isPublic, saveTime, dateStr,
                getDraftTitle(), getDraftDesc(), getImageCount(), 0);
        int result = JournalDao.saveJournal(journalBean);
        // A return value of 0 counts as success. Posting CloseEvent also reaches this activity's
        // own subscriber, which calls finish again.
        if (result==0){
            ToastUtils.showStringRes(R.string.save_to_hang_in_the_air);
            RxBus.getInstance().post(new CloseEvent());
            finish();
        }else {
            ToastUtils.showStringRes(R.string.save_fail);
        }
    }

    /**
     * 获取日记desc
     */
    private String getDraftDesc() {
        // Uses the first card with non-empty text, cut to 50 characters; image-only journals give
        // "". Example: an 80-character first text card gives its first 50 characters.
        List<EditJournalBean> list = mPreviewBean.itemList;
        if (list.isEmpty()){
            return "";
        }
        String desc = "";
        for (EditJournalBean bean : list) {
            if (!TextUtils.isEmpty(bean.content)){
                desc = bean.content;
                if (desc!=null && desc.length()>50){
                    desc = desc.substring(0, 50);
                }
                break;
            }
        }
        return desc;
    }

    /**
     * 获取日记标题
     */
    private String getDraftTitle() {
        String draftTitle;
        // Uses the visible header text rather than the title bean. If it is empty, a title is
        // formatted from the nickname; without a nickname it is the journal string plus one more
        // than the user's saved journal count, e.g. 3 saved gives suffix 4.
        String title = mTitleTV.getText().toString();
        if (!TextUtils.isEmpty(title)){
            return title;
        }
        String nickname = UserSession.getNickname();
        if (TextUtils.isEmpty(nickname)){
            int size = JournalDao.queryByUserId(UserSession.getUserId()).size();
            draftTitle = getString(R.string.journal)+(size+1);
        }else {
            draftTitle = String.format(getString(R.string.de_journal), nickname);
        }
        return draftTitle;
    }

    /**
     * 获取存入草稿的数据
     */
    private String getJournalJson(){
        // Layout {"titleJson": {...}, "itemJson": [...]}, gzip-compressed; parseJsonContent reads
        // the same two keys after decompressing. Any failure saves "" as the content.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("titleJson", getTitleJson());
            jsonObject.put("itemJson", getItemJSONArray());
            return GzipUtil.gzipCompress(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取标题的JSONObject
     */
    private JSONObject getTitleJson() {
        if (mPreviewBean.titleBean!=null){
            return mPreviewBean.titleBean.toJSONObject();
        }else {
            return new JSONObject();
        }
    }

    /**
     * 获取日记内容组件的JSONArray
     */
    private JSONArray getItemJSONArray(){
        // Card order in the array is list order, and parseJsonContent restores the cards in that
        // same order.
        List<EditJournalBean> dataList = mPreviewBean.itemList;
        JSONArray itemArray = new JSONArray();
        if (dataList!=null && dataList.size()>0){
            for (EditJournalBean bean : dataList){
                itemArray.put(bean.toJSONObject());
            }
        }
        return itemArray;
    }

    /**
     * 判断是否有内容
     */
    private boolean isHasData() {
        return !TextUtils.isEmpty(mPreviewBean.titleBean.content) || !mPreviewBean.itemList.isEmpty();
    }

    /**
     * 预览日记
     */
    private void intentPreview() {
        // A title alone can be saved as a draft but not previewed; preview needs at least one
        // card.
        if (!(isHasData())){
            ToastUtils.showStringRes(R.string.edit_journal_save_draft_tip);
            return;
        }
        if (mPreviewBean.itemList.isEmpty()){
            ToastUtils.showStringRes(R.string.journal_preview_tip);
            return;
        }
        Intent intent = new Intent(this, JournalPreviewActivity.class);
        mPreviewBean.desc = getDraftDesc();
        mPreviewBean.imgCount = getImageCount();
        mPreviewBean.saveType = mSaveType;
        // The preview bean is handed over through the ValueHolder singleton rather than the
        // intent; onDestroy clears it.
        ValueHolder.getInstance().setValue(mPreviewBean);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * 获取已选图片数量
     */
    private int getImageCount() {
        // Counts cards with a non-empty image path; this count drives the 30-image limit, the
        // picker count and the saved image number.
        int count = 0;
        for (EditJournalBean bean : mPreviewBean.itemList) {
            if (!TextUtils.isEmpty(bean.img)){
                count++;
            }
        }
        return count;
    }

    /**
     * 设置标题文字
     */
    private void setTitleFont(){
        if (TextUtils.isEmpty(mPreviewBean.titleBean.content)){
            mTitleTV.setText("");
        }else {
            mTitleTV.setText(mPreviewBean.titleBean.content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 is checked before the request code, so whichever screen returns it, the
        // image of the card at mAddContentPos is cleared.
        if (resultCode==33){
            deleteImage();
            return;
        }
        // Other result codes are not checked here; each handler returns early when data is null.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE://选择图片
                onResultImage(data);
                break;
            case REQUEST_CODE_FONT://设置字体
                onResultFont(data);
                break;
            case REQUEST_CODE_CROP_IMG://选择图片裁剪
                onResultImageCrop(data);
                break;
        }
    }

    /**
     * 处理选择图片裁剪的返回
     */
    private void onResultImageCrop(Intent data) {
        // The same mSelectImageType that opened the picker decides whether the edited images
        // replace one card's image or become new cards.
        if (data!=null){
            ArrayList<String> imageList = data.getStringArrayListExtra("image_list");
            if (imageList!=null){
                if (mSelectImageType ==1){
                    onChangeImage(imageList);
                }else {
                    onAddImage(imageList);
                }
            }
        }
    }

    /**
     * 更换图片处理
     */
    private void onChangeImage(ArrayList<String> imageList) {
        // Only the first path is used. The old file is deleted, and imgState and uploadUrl are
        // reset, so the card's image is treated as new rather than already uploaded.
        if (imageList.size()>0){
            EditJournalBean editJournalBean = mPreviewBean.itemList.get(mAddContentPos);
            FileUtils.deleteFile(editJournalBean.img);
            editJournalBean.imgState = 0;
            editJournalBean.uploadUrl = "";
            editJournalBean.img = imageList.get(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理图片
     */
    private void onAddImage(ArrayList<String> imageList){
        // Images are inserted in picker order at consecutive indexes. Example: position 2 with [a,
        // b] puts a at 2, b at 3, and moves the old card at 2 to 4.
        int position = mAddContentPos;
        for (String image : imageList) {
            EditJournalBean journalBean = new EditJournalBean(this);
            journalBean.img = image;
            mPreviewBean.itemList.add(position, journalBean);
            position += 1;
        }
        mAdapter.notifyDataSetChanged();
        showItemDragTip();
    }

    /**
     * 删除item图片
     */
    private void deleteImage() {
        // The card is removed only when it also has no text; a card that holds text keeps it,
        // without the image.
        EditJournalBean editJournalBean = mPreviewBean.itemList.get(mAddContentPos);
        editJournalBean.img = "";
        if (TextUtils.isEmpty(editJournalBean.content)){
            mPreviewBean.itemList.remove(mAddContentPos);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理选择图片结果
     */
    private void onResultImage(Intent data) {
        if (data!=null){
            // Paths come back under the EasyPhotos result key and go to PhotoEditActivity with the
            // same count limit and type; its result returns as REQUEST_CODE_CROP_IMG.
            ArrayList<String> imagePaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("max_image_count", mCurrAddImageCount);
            intent.putExtra("image_list", imagePaths);
            intent.putExtra("type", mSelectImageType);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMG);
        }
    }

    /**
     * 字体编辑返回
     */
    private void onResultFont(Intent data) {
        // No data means the text editor was left without a result, so nothing changes.
        if (data==null){
            return;
        }
        if (mSelectTextBean ==null){
            mSelectTextBean = new EditJournalBean(this);
        }
        mSelectTextBean.content = data.getStringExtra("content");
        // Each style value read has a default, so missing extras give color item_title_font_color,
        // size 20, spacing and alpha 1, shadow 0 and not bold.
        mSelectTextBean.fontColor = data.getIntExtra("textcolor", ContextCompat.getColor(this, com.lm.journal.an.R.color.item_title_font_color));
        mSelectTextBean.fontSize = data.getFloatExtra("textsize", 20);
        mSelectTextBean.fontType = data.getStringExtra("textfont");
        mSelectTextBean.alignment = data.getStringExtra("alignment");
        mSelectTextBean.lineSpacing = data.getFloatExtra("lineSpacing", 1f);
        mSelectTextBean.letterSpacing = data.getFloatExtra("letterSpacing", 1f);
        mSelectTextBean.shadowColor = data.getIntExtra("shadowColor", 0);
        mSelectTextBean.isBold = data.getBooleanExtra("isBold", false);
        mSelectTextBean.alpha = data.getFloatExtra("alpha", 1f);
        // Mode 1 refreshes the header from the title bean, mode 2 rebinds because the card was
        // changed in place, and mode 3 inserts the new bean at mAddContentPos.
        if (mCurrOperateFontType==1){
            setTitleFont();
        }else if (mCurrOperateFontType==2){
            mAdapter.notifyDataSetChanged();
        }else {
            mPreviewBean.itemList.add(mAddContentPos, mSelectTextBean);
            mAdapter.notifyDataSetChanged();
            showItemDragTip();
        }
    }

    /**
     * 选择相册
     */
    @SuppressLint("StringFormatMatches")
    private void onSelectImage() {
        int selectedCount;
        // When replacing, one image is picked; the select mode passed is 0, or 4 if the card
        // already has an image.
        if (mSelectImageType==1){
            mCurrAddImageCount = 1;
            selectedCount = 0;
            if (!TextUtils.isEmpty(mPreviewBean.itemList.get(mAddContentPos).img)){
                selectedCount = 4;
            }
        }else {
            // When adding, the count is whatever room is left of 30, capped at 9. Example: 25
            // images gives 5, 10 images gives 20, which is capped to 9; 30 images shows the limit
            // toast and stops.
            mCurrAddImageCount = 30 - getImageCount();
            if (mCurrAddImageCount <= 0){
                ToastUtils.showToastText(String.format(getString(R.string.edit_journal_max_image_tip), 30));
                return;
            }
            if (mCurrAddImageCount >9){
                mCurrAddImageCount = 9;
            }
            selectedCount = 0;
        }
        // The picker result returns as REQUEST_CODE_IMAGE and continues in onResultImage.
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true,GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApp.getContext().getPackageName() + ".fileProvider")
                .setSelectMode(selectedCount)
                .setCount(mCurrAddImageCount)
                .start(REQUEST_CODE_IMAGE);
    }

    /**
     * 标题输入处理
     */
    private void onTitleChange(TitleChangeEvent event) {
        // Title text arriving as a TitleChangeEvent goes into the bean first and is then shown in
        // the header, so saving and preview see it.
        mPreviewBean.titleBean.content = event.title;
        mTitleTV.setText(mPreviewBean.titleBean.content);
    }

    @OnClick({R.id.tv_save_draft, R.id.tv_preview})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.tv_save_draft://存入草稿
                saveDraft();
                break;

            case R.id.tv_preview://预览
                intentPreview();
                break;
        }
    }

    @Override
    public void superClickBack() {
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With content present, a new dialog is shown: confirm saves a draft and dismiss finishes;
     * with nothing to lose, the screen closes at once.
     */
    private void exit(){
        if (isHasData()){
            mJournalHintDialog = new JournalHintDialog(this);
            mJournalHintDialog.setConfirmListener(this::saveDraft);
            mJournalHintDialog.setDismissListener(this::finish);
            mJournalHintDialog.show();
            mJournalHintDialog.setTitleText(R.string.exit_edit_journal_tip);
            mJournalHintDialog.setCancelText(R.string.no_need);
            mJournalHintDialog.setConfirmText(R.string.save);
        }else {
            finish();
        }
    }

    /**
     * intent字体编辑
     */
    private void intentTextEdit() {
        Intent intent = new Intent(this, DiaryTextActivity.class);
        // Zero or empty values are left out so the text editor falls back to its own defaults;
        // isBold and alignment are always sent. The outgoing keys differ from those onResultFont
        // reads (fontColor and textcolor, for example), so a rename must change both places.
        if (!TextUtils.isEmpty(mSelectTextBean.content)){
            intent.putExtra("content", mSelectTextBean.content);
        }
        if (mSelectTextBean.fontColor!=0){
            intent.putExtra("fontColor", mSelectTextBean.fontColor);
        }
        if (mSelectTextBean.alpha!=0){
            intent.putExtra("alpha", mSelectTextBean.alpha);
        }
        if (mSelectTextBean.fontSize!=0){
            intent.putExtra("fontSize", mSelectTextBean.fontSize);
        }
        if (!TextUtils.isEmpty(mSelectTextBean.fontType)){
            intent.putExtra("fontType", mSelectTextBean.fontType);
        }
        if (mSelectTextBean.shadowColor!=0){
            intent.putExtra("shadowColor", mSelectTextBean.shadowColor);
        }
        intent.putExtra("isBold", mSelectTextBean.isBold);
        intent.putExtra("alignment", mSelectTextBean.alignment);
        if (mSelectTextBean.lineSpacing!=0){
            intent.putExtra("lineSpacing", mSelectTextBean.lineSpacing);
        }
        if (mSelectTextBean.letterSpacing!=0){
            intent.putExtra("letterSpacing", mSelectTextBean.letterSpacing);
        }
        intent.putExtra("font_max_num", mCurrTextMaxNum);
        intent.putExtra("from_journal", true);
        intent.putExtra("is_show_translucent", true);
        startActivityForResult(intent, REQUEST_CODE_FONT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and clears both ValueHolder slots, so a finished editor leaves no
        // preview bean behind.
        if (mAdapter!=null){
            mAdapter.release();
        }
        ValueHolder.getInstance().setValue(null);
        ValueHolder.getInstance().setList(null);
    }

    private void getDetail(){
        if (mJournalBean!=null){
            // Copies ids, visibility, cover and counts so that a later save writes to the same
            // table_id.
            mPreviewBean.table_id = mJournalBean.table_id;
            mPreviewBean.journalId = mJournalBean.journalId;
            mPreviewBean.isPublic = mJournalBean.isPublic;
            mPreviewBean.coverImg = mJournalBean.coverImg;
            mPreviewBean.coverImgState = mJournalBean.coverImgState;
            mPreviewBean.createTime = mJournalBean.createTime;
            mPreviewBean.desc = mJournalBean.desc;
            mPreviewBean.imgCount = mJournalBean.imgNum;
            String contentJson = mJournalBean.contentJson;
            // A decompress or parse failure is only printed, which leaves the title and an empty
            // card list.
            if (!TextUtils.isEmpty(contentJson)){
                try {
                    parseJsonContent(GzipUtil.gzipDecompress(mJournalBean.contentJson));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析本地草稿json字符串
     */
    private void parseJsonContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject titleJson = jsonObject.getJSONObject("titleJson");
            // The title style comes from the stored JSON, but its text is always taken from the
            // table's title column.
            EditJournalBean editJournalBean = new Gson().fromJson(titleJson.toString(), EditJournalBean.class);
            if (editJournalBean!=null){
                editJournalBean.content = mJournalBean.title;
                mPreviewBean.titleBean = editJournalBean;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("itemJson");
            if (jsonArray.length()>0){
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    if (itemObject!=null){
                        EditJournalBean data = new Gson().fromJson(itemObject.toString(), EditJournalBean.class);
                        if (data!=null){
                            mPreviewBean.itemList.add(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRxBus() {
        // Both subscriptions are kept in mSubList, one closing the screen on CloseEvent and one
        // applying TitleChangeEvent titles.
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveJournalSuccess));
        mSubList.add(RxBus.getInstance().toObservable(TitleChangeEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTitleChange));
    }

    /**
     * 初始化拖动提示
     */
    private void showItemDragTip(){
        // Waits 500 ms after an insert. The tip appears only once, the first time the list holds
        // at least two cards; after it is shown the pref is set to false.
        MyApp.postDelay(() -> {
            if (Prefs.getBoolean(IS_SHOW_DRAG_TIP, true)){
                if (mPreviewBean.itemList.size()>=2){
                    ToastUtils.showCustomToast(getString(R.string.journal_edit_drag_tip), 1, DensityUtils.dpToPx(210f), DensityUtils.dpToPx(40f), -1, 15);
                    Prefs.put(IS_SHOW_DRAG_TIP, false);
                }
            }
        }, 500);
    }
}
