/*
 * Lists search-result stickers with their image and a badge for VIP- or ad-gated items. A tap
 * checks the user's VIP status or the stored ad count. An allowed item goes to startUse, which
 * calls the listener at once for downloaded items and otherwise runs downloadSticker. A successful
 * download flags the item, saves it to the diary sticker table and then calls the listener.
 */
package com.lm.journal.an.adapter.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.popup.StickerDetailPopup;

import app.dao.AdRecordDao;
import app.dao.DiaryStickerDao;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import util.TextUtil;
import app.util.ToastUtils;
import app.util.UserSession;

import java.util.List;

import listener.OnItemClickListener;

public class SearchStickerAdapter extends RecyclerView.Adapter<SearchStickerAdapter.ViewHolder> {


    /**
     * Kept by reference and may be null, which getItemCount treats as empty; downloadSticker
     * mutates its items in place.
     */
    private List<SearchResultEntity.DataBean> mListData;
    private OnItemClickListener mOnItemClickListener;
    private Activity activity;

    public SearchStickerAdapter(Activity activity, List<SearchResultEntity.DataBean> listData,
                                OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        this.mListData = listData;
        this.activity=activity;
    }

    /**
     * The position passed in is the one later given to the listener when the download completes.
     */
    private void downloadSticker(int position) {
        SearchResultEntity.DataBean data = mListData.get(position);
        // Without an image URL nothing can be fetched, so the failure toast is shown and no task
        // starts.
        if (TextUtils.isEmpty(data.resImg)) {
            ToastUtils.showStringRes(R.string.download_fail);
            return;
        }
        FileDownloadTask fileDownloadTask = new FileDownloadTask(data.resImg,
                MyApp.getContext(),
                TextUtil.getLastPathSegment(data.resImg));
        fileDownloadTask.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int i) {

            }


            @Override
            public void onComplete() {
                // Setting the flag makes later taps on this item call the listener directly
                // instead of downloading again.
                data.isDownload = true;
                MyApp.post(() -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                // The stored record is marked downloaded and not collected, with discolor
                // converted to text.
                StickerDataBean sticker = new StickerDataBean();
                sticker.isCollect = 0;
                sticker.discolor = data.discolor + "";
                sticker.pasterCode = data.resCode;
                sticker.img = data.resImg;
                sticker.pasterName = data.resName;
                sticker.isDownload = true;
                DiaryStickerDao.saveOrUpdate(new DiaryStickerTable(sticker));
            }

            @Override
            public void onContentLength(int length) {

            }

            @Override
            public void onError() {
                ToastUtils.showStringRes(R.string.download_fail);
            }
        });

        // The pool executor lets several downloads run in parallel instead of queuing on
        // AsyncTask's serial default.
        fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void startUse(SearchResultEntity.DataBean d, int position) {
        if (d.isDownload) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        } else {
            downloadSticker(position);
        }

    }

    @Override
    public int getItemCount() {
        if (mListData == null) return 0;
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SearchResultEntity.DataBean d = mListData.get(i);
        // A null entry is skipped, leaving the holder's views and click listener as they were.
        if (d == null) return;

        ImageLoader.loadImageOptionally(viewHolder.ivImg.getContext(), d.resImg, viewHolder.ivImg, d.isAssets, d.brandCode, 1);
        if (d.isVip() || d.isVideo()) {
            viewHolder.status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }


        // A VIP item needs UserSession.isMaterialVip() and a video item needs an ad record for its
        // brandCode; other items are free, and any that fail show a StickerDetailPopup for the
        // brand.
        viewHolder.rlItem.setOnClickListener(view -> {
            if (d.isVip()) {
                if (UserSession.isMaterialVip()) {
                    // The position is read at click time rather than taken from i, so it follows
                    // rows that moved without a rebind.
                    startUse(d, viewHolder.getAbsoluteAdapterPosition());
                } else {
                    new StickerDetailPopup(activity, d.brandCode, true, null).show();
                }
            } else if (d.isVideo()) {
                AdRecordTable adRecord = AdRecordDao.getByResCode(d.brandCode);
                if (adRecord != null) {
                    // For example, with d.adNum 3 a recorded count of 3 or more allows use, while
                    // 2 opens the popup.
                    if (adRecord.adNum >= d.adNum) {
                        startUse(d, viewHolder.getAbsoluteAdapterPosition());
                    } else {
                        new StickerDetailPopup(activity, d.brandCode, true, null).show();
                    }
                } else {
                    new StickerDetailPopup(activity, d.brandCode, true, null).show();
                }
            } else {
                startUse(d, viewHolder.getAbsoluteAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_sticker, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.status)
        View status;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = rlItem.getLayoutParams();
            // Integer division of the screen width minus 60dp by 4: on a 1080-pixel screen where
            // dpToPx(60) is 180, (1080 - 180) / 4 = 225.
            layoutParams.height = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
        }
    }

}
