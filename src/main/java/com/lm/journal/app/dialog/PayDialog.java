/*
 * Builds and immediately shows a full-screen, white payment chooser with two option rows and a pay
 * button, wrapping a plain Dialog rather than extending one. The constructor inflates the layout,
 * shows the product text, and wires each row to change selectedPay and redraw both selection
 * images through updateSelection. Tapping pay passes the current selectedPay to the PayListener
 * but leaves the dialog open, so callers close it with dismissPay.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;

public class PayDialog {
    public Dialog dialog;
    /**
     * Selection code read by updateSelection: 1 marks the first option, 2 the second, 3 neither;
     * the constructor sets it to 2 before the first redraw.
     */
    public int selectedPay = 3;
    public PayListener listener;
    public int payType;
    public static final int PAY_ALIPAY = 1;

    public PayDialog(Activity activity, int payType, String content, PayListener listener) {
        this.payType = payType;
        this.listener = listener;
        dialog = new Dialog(activity, R.style.Dialog_FullScreen);
        // requestFeature has to run before setContentView, which comes later in this constructor.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity, R.layout.dialog_vip_pay, null);
        TextView productName = view.findViewById(R.id.tv_font_name);
        ImageView alipay_point = view.findViewById(R.id.iv_select_alipay);
        ImageView wei_xin_point = view.findViewById(R.id.iv_select_wei_xin);
        LinearLayout alipayLayout = view.findViewById(R.id.ll_alipay);
        LinearLayout wechatLayout = view.findViewById(R.id.ll_wei_xin);

        alipayLayout.setVisibility(View.VISIBLE);
        wechatLayout.setVisibility(View.VISIBLE);
        selectedPay = 2;
        productName.setText(content);

        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        selectedPay = 2;
        updateSelection(alipay_point, wei_xin_point);
        alipayLayout.setOnClickListener(view1 -> selectAlipay(alipay_point, wei_xin_point, view1));
        wechatLayout.setOnClickListener(view1 -> selectWeixin(alipay_point, wei_xin_point, view1));

        view.findViewById(R.id.tv_pay).setOnClickListener(this::onPayClick);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismissPay() {
        if (null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Sets back-press and outside-touch cancelling together.
     */
    public void setCancelable(boolean cancelable){
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
        }
    }

    public void showPay(){
        // Shows only when not already showing, so a call after dismissPay reopens the same
        // instance with its selection kept.
        if (null != dialog && !dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Any value other than 1, 2 or 3 returns early and leaves both images as they are.
     */
    public final void updateSelection(ImageView ali, ImageView wx) {
        int res_ali_select, res_wx_select;
        switch (selectedPay) {
            case 1:
                res_ali_select = R.mipmap.pay_circle_selected;
                res_wx_select = R.mipmap.pay_circle;
                break;
            case 2:
                res_ali_select = R.mipmap.pay_circle;
                res_wx_select = R.mipmap.pay_circle_selected;
                break;
            case 3:
                res_ali_select = R.mipmap.pay_circle;
                res_wx_select = R.mipmap.pay_circle;
                break;
            default:
                return;
        }
        wx.setImageResource(res_wx_select);
        ali.setImageResource(res_ali_select);
    }

    private void onCloseClick(View v) {
        dismissPay();
    }

    private void selectAlipay(ImageView alipay_point, ImageView wei_xin_point, View view) {
        selectedPay = 1;
        updateSelection(alipay_point, wei_xin_point);
    }

    private void selectWeixin(ImageView alipay_point, ImageView wei_xin_point, View view) {
        selectedPay = 2;
        updateSelection(alipay_point, wei_xin_point);
    }

    /**
     * The listener receives the raw selection code, e.g. 1 after the first row was tapped; a code
     * of 0 is not forwarded.
     */
    private void onPayClick(View v) {
        if (listener != null) {
            if (selectedPay != 0) {
                listener.onPay(selectedPay);
            }
        }
    }

    public interface PayListener {
        void onPay(int i);
    }
}
