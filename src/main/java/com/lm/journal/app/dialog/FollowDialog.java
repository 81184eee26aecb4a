/*
 * Shows a four-column grid of seven social icons and opens the matching external app for the
 * tapped one. The icon's drawable resource id doubles as the click key: the adapter reports it,
 * and handleFollowClick maps it to a deep link or, for one entry, an in-app activity. When no
 * installed app can open the link, a toast names the missing app.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.WeixinActivity;
import com.lm.journal.an.adapter.FollowAdapter;
import com.lm.journal.an.bean.FollowEntity;
import com.safedk.android.utils.Logger;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the host activity for string lookup, intent launching and the adapter grid.
 */
public class FollowDialog extends Dialog {
    public Activity activity;

    public FollowDialog(@NonNull Activity activity) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        RecyclerView rv = findViewById(R.id.recyclerView);
        // Each entry pairs an icon with its label; the icon id is what the click handler later
        // receives.
        List<FollowEntity> followEntities = new ArrayList<>();
        followEntities.add(new FollowEntity(R.mipmap.follow_qq, activity.getString(R.string.follow_QQ)));
        followEntities.add(new FollowEntity(R.mipmap.follow_weixin, activity.getString(R.string.follow_WX)));
        followEntities.add(new FollowEntity(R.mipmap.follow_weibo, activity.getString(R.string.follow_weibo)));
        followEntities.add(new FollowEntity(R.mipmap.follow_hongshu, activity.getString(R.string.follow_xiaohongshu)));
        followEntities.add(new FollowEntity(R.mipmap.follow_douyin, activity.getString(R.string.follow_douyin)));
        followEntities.add(new FollowEntity(R.mipmap.follow_kuaishou, activity.getString(R.string.follow_kuaishou)));
        followEntities.add(new FollowEntity(R.mipmap.follow_bilibili, activity.getString(R.string.follow_bili)));
        FollowAdapter followAdapter = new FollowAdapter(followEntities);
        rv.setAdapter(followAdapter);
        rv.setLayoutManager(new GridLayoutManager(activity, 4));

        followAdapter.setOnClickListener(resId -> {
            handleFollowClick(resId);
        });


    }

    /**
     * Resource ids in the switch must be compile-time constants; an id not listed here does
     * nothing.
     */
    private void handleFollowClick(int resId) {
        switch (resId) {
            case R.mipmap.follow_bilibili:
                openAppLink("bilibili://space/1000000001", getStringById(R.string.follow_bili));
                break;
            case R.mipmap.follow_douyin:
                openAppLink("snssdk1128://user/profile/100000000000002", getStringById(R.string.follow_douyin));
                break;
            case R.mipmap.follow_hongshu:
                openAppLink("xhsdiscover://user/000000000000000000000003", getStringById(R.string.follow_xiaohongshu));
                break;
            case R.mipmap.follow_kuaishou:
                openAppLink("kwai://profile/exampleprofile", getStringById(R.string.follow_kuaishou));
                break;
            case R.mipmap.follow_qq:
                openAppLink("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DEXAMPLE_GROUP_KEY", getStringById(R.string.follow_QQ));
                break;
            case R.mipmap.follow_weibo:
                openAppLink("sinaweibo://userinfo?uid=1000000004", getStringById(R.string.follow_weibo));
                break;
            case R.mipmap.follow_weixin:
                WeixinActivity.start(activity);
                break;
        }
    }

    /**
     * Builds a VIEW intent for the custom-scheme link; FLAG_ACTIVITY_NEW_TASK makes the target app
     * open as its own task.
     */
    public void openAppLink(String link, String name) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");

        Uri uri = Uri.parse(link);
        intent.setData(uri);

        try {
            startActivitySafely(activity, intent);
        } catch (Exception e) {
            // startActivity throws when no app handles the scheme, so this is the not-installed
            // path; the format string receives the app's display name.
            ToastUtils.showToastText(String.format(activity.getString(R.string.not_install), name));
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Writes a fixed line to the imported Logger, ignores a null intent and otherwise starts the
     * activity; exceptions from startActivity propagate to the caller.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Resolves strings against the host activity so labels follow its locale.
     */
    public final String getStringById(int id) {
        return activity.getString(id);
    }
}
