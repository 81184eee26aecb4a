/*
 * Shows the user's diary books as fixed-size cards, followed by one trailing row for adding and
 * sorting books. For each book, the bind step picks the cover source, the privacy icon and a cloud
 * state from saveType, the book's diary count and the upload service. It stores that state on the
 * book object, and the cloud-icon click handler reads it back later. Clicks on cards, settings,
 * add and sort go to one OnItemClickListener. Starting an upload, or finishing a book sync,
 * refreshes the whole list so cards re-read their cloud state.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.DiaryUploadDialog;
import com.lm.journal.an.popup.ConfirmPopUp;

import app.util.Prefs;
import app.util.CountLabels;
import app.util.LogUtils;
import app.util.BitmapUtils;
import app.util.ToastUtils;
import app.util.ImageLoader;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.UserSession;
import app.util.CloudDiarySync;

import java.util.List;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;

/**
 * @desc 手帐本列表适配器
 */
public class DiaryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type ids let onBindViewHolder cast the holder to the class that onCreateViewHolder
     * built for that type.
     */
    private static final int ITEM_TYPE_BOOK = 1;
    private static final int ITEM_TYPE_ADD = 2;
    private List<DiaryBookTable> mListData;
    /**
     * Card height in pixels, supplied by the caller; both row types derive their width from it.
     */
    private int height = 0;
    private Activity activity;

    public DiaryBookAdapter(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_BOOK gets the add row.
        if (viewType == ITEM_TYPE_BOOK) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_diary_book, parent, false);
            return new BookViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_add_diary_book, parent, false);
            return new AddBookViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_BOOK:
                fillDiaryBookItem((BookViewHolder) holder, position);
                break;
            case ITEM_TYPE_ADD:
                fillAddItem((AddBookViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    private void fillDiaryBookItem(BookViewHolder holder, int position) {
        // Every card gets the same size, with width at 0.725 of height; for example, a height of
        // 400 gives (int) 290.0 = 290.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        params.height = height;
        params.width = (int) (height * 0.725);
        holder.rlItem.setLayoutParams(params);
        DiaryBookTable diaryBook = mListData.get(position);
        // Books with bookType 2 have no settings button.
        if (diaryBook.bookType == 2) {
            holder.llSetup.setVisibility(View.GONE);
        } else {
            holder.llSetup.setVisibility(View.VISIBLE);
        }

        // This first pass sets the cloud text; for saveType 2 the icon set here is replaced
        // further down by the upload-state icon.
        if (diaryBook.saveType == 2) {
            holder.ivCloud.setImageResource(R.mipmap.attr_cloud_upload);
            holder.tvCloud.setText(R.string.cloud);
        } else {
            holder.ivCloud.setImageResource(R.mipmap.attr_local);
            holder.tvCloud.setText(R.string.local);
        }

        if (diaryBook.isPublic == 1) {
            holder.ivPrivacy.setImageResource(R.mipmap.ic_lock_open);
            holder.tvPrivacy.setText(R.string.diary_public);
        } else {
            holder.ivPrivacy.setImageResource(R.mipmap.ic_lock_close);
            holder.tvPrivacy.setText(R.string.diary_private);
        }

        // 本地存储的手帐本
        if (diaryBook.saveType == 1) {
            //本地没有同步成功的手帐集合
            holder.ivCloud.setImageResource(R.mipmap.attr_local);
            holder.tvCloud.setText(R.string.local);
            // cloudState is assigned only when saveType is 1 or 2; for any other value the book
            // keeps whatever state it already had.
            diaryBook.cloudState = ITEM_CLOUD_LOCAL_STATE;
        } else if (diaryBook.saveType == 2) {
            //同步到云端的手帐集合
            int diaryCount;
            // Diaries are counted under bookId when it is present, otherwise under cloudBookId;
            // the upload check and the upload click use the same choice.
            if(TextUtils.isEmpty(diaryBook.bookId)) {
                diaryCount = DiaryDao.countByBook(diaryBook.cloudBookId);
            }else {
                diaryCount = DiaryDao.countByBook(diaryBook.bookId);
            }
            // A cloud book with no diaries to count is shown as already uploaded, and its cloud
            // icon then does nothing on click.
            if (diaryCount == 0) {
                diaryBook.cloudState = ITEM_CLOUD_UPLOADED_STATE;
                holder.ivCloud.setImageResource(R.mipmap.attr_cloud_upload);
            } else {
                // Books with diaries show either an in-progress icon or an upload icon, depending
                // on whether the sync service reports an active upload for this id.
                boolean isUploading = CloudDiarySync.getInstance().isUploading(TextUtils.isEmpty(diaryBook.bookId) ? diaryBook.cloudBookId : diaryBook.bookId);
                if (isUploading) {
                    diaryBook.cloudState = ITEM_CLOUD_UPLOADING_STATE;
                    holder.ivCloud.setImageResource(R.mipmap.attr_uploading);
                } else {
                    diaryBook.cloudState = ITEM_CLOUD_UPLOAD_STATE;
                    holder.ivCloud.setImageResource(R.mipmap.attr_upload);
                }
            }
        }

        //显示封面
        showCoverBg(diaryBook, holder);
        // A label URL containing "http" is loaded over the network; otherwise the label comes from
        // a drawable chosen from bookCoverUri.
        if (!TextUtils.isEmpty(diaryBook.coverLabelUrl) && diaryBook.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageAppContext(diaryBook.coverLabelUrl, holder.cover_bg);
        } else {
            holder.cover_bg.setImageResource(BitmapUtils.diaryCoverResId(diaryBook.bookCoverUri));
        }
        // coverType 1 shows the custom-cover layers and hides the plain cover; any other value
        // does the reverse.
        if (diaryBook.coverType == 1) {
            holder.iv_bg.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.iv_bg.setVisibility(View.GONE);
            holder.custom_bg.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
        }
        // 点击云朵图标：未上传时确认上传，上传中时显示上传弹窗
        holder.llCloud.setOnClickListener(v -> {
            if (diaryBook.cloudState == ITEM_CLOUD_UPLOAD_STATE) {
                //手帐本开启云备份才能点击上传按钮
                if (Prefs.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                    if (TextUtils.isEmpty(diaryBook.bookId)) {
                        showUploadConfirmDialog(diaryBook.cloudBookId);
                    } else {
                        showUploadConfirmDialog(diaryBook.bookId);
                    }
                } else {
                    ToastUtils.showStringRes(R.string.upload_not_open);
                }
            } else if (diaryBook.cloudState == ITEM_CLOUD_UPLOADING_STATE) {
                new DiaryUploadDialog(activity, diaryBook).show();
            }
        });
        holder.tvBookName.setText(diaryBook.bookName);

        CountLabels.setDiaryCountText(holder.tvDiaryNum, diaryBook);

        // The position is captured at bind time; the interval check drops taps that come too soon
        // after the last one.
        holder.llSetup.setOnClickListener(view -> {
            if (TextUtil.isIntervalElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSetupClick(position);
                }
            }
        });

        // Unlike settings, add and sort, card taps are passed on without the interval check.
        holder.rlItem.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position);
            }
        });
    }

    /**
     * A custom cover (coverType 1) always loads bookCoverUri into custom_bg; other covers load
     * from the network when the URI contains "http", and otherwise from an app asset.
     */
    private void showCoverBg(DiaryBookTable diaryBook, BookViewHolder holder) {
        if (diaryBook.coverType == 1) {
            ImageLoader.loadImageAppContext(diaryBook.bookCoverUri, holder.custom_bg);
        } else {
            if (diaryBook.bookCoverUri.contains("http")) {
                ImageLoader.loadImageAppContext(diaryBook.bookCoverUri, holder.ivCover);
            } else {
                holder.ivCover.setImageBitmap(BitmapUtils.loadAssetBitmap(diaryBook.bookCoverUri));
            }
        }
    }


    /**
     * The add row is sized like a book card, so the trailing cell lines up with the cards.
     */
    private void fillAddItem(AddBookViewHolder holder, int position) {
        //设置尺寸大小
        ViewGroup.LayoutParams layoutParams = holder.ll_add_book.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = (int) (height * 0.725);
        holder.ll_add_book.setLayoutParams(layoutParams);
        holder.rlAddDiaryBook.setOnClickListener(view -> {
            if (TextUtil.isIntervalElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onAddClick();
                }
            }
        });

        holder.rlDiaryBookSort.setOnClickListener(view -> {
            if (TextUtil.isIntervalElapsed()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSortClick();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is one more than the number of books because of the add row; before setData,
        // or with a null list, nothing is shown at all.
        return mListData == null ? 0 : mListData.size() + 1;
    }

    /**
     * The list reference is kept, not copied, and the full refresh rebinds every row.
     */
    public void setData(List<DiaryBookTable> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add row; with 3 books the count is 4, positions 0–2 are
        // books and 3 is the add row, and an empty list shows only the add row.
        return position == getItemCount() - 1 ? ITEM_TYPE_ADD : ITEM_TYPE_BOOK;
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated BookViewHolder binding class.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_diary_num)
        TextView tvDiaryNum;
        @BindView(R.id.ll_setup)
        LinearLayout llSetup;
        @BindView(R.id.iv_bg)
        ImageView iv_bg;
        @BindView(R.id.custom_bg)
        ImageView custom_bg;
        @BindView(R.id.cover_bg)
        ImageView cover_bg;
        @BindView(R.id.ll_cloud)
        LinearLayout llCloud;
        @BindView(R.id.iv_cloud)
        ImageView ivCloud;
        @BindView(R.id.tv_cloud)
        TextView tvCloud;
        @BindView(R.id.iv_privacy)
        ImageView ivPrivacy;
        @BindView(R.id.tv_privacy)
        TextView tvPrivacy;

        public BookViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AddBookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_add_diary_book)
        RelativeLayout rlAddDiaryBook;
        @BindView(R.id.rl_diary_book_sort)
        RelativeLayout rlDiaryBookSort;
        @BindView(R.id.ll_add_book)
        LinearLayout ll_add_book;

        public AddBookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Until a listener is set, every click handler here does nothing.
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private OnItemClickListener mOnClickListener;

    /**
     * The add and sort callbacks take no position, because they come from the single trailing row.
     */
    public interface OnItemClickListener {

        /**
         * 添加一个手帐本
         *
         */
        void onAddClick();


        void onSortClick();

        /**
         * 点击item
         */
        void onItemClick(int position);

        /**
         * 点击设置按钮
         */
        void onSetupClick(int position);
    }


    /**
     * The upload starts only after the user confirms in the popup.
     */
    private void showUploadConfirmDialog(String bookId) {
        new ConfirmPopUp(activity, () -> showUploadDialog(bookId)).show();
    }

    /**
     * 开始上传手帐本到云端
     */
    private void showUploadDialog(String bookId) {
        // The full refresh makes each card recompute its cloud state, so the uploading book now
        // shows the in-progress icon.
        CloudDiarySync.getInstance().startUploadById(bookId);
        notifyDataSetChanged();
    }

    /**
     * 本地存储的item
     */
    private static final int ITEM_CLOUD_LOCAL_STATE = 5;
    /**
     * 已上传到云端
     */
    private static final int ITEM_CLOUD_UPLOADED_STATE = 1;
    /**
     * 云朵正在上传中
     */
    private static final int ITEM_CLOUD_UPLOADING_STATE = 2;
    /**
     * 文本手帐没有上传到云端
     */
    private static final int ITEM_CLOUD_UPLOAD_STATE = 3;
    /**
     * 未选择item
     */
    private static final int ITEM_CLOUD_NOT_CHOOSE = 4;
    /**
     * 上传失败
     */
    private static final int ITEM_CLOUD_UPLOAD_FAIL = -1;


    /**
     * Turning cloud on sets saveType to 2 and syncs through saveDiaryBook; turning it off marks
     * the book local, saves it and refreshes right away.
     */
    private void onAttrClick(boolean isAttr, int currentPosition) {
        List<DiaryBookTable> diaryBookLocals = mListData;
        DiaryBookTable diaryBookLocal = diaryBookLocals.get(currentPosition);
        if (isAttr) {
            diaryBookLocal.saveType = 2;
            saveDiaryBook(diaryBookLocal);
        } else {
            diaryBookLocal.saveType = 1;
            DiaryBookDao.saveOrUpdate(diaryBookLocal);
            notifyDataSetChanged();
        }
    }

    /**
     * 同步手帐本到云端，未登录时跳转登录
     */
    private void saveDiaryBook(DiaryBookTable attr) {
        // With no signed-in user id, the login screen opens instead of a sync.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            LoginActivity.start(activity);
        } else {
            // When the sync succeeds, the callback passes the cloud book id, which is then written
            // into each text diary of this book before the list refreshes.
            DiaryHelper.syncDiaryBook(activity, attr, cloudBookId -> {
                LogUtils.log("上传本地手帐本成功");
                List<DiaryTable> diaryLocals = DiaryDao.getTextDiariesByBook(attr.bookId);
                if (diaryLocals != null && diaryLocals.size() > 0) {
                    for (DiaryTable diaryLocal : diaryLocals) {
                        diaryLocal.cloudBookId = cloudBookId;
                        DiaryDao.saveOrUpdate(diaryLocal);
                    }
                }
                notifyDataSetChanged();
            });
        }
    }


}
