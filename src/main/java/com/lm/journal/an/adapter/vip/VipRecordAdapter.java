/*
 * Fills one membership record row per item: the goods name, the start and end times each formatted
 * by DateUtils and joined by " - ", the order code, and a tip view that shows a trial or renewal
 * mark or is hidden.
 */
package com.lm.journal.an.adapter.vip;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipRecordEntity;

import app.util.DateUtils;

import java.util.List;

/**
 * Membership purchase records: goods name, period, order code, and a trial or renewal mark.
 */
public class VipRecordAdapter extends BaseQuickAdapter<VipRecordEntity.ListDTO, BaseViewHolder> {

    public VipRecordAdapter(int layoutResId, @Nullable List<VipRecordEntity.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, VipRecordEntity.ListDTO item) {
        holder.setText(R.id.tv_name, item.goodsName);
        holder.setText(R.id.tv_time, DateUtils.formatDate(item.startTime) + " - " + DateUtils.formatDate(item.endTime));
        holder.setText(R.id.tv_desc, item.orderCode);
        // Trial is tested first, so an item with both flags at 1 shows the trial mark; any value
        // other than 1 counts as unset, and BaseQuickAdapter's setGone shows the view on true.
        if (item.isTrial == 1) {
            holder.setText(R.id.tv_tips, mContext.getString(R.string.vip_record_trial));
            holder.setGone(R.id.tv_tips, true);
        } else if (item.isRenew == 1) {
            holder.setText(R.id.tv_tips, mContext.getString(R.string.vip_record_renew));
            holder.setGone(R.id.tv_tips, true);
        } else {
            // Hiding the tip here also clears a mark left over on a recycled row.
            holder.setGone(R.id.tv_tips, false);
        }
    }
}
