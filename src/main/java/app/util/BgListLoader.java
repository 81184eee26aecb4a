/*
 * Reads the bundled background catalog and tab list from JSON text files under a fixed asset
 * folder and turns them into entity and bean objects. Each category file is parsed on its own, so
 * a failure in one file leaves the other categories intact. The tab list is kept in a static list
 * and reused on later calls.
 */
package app.util;

import util.TextUtil;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.BgListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgListLoader {
    /**
     * Prefix for every file this class reads, so a category "Cute" resolves to
     * "local/bg/Cute.txt".
     */
    public static String bgFolder = "local/bg/";
    /**
     * Static cache filled by loadTabs and returned directly, so callers share and can modify the
     * same list.
     */
    public static List<KeyWordBean> tabList = new ArrayList<>();

    /**
     * Concatenates the five categories in this fixed order. loadBackgroundList catches its own
     * errors, so a bad file contributes zero or only some entries instead of ending the whole
     * load.
     */
    public static List<BgListEntity.ListDTO> loadAllBackgrounds() {
        List<BgListEntity.ListDTO> list = new ArrayList<>();
        try {
            list.addAll(loadBackgroundList("Cute"));
            list.addAll(loadBackgroundList("Basics"));
            list.addAll(loadBackgroundList("Pure"));
            list.addAll(loadBackgroundList("Life"));
            list.addAll(loadBackgroundList("Cool"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<BgListEntity.ListDTO> loadBackgroundList(String category) {
        List<BgListEntity.ListDTO> list = new ArrayList<>();
        try {
            String result = TextUtil.readAssetText(bgFolder + category + ".txt");
            JSONArray jsonArray = new JSONArray(result);
            // Entities are added one at a time, so if getString throws on entry i because a key is
            // missing, entries 0 to i-1 are still returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BgListEntity.ListDTO entity = new BgListEntity.ListDTO();
                entity.bgCode = jsonObject.getString("bgCode");
                entity.bgName = jsonObject.getString("bgName");
                entity.bodyImg = jsonObject.getString("bodyImg");
                entity.copyright = jsonObject.getString("copyright");
                entity.downloadSize = jsonObject.getString("downloadSize");
                entity.downloadUrl = jsonObject.getString("downloadUrl");
                entity.footImg = jsonObject.getString("footImg");
                entity.headImg = jsonObject.getString("headImg");
                entity.img = jsonObject.getString("img");
                entity.unlockType = jsonObject.getString("unlockType");
                // Every entity built here is marked as coming from the bundled assets.
                entity.isAssets = true;
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("local getTemplateList e=" + e);
        }
        return list;
    }

    public static List<KeyWordBean> loadTabs() {
        // Loads only when the cache is empty. A failed read leaves it empty, so the next call
        // tries again. A parse that fails midway keeps its partial list, and that list is never
        // reloaded.
        if (tabList == null || tabList.isEmpty()) {
            try {
                String tabListJson = TextUtil.readAssetText(bgFolder + "tabs.txt");
                JSONArray jsonArray = new JSONArray(tabListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    KeyWordBean bean = new KeyWordBean();
                    bean.tagId = jsonObject.getString("tagId");
                    bean.tagName = jsonObject.getString("tagName");
                    tabList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("local getTabList e=" + e);
            }
        }
        return tabList;
    }
}
