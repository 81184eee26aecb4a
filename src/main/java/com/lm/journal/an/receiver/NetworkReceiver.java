package com.lm.journal.an.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.TextUtil;
import app.util.LogUtils;

/**
 * Registered by the home screen for connectivity and Wi-Fi changes; logs whether the network is
 * available after each change.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("network changed: " + intent.getAction() + " available=" + TextUtil.isNetworkAvailable());
    }
}
