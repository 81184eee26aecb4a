/*
 * Lists purchasable goods with one highlighted selection, showing a live countdown for
 * time-limited goods and a trial note for trial goods. A selection change, set by the owner or by
 * a tap, redraws the list and posts a GoodRefreshEvent on RxBus carrying the chosen good. Each
 * time-limited good keeps its own CountDownHelper in timeCount, which outlives row recycling,
 * keeps writing the remaining seconds back to countDown, and is stopped by release.
 */
package com.lm.journal.an.adapter.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.util.CountDownHelper;

import event.GoodRefreshEvent;
import event.RxBus;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<GoodEntity.GoodBean, VipAdapter.ViewHolder> {
    public Activity activity;
    public List<GoodEntity.GoodBean> list;
    /**
     * Position of the highlighted row; -1 until setSelectIndex or a tap sets it.
     */
    private int selectIndex = -1;

    public VipAdapter(Activity context, int layoutResId, @Nullable List<GoodEntity.GoodBean> data) {
        super(layoutResId, data);

        activity = context;
        list = data;
    }

    /**
     * The timer is created and started once per good, but its listener is replaced on every bind
     * so ticks reach the TextView now showing that good.
     */
    private void startTimer(GoodEntity.GoodBean item, TextView tvTimer) {
        int second = item.countDown;
        // 开始倒计时
        boolean isNew = item.timeCount == null;
        if (isNew) {
            item.timeCount = new CountDownHelper(second * 1000L, 1000L);
        }
        item.timeCount.setListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    // Remaining seconds are stored back on the good so a rebind or a rebuilt timer
                    // starts from the current value; 3725 seconds shows as 1 h, 2 min, 5 s.
                    long seconds = millisUntilFinished / 1000L;
                    item.countDown = (int) seconds;
                    // The tag is compared because a recycled TextView may now be showing a
                    // different good.
                    if (tvTimer.getTag() != item) {
                        return;
                    }
                    tvTimer.setText(Html.fromHtml(String.format(activity.getString(R.string.limit_discounts), String.format(activity.getString(R.string.countdown_txt), (seconds / 3600L), (seconds % 3600L / 60L), (seconds % 60L)))));
                }

                @Override
                public void onFinish2() {
                    if (tvTimer.getTag() == item) {
                        tvTimer.setVisibility(View.GONE);
                    }
                }
            });
        if (isNew) {
            item.timeCount.start();
        }
    }

    /**
     * Null for a null or empty list; otherwise selectIndex must already be a valid position.
     */
    public GoodEntity.GoodBean getCurSelect() {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(selectIndex);
    }

    /**
     * Cancels and clears every good's timer; a later bind would then create a new timer from the
     * saved countDown.
     */
    public void release() {
        for (GoodEntity.GoodBean goodBean : getData()) {
            if (goodBean.timeCount != null) {
                goodBean.timeCount.cancel();
                goodBean.timeCount = null;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(ViewHolder helper, GoodEntity.GoodBean item) {
        helper.name.setText(item.goodsName);
        helper.price.setText(String.format(activity.getString(R.string.dollar), item.getPrice()));
        helper.originPrice.setVisibility(View.GONE);
        helper.countdown.setTag(item);
        if (item.isTimeLimit == 1) {
            helper.countdown.setText(Html.fromHtml(String.format(activity.getString(R.string.limit_discounts), String.format(activity.getString(R.string.countdown_txt), (item.countDown / 3600), (item.countDown % 3600 / 60), (item.countDown % 60)))));
            helper.countdown.setVisibility(View.VISIBLE);
            startTimer(item, helper.countdown);
        } else if (item.isTrial == 1) {
            helper.countdown.setText(Html.fromHtml(String.format(activity.getString(R.string.free_trial_day), item.trialDay)));
            helper.countdown.setVisibility(View.VISIBLE);
        } else {
            helper.countdown.setVisibility(View.GONE);
        }

        // The selected row announces its good each time it is bound, so redraws after
        // setSelectIndex or a tap report the current choice.
        if (selectIndex == helper.getAbsoluteAdapterPosition()) {
            RxBus.getInstance().post(new GoodRefreshEvent(item));
            helper.root_layout.setBackgroundResource(R.drawable.s_vip_item_select_bg);
        } else {
            helper.root_layout.setBackgroundResource(R.drawable.s_vip_item_unselect_bg);
        }

        helper.root_layout.setOnClickListener(v -> {
            // The position is read when the click happens, not at bind time, so it matches where
            // the row now sits.
            selectIndex = helper.getAbsoluteAdapterPosition();
            RxBus.getInstance().post(new GoodRefreshEvent(item));
            notifyDataSetChanged();
        });
    }

    public static class ViewHolder extends BaseViewHolder {

        TextView name;
        TextView price;
        View root_layout;
        TextView countdown;
        TextView period;
        TextView originPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            root_layout = itemView.findViewById(R.id.root_layout);
            countdown = itemView.findViewById(R.id.countdown);
            period = itemView.findViewById(R.id.period);
            originPrice = itemView.findViewById(R.id.originPrice);
        }
    }
}
