/*
 * Keeps a most-recent-first keyword history for each SearchType as one semicolon-joined string in
 * Prefs, under a separate key for each of the five types.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录管理
 */
public class SearchHistory {

    public static final int MAX_HISTORY_SIZE = 10;

    public static final String KEY_STICKER_HISTORY = "key_sticker_history_search";
    public static final String KEY_SHOP_HISTORY = "key_shop_history_search";
    public static final String KEY_TEMPLATE_HISTORY = "key_template_history_search";
    public static final String KEY_BACKGROUND_HISTORY = "key_background_history_search";
    public static final String KEY_FONT_HISTORY = "key_font_history_search";

    public enum SearchType {
        STICKER, SHOP, TEMPLATE, BACKGROUND, FONT;
    }

    /**
     * A keyword containing ';' is stored as given and later splits into separate entries.
     */
    public static String addHistory(SearchType type, String keyword) {
        String key = getKey(type);
        String history = Prefs.getString(key, "");
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(history)) {
            // Dropping any equal entry before inserting at the front moves a repeated keyword to
            // the top instead of duplicating it.
            for (String entry : history.split(";")) {
                if (!TextUtils.equals(entry, keyword)) {
                    list.add(entry);
                }
            }
        }

        list.add(0, keyword);
        int size = list.size();
        // Example: history a;b;c plus b gives b;a;c. With ten entries already stored, a new
        // keyword pushes out the last one.
        if (size > MAX_HISTORY_SIZE) {
            size = MAX_HISTORY_SIZE;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i));
            if (i < size - 1) {
                sb.append(";");
            }
        }
        String value = sb.toString();
        Prefs.put(key, value);
        return value;
    }

    public static String getKey(SearchType type) {
        String key = "";
        // Each of the five constants maps to its own key, so the empty default is never returned;
        // a null type throws in the switch.
        switch (type) {
            case STICKER:
                key = KEY_STICKER_HISTORY;
                break;
            case SHOP:
                key = KEY_SHOP_HISTORY;
                break;
            case TEMPLATE:
                key = KEY_TEMPLATE_HISTORY;
                break;
            case BACKGROUND:
                key = KEY_BACKGROUND_HISTORY;
                break;
            case FONT:
                key = KEY_FONT_HISTORY;
                break;
        }
        return key;
    }

    public static void clearHistory(SearchType type) {
        Prefs.put(getKey(type), "");
    }

    public static String getHistory(SearchType type) {
        String key = getKey(type);
        return (String) Prefs.get(key, "");
    }

}
