package com.lm.journal.an.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lm.journal.an.R;

import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;

/**
 * Base of the app's screens. Sets the layout from getLayoutId(), binds the views with ButterKnife
 * and then calls initTitle() and init(). Subscriptions kept in mSubList end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mActivity;

    /**
     * Subscriptions of this screen (bus events, requests); all are unsubscribed in onDestroy.
     */
    protected List<Subscription> mSubList = new ArrayList<>();

    /**
     * Paging of list screens: pages start at 1.
     */
    protected int mPageNum = 1;
    protected int mPageSize = 20;

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutId());
        // The title bar's back view goes through superClickBack; a subclass that binds its own
        // click on it below replaces this listener.
        View back = findViewById(R.id.rl_back);
        if (back != null) {
            back.setOnClickListener(v -> superClickBack());
        }
        mUnbinder = ButterKnife.bind(this);
        initTitle();
        init();
    }

    /**
     * Hook for screens that adjust their title bar, called before init().
     */
    public void initTitle() {
    }

    /**
     * Click on the title bar's back view. Screens with unsaved content override it.
     */
    public void superClickBack() {
        finish();
    }

    public boolean listNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * A response counts as OK when its busCode is "0".
     */
    public boolean responseOK(String busCode) {
        return "0".equals(busCode);
    }

    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The answer to a permission request goes to PermissionHelper, which runs the requester's
     * callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubList) {
            subscription.unsubscribe();
        }
        mSubList.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
