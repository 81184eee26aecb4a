/*
 * Shows lace patterns in a grid with "new" and VIP badges, and decides what a tap does before
 * reporting the item's position to the listener. VIP items need material VIP status; without it a
 * purchase prompt is shown. When the grid is opened from the editor, a pattern not yet downloaded
 * is fetched first. downloadAssets tries the resource loader, and if that fails downloadPattern
 * downloads the file directly, records the event and saves the pattern to the local table. In that
 * path the listener fires only after one of the two succeeds. Outside the editor the tap is
 * reported at once.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.popup.VipConfirmPopup;

import app.dao.DiaryLaceDao;
import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.FileDownloadTask2;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.PaintResourceLoader;
import app.util.SyncManager;
import app.util.UserSession;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileDownloadTask.DownloadListener;
import listener.OnItemClickListener;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    private Context mContext;
    private List<LaceDetailEntity> mListData;
    /**
     * Cell width is half of the screen width after 55 dp is removed: on a 1080 px screen at
     * density 3 that is (1080 − 165) / 2 = 457 px.
     */
    private int mItemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(55.0F)) / 2;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Event type passed to SyncManager when a direct download completes.
     */
    private SyncManager.ReportEvent mType;
    private boolean mIsFromEdit;

    public PatternAdapter(Context context, boolean isFromEdit, SyncManager.ReportEvent type) {
        this.mContext = context;
        this.mIsFromEdit = isFromEdit;
        this.mType = type;
    }

    private void downloadPattern(LaceDetailEntity item, int position) {
        FileDownloadTask2 downloadTask = new FileDownloadTask2(item.downloadUrl, mContext);
        downloadTask.setListener(new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete() {
                // Only completion acts; onError and the other callbacks are empty, so after a
                // failed direct download the listener is never called.
                SyncManager.reportEventWithCode(mType, item.brushCode);
                DiaryLaceDao.saveOrUpdate(new DiaryLaceTable(item));
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onContentLength(int contentLength) {

            }

        });

        // Each download gets its own single-thread executor. shutdown only refuses new
        // submissions, so the queued task still runs and the thread ends after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        downloadTask.executeOnExecutor(executor);
        executor.shutdown();
    }


    /**
     * Outside the editor the item is reported without checking its download state. Inside the
     * editor, a download runs first when isDownloaded is false.
     */
    private void startUse(LaceDetailEntity item, int adapterPosition) {
        if (mIsFromEdit) {
            if (item.isDownloaded) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapterPosition);
                }
            } else {
                downloadAssets(item, adapterPosition);
            }
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(adapterPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    /**
     * Replaces the list and redraws every cell; a null list shows an empty grid.
     */
    public void setListData(List<LaceDetailEntity> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PatternAdapter.ViewHolder holder, int position) {
        LaceDetailEntity item = mListData.get(position);
        // Asset items load resImg through Glide directly; the others go through ImageLoader's URL
        // loader.
        if (item.isAssets) {
            Glide.with(mContext).load(item.resImg).into(holder.ivImg);
        } else {
            ImageLoader.loadUrlImage(mContext, item.resImg, holder.ivImg);
        }
        // isNew is a string flag, and only the exact value "1" shows the badge, so null or any
        // other value hides it.
        if (TextUtils.equals("1", item.isNew)) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }

        if (item.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }

        // The position is read from the holder at tap time rather than taken from the bind-time
        // index, so it follows later inserts and moves.
        holder.rlItem.setOnClickListener(v -> {
            if (item.isVip()) {
                if (UserSession.isMaterialVip()) {
                    startUse(item, holder.getAbsoluteAdapterPosition());
                } else {
                    new VipConfirmPopup(mContext)
                            .show()
                            .setContentText(mContext.getString(R.string.open_vip_can_use));
                }
            } else {
                startUse(item, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public PatternAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pattern, null);
        PatternAdapter.ViewHolder holder = new PatternAdapter.ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_new)
        ImageView ivNew;
        @BindView(R.id.vip_material)
        ImageView vip_material;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = rlItem.getLayoutParams();
            // Cell and image heights are 0.425 of the cell width, truncated: a 457 px width gives
            // 194 px.
            layoutParams.height = (int) (mItemWidth * 0.425);
            rlItem.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams imageParams = ivImg.getLayoutParams();
            imageParams.height = (int) (mItemWidth * 0.425);
            ivImg.setLayoutParams(imageParams);
        }
    }

    private void downloadAssets(LaceDetailEntity item, int position) {

        // The listener fires when the loader succeeds; when it fails, the pattern is downloaded
        // directly instead.
        PaintResourceLoader.downloadLace(item, new LocalResourceLoader.LoadCallback() {
            @Override
            public void success() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onFailure() {
                downloadPattern(item, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
