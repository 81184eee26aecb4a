/*
 * Wraps one SharedPreferences file named by prefsName, opened in private mode from MyApp's context
 * on each call. The typed getters and a single put choose the preference method from the runtime
 * type of the default or the value. Writes go through EditorCompat, which looks up Editor.apply by
 * reflection once and otherwise commits. Getters print any exception, such as a stored value of
 * another type, and return the default. getUserId creates, stores and caches a random id on first
 * use, so later calls and launches see the same value.
 */
package app.util;

import util.TextUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences工具
 */
public class Prefs {
    /**
     * SharedPreferences名称
     */
    public static final String prefsName = "lm_journal";


    /**
     * 用户ID
     */
    public static final String userIdKey = "user_id";
    /**
     * 日记默认保存位置
     */
    public static final String noteSaveLocationKey = "note_default_save_location";
    /**
     * 是否已经选择保存位置的key
     */
    public static final String chooseDiarySaveKey = "is_choose_diary_save";
    /**
     * 情绪日记默认保存位置
     */
    public static final String moodDiarySaveLocationKey = "mood_diary_default_save_location";
    /**
     * 用户ID缓存
     */
    public static String cachedUserId;

    /**
     * 兼容方式提交apply()与commit方法
     */
    public static class EditorCompat {

        /**
         * Resolved once when EditorCompat is first loaded; null means apply() was not found, and
         * every write then uses commit().
         */
        public static final Method applyMethod = findApplyMethod();

        /**
         * Use apply() if it's available, otherwise fall back to commit()
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Reflection errors are printed, and control falls through to commit(), so the write
            // is still attempted.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                ignored.printStackTrace();
            }
            editor.commit();
        }

        /**
         * getMethod finds public methods, inherited ones included; NoSuchMethodException yields
         * null.
         */
        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }
    }

    /**
     * 清除所有的数据
     */
    public static void clearAll() {
        // Removes every key in prefsName, including user_id and user_imei; the in-memory copies
        // held in this class and in DeviceInfo are left as they are.
        SharedPreferences.Editor editor = MyApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.apply(editor);
    }


    /**
     * 是否包含相应的key
     */
    public static boolean contains2(String key) {
        return MyApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }


    /**
     * 获取某个值
     */
    public static Object get(String key, Object defaultObject) {
        // The default's runtime type picks the typed getter, so get(k, 5) calls getInt. A null
        // default, or one of any other type, returns null without reading. A stored value of
        // another type makes the typed getter throw ClassCastException, which the wrappers below
        // catch.
        SharedPreferences sp = MyApp.getContext().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }


    /**
     * 获取所有的值
     */
    public static Map<String, ?> getAll2() {
        SharedPreferences sp = MyApp.getContext().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * defaultValue is autoboxed to Boolean, so get() takes the getBoolean branch; any exception
     * returns defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return (boolean) get(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * The literal 0 boxes to Integer, selecting getInt; missing keys and failures both give 0.
     */
    public static int getInt(String key) {
        try {
            return (int) get(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 0L boxes to Long, so getLong is used; a plain 0 would box to Integer and read through getInt
     * instead.
     */
    public static long getLong(String key) {
        try {
            return (long) get(key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null default matches no instanceof branch, so get() returns null without reading, and so
     * does this method.
     */
    public static String getString(String key, String defaultValue) {
        try {
            return (String) get(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Uses the cached id, else the stored one, else generates TextUtil.getRandomString(), stores
     * it under user_id and caches it. The method is synchronized on Prefs.class, so concurrent
     * first calls create a single id.
     */
    public static synchronized String getUserId() {
        if (TextUtils.isEmpty(cachedUserId)) {
            synchronized (Prefs.class) {
                if (TextUtils.isEmpty(cachedUserId)) {
                    cachedUserId = getString(userIdKey, "");
                    if (TextUtils.isEmpty(cachedUserId)) {
                        String userId = TextUtil.getRandomString();
                        put(userIdKey, userId);
                        cachedUserId = userId;
                    }
                }
            }
        }
        return cachedUserId;
    }

    /**
     * 存储相应的值
     */
    public static void put(String key, Object value) {
        try {
            // Null is stored as an empty string rather than removing the key.
            if (value == null) {
                value = "";
            }
            SharedPreferences sp = MyApp.getContext().getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // Mirrors get(): a Double or an enum, for example, falls to the else branch, is stored
            // as its toString() text, and must be read back with getString.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            EditorCompat.apply(editor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * remove preferences
     *
     * @param key key
     */
    public static void remove(String key) {
        // Deletes a single key through the same apply-or-commit path that writes use.
        SharedPreferences sp = MyApp.getContext().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }
}
