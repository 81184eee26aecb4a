/*
 * Shows a web feedback page in a WebView and opens it with a POST whose form body carries a
 * nickname, an avatar, a device-derived id, and device and app version info. The system back key
 * and the title-bar back button both walk the WebView's history before closing. When the page asks
 * for a file, FileChooserClient stores the page's callback in mUploadMessage and opens a system
 * picker. onActivityResult then answers that callback with the picked file, as an array or a
 * single Uri according to mUploadMessageIsArray.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.DeviceInfo;
import app.util.FileUtils;
import util.TextUtil;
import app.util.UserSession;

import java.io.File;

public class FeedbackActivity extends BaseActivity {
    private String mUrl;
    /**
     * Page callback waiting for a picked file. It is left raw because it holds either a
     * ValueCallback<Uri> or a ValueCallback<Uri[]>.
     */
    private ValueCallback mUploadMessage;
    /**
     * True when mUploadMessage expects a Uri[] (onShowFileChooser), false for a single Uri.
     */
    private boolean mUploadMessageIsArray;
    /**
     * Ties every picker launch here to the branch in onActivityResult that answers mUploadMessage.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Goes back one page while the WebView has history, and only finishes once there is nothing
     * left.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void init() {
        mTitleName.setText(R.string.feedback);
        findViewById(R.id.rl_back)
                .setOnClickListener(v -> back());
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        //优先使用缓存，没有缓存时再从网络获取数据
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mUrl = "https://support.qq.com/product/PRODUCT_ID";
        WebViewClient client = new WebViewClient() {

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //对weixin://这样的微信url进行拦截
                if (url.startsWith("weixin://")) {

                    // Links with this custom scheme are handed to another app through ACTION_VIEW.
                    // Returning true keeps the WebView from loading them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
                // A link back to the exact starting URL is reloaded with a plain GET, so the
                // startup form body is not sent again.
                if (mUrl != null && mUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(new FileChooserClient());

        // Guest defaults are an empty nickname and a stock avatar image; a logged-in user sends
        // the session nickname and icon instead.
        String nick = "";
        String icon = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";
        String deviceId = DeviceInfo.getDeviceId2();
        if (UserSession.isLogin()) {
            nick = UserSession.getNickname();
            icon = UserSession.getIcon();
        } else {
            // A guest's nickname is the user string plus the first 8 characters of the device id,
            // so a1b2c3d4e5 gives the string plus a1b2c3d4. Ids of 8 characters or fewer leave it
            // empty.
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 8) {
                nick = getString(R.string.user) + deviceId.substring(0, 8);
            }
        }

        String os = "Android";
        String clientInfo = DeviceInfo.getDeviceModel() + " " + DeviceInfo.getOsVersion();
        String clientVersion = TextUtil.getVersionName();
        String osVersion = "";
        String openId = deviceId;

        // Form body for the POST. Values are percent-encoded, and osVersion is always sent
        // empty; the OS version travels inside clientInfo instead.
        StringBuilder sb = new StringBuilder();
        sb.append("nickname=").append(Uri.encode(nick));
        sb.append("&avatar=").append(Uri.encode(icon));
        sb.append("&openid=").append(Uri.encode(openId));
        sb.append("&clientInfo=").append(Uri.encode(clientInfo));
        sb.append("&os=").append(os);
        sb.append("&osVersion=").append(osVersion);
        sb.append("&clientVersion=").append(Uri.encode(clientVersion));

        // Every value is ASCII after Uri.encode, so getBytes gives the same body under any default
        // charset.
        mWebView.postUrl(mUrl, sb.toString().getBytes());
    }

    /**
     * Bridges the page's file inputs to a system content picker. onShowFileChooser expects a Uri
     * array back, while the openFileChooser overloads take callbacks answered with one Uri.
     */
    public class FileChooserClient extends WebChromeClient {
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // An earlier unanswered callback is given null first, so that request is closed before
            // the new one replaces it.
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = uploadMsg;
            mUploadMessageIsArray = true;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only the first accepted MIME type is used; with none given, the picker offers every
            // type.
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0)
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            else
                i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            return true;
        }

        /**
         * An empty acceptType falls back to every type; capture is not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadFile;
            mUploadMessageIsArray = false;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (TextUtils.isEmpty(acceptType))
                acceptType = "*/*";
            i.setType(acceptType);
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadMsg;
            mUploadMessageIsArray = false;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (TextUtils.isEmpty(acceptType))
                acceptType = "*/*";
            intent.setType(acceptType);
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = uploadMsg;
            mUploadMessageIsArray = false;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (mUploadMessage == null) {
                return;
            }
            // A cancelled pick or a missing result intent becomes null, which is still passed on
            // so the page's input is released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (result != null) {
                // The content Uri is turned into a filesystem path and wrapped as a file Uri. If
                // no path is found, the callback gets null.
                String path = FileUtils.getPathFromUri(this, result);
                if (TextUtils.isEmpty(path)) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                Uri uri = Uri.fromFile(new File(path));
                // The Object cast lets the conditional yield a one-element array or a bare Uri.
                mUploadMessage.onReceiveValue(mUploadMessageIsArray ? (Object) new Uri[]{uri} : uri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = null;
        }
    }
}
