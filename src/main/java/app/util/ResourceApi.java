/*
 * Each report method sends one resource code to a free-acquisition endpoint through
 * RequestUtils.buildUserBody, runs the request on the io scheduler and passes the response, on the
 * main thread, to its matching handle method. Handlers call BrandCallback.onSuccess only for
 * busCode "0" and otherwise toast busMsg. Network errors are only printed, so the callback never
 * fires for them. Sticker success also records a paster_down event.
 */
package app.util;

import android.text.TextUtils;

import callback.BrandCallback;
import app.network.ApiServices;
import com.lm.journal.an.network.entity.Base2Entity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/** Reports resource downloads (backgrounds, stickers, effects, fonts, templates) to the server. */
public class ResourceApi {

    /**
     * Because the handler runs on the main thread, the callback may touch views directly.
     */
    public static void reportBgDownload(String bgCode, BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bgCode", bgCode);
        ApiServices.getBackgroundApi().buyFreeBackground(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleBgResult(callback, entity), Throwable::printStackTrace);
    }

    /**
     * brandCode is captured for the handler as well as sent, because the sticker handler tags its
     * success event with it.
     */
    public static void reportStickerDownload(String brandCode, BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", brandCode);
        ApiServices.getStickerApi().buyFreeBrand(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleStickerResult(brandCode, callback, entity), Throwable::printStackTrace);
    }

    /**
     * Same flow as reportBgDownload, keyed by effectCode.
     */
    public static void reportEffectDownload(String effectCode, BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("effectCode", effectCode);
        ApiServices.getEffectApi().buyFreeEffect(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleEffectResult(callback, entity), Throwable::printStackTrace);
    }

    /**
     * Same flow again, keyed by fontCode.
     */
    public static void reportFontDownload(String fontCode, BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fontCode", fontCode);
        ApiServices.getFontApi().buyFreeFont(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleFontResult(callback, entity), Throwable::printStackTrace);
    }

    /**
     * Only busCode "0" calls back. Any other code shows busMsg as the toast text.
     */
    public static void handleBgResult(BrandCallback callback, Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * The only handler with a side effect beyond the callback.
     */
    public static void handleStickerResult(String brandCode, BrandCallback callback, Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            // The event is reported before onSuccess, so it is sent even if the callback throws.
            SyncManager.reportEventWithCode(SyncManager.ReportEvent.paster_down, brandCode);
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    public static void handleEffectResult(BrandCallback callback, Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    public static void handleFontResult(BrandCallback callback, Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * reportTemplateDownload routes its responses here, with the same busCode check as the other
     * handlers.
     */
    public static void handleTemplateResult(BrandCallback callback, Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            callback.onSuccess();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Same flow as the other reports, keyed by templateId, with the response handled by
     * handleTemplateResult.
     */
    public static void reportTemplateDownload(String templateId, BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);
        ApiServices.getTemplateApi().buyFreeTemplate(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleTemplateResult(callback, entity), Throwable::printStackTrace);
    }
}
