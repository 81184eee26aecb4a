/*
 * Sends a diary status change to the server for a logged-in user and runs a callback when the
 * server reports success; otherwise the user is sent to login or shown the server's message.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import app.network.ApiServices;

import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.network.entity.Base2Entity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class DiaryStatusHelper {
    public static void updateDiaryStatus(Activity activity, String diaryId, String type, int status, StatusCallback callback) {
        // When not logged in, this opens login and returns without a request or callback.
        if (!UserSession.isLogin()) {
            LoginActivity.start(activity);
            return;
        }
        // 提交日记状态到服务器
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("diaryId", diaryId);
        int stat = 0;
        // Only status 1 is sent, as 4; any other value, such as 0 or 2, is sent as 0.
        if (status == 1) {
            stat = 4;
        }
        requestMap.put("status", stat);
        requestMap.put("type", type);

        RequestBody requestBody = RequestUtils.buildUserBody(requestMap);
        // The request runs on the io scheduler and the result is handled on the main thread;
        // errors are only printed and the callback is not called.
        ApiServices.getDiaryApi().collectDiary(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseNewEntity -> {
                            handleStatusResult(callback, baseNewEntity);
                        },
                        Throwable::printStackTrace
                );
    }

    public static void handleStatusResult(StatusCallback callback, Base2Entity baseNewEntity) {
        // busCode "0" means success; any other code shows busMsg as a toast.
        if (TextUtils.equals("0", baseNewEntity.busCode))//成功
        {

            callback.onSuccess();
        } else {
            ToastUtils.showToastText(baseNewEntity.busMsg);
        }
    }



    public interface StatusCallback {
        public void onSuccess();
    }

}
