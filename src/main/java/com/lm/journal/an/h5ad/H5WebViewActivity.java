/*
 * Shows a JavaScript-enabled WebView page and routes its navigation. start() stores the
 * gaid-filled URL in H5Config.url and then launches the activity, and init() loads that static
 * field, so the field must be set first. Store links go to the Play Store app and http(s) links
 * stay in the WebView. Other schemes go to an exported external activity, and downloads open
 * through ACTION_VIEW. Both the header back button and system back walk the WebView history before
 * closing.
 */
package com.lm.journal.an.h5ad;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewClientCompat;

import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class H5WebViewActivity extends BaseActivity {


    private WebView mWebView;

    /**
     * 返回
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public static void start(Context context) {
        H5Config.setUrl(H5Config.getUrlWithGaid());
        context.startActivity(new Intent(context, H5WebViewActivity.class));
    }


    @OnClick(R.id.rl_back)
    @SuppressLint("NonConstantResourceId")
    public void OnClickView(View view) {
        if (view.getId() == R.id.rl_back) {
            back();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {
        mWebView = findViewById(R.id.webView);
        mWebView.setWebViewClient(new WebViewClientCompat() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty title, or one starting with "http", is skipped so a URL-like string
                // never replaces the header text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    TextView tvTitleName = findViewById(R.id.tv_title_name);
                    tvTitleName.setText(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request)  {
                String url = request.getUrl().toString();
                Log.d("url", url);
                try {
                    // Play Store links, including market: URIs, are sent to the
                    // com.android.vending package instead of loading in this WebView.
                    if (StringUtils.startsWith(url, "market:") ||
                            StringUtils.startsWith(url, "https://play.google.com/store/") ||
                            StringUtils.startsWith(url, "http://play.google.com/store/")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setPackage("com.android.vending");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                    // Only http and https URLs get the default handling, which lets this WebView
                    // load them itself.
                    if (StringUtils.startsWith(url, "http://") ||
                            StringUtils.startsWith(url, "https://")) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no activity resolves, activityInfo is null, the dereference throws, and
                    // the catch returns true, so the URL is dropped. A resolved but non-exported
                    // activity is also skipped.
                    ActivityInfo activityInfo = intent.resolveActivityInfo(getPackageManager(), 0);
                    if (!activityInfo.exported) {
                        return true;
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Throwable e) {
                    return true;
                }
                return true;
            }
        });
        // Downloads go to whatever app views the URL; if none is installed, the failure is only
        // logged.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Uri uri = Uri.parse(url);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.d("url", "no app to view " + url);
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Reads the static URL set by start(); if the activity was launched another way, this is
        // whatever value was left there, or null.
        mWebView.loadUrl(H5Config.url);
    }

    @Override
    public void onBackPressed() {
        back();
    }


}
