/*
 * Shows a web page, given by url, in a WebView and puts a progress bar over it that follows the
 * loading and hides when the load completes. start() stores the url in the intent under
 * "intent_url", and init() reads it back after setting up the view, so both must use the same key.
 * Back, from the title bar or the system key, walks the page history before the activity closes.
 */
package com.lm.journal.an.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

/**
 * Honour wall of the user: a web page with a loading bar under the title. Back steps through the
 * page history first.
 */
public class HonorActivity extends BaseActivity {
    public WebView mWebView;
    public ProgressBar mProgressBar;
    public View mTitleBarView;
    public TextView mTitleNameTV;

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, HonorActivity.class);
        starter.putExtra("intent_url", url);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.honor_wall);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links that are tapped inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. At 100 the bar is gone, and any lower value, such
                // as 40 on a new navigation, shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("intent_url"));
    }

    public void onClickView(View v) {
        if (v.getId() == R.id.rl_back) {
            back();
        }
    }

    /**
     * Both the title back button and the system back key call this, so each one steps back one
     * page. finish() runs only when the WebView has no history left.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its page and resources, and the view must not be used
        // after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
