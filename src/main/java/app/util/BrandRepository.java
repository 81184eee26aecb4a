/*
 * Claims a free sticker brand for the current user: requestBrand sends the brand code and user id
 * on an IO thread and hands the reply, on the main thread, to handleBrandResponse.
 */
package app.util;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.HashMap;
import java.util.Map;

import callback.BrandCallback;
import app.network.ApiServices;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 品牌/贴纸包 相关工具方法
 */
public class BrandRepository {

    public static void handleBrandResponse(BrandCallback callback, Base2Entity entity) {
        // busCode "0" means success. Otherwise busMsg is shown as the toast text.
        if (TextUtils.equals("0", entity.busCode)) {
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    public static void requestBrand(String brandCode, BrandCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brandCode", brandCode);
        map.put("uid", UserSession.getUserId());
        RequestBody body = RequestUtils.buildUserBody(map);
        // Network errors are only printed, so the callback hears nothing. A business failure shows
        // a toast and likewise skips the callback.
        ApiServices.getStickerApi().buyFreeBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleBrandResponse(callback, entity), Throwable::printStackTrace);
    }
}
