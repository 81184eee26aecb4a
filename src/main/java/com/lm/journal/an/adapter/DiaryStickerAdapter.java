/*
 * Shows the stickers of one pack as a grid of square cells, four to a row, and lets the user pick
 * or favourite each one. Tapping a downloaded sticker reports its position to the item-click
 * listener. Otherwise the adapter tries a local copy, falls back to a network download, marks the
 * bean downloaded, stores it through DiaryStickerDao and then reports the click. A long press
 * flips the favourite flag at once and sends the new state to the server, flipping it back on
 * failure. Favourite requests stay in mSubList until onDestroy unsubscribes them.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.DiaryStickerTable;

import app.network.ApiServices;

import app.dao.DiaryStickerDao;

import event.CollectRefreshEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.OnItemClickListener;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import util.TextUtil;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

public class DiaryStickerAdapter extends RecyclerView.Adapter<DiaryStickerAdapter.ViewHolder> {
    /**
     * Pack id set together with the list; used for image loading and for the local sticker lookup.
     */
    private String mStickerPackerId;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            int num = 4;
            // Cell side is the screen width minus 60 dp of margin, split into four. For example, a
            // 1080 px screen at density 3 gives (1080 - 180) / 4 = 225 px.
            int availableWidth = DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(30 * 2);
            int width = availableWidth / num;

            // Width and height take the same value, so every cell is square.
            rlItem.getLayoutParams().width = width;
            rlItem.getLayoutParams().height = width;
        }
    }

    /**
     * Cancels favourite requests still pending, so their callbacks no longer run against the
     * cells, and empties the list.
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
     * Grows by one entry per favourite request; only onDestroy empties it.
     */
    private List<Subscription> mSubList = new ArrayList<>();//上传数据的网络请求
    private OnItemClickListener mOnItemClickListener;
    private List<StickerDataBean> mListData;

    /**
     * Replaces the list and pack id together because image paths and local lookups depend on both,
     * then rebinds every cell.
     */
    public void setListData(List<StickerDataBean> listData, String packerId) {
        mListData = listData;
        mStickerPackerId = packerId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int postion) {
        final StickerDataBean stickerDataBean = mListData.get(postion);
        // Null entries still count in getItemCount and bind an empty cell.
        if (stickerDataBean == null) {
            viewHolder.ivImg.setImageDrawable(null);
            viewHolder.ivCollect.setVisibility(View.GONE);
            viewHolder.rlItem.setOnClickListener(null);
            viewHolder.rlItem.setOnLongClickListener(null);
            return;
        }

        ImageLoader.loadImageOptionally(viewHolder.ivImg.getContext(), stickerDataBean.img, viewHolder.ivImg, stickerDataBean.isAssets, mStickerPackerId, 1);

        // The captured postion is the index at bind time; downloadSticker and the listener both
        // use it to read mListData.
        viewHolder.rlItem.setOnClickListener(v -> {
            if (stickerDataBean.isDownload) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(postion);
                }
                return;
            }

            downloadSticker(stickerDataBean, postion);

        });

        // Runs on every bind so a recycled cell doesn't keep the previous sticker's favourite
        // icon.
        setCollectUI(viewHolder, stickerDataBean);

        viewHolder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Favouriting needs a logged-in user. Returning true consumes the long press
                // either way, so no click follows it.
                if (!UserSession.isLogin()) {
                    LoginActivity.start(v.getContext());
                    ToastUtils.showStringRes(R.string.need_login);
                    return true;
                }
                if (TextUtil.isNetworkAvailable()) {
                    // The flag and icon flip before the request. collectSticker sends the new
                    // state and flips it back if the server rejects it or the request fails.
                    stickerDataBean.isCollect = stickerDataBean.isCollect == 1 ? 0 : 1;
                    setCollectUI(viewHolder, stickerDataBean);

                    collectSticker(stickerDataBean, viewHolder);
                } else {
                    ToastUtils.showNetworkUnavailableTip();
                }
                return true;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the XML layout_ attributes of the item root are dropped;
        // the ViewHolder constructor sizes rlItem in code.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_diary_sticker, null);
        return new ViewHolder(view);
    }

    /**
     * Tries a local copy first, looking up the last path segment of img within this pack. Success
     * goes straight to downloadSuccess and failure starts a network download.
     */
    private void downloadSticker(final StickerDataBean mStickerData, final int postion) {
        LocalResourceLoader.loadSticker(mStickerPackerId, TextUtil.getLastPathSegment(mStickerData.img), new LocalResourceLoader.LoadCallback() {
            @Override
            public void onFailure() {
                doDownloadSticker(postion);
            }

            @Override
            public void success() {
                downloadSuccess(postion);
            }
        });
    }

    private void doDownloadSticker(final int position) {
        // Re-reads the bean by index, so the list must still hold this sticker at that position.
        // An empty img shows the failure toast and fetches nothing.
        StickerDataBean data = mListData.get(position);
        if (TextUtils.isEmpty(data.img)) {
            ToastUtils.showStringRes(R.string.download_fail);
            return;
        }

        // The file is saved under the last path segment of the URL, for example a/b/star.png
        // becomes star.png, the same name the local lookup searched for.
        FileDownloadTask task = new FileDownloadTask(data.img, MyApp.getContext(), TextUtil.getLastPathSegment(data.img));
        task.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onContentLength(int contentSize) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                downloadSuccess(position);
            }

            @Override
            public void onError() {
                ToastUtils.showStringRes(R.string.download_fail);
            }
        });
        // Uses the shared thread pool so several downloads can run in parallel instead of queueing
        // on AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reached from either the local-load callback or the download listener. The flag and database
     * write happen on the calling thread, while the click report goes through MyApp.post.
     */
    private void downloadSuccess(int postion) {
        StickerDataBean stickerData = mListData.get(postion);
        stickerData.isDownload = true;
        MyApp.post(() -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(postion);
            }
        });
        DiaryStickerDao.saveOrUpdate(new DiaryStickerTable(stickerData));
    }

    /**
     * The caller has already flipped the flag, so status follows the new value: isCollect 1 sends
     * "0" and anything else sends "4".
     */
    private void collectSticker(final StickerDataBean stickerDataBean, final ViewHolder viewHolder) {
        List<String> list = new ArrayList<>();
        list.add(stickerDataBean.pasterCode);

        Map<String, Object> map = new HashMap<>();
        // The single code is sent as an array under pasterCodeList.
        map.put("pasterCodeList", list.toArray());
        map.put("status", stickerDataBean.isCollect == 1 ? "0" : "4");

        RequestBody body = RequestUtils.buildUserBody(map);

        final Subscription subscribe = ApiServices.getStickerApi()
                .collectPaster(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // busCode "0" counts as success and broadcasts a CollectRefreshEvent on RxBus;
                    // any other code flips the flag back and shows busMsg.
                    if (TextUtils.equals("0", entity.busCode)) {
                        RxBus.getInstance().post(new CollectRefreshEvent());
                    } else {
                        stickerDataBean.isCollect =  stickerDataBean.isCollect == 1 ? 0 : 1;
                        setCollectUI(viewHolder, stickerDataBean);
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    stickerDataBean.isCollect = stickerDataBean.isCollect == 1 ? 0 : 1;
                    setCollectUI(viewHolder, stickerDataBean);
                    ToastUtils.showNetworkUnavailableTip();
                });

        // Kept so onDestroy can cancel it; finished requests are not removed before then.
        mSubList.add(subscribe);
    }

    private void setCollectUI(final  ViewHolder viewHolder, final StickerDataBean stickerDataBean) {
        // The icon shows only when isCollect is 1; any other value hides it.
        viewHolder.ivCollect.setVisibility(stickerDataBean.isCollect == 1 ? View.VISIBLE : View.GONE);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
