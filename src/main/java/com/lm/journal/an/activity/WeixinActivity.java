/*
 * Shows a QR code image that the user can press and hold to save it. The touch listener posts a
 * delayed long-press message on finger-down and cancels it if the finger lifts within 800 ms. When
 * the message fires, the handler vibrates the device, writes a bundled bitmap to the device's
 * pictures with a timestamped file name, and shows a toast. The back arrow finishes the activity.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.safedk.android.utils.Logger;

import app.util.MediaSaver;
import app.util.ToastUtils;
import app.util.VibrationHelper;

public class WeixinActivity extends BaseActivity {

    /**
     * The message code that the touch listener posts and the handler checks; it is used only for
     * the long-press save.
     */
    private static final int MSG_LONG_PRESS = 1;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitle;
    /**
     * 赋值点击的时间与抬起的时间，然后做比较，
     */
    private long downTime;
    private long upTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixin;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        mTitle.setText(getString(R.string.follow_WX));
        ImageView imageView = findViewById(R.id.imageView);
        // Returning true consumes every event, which is what lets this view receive the ACTION_UP
        // that follows ACTION_DOWN.
        imageView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any pending long-press message is removed before a new one is scheduled, so
                    // quick repeated presses never queue more than one save.
                    handler.removeMessages(MSG_LONG_PRESS);
                    downTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 800);
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // For a press at time t: lifting at t+500 gives 500 < 800, so the pending save
                    // is cancelled. Lifting at t+900 means the save has already run, and nothing
                    // is removed. ACTION_CANCEL falls to the default branch, so a pending save
                    // still fires.
                    if (upTime - downTime < 800) {
                        handler.removeMessages(MSG_LONG_PRESS);
                    }
                    break;

                default:
                    break;
            }
            return true;
        });
    }

    /**
     * The handler is created while the activity is being constructed, on that thread's looper, so
     * handleMessage and savePic run on the same thread as the touch events.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LONG_PRESS) {
                VibrationHelper.vibrate(WeixinActivity.this, 50, 80);
                savePic();
            }
        }
    };

    private void savePic() {
        // The saved image is a bundled resource, not the bitmap shown in the image view.
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_save);
        String displayName = MyApp.getContext().getString(R.string.app_name);
        // The millisecond timestamp gives each save its own file name, so repeated long presses do
        // not reuse the same name.
        String fileName = System.currentTimeMillis()+".png";
        MediaSaver.savePngToPictures(this, imageBitmap, displayName, fileName);
        // The toast is shown straight after savePngToPictures returns, without checking any
        // outcome of the save.
        ToastUtils.showStringRes(R.string.image_save_to_album);
    }

    @OnClick(R.id.rl_back)
    public void onClickView(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WeixinActivity.class);
        safedkStartActivity(context, starter);
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
