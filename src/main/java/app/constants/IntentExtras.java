/*
 * String keys for intent extras, each prefixed intent_, plus three database table names kept
 * alongside them; sender and receiver must use the same key.
 */
package app.constants;

public class IntentExtras {
    public final static String EXTRA_TEMPLATE_ID = "intent_template_id";
    public final static String EXTRA_ITEM_POS = "intent_item_pos";
    public final static String EXTRA_BG_ID = "intent_bg_id";
    public final static String EXTRA_FONT_NAME = "intent_font_name";
    public static final String EXTRA_ENTITY_KEY = "intent_entity_key";
    public static final String EXTRA_TYPE_KEY = "intent_type_key";
    public static final String EXTRA_IMAGE_PATH = "intent_image_path";
    public static final String EXTRA_WEB_TITLE_NAME = "intent_web_title_name";
    public static final String EXTRA_WEB_HTML = "intent_web_html";
    /**
     * These are table names, not extras, and carry no intent_ prefix.
     */
    public static final String DIARY_TABLE_NAME = "diary_table";
    public static final String DIARY_BOOK_LIST_TABLE = "diary_book_list";

    public static final String JOURNAL_BOOK_TABLE = "journal_book_table";

}
