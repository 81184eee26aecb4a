package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.constants.AppConstants;
import app.crypto.AesCipher;
import app.net.converter.StringRequestBody;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request envelope that the services' SignInterceptor signs, and reads fields of the
 * JSON the server sends back.
 *
 * The envelope is a JSON object whose string field "data" holds the parameters as JSON, AES
 * encrypted with the key and IV that LoggingResponseConverter decrypts "data" with, and whose
 * field "encode" is "true", as in the responses.
 */
public class RequestUtils {
    public static final String DATA_KEY = AppConstants.ENCODED_VALUE_F;
    public static final String DATA_IV = AppConstants.ENCODED_VALUE_G;
    /**
     * Secrets appended to timestamp, nonce and data before hashing. ApiServices signs with A, kept
     * beside its AES key and IV (F, G); ApiClient with B, beside its own (I, J).
     */
    public static final String SIGN_KEY_A = AppConstants.ENCODED_VALUE_H;
    public static final String SIGN_KEY_B = AppConstants.ENCODED_VALUE_K;

    public static Gson gson = new Gson();

    /** The parameters, with the signed-in member's uid when they carry none, as the envelope above, ready to be posted. */
    public static RequestBody buildUserBody(Map<?, ?> params) {
        Map<Object, Object> all = new HashMap<>(params);
        if (UserSession.isLogin()) all.putIfAbsent("uid", UserSession.getUserId());
        String json = gson.toJson(all);
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("encode", "true");
            envelope.put("data", AesCipher.encrypt(json, DATA_KEY, DATA_IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringRequestBody.create(envelope.toString());
    }

    public static String signWithKeyA(String timestamp, String nonce, String data) {
        return sign(timestamp, nonce, data, SIGN_KEY_A);
    }

    public static String signWithKeyB(String timestamp, String nonce, String data) {
        return sign(timestamp, nonce, data, SIGN_KEY_B);
    }

    /** MD5 hex of timestamp + nonce + data + key; a missing data signs as empty. */
    public static String sign(String timestamp, String nonce, String data, String key) {
        return Md5Util.md5Hex(timestamp + nonce + (data == null ? "" : data) + key);
    }

    /** The value of key as text, or defaultValue when the object is null or has no such key. */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static int getInteger(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /** Same as above for JSON given as text; text that is not a JSON object gives defaultValue. */
    public static double getDouble(String json, String key, double defaultValue) {
        if (TextUtils.isEmpty(json)) return defaultValue;
        try {
            return getDouble(new JSONObject(json), key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONArray getJsonArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJsonObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) return defaultValue;
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
