/*
 * Reads bundled template data from assets under local/template. getLocalTabs parses tabs.txt into
 * a cached tab list. getLocalTemplates joins the template lists of six fixed category files, each
 * parsed by loadTemplatesFromFile.
 */
package app.util;

import util.TextUtil;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.TemplateListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地模板读取仓库
 */
public class LocalTemplateRepository {

    public static String TEMPLATE_PATH = "local/template/";
    /**
     * Filled by the first call that parses tabs.txt, and never cleared. While it is empty, every
     * call parses again. A partial fill from a parse that failed midway is kept as the cache.
     */
    public static List<KeyWordBean> keywordTabCache = new ArrayList<>();

    /**
     * 从 assets 目录读取所有模板数据
     */
    public static List<TemplateListEntity.ListDTO> getLocalTemplates() {
        List<TemplateListEntity.ListDTO> allData = new ArrayList<>();
        try {
            // Categories are appended in this fixed order, and the list is rebuilt from the files
            // on every call. A missing or bad file adds only the entries parsed before its error.
            allData.addAll(loadTemplatesFromFile("Hot"));
            allData.addAll(loadTemplatesFromFile("Tutorials"));
            allData.addAll(loadTemplatesFromFile("Diary"));
            allData.addAll(loadTemplatesFromFile("Schedule"));
            allData.addAll(loadTemplatesFromFile("Sweet love"));
            allData.addAll(loadTemplatesFromFile("Ducky"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allData;
    }

    /**
     * 从 assets tabs.txt 读取模板分类列表
     */
    public static List<KeyWordBean> getLocalTabs() {
        if (keywordTabCache != null && !keywordTabCache.isEmpty()) {
            return keywordTabCache;
        }
        try {
            String jsonStr = TextUtil.readAssetText(TEMPLATE_PATH + "tabs.txt");
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                KeyWordBean dataDTO = new KeyWordBean();
                dataDTO.tagId = json.getString("tagId");
                dataDTO.tagName = json.getString("tagName");
                keywordTabCache.add(dataDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("local getTabList e=" + e);
        }
        return keywordTabCache;
    }

    /**
     * 从指定分类的 txt 文件读取模板列表
     */
    public static List<TemplateListEntity.ListDTO> loadTemplatesFromFile(String categoryName) {
        // Each file holds a JSON array of objects. The path uses the category name as given, e.g.
        // "Sweet love" reads local/template/Sweet love.txt.
        List<TemplateListEntity.ListDTO> result = new ArrayList<>();
        try {
            String jsonStr = TextUtil.readAssetText(TEMPLATE_PATH + categoryName + ".txt");
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO();
                // Purchase and collect state are fixed for bundled entries. A missing key throws
                // and stops the file, keeping the entries parsed before it.
                listDTO.buyStatus = 1;
                listDTO.imageSign = jsonObject.getString("imageSign");
                listDTO.isCollect = 0;
                listDTO.name = jsonObject.getString("name");
                listDTO.templateId = jsonObject.getString("templateId");
                listDTO.unlockType = jsonObject.getString("unlockType");
                listDTO.isAssets = true;
                result.add(listDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("local getTemplateList e=" + e);
        }
        return result;
    }
}
