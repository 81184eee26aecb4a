/*
 * Loads server key/value parameters once per process and spreads them over several stores: Prefs
 * for the splash, chat and H5 ad flags, UserSession for the VIP setting, the static contactEmail
 * field and LocalResourceLoader.timeoutMs. fetchConfig sends the request on the IO scheduler and
 * applyConfig handles the response on the main thread, acting only on a busCode of "0". After a
 * non-empty parameter list it posts a ConfigChangedEvent and sets configLoaded, so later fetches
 * return at once; errors, other busCodes and empty lists leave it false so a later fetch tries
 * again.
 */
package com.lm.journal.an.manager;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.OnlineEntity;

import app.network.ApiServices;
import app.util.LocalResourceLoader;
import app.util.Prefs;
import app.util.RequestUtils;
import app.util.UserSession;

import event.ConfigChangedEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class OnlineConfigManager {
    public static final String SHIELD_VIP_KEY = "shield_vip";
    /**
     * 是否屏蔽闪屏
     */
    public static final String SHIELD_SPLASH_KEY = "shield_splash";
    public static final String SHIELD_CHAT_KEY = "shield_chat";
    public static final String CONTACT_EMAIL_KEY = "contact_email";
    public static final String SHOW_H5_AD_KEY = "is_show_h5_ad";
    /**
     * 国家白名单，用":"分隔
     */
    public static final String WHITE_COUNTRY_LIST_KEY = "white_country_list";
    public static final String RES_REQUEST_MAX_TIME_KEY = "res_request_max_time";

    public static String contactEmail = "support@mail.example";
    /**
     * Shared gate between fetchConfig and applyConfig; nothing here resets it, so one successful
     * apply stops all further fetches in the process.
     */
    public static boolean configLoaded;

    public static void fetchConfig() {
        if (configLoaded) {
            return;
        }

        RequestBody body = RequestUtils.buildUserBody(new HashMap<>());
        ApiServices.getSystemApi().sysKeyValue(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> applyConfig(entity), Throwable::printStackTrace);
    }

    public static boolean isShieldChat() {
        return Prefs.getBoolean(SHIELD_CHAT_KEY, false);
    }

    public static boolean isShowH5Ad() {
        return Prefs.getBoolean(SHOW_H5_AD_KEY, false);
    }

    /**
     * The stored list is split on ":" and matched against the lower-cased country, so entries must
     * be stored in lower case; e.g. "us:gb" with "US" gives true, and an empty stored list gives
     * false. country must be non-null.
     */
    public static boolean isWhiteCountry(String country) {
        String countryList = Prefs.getString(WHITE_COUNTRY_LIST_KEY, "");
        if (!TextUtils.isEmpty(countryList)) {
            String[] array = countryList.split(":");
            List<String> list = new ArrayList<>(array.length);
            Collections.addAll(list, array);
            return list.contains(country.toLowerCase(Locale.ROOT));
        }
        return false;
    }

    public static void applyConfig(OnlineEntity entity) {
        if (!TextUtils.equals("0", entity.busCode)) {
            return;
        }

        if (entity.onlineParamList != null && entity.onlineParamList.size() > 0) {
            // Both flags start false and are written after the loop, so a response that omits
            // is_show_h5_ad or shield_chat turns that flag off, while shield_splash is only
            // written when its key is present.
            boolean showH5Ad = false;
            boolean shieldChat = false;
            for (OnlineEntity.OnlineParamListDTO dto : entity.onlineParamList) {
                if (TextUtils.equals(dto.key, SHIELD_VIP_KEY)) {
                    // A value of "1" passes false as the online VIP setting; any other value,
                    // including null, passes true.
                    UserSession.setOnlineVipConfig(!TextUtils.equals(dto.value, "1"));
                } else if (TextUtils.equals(dto.key, SHIELD_SPLASH_KEY)) {
                    Prefs.put(SHIELD_SPLASH_KEY, TextUtils.equals(dto.value, "1"));
                } else if (TextUtils.equals(dto.key, SHIELD_CHAT_KEY)) {
                    shieldChat = TextUtils.equals(dto.value, "0");
                } else if (TextUtils.equals(dto.key, CONTACT_EMAIL_KEY)) {
                    if (!TextUtils.isEmpty(dto.value)) {
                        contactEmail = dto.value;
                    }
                } else if (TextUtils.equals(dto.key, SHOW_H5_AD_KEY)) {
                    showH5Ad = TextUtils.equals(dto.value, "1");
                } else if (TextUtils.equals(dto.key, RES_REQUEST_MAX_TIME_KEY)) {
                    applyResRequestMaxTime(dto);
                }
            }
            Prefs.put(SHOW_H5_AD_KEY, showH5Ad);
            Prefs.put(SHIELD_CHAT_KEY, shieldChat);

            // The event values are read back from Prefs so listeners see exactly what the getters
            // return.
            RxBus.getInstance().post(new ConfigChangedEvent(isShowH5Ad(), isShieldChat()));

            configLoaded = true;
        } else {
            // With no parameters the VIP setting falls back to true and configLoaded stays false.
            UserSession.setOnlineVipConfig(true);
        }
    }

    /**
     * A numeric value becomes the timeout directly, e.g. "8000" gives 8000; a null or non-numeric
     * value makes Long.parseLong throw NumberFormatException and the timeout falls back to 5000.
     */
    public static void applyResRequestMaxTime(OnlineEntity.OnlineParamListDTO dto) {
        try {
            LocalResourceLoader.timeoutMs = Long.parseLong(dto.value);
        } catch (Exception e) {
            e.printStackTrace();
            LocalResourceLoader.timeoutMs = 5000L;
        }
    }
}
