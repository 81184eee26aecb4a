/*
 * Sends analytics and report requests to the server: ad impressions, named usage events,
 * heartbeats and app startup. buildAppInfo produces the shared app and device JSON that is
 * embedded in most of these bodies. Each request is fire-and-forget on the io scheduler. Results
 * are only logged when busCode is "0", and errors are printed. Static fields hold a first-send
 * flag and order details that later bodies read.
 */
package app.util;

import util.TextUtil;
import android.text.TextUtils;

import app.network.ApiServices;
import app.net.converter.StringRequestBody;

import com.lm.journal.an.bean.AdEntity;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyncManager {


    /**
     * The constant's name() is sent as the "type" string, so renaming a constant changes what the
     * server receives.
     */
    public enum ReportEvent {
        vip_enter,//会员中心页面进入
        bg_down,//背景下载
        bg_use,//背景使用
        effect_use,//特殊效果使用
        font_down,//字体下载（单个本地）
        font_use,//字体使用
        paster_down,//贴纸下载
        paster_use,//贴纸使用
        tape_down,//胶带下载
        tape_use,//胶带使用
        temp_use,//日记模版使用
        temp_down,//日记模版下载
        pic_down,//素材下载
        pic_use,//素材使用
        jump_show,//广告，跳过点击，展示插屏（中插）
        jump_click,//广告，跳过点击，跳过插屏（中插）
        local_note_complete,//本地用户便签本完成数
        local_diary_complete,//本地用户日记本完成数
        chat_enter,//AI聊天，进入
        chat_click,//AI聊天，数据回复
        local_mood_complete,//本地用户心情日记本完成数
        h5_ad_show,//h5广告展示次数
        h5_ad_click  ;//h5广告点击次数


        /**
         * Returns a new array listing every constant in declaration order. A constant added to the
         * enum must also be added here to appear.
         */
        public static ReportEvent[] allEvents() {
            return new ReportEvent[]{
                    vip_enter,//会员中心页面进入
                    bg_down,//背景下载
                    bg_use,//背景使用
                    effect_use,//特殊效果使用
                    font_down,//字体下载（单个本地）
                    font_use,//字体使用
                    paster_down,//贴纸下载
                    paster_use,//贴纸使用
                    tape_down,//胶带下载
                    tape_use,//胶带使用
                    temp_use,//日记模版使用
                    temp_down,//日记模版下载
                    pic_down,//素材下载
                    pic_use,//素材使用
                    jump_show,//广告，跳过点击，展示插屏（中插）
                    jump_click,//广告，跳过点击，跳过插屏（中插）
                    local_note_complete,//本地用户便签本完成数
                    local_diary_complete,//本地用户日记本完成数
                    chat_enter,//AI聊天，进入
                    chat_click,//AI聊天，数据回复
                    local_mood_complete,//本地用户心情日记本完成数
                    h5_ad_show,//h5广告展示次数
                    h5_ad_click  ,//h5广告点击次数
            };
        }
    }

    public static void reportAd(int loc, AdEntity entity) {
        ApiServices.getReportApi().reportAdv(buildAdReportBody(loc, entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            onAdReported(result);
                        },
                        Throwable::printStackTrace);
    }

    public static void onAdReported(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.log("adReport success");
        }
    }

    public static void reportEvent(ReportEvent event) {
        // Plain events are sent with an empty relaCode.
        reportEventWithCode(event, "");
    }

    public static void reportEventWithCode(ReportEvent event, String relaCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", event.name());
        map.put("relaCode", relaCode);
        ApiServices.getStatisApi().reportStatis(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncManager::onEventReported,
                        Throwable::printStackTrace);
    }

    public static void onEventReported(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.log("eventReport success");
        }
    }

    /**
     * Adds ad fields to the app info JSON, with opt fixed at 1 and errorCode at 0. The four ad
     * source values are nested under "adInfo". If a put throws, the exception is caught and the
     * JSON built so far is still sent.
     */
    public static RequestBody buildAdReportBody(int loc, AdEntity entity) {
        JSONObject baseJson = buildAppInfo();
        try {
            baseJson.put("loc", loc);
            baseJson.put("type", entity.type.value);
            baseJson.put("opt", 1);
            baseJson.put("errorCode", 0);
            JSONObject adInfo = new JSONObject();
            adInfo.put("adsourceId", entity.adsourceId);
            adInfo.put("adsourceIndex", entity.adsourceIndex);
            adInfo.put("adsourcePrice", entity.adsourcePrice);
            adInfo.put("publisherRevenue", entity.publisherRevenue);
            baseJson.put("adInfo", adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestJson = baseJson.toString();
        LogUtils.log("requestJson=" + requestJson);
        return new StringRequestBody(requestJson);
    }

    /**
     * All puts share one try block. If one getter throws, the keys after it are missing but the
     * object is still returned. With org.json, putting a null value removes the key instead of
     * storing null.
     */
    public static JSONObject buildAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", "journal");
            jsonObject.put("uid", DeviceInfo.getDeviceId2());
            jsonObject.put("chn", TextUtil.getUmengChannel());
            // chn and storeChn are both filled from the same channel value.
            jsonObject.put("storeChn", TextUtil.getUmengChannel());
            jsonObject.put("ver", TextUtil.getVersionName());
            jsonObject.put("dev", DeviceInfo.getDeviceModel() + "_" + DeviceInfo.getOsVersion());
            jsonObject.put("os", "Android " + DeviceInfo.getOsVersion());
            jsonObject.put("sig", DeviceInfo.getAppSignature());
            jsonObject.put("ua", DeviceInfo.getUserAgent());
            jsonObject.put("deviceId", "");
            jsonObject.put("imei", DeviceInfo.getEmptyValue());
            jsonObject.put("androidId", DeviceInfo.getAndroidId());
            jsonObject.put("oaid", AppInitializer.defaultText);
            jsonObject.put("lang", LocaleUtil.getAppLanguageCode());
            jsonObject.put("gaid", TextUtil.getSavedGaid());
            jsonObject.put("timeZone", TextUtil.getTimeZoneInfo());
            jsonObject.put("phoneLang", LocaleUtil.getLocaleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /***************** 心跳上报 *****************/

    public static boolean isFirstSend = true;
    /**
     * Order details read by buildOrderInfo. While these are null, org.json leaves out their keys,
     * so only "payEnv" is always present.
     */
    public static String orderId;
    public static String goodsId;
    public static String payType;


    /**
     * The first call sends isFirstSend true and clears the flag, and every later call sends false.
     * The flag is cleared when the body is built, not when the send succeeds, so a failed first
     * send still uses it up.
     */
    public static RequestBody buildFirstSendBody() {
        JSONObject baseJson = new JSONObject();
        try {
            baseJson.put("appInfo", buildAppInfo());
            baseJson.put("isFirstSend", isFirstSend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFirstSend) {
            isFirstSend = false;
        }
        String requestJson = baseJson.toString();
        return new StringRequestBody(requestJson);
    }


    public static void reportFirstSend() {
        ApiServices.getReportApi().reportData(buildFirstSendBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncManager::onHeartReported,
                        SyncManager::onHeartFailed);
    }

    public static void onHeartReported(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.log("heartReport success");
        }
    }

    public static void onHeartFailed(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils.log("heartReport error:" + throwable);
    }


    /***************** 应用开启上报 *****************/
    public static JSONObject buildStartupBody() {
        // Wraps app info and order data and returns the JSONObject itself rather than a request
        // body. The JSON is logged first.
        JSONObject baseJson = new JSONObject();
        try {
            baseJson.put("appInfo", buildAppInfo());
            baseJson.put("data", buildOrderInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestJson = baseJson.toString();
        LogUtils.log("requestJson=" + requestJson);
        return baseJson;
    }

    public static JSONObject buildOrderInfo() {
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("orderId", orderId);
            orderJson.put("goodsId", goodsId);
            orderJson.put("payType", payType);
            orderJson.put("payEnv", "buy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderJson;
    }

    public static RequestBody buildAppInfoBody() {
        String requestBodyStr = buildAppInfo().toString();
        // The startup report sends the bare app info object, with no "appInfo" wrapper.
        return new StringRequestBody(requestBodyStr);
    }

    public static void onHeartReportedLog(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.log("heartReport success");
        }
    }

    public static void onHeartFailedLog(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils.log("heartReport error:" + throwable);
    }

    public static void onStartupReported(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.log("startupReport success");
        }
    }

    public static void reportHeart() {
        // The JSON with order data built here is only logged. The request sends buildFirstSendBody
        // instead, which carries app info and isFirstSend and also clears that flag.
        JSONObject baseJson = new JSONObject();
        try {
            baseJson.put("appInfo", buildAppInfo());
            baseJson.put("data", buildOrderInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log(baseJson.toString());
        ApiServices.getReportApi().reportData(buildFirstSendBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncManager::onHeartReportedLog,
                        SyncManager::onHeartFailedLog);
    }

    public static void reportStartup() {
        // Results arrive on the main thread. Success is logged only for busCode "0", and failures
        // are only printed.
        ApiServices.getReportApi().reportStart(buildAppInfoBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncManager::onStartupReported,
                        Throwable::printStackTrace);
    }
}
