/*
 * Holds the diary editor's tab codes and tab keys, and lazily builds one shared list of bottom
 * tabs. Each tab pairs a key with an icon and a label resource.
 */
package app.constants;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.DiaryBottomTabBean;

import java.util.ArrayList;
import java.util.List;

public class DiaryTabs {

    /**
     * Codes 10 to 18. The named ones stand for a bottom tab; DiaryBgActivity returns them as
     * result codes.
     */
    public static final int TYPE_CODE_PICTURE = 10;
    public static final int TYPE_CODE_TEMPLATE = 11;
    public static final int TYPE_CODE_BACKGROUND = 12;
    public static final int TYPE_CODE_TEXT = 13;
    public static final int TYPE_CODE_PAINT = 14;
    public static final int TYPE_CODE_STICKER = 15;
    public static final int TYPE_CODE_16 = 16;
    public static final int TYPE_CODE_17 = 17;
    public static final int TYPE_CODE_18 = 18;

    public final static String TAB_TEMPLATE = "template";
    public final static String TAB_PICTURE = "picture";
    public final static String TAB_TEXT = "text";
    public final static String TAB_STICKER = "sticker";
    public final static String TAB_PAINT = "paint";
    public final static String TAB_BACKGROUND = "background";

    /**
     * Null until the first getDiaryBottomTabs call; because it is public, it can also be read or
     * replaced directly.
     */
    public static List<DiaryBottomTabBean> bottomTabs;

    /**
     * The method itself is synchronized, so the null check and the build run for one thread at a
     * time, and the list is built once while the field stays set.
     */
    public static synchronized List<DiaryBottomTabBean> getDiaryBottomTabs() {
        if (bottomTabs == null) {
            synchronized (DiaryTabs.class) {
                if (bottomTabs == null) {
                    bottomTabs = new ArrayList<>();
                    // Insertion order matches the type codes: index 0 (picture) is 10, index 3
                    // (text) is 13 and index 5 (sticker) is 15.
                    bottomTabs.add(new DiaryBottomTabBean(TAB_PICTURE, R.mipmap.ic_picture, R.string.picture));
                    bottomTabs.add(new DiaryBottomTabBean(TAB_TEMPLATE, R.mipmap.ic_template, R.string.template));
                    bottomTabs.add(new DiaryBottomTabBean(TAB_BACKGROUND, R.mipmap.ic_bg, R.string.background));
                    bottomTabs.add(new DiaryBottomTabBean(TAB_TEXT, R.mipmap.ic_text, R.string.text));

                    bottomTabs.add(new DiaryBottomTabBean(TAB_PAINT, R.mipmap.ic_paint_brush, R.string.paint_brush));
                    bottomTabs.add(new DiaryBottomTabBean(TAB_STICKER, R.mipmap.ic_sticker, R.string.sticker));
                }
            }
        }

        // Every call returns the same list object, so a change made by one caller is seen by all.
        return bottomTabs;
    }
}
