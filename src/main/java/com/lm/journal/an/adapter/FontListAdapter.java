/*
 * Drives a four-column grid of the user's fonts. Each cell shows a preview, a name, and either a
 * selected mark or a download icon. Taps go through gating first. For a user who is not logged in,
 * a VIP font needs material VIP, or else a popup is shown. A video font needs a recorded ad count
 * of at least item.adNum, or else the detail screen opens. Cells that pass go to startUse, which
 * either hands a downloaded font to the click listener or asks the font API for a URL, downloads
 * the file, checks its MD5 and refreshes the grid. Per-font state lives in the DataBean flags
 * isDownload and isDownloading, which setDownloadUI reads on every bind.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.MyFontListEntity.DataBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.popup.VipConfirmPopup;

import app.dao.AdRecordDao;
import app.util.FileDownloadTask.DownloadListener;
import app.network.ApiServices;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.Md5Util;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UrlDownloadTask;
import app.util.UserSession;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.schedulers.Schedulers;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {
    private Context mContext;
    private FontItemClickListener mOnItemClickListener;
    private DownloadFailListener mDownloadFailListener;
    /**
     * Index of the first item matching setCurrentFontName; it keeps its old value, starting at 0,
     * when no item matches.
     */
    private int mCurrentItem;
    private String mCurrentFontName;
    private List<MyFontListEntity.DataBean> mListData = new ArrayList<>();

    public FontListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The cell is disabled so repeated taps cannot start a second download; onError and
     * finishDownload both enable it again.
     */
    private void downloadFont(View rootView, ProgressBar progressBar, DataBean item, String downloadUrl, String md5) {
        rootView.setEnabled(false);
        UrlDownloadTask downloadFontTask = new UrlDownloadTask(mContext, downloadUrl);
        downloadFontTask.setListener(new DownloadListener() {

            // Called through MyApp.post from onComplete. It checks the file saved under the font
            // directory as fontName plus ".ttf". An MD5 match marks the font downloaded and
            // reports a font_down event. A mismatch or an exception deletes the file and marks it
            // not downloaded. The grid is refreshed only in this existing-file branch.
            private void finishDownload(ProgressBar progressBar, View rootView, DataBean item, String md5) {
                progressBar.setVisibility(View.GONE);
                rootView.setEnabled(true);
                item.isDownloading = false;
                File file = new File(FileUtils.getFontDir() + item.fontName + ".ttf");
                if (TextUtils.equals("\u9ed8\u8ba4\u5b57\u4f53", item.fontName)) {
                    //默认字体无需下载
                    item.isDownload = true;
                } else if (file.exists() && file.length() > 0) {
                    try {
                        if (Md5Util.isFileMd5Match(file, md5)) {
                            item.isDownload = true;
                            SyncManager.reportEventWithCode(SyncManager.ReportEvent.font_down, item.fontCode);
                        } else {
                            item.isDownload = false;
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.isDownload = false;
                        file.delete();
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                item.isDownloading = false;
                rootView.setEnabled(true);
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onDownloadFailed();
                }
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                item.isDownloading = true;
            }

            @Override
            public void onContentLength(int max) {
                progressBar.setMax(max);
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                MyApp.post(() -> finishDownload(progressBar, rootView, item, md5));
            }
        });
        // Each download gets its own single-thread executor. Calling shutdown right after
        // submitting lets the queued task finish but accepts nothing new, so the thread ends once
        // the download is done.
        ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
        downloadFontTask.executeOnExecutor(downloadExecutor);
        downloadExecutor.shutdown();
    }

    /**
     * busCode "0" with a non-empty downloadUrl starts the download, and fontMd5 is used to verify
     * it. Any other busCode shows busMsg as toast text. An empty URL shows download_fail.
     */
    private void getFontDownloadUrl(View rootView, ProgressBar progressBar, DataBean item) {
        // The request runs on the io scheduler and its callbacks run on the main thread. Both
        // callbacks enable the cell again, and downloadFont then disables it once more for the
        // transfer.
        rootView.setEnabled(false);
        Map<String, Object> param = new HashMap<>();
        // The only parameter is the font code; RequestUtils.buildUserBody wraps it into the
        // request body.
        param.put("fontCode", item.fontCode);
        ApiServices.getFontApi().downloadFont(RequestUtils.buildUserBody(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fontDownloadEntity -> {
            rootView.setEnabled(true);
            if (TextUtils.equals("0", fontDownloadEntity.busCode)) {
                if (fontDownloadEntity.data != null && !TextUtils.isEmpty(fontDownloadEntity.data.downloadUrl)) {
                    downloadFont(rootView, progressBar, item, fontDownloadEntity.data.downloadUrl, fontDownloadEntity.data.fontMd5);
                } else {
                    ToastUtils.showStringRes(R.string.download_fail);
                }
            } else {
                ToastUtils.showToastText(fontDownloadEntity.busMsg);
            }
        }, e -> {
            rootView.setEnabled(true);
            e.printStackTrace();
            ToastUtils.showNetworkUnavailableTip();
        });
    }

    /**
     * The font travels to the detail screen through the static DiaryHelper.fontList, not as an
     * extra; a one-element list makes intent_item_pos 0 refer to this font.
     */
    private void openDetail(DataBean item) {
        List<FontEntity.ListDTO> list = new ArrayList<>();
        FontEntity.ListDTO dto = new FontEntity.ListDTO(item);
        list.add(dto);

        Intent intent = new Intent(mContext, FontDetailActivity.class);
        DiaryHelper.fontList = list;
        intent.putExtra("is_from_edit_diary", false);
        intent.putExtra("intent_item_pos", 0);
        mContext.startActivity(intent);
    }


    private void setDownloadUI(ImageView ivDownload, ImageView ivSelect, MyFontListEntity.DataBean item, ProgressBar bar) {
        // The bar follows isDownloading, so a cell rebound while its download is running keeps its
        // progress bar visible.
        if (item.isDownloading) {
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
        // A downloaded font shows the check mark only when its name equals mCurrentFontName; a
        // font not yet downloaded shows the download icon instead.
        if (item.isDownload) {
            if (TextUtils.equals(mCurrentFontName, item.fontName)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            ivDownload.setVisibility(View.GONE);
        } else {
            ivSelect.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageResource(R.mipmap.ic_font_download);
        }
    }

    private void startUse(DataBean item, ProgressBar bar, View rootView) {
        if (item.isDownload) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item);
            }
        } else {
            getFontDownloadUrl(rootView, bar, item);
        }
    }

    /**
     * The matching font is marked downloaded and its index stored, and the loop stops at the first
     * match. The notify call then lets every cell redraw its check mark.
     */
    public void setCurrentFontName(String currentFontName) {
        mCurrentFontName = currentFontName;
        for (int i = 0; i < mListData.size(); i++) {
            DataBean item = mListData.get(i);
            if (TextUtils.equals(currentFontName, item.fontName)) {
                item.isDownload = true;
                mCurrentItem = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, not copied, and must be non-null because getItemCount and
     * onBindViewHolder call it directly.
     */
    public void setListData(List<MyFontListEntity.DataBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with no parent; the ViewHolder constructor then sets the cell's
        // width and height itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_font, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyFontListEntity.DataBean item = mListData.get(position);
        ImageLoader.loadUrlImage(mContext, item.smallImg, holder.ivFont);
        setDownloadUI(holder.ivDownload, holder.ivSelect, item, holder.progressBar);
        // The click listener is attached again on each bind so that it captures the item now bound
        // to this holder.
        setOnClickListener(holder.rlRoot, holder.progressBar, item);
        holder.tvName.setText(item.fontDesc);
    }

    private void setOnClickListener(View rootView, ProgressBar progressBar, DataBean item) {
        rootView.setOnClickListener(v -> {
            // Gating applies only to users who are not logged in; logged-in users go straight to
            // startUse.
            if (!UserSession.isLogin()) {
                if (item.isVip()) {
                    //跳转 付费
                    if (!UserSession.isMaterialVip()) {
                        new VipConfirmPopup(mContext).show();
                    } else {
                        startUse(item, progressBar, rootView);
                    }
                } else if (item.isVideo()) {
                    //跳转详情
                    AdRecordTable table = AdRecordDao.getByResCode(item.fontCode);
                    if (table != null) {
                        int adNum = table.adNum;
                        // The stored watch count is compared with the number the font requires.
                        // For example, if 2 are required, 1 watched opens the detail screen and 2
                        // watched lets the font be used.
                        if (adNum >= item.adNum) {
                            //看完了可以用
                            startUse(item, progressBar, rootView);
                        } else {
                            openDetail(item);
                        }
                    } else {
                        openDetail(item);
                    }
                } else {
                    startUse(item, progressBar, rootView);
                }
            } else {
                startUse(item, progressBar, rootView);
            }
        });
    }

    /**
     * Callers use this to scroll to the current font.
     */
    public int getCurrentItem() {
        //定位到当前在使用得字体
        return mCurrentItem;
    }

    @Override

    public int getItemCount() {
        // Reads the list set by setListData, which starts as an empty ArrayList.
        return mListData.size();
    }

    /**
     * Returns the live list, so changes made by callers show up on the next notify.
     */
    public List<DataBean> getListData() {
        return mListData;
    }

    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        mDownloadFailListener = downloadFailListener;
    }

    public void setOnItemClickListener(FontItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface FontItemClickListener {
        void onItemClick(DataBean bean);
    }

    public interface DownloadFailListener {
        void onDownloadFailed();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_font)
        ImageView ivFont;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_download)
        ImageView ivDownload;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.tv_name)
        TextView tvName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cell side is a quarter of the screen width minus 75 dp, with integer division.
            // For example, a 1080 px screen at density 3 loses 225 px, giving 855 / 4 = 213 px.
            int width = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(75.0F)) / 4;
            rlRoot.getLayoutParams().width = width;
            rlRoot.getLayoutParams().height = width;
        }
    }

}
