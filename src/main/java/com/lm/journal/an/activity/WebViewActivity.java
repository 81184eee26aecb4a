/*
 * Shows a page in a WebView, with an optional title in the title bar. The start methods put the
 * URL and the title into intent extras, and init reads them back. The back arrow and the system
 * back key both go through back(), which steps back through the WebView history and closes the
 * activity only when there is no page to go back to.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.safedk.android.utils.Logger;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.webView)
    WebView mWebView;



    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }


    @Override
    public void init() {
        // The extra keys here must match the ones written by the start methods, or the values come
        // back null.
        String protocolUrl = getIntent().getStringExtra("intent_web_html");
        String titleName = getIntent().getStringExtra("intent_web_title_name");
        // The title is shown only when it is non-empty; otherwise the text view keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(titleName)) {
            mTitleNameTV.setVisibility(View.VISIBLE);
            mTitleNameTV.setText(titleName);
        }

        mWebView.loadUrl(protocolUrl);
    }

    public static void start(Context context, String html, String titleName) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("intent_web_html", html);
        starter.putExtra("intent_web_title_name", titleName);
        safedkStartActivity(context, starter);
    }

    /**
     * This overload sets no title extra, so init reads a null title and leaves the title view
     * unchanged.
     */
    public static void start(Context context, String html) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("intent_web_html", html);
        safedkStartActivity(context, starter);
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    public void OnClickView(View v){
        // Only rl_back is bound to this method, so the id check passes for every click that
        // reaches it.
        if(v.getId() == R.id.rl_back) {
            back();
        }
    }

    /**
     * Steps back through the WebView history first, and finishes the activity only when the
     * WebView has no earlier page to go back to.
     */
    private void back(){
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            finish();
        }
    }


    /**
     * Routing the system back key through back() keeps it consistent with the title-bar back
     * arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
