package app.util;

import android.text.TextUtils;

import app.network.ApiServices;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads the signed-in user's number of cloud notes (api/member/note-total). */
public class DiaryNumLoader {

    public interface CountCallback {
        void onCount(int count);
    }

    /**
     * Calls back on the main thread with the count; 0 when nobody is signed in, on a busCode
     * other than "0", and on a failed request.
     */
    public static void loadNoteCount(CountCallback callback) {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            callback.onCount(0);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(param);
        ApiServices.getUserApi().noteTotal(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> callback.onCount(TextUtils.equals("0", entity.busCode) ? entity.count : 0),
                        throwable -> {
                            throwable.printStackTrace();
                            callback.onCount(0);
                        });
    }
}
