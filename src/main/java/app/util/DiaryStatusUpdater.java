/*
 * Sends a diary status change to the server for the logged-in user and reports a business success
 * through a callback. Users who are not logged in are sent to the login screen, and no request is
 * made. The response is handled on the main thread.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiServices;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStatusUpdater {


    public static void updateDiaryStatus(Activity activity, int status, String diaryId, SuccessCallback callback) {
        if (!UserSession.isLogin()) {
            LoginActivity.start(activity);
            // Returns without calling the callback, so the caller hears nothing on this path.
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", UserSession.getUserId());
        requestMap.put("diaryId", diaryId);
        // Only status 1 is mapped to 4. Every other value, including 0, is sent as 0.
        requestMap.put("status", status == 1 ? 4 : 0);
        RequestBody body = RequestUtils.buildUserBody(requestMap);
        ApiServices.getDiaryApi().praiseDiary(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> notifyResult(callback, entity),
                        Throwable::printStackTrace);
    }

    public static void notifyResult(SuccessCallback callback, Base2Entity entity) {
        // The callback runs only when busCode is "0". For any other code the server's busMsg is
        // shown as a toast. Network errors are only printed, and the callback never runs for them.
        if (TextUtils.equals(entity.busCode, "0")) {
            callback.success();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    public interface SuccessCallback {
        void success();
    }
}
