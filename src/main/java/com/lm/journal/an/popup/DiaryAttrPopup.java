/*
 * Shows a centered dialog that asks, for each type-1 diary book whose saveType is still 0, whether
 * it is kept in the cloud or locally and, for cloud books, whether it is public or private. init
 * loads and filters the books and hands the list to DiaryAttrAdapter. The adapter's row buttons
 * write each choice straight into the shared DiaryBookTable objects. After every tap the adapter
 * rescans all books, and once each book has both choices the ReadyListener enables confirm.
 * Confirm only notifies AttrListener. Nothing is stored until saveDiaryBook runs, which sets each
 * book's saveType and either saves it through the DAO or syncs it to the cloud.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;

import app.util.AnimationPresets;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.UserSession;

import event.AlbumSaveTypeChangedEvent;
import event.RxBus;

import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class DiaryAttrPopup extends BasePopupWindow {

    /**
     * Receives the confirm and close taps. It is called without a null check, so it must not be
     * null.
     */
    private AttrListener listener;
    private DiaryAttrAdapter attrAdapter;
    private RecyclerView recyclerView;
    private Activity activity;

    public DiaryAttrPopup(@NonNull Activity activity, AttrListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        // init reads activity and listener, so both fields are assigned before it runs; they are
        // still null while super(activity) executes.
        init();
    }

    public void init() {
        setContentView(View.inflate(activity, R.layout.dialog_diary_attr, null));
        setWidth(DensityUtils.dpToPx(266));
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);
        // With the overlay mask set, the dialog is closed through its close button.
        setOutSideTouchable(false);
        // Dismisses first, then reports the close to the listener.
        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
        recyclerView = findViewById(R.id.recyclerView);
        TextView confirm = findViewById(R.id.confirm);
        // Starts disabled. Only the adapter's ready callback enables it, and nothing here disables
        // it again.
        confirm.setEnabled(false);

        // Confirm neither dismisses nor saves; the listener decides what to do next.
        confirm.setOnClickListener(v -> listener.onConfirm());

        // The list is filtered in place below, so getByType must return a mutable list.
        List<DiaryBookTable> tables = DiaryBookDao.getByType(1);
        // keep only the books whose save type has not been chosen yet
        Iterator<DiaryBookTable> iterator = tables.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would raise inside a for-each loop.
        while (iterator.hasNext()) {
            DiaryBookTable next = iterator.next();
            if (next.saveType != 0) {
                iterator.remove();
            }
        }
        // Runs each time checkIsReady finds every book fully chosen; repeated calls just reapply
        // the same state. If the filtered list is empty there are no rows to tap, so confirm stays
        // disabled.
        attrAdapter = new DiaryAttrAdapter(activity, tables, () -> {
            confirm.setBackgroundResource(R.mipmap.privacy_button_bg);
            confirm.setEnabled(true);
        });
        recyclerView.setAdapter(attrAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    /**
     * attrAdapter is created in init during construction, so it is non-null here.
     */
    public void saveDiaryBook() {
        attrAdapter.saveDiaryBook();
    }

    public void show() {
        showPopupWindow();
    }

    public interface AttrListener {
        void onConfirm();

        void onClose();
    }

    /**
     * Shares the popup's filtered list and mutates its entries in place. saveDiaryBook later reads
     * those same objects.
     */
    public class DiaryAttrAdapter extends RecyclerView.Adapter<DiaryAttrAdapter.ViewHolder> {

        private List<DiaryBookTable> data;
        private Activity activity;
        /**
         * Called when every book has both a storage choice and a scope choice.
         */
        private ReadyListener iCheck;

        public DiaryAttrAdapter(Activity activity, List<DiaryBookTable> data, ReadyListener iCheck) {
            this.activity = activity;
            this.data = data;
            this.iCheck = iCheck;
        }

        /**
         * Fields are filled by ButterKnife.bind in the constructor through the matching view
         * binding class.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_item)
            RelativeLayout rlItem;
            @BindView(R.id.rl_book)
            RelativeLayout rlBook;
            @BindView(R.id.common_image)
            ImageView common_image;
            @BindView(R.id.book_name)
            TextView book_name;
            @BindView(R.id.custom_bg)
            ImageView custom_bg;
            @BindView(R.id.custom_image)
            ImageView custom_image;
            @BindView(R.id.book_name_bg)
            ImageView book_name_bg;
            @BindView(R.id.cloud)
            ImageView cloud;
            @BindView(R.id.local)
            ImageView local;
            @BindView(R.id.diary_public)
            ImageView diary_public;
            @BindView(R.id.diary_private)
            ImageView diary_private;
            @BindView(R.id.ll_scope)
            View ll_scope;
            @BindView(R.id.isPublic)
            TextView isPublic;
            @BindView(R.id.iv_attr)
            ImageView diary_info;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_choose_diary_attr, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Captured by the click listeners below, which update this object directly, so choices
            // survive rebinding.
            final DiaryBookTable table = data.get(position);

            showCoverBg(table, holder);

            // coverType 0 shows the plain cover; any other value shows the custom image and its
            // background instead.
            if (table.coverType == 0) {
                holder.custom_bg.setVisibility(View.GONE);
                holder.custom_image.setVisibility(View.GONE);
                holder.common_image.setVisibility(View.VISIBLE);

            } else {
                holder.common_image.setVisibility(View.GONE);
                holder.custom_image.setVisibility(View.VISIBLE);
                holder.custom_bg.setVisibility(View.VISIBLE);
            }

            holder.book_name.setText(table.bookName);

            // Holders are recycled, so both check images are set from the table's flags on every
            // bind rather than left from a previous row.
            if (table.isCloudChoose) {
                holder.diary_info.setImageResource(table.isCloud ? R.mipmap.attr_cloud_upload : R.mipmap.attr_local);
                displaySaveType(table.isCloud, holder);
                displayScope(table.isCloud, holder);
            } else {
                holder.cloud.setImageResource(R.mipmap.attr_check_off);
                holder.local.setImageResource(R.mipmap.attr_check_off);
                holder.ll_scope.setVisibility(View.GONE);
            }
            // isPublic 1 means public; any other value shows as private.
            if (table.isPublicChoose) {
                displayScopeImage(table.isPublic == 1, holder);
                holder.isPublic.setText(activity.getString(table.isPublic == 1 ? R.string.diary_public : R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
            } else {
                holder.diary_public.setImageResource(R.mipmap.attr_check_off);
                holder.diary_private.setImageResource(R.mipmap.attr_check_off);
                holder.isPublic.setVisibility(View.GONE);
            }

            // A label URL containing "http" is loaded remotely; otherwise a bundled resource is
            // chosen from bookCoverUri.
            if (!TextUtils.isEmpty(table.coverLabelUrl) && table.coverLabelUrl.contains("http")) {
                ImageLoader.loadImageAppContext(table.coverLabelUrl, holder.book_name_bg);
            } else {
                holder.book_name_bg.setImageResource(BitmapUtils.diaryCoverResId(table.bookCoverUri));
            }

            // Choosing cloud reveals the scope row but leaves isPublicChoose unchanged, so the row
            // is complete only after public or private is also tapped.
            holder.cloud.setOnClickListener(v -> {
                table.isCloud = true;
                table.isCloudChoose = true;
                holder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
                displayScope(true, holder);
                displaySaveType(true, holder);
                checkIsReady();
            });
            // Choosing local forces private and marks the scope as chosen, so a single tap
            // completes the row. The scope row is hidden.
            holder.local.setOnClickListener(v -> {
                table.isCloud = false;
                table.isCloudChoose = true;
                table.isPublic = 0;
                table.isPublicChoose = true;
                holder.diary_info.setImageResource(R.mipmap.attr_local);
                holder.isPublic.setText(activity.getString(R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScope(false, holder);
                displayScopeImage(false, holder);
                displaySaveType(false, holder);
                checkIsReady();
            });
            holder.diary_public.setOnClickListener(v -> {
                table.isPublic = 1;
                table.isPublicChoose = true;
                holder.isPublic.setText(activity.getString(R.string.diary_public));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScopeImage(true, holder);
                checkIsReady();
            });
            holder.diary_private.setOnClickListener(v -> {
                table.isPublic = 0;
                table.isPublicChoose = true;
                holder.isPublic.setText(activity.getString(R.string.diary_private));
                holder.isPublic.setVisibility(View.VISIBLE);
                displayScopeImage(false, holder);
                checkIsReady();
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return data == null ? 0 : data.size();
        }

        private void displaySaveType(boolean cloud, DiaryAttrAdapter.ViewHolder holder) {
            if (cloud) {
                holder.local.setImageResource(R.mipmap.attr_check_off);
                holder.cloud.setImageResource(R.mipmap.attr_check_on);
            } else {
                holder.local.setImageResource(R.mipmap.attr_check_on);
                holder.cloud.setImageResource(R.mipmap.attr_check_off);
            }
        }


        /**
         * The public/private row is shown only for cloud storage.
         */
        private void displayScope(boolean cloud, DiaryAttrAdapter.ViewHolder holder) {
            if (cloud) {
                holder.ll_scope.setVisibility(View.VISIBLE);
            } else {
                holder.ll_scope.setVisibility(View.GONE);
            }
        }

        /**
         * Scans the whole list on every tap and fires only when every book has both flags. For
         * example, with book A set local (both flags true) and book B set only to cloud, B lacks
         * isPublicChoose, so nothing fires. Tapping public on B then fires onReady. It never
         * reports a return to not-ready.
         */
        private void checkIsReady() {
            boolean isReady = true;
            for (DiaryBookTable table : data) {
                if (!table.isCloudChoose || !table.isPublicChoose) {
                    isReady = false;
                }
            }
            if (isReady) {
                iCheck.onReady();
            }
        }

        /**
         * Despite the parameter name, true marks public checked and false marks private checked.
         */
        private void displayScopeImage(boolean cloud, DiaryAttrAdapter.ViewHolder holder) {
            if (cloud) {
                holder.diary_private.setImageResource(R.mipmap.attr_check_off);
                holder.diary_public.setImageResource(R.mipmap.attr_check_on);
            } else {
                holder.diary_private.setImageResource(R.mipmap.attr_check_on);
                holder.diary_public.setImageResource(R.mipmap.attr_check_off);
            }
        }

        /**
         * Without a user id this only opens login, and this book is not synced in this call. On
         * success the callback receives the cloud book id, records the preference, posts
         * AlbumSaveTypeChangedEvent, and points each of the book's text diaries at the new cloud
         * id.
         */
        private void saveCloudDiaryBook(DiaryBookTable table) {
            if (TextUtils.isEmpty(UserSession.getUserId())) {
                LoginActivity.start(activity);
            } else {
                DiaryHelper.syncDiaryBook(activity, table, bookId -> {
                    LogUtils.log("上传本地手帐本成功");
                    Prefs.put("is_choose_diary_save", Boolean.TRUE);
                    RxBus.getInstance().post(new AlbumSaveTypeChangedEvent());
                    List<DiaryTable> diaryTables = DiaryDao.getTextDiariesByBook(table.bookId);
                    // The DAO result may be null or empty, and in that case there are no diaries
                    // to relink.
                    if (diaryTables != null && diaryTables.size() > 0) {
                        for (DiaryTable diaryTable : diaryTables) {
                            diaryTable.cloudBookId = bookId;
                            DiaryDao.saveOrUpdate(diaryTable);
                        }
                    }
                });
            }
        }

        /**
         * coverType 1 loads bookCoverUri into custom_image. Other types load a remote URL or an
         * asset bitmap into common_image. On that path bookCoverUri must be non-null because
         * contains is called on it.
         */
        private void showCoverBg(DiaryBookTable table, DiaryAttrAdapter.ViewHolder holder) {
            if (table.coverType == 1) {
                ImageLoader.loadImageAppContext(table.bookCoverUri, holder.custom_image);
            } else {
                if (table.bookCoverUri.contains("http")) {
                    ImageLoader.loadImageAppContext(table.bookCoverUri, holder.common_image);
                } else {
                    holder.common_image.setImageBitmap(BitmapUtils.loadAssetBitmap(table.bookCoverUri));
                }
            }
        }

        /**
         * Local books get saveType 1 and are saved at once, with one event per book. Cloud books
         * get saveType 2 and go through saveCloudDiaryBook. loginStarted is recomputed from the
         * session after each cloud book, so once login is opened the later cloud books are
         * skipped. Example, logged out with [cloud, local, cloud]: the first opens login, the
         * second is saved locally, and the third is skipped.
         */
        public void saveDiaryBook() {
            boolean loginStarted = false;
            for (DiaryBookTable table : data) {
                if (table.isCloud) {
                    table.saveType = 2;
                    if (!loginStarted) {
                        saveCloudDiaryBook(table);
                    }
                    loginStarted = TextUtils.isEmpty(UserSession.getUserId());
                } else {
                    table.saveType = 1;
                    DiaryBookDao.saveOrUpdate(table);
                    RxBus.getInstance().post(new AlbumSaveTypeChangedEvent());
                }
            }
        }
    }

    /**
     * Signals that all rows have both choices made.
     */
    public interface ReadyListener {
        void onReady();
    }
}
