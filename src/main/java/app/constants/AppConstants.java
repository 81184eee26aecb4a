/*
 * Shared application constants: shape labels, storage keys, resource type tags, crop ratios,
 * hosts, paging and layout numbers. String literals declared static final are compile-time
 * constants copied into callers, so reading them does not initialize the class. Touching
 * JOURNAL_LOOK_URL or imageHost does initialize it, and that runs FileUtils.getAppDir() once to
 * build JOURNAL_LOOK_URL. Only imageHost lacks final, so it is the one value here that code can
 * reassign at runtime.
 */
package app.constants;

import app.util.FileUtils;

public class AppConstants {

    /**
     * Shape names are kept as Chinese text, so any lookup keyed on them must use these exact
     * strings.
     */
    public static final String SHAPE_HEART = "心形";
    public static final String SHAPE_RECTANGLE = "矩形";
    public static final String SHAPE_CIRCLE = "圆形";
    public static final String SHAPE_TRIANGLE = "三角形";
    public static final String SHAPE_WATER_DROP = "水滴形";
    public static final String SHAPE_PENTAGON = "五边形";
    public static final String SHAPE_HEXAGON = "六边形";
    public static final String SHAPE_STAR = "五角星";
    public static final String SHAPE_MOON = "月亮形";


    public static final String SCHEME_HTTP = "http";
    public static final String ENCODED_VALUE_F = "dG9vbGFwcHMyMDIyMDkwMQ==";
    public static final String ENCODED_VALUE_G = "NDM0NTYzOTk4NDEwNzQ4OA==";
    public static final String ENCODED_VALUE_H = "3b622da8a571bfb18664bef68670d776";
    public static final String ENCODED_VALUE_I = "bmpsZW1lbmcyMDE4MjAxNw==";
    public static final String ENCODED_VALUE_J = "MTIzNDU2NzgxMjM0NTY3OA==";
    public static final String ENCODED_VALUE_K = "14e487535f785aea2acfa839a72730eb";

    /**
     * Both hosts end with a slash, so a relative path appends directly, e.g. OVS_HOST + "x" gives
     * the host followed by x.
     */
    public static final String OVS_HOST = "https://host-one.example/";
    public static final String AYA_HOST = "https://host-two.example/";
    public static final String TYPE_DIARY = "diary";
    public static final String TYPE_PASTER = "paster";
    public static final String TYPE_TEMPLATE_RES = "template";
    public static final String TYPE_BRAND = "brand";
    public static final String TYPE_BRUSH = "brush";
    public static final String TYPE_BG = "bg";
    public static final String TYPE_FONT = "font";
    public static final String TYPE_EFFECT = "effect";
    public static final String KEY_IS_FIRST_INSTALL="is_first_install";
    public static final String KEY_SHOW_PRIVACY="show_privacy";
    public static final String KEY_SHOW_FRAME_SELECT_ANIM="show_frame_select_anim";
    public static final String KEY_PASTER_TO_DETAIL_INTENT = "paster_to_detail_intent";
    public static final String JOURNAL_NAME = "journal";
    public static final String JOURNAL_OVS_NAME = "journal_ovs";
    /**
     * Built once at class initialization from the app directory plus a trailing slash, so file
     * names append straight onto it; it does not follow later changes to that directory.
     */
    public static final String JOURNAL_LOOK_URL = FileUtils.getAppDir() + "journalLook/";

    public static final String KEY_HOME_TAB_DIARY = "home_tab_diary";
    public static final String KEY_HOME_TAB_JOURNAL = "home_tab_journal";

    public static final String KEY_HOME_TAB_MOOD_DIARY = "home_tab_mood_diary";

    public static final String KEY_FINGERPRINT_UNLOCK="is_open_fingerprint_unlock";
    public static final String KEY_APP_PASSWORD="app_password";

    /**
     * Ratios are text in width:height form, except free and original, which carry no numbers.
     */
    public static final String RATIO_FREE = "free";//自由
    public static final String RATIO_ORIGINAL = "original";//原比例
    public static final String RATIO_1_1 = "1:1";
    public static final String RATIO_4_3 = "4:3";
    public static final String RATIO_3_4 = "3:4";
    public static final String RATIO_16_9 = "16:9";
    public static final String RATIO_9_16 = "9:16";
    public static final String RATIO_3_2 = "3:2";
    public static final String RATIO_2_3 = "2:3";

    public static final String PNG_SUFFIX = ".png";
    public static final String USER_IMEI_KEY = "user_imei";
    public static final String DEFAULT_FONT_NAME = "默认字体";
    public static final String DIARY_BG_KEY = "diary_bg";
    public static final String KEY_DIARY_SAVE_NUM = "diary_save_num";

    /**
     * Reference size is 375 by 667, an aspect of about 0.562 (375 / 667).
     */
    public static final float DESIGN_WIDTH = 375f;
    public static final float DESIGN_HEIGHT = 667f;
    public static final float DEFAULT_FONT_SIZE = 20f;
    public static final int PAGE_SIZE = 10;
    /**
     * Not final, so code may point images at another host while the app runs.
     */
    public static String imageHost = "http://images.example";
    public static final int LIST_PAGE_SIZE = 10;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 1;
    public static final String IMAGE_QUALITY_SUFFIX = "imageMogr2/quality/80";

    public static final String KEY_LAST_DIARY_BOOK_ID = "last_save_diary_book_id";
    public static final String KEY_LAST_JOURNAL_BOOK_ID = "last_save_journal_book_id";
    public static final String KEY_DEFAULT_CLOUD_BOOK = "key_default_select_cloud_book";
    public static final String KEY_LAST_MOOD_DIARY_IS_CLOUD = "last_save_mood_diary_is_cloud";
    /**
     * Mode counts continue the numbering: dual is 2 and triple is 3.
     */
    public static final int MODE_DUAL = 2;
    public static final int MODE_TRIPLE = 3;

    public static final int DEFAULT_SPAN_COUNT = 8;
    public static final String KEY_HOT = "key_hot";
    public static final String TYPE_TEMPLATE = "template";


}
