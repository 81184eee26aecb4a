package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Utility for JSON parsing and serialization.
 */
public final class JsonUtils {

    /**
     * serializeNulls writes null fields as JSON null instead of omitting them. One shared static
     * instance is used by every method.
     */
    public static Gson gson = new GsonBuilder().serializeNulls().create();

    /** Convert JsonElement to object of given class. */
    public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
        // Each parse method returns null on any failure, such as a syntax error or type mismatch,
        // and only logs it. Callers must null-check.
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + clazz.getName() + e);
            return null;
        }
    }

    /** Convert JsonElement to object of given Type. */
    public static <T> T fromJsonElementType(JsonElement json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + type.getClass().getName() + e);
            return null;
        }
    }

    /** Convert JsonReader to object of given Type. */
    public static <T> T fromJsonReader(JsonReader reader, Type type) {
        try {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + type.getClass().getName() + e);
            return null;
        }
    }

    /** Convert JSON string to object of given class. */
    public static <T> T fromJsonString(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + clazz.getName() + e);
            return null;
        }
    }

    /** Convert JSON string to object of given Type. */
    public static <T> T fromJsonStringType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + type.getClass().getName() + e);
            return null;
        }
    }

    /** Parse JSON string to List<T>. */
    public static <T> List<T> fromJsonList(String json, Type listType) {
        try {
            return gson.fromJson(json, listType);
        } catch (Exception e) {
            LogUtils.log("json can not convert to " + listType.getClass().getName() + e);
            return null;
        }
    }

    /** Open JsonReader for asset file. */
    public static JsonReader openAssetReader(Context context, String fileName) {
        try {
            // The caller owns the returned reader and must close it. The text is decoded as UTF-8
            // regardless of the platform default.
            return new JsonReader(
                    new InputStreamReader(context.getAssets().open(fileName), Charset.forName("UTF-8")));
        } catch (Exception e) {
            // A missing or unreadable asset yields null rather than an exception.
            LogUtils.log(e.getMessage() + e);
            return null;
        }
    }

    /** Load asset JSON file into given Type. */
    public static <T> T fromAssetJson(Context context, String fileName, Type type) {
        // If the asset cannot be opened, the null reader fails inside fromJsonReader's catch, so
        // the result is null.
        JsonReader reader = openAssetReader(context, fileName);
        try {
            return fromJsonReader(reader, type);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtils.log(e.getMessage() + e);
                }
            }
        }
    }

    /** Serialize object to JSON string. */
    public static <T> String toJson(T obj) {
        return gson.toJson(obj);
    }

    /** Serialize list to JSON string. */
    public static <T> String listToJson(List<T> list) {
        return gson.toJson(list);
    }

    /** Serialize map to JSON string. */
    public static String mapToJson(Map<String, ?> map) {
        return gson.toJson(map);
    }
}
