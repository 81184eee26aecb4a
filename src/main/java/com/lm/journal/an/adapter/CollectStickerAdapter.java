/*
 * Shows collected stickers in a grid that always begins with a fixed tile which opens the
 * collection page, so adapter position p maps to mListData index p-1. Tapping a downloaded sticker
 * reports its data index to the listener. Tapping one that is not downloaded first tries a local
 * copy through LocalResourceLoader, then falls back to a network FileDownloadTask. On success it
 * marks the sticker downloaded, saves it through DiaryStickerDao and reports the click. A long
 * press asks the server to remove the sticker from the collection, and each request's Subscription
 * is kept so onDestroy can unsubscribe pending ones.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.network.entity.CollectStickerEntity;

import app.dao.DiaryStickerDao;
import app.network.ApiServices;
import util.TextUtil;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;

import rx.Subscription;

import event.RxBus;
import event.StickerListUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import listener.OnItemClickListener;

public class CollectStickerAdapter extends RecyclerView.Adapter<CollectStickerAdapter.ViewHolder> {

    /**
     * setListData replaces this list with the caller's list. A null list yields zero items, and
     * the fixed first tile is then not shown either.
     */
    private List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();

    /**
     * Every removal request adds its Subscription here, and entries leave only when onDestroy
     * clears the whole list.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    public CollectStickerAdapter(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect_sticker, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The first item opens the sticker collection page; the rest map to mListData shifted by one.
        int index = position - 1;
        // Position 0 gives index -1, which draws the gray tile with ivDelete shown and the image
        // and collect icons hidden. Position 3 shows mListData.get(2).
        if (index == -1) {
            viewHolder.rlItem.setBackgroundResource(R.drawable.shape_radius_15_common_gray_bg);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivImg.setVisibility(View.GONE);
            viewHolder.ivCollect.setVisibility(View.GONE);
        } else {
            viewHolder.rlItem.setBackgroundResource(R.drawable.shape_radius_15_common_bg);
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivImg.setVisibility(View.VISIBLE);
            viewHolder.ivCollect.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlImage(viewHolder.ivImg.getContext(), mListData.get(index).img, viewHolder.ivImg);
        }
        // Both listeners capture index at bind time. A successful removal calls
        // notifyDataSetChanged, so every row is rebound with fresh indices.
        viewHolder.rlItem.setOnClickListener(v -> {
            if (index == -1) {
                intentMySticker(v.getContext());
            } else {
                // isDownload chooses between reporting the click now and fetching the sticker
                // first; the fetch path reports the click itself after it succeeds.
                if (mListData.get(index).isDownload) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(index);
                    }
                } else {
                    downloadSticker(index);
                }
            }
        });
        viewHolder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (index != -1) {
                    removeCollect(index);
                }
                // Returns true for every tile, the first one included, which consumes the long
                // press so no click follows it.
                return true;
            }
        });
    }

    /**
     * Sends status "4" for this one pasterCode. The item leaves the list only when busCode is "0",
     * and it is removed by reference, so earlier removals do not shift it.
     */
    private void removeCollect(int position) {
        CollectStickerEntity.DataBean item = mListData.get(position);
        List<String> pasterCodes = new ArrayList<>();
        pasterCodes.add(item.pasterCode);
        Map<String, Object> params = new HashMap<>();
        // The single code is sent as an array under pasterCodeList, and RequestUtils.buildUserBody
        // turns the map into the request body.
        params.put("pasterCodeList", pasterCodes.toArray());
        params.put("status", "4");
        RequestBody body = RequestUtils.buildUserBody(params);
        // The request runs on the io scheduler, while the result is handled on the main thread,
        // where the list is changed and the adapter notified.
        Subscription subscription = ApiServices.getStickerApi().collectPaster(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(res -> {
                    if (TextUtils.equals("0", res.busCode)) {
                        mListData.remove(item);
                        notifyDataSetChanged();
                        RxBus.getInstance().post(new StickerListUpdateEvent(pasterCodes));
                    } else {
                        // Any busCode other than "0" leaves the list unchanged and shows the
                        // server's busMsg.
                        ToastUtils.showToastText(res.busMsg);
                    }
                }, err -> {
                    err.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
        // Kept so onDestroy can unsubscribe if the host goes away before the response arrives.
        mSubList.add(subscription);
    }

    private void intentMySticker(Context context) {
        MyStickerCollectActivity.start(context, false);
    }

    /**
     * Looks for a local file keyed by brandCode and the image's last path segment; onFailure
     * starts a network download, success goes straight to onDownloadSuccess.
     */
    private void downloadSticker(final int index) {
        CollectStickerEntity.DataBean dataBean = mListData.get(index);
        LocalResourceLoader.loadSticker(dataBean.brandCode,
                TextUtil.getLastPathSegment(dataBean.img),
                new LocalResourceLoader.LoadCallback() {
                    @Override
                    public void onFailure() {
                        doDownloadSticker(index);
                    }

                    @Override
                    public void success() {
                        onDownloadSuccess(index);
                    }
                });
    }

    private void doDownloadSticker(final int index) {
        CollectStickerEntity.DataBean dataBean = mListData.get(index);
        // An empty img cannot be downloaded, so the failure toast shows at once.
        if (TextUtils.isEmpty(dataBean.img)) {
            ToastUtils.showStringRes(R.string.download_fail);
        } else {
            // Saves under the image's last path segment, the same name the local lookup uses.
            FileDownloadTask task = new FileDownloadTask(dataBean.img,
                    MyApp.getContext(), TextUtil.getLastPathSegment(dataBean.img));
            task.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onContentLength(int contentLength) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    onDownloadSuccess(index);
                }

                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onError() {
                    ToastUtils.showStringRes(R.string.download_fail);
                }
            });
            // Runs on AsyncTask's shared thread pool, so several sticker downloads can run at the
            // same time.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reached from a local-load success or a completed download. index is the value captured when
     * the tap began, so it points at the right item only if the list has not changed since.
     */
    private void onDownloadSuccess(final int index) {
        CollectStickerEntity.DataBean dataBean = mListData.get(index);
        dataBean.isDownload = true;
        // The listener call goes through MyApp.post instead of being made directly, and the
        // sticker is still saved below either way.
        MyApp.post(() -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index);
            }
        });

        StickerDataBean stickerDataBean = new StickerDataBean();
        // isCollect 1 and isDownload true mark the stored sticker as collected and present on
        // disk; discolor is stored as its string form.
        stickerDataBean.isCollect = 1;
        stickerDataBean.discolor = dataBean.discolor + "";
        stickerDataBean.img = dataBean.img;
        stickerDataBean.pasterCode = dataBean.pasterCode;
        stickerDataBean.pasterName = dataBean.pasterName;
        stickerDataBean.isDownload = true;
        DiaryStickerDao.saveOrUpdate(new DiaryStickerTable(stickerDataBean));
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the fixed first tile. For example, 5 stickers give 6
        // items, and an empty list still shows the tile.
        if (mListData == null) {
            return 0;
        } else {
            return mListData.size() + 1;
        }
    }

    /**
     * After unsubscribing, the list is cleared, so the adapter can keep tracking new requests.
     */
    public void onDestroy() {
        if (mSubList != null) {
            for (Subscription subscription : mSubList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubList.clear();
        }
    }

    /**
     * The caller's list is used by reference, so later changes to it show only after another
     * notify.
     */
    public void setListData(List<CollectStickerEntity.DataBean> data) {
        mListData = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Four square tiles per row: the screen width minus 60dp, split in four. A 1080px-wide
            // screen at 3x density gives (1080 - 180) / 4 = 225px.
            int width = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
            rlItem.getLayoutParams().width = width;
            rlItem.getLayoutParams().height = width;
        }
    }
}
