/*
 * Manages resources bundled under assets/local. refreshLocalResources fills three name lists with
 * the subdirectory names of the sticker, background and template folders. The load methods check a
 * name against those lists before copying the matching asset files into the local directory.
 * Backgrounds and templates are copied through ExecutorHolder, with the callback handed to
 * MyApp.post; stickers are copied on the caller's thread. It also builds sticker tab and sticker
 * beans and reads template text straight from assets.
 */
package app.util;

import util.TextUtil;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.bean.search.StickerDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地资源管理（贴纸 / 背景 / 模板）
 */
public class LocalResourceLoader {

    public static final long DEFAULT_TIMEOUT_MS = 5000L;

    // ====== AssetManager 目录路径 ======
    public static final String STICKER_DIR = "local/sticker/";
    /**
     * Folders end in a slash so a name can be appended directly, e.g. BG_DIR + "spring" gives
     * local/bg/spring.
     */
    public static final String BG_DIR = "local/bg/";
    public static final String TEMPLATE_DIR = "local/template/";

    // ====== 资源类型 ======
    public static final int TYPE_STICKER = 1;
    /**
     * The type code selects which name list isLocalResource checks and which folder buildLocalPath
     * uses. Any other value matches nothing.
     */
    public static final int TYPE_BG = 2;
    public static final int TYPE_TEMPLATE = 3;

    // ====== 本地资源名称缓存 ======
    public static final List<String> bgNames = new ArrayList<>();
    public static final List<String> stickerNames = new ArrayList<>();
    public static final List<String> templateNames = new ArrayList<>();

    /**
     * Filled once by getLocalStickerTabs and then returned as is. A later asset rescan does not
     * rebuild it.
     */
    public static List<BrandDetailBean> brandList = new ArrayList<>();

    public static long timeoutMs = 5000L;

    // ====== 加载结果回调 ======
    public interface LoadCallback {
        /**
         * Not-found and copy errors both end in onFailure. There is no separate error outcome.
         */
        void success();

        void onFailure();
    }

    /**
     * 从 assets 复制文件到本地目录
     */
    public static void copyAsset(String assetPath, String targetPath) throws IOException {
        // Streams the asset to targetPath in 1 KB chunks, replacing any existing file. IO errors
        // reach the caller.
        AssetManager am = MyApp.getContext().getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = am.open(assetPath);
            os = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            is.close();
            os.flush();
            os.close();
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }

    /**
     * 刷新本地资源缓存（扫描 assets）
     */
    public static void refreshLocalResources() {
        File targetDir = new File(FileUtils.getLocalDir());
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // Each list is cleared and refilled under its own lock. A reader that holds the same lock
        // sees either the full old contents or the full new contents, never a half-filled list.
        synchronized (bgNames) {
            bgNames.clear();
            listAssets(BG_DIR, bgNames);
        }
        synchronized (stickerNames) {
            stickerNames.clear();
            listAssets(STICKER_DIR, stickerNames);
        }
        synchronized (templateNames) {
            templateNames.clear();
            listAssets(TEMPLATE_DIR, templateNames);
        }

        PaintResourceLoader.loadLocalResources();
    }

    /**
     * 异步加载背景资源
     *
     * @param name     资源名称
     * @param callback 加载回调
     */
    public static void loadBgResource(String name, @NonNull LoadCallback callback) {
        // Background names are folder names, so the whole folder local/bg/<name> is copied through
        // loadAssetsAsync.
        if (isLocalResource(name, TYPE_BG)) {
            loadAssetsAsync(name, BG_DIR, callback);
        } else {
            callback.onFailure();
        }
    }

    /**
     * 加载贴纸资源
     *
     * @param pack     包名
     * @param name     资源名称
     * @param callback 加载回调
     */
    public static void loadSticker(String pack, String name, @NonNull LoadCallback callback) {
        // Only the pack name is checked against the scan. A missing file inside a known pack
        // surfaces as an IOException from copyAsset and becomes onFailure.
        boolean isLocal = isLocalResource(pack, TYPE_STICKER);
        if (isLocal) {
            try {
                String fullPath = STICKER_DIR + pack + "/" + name;
                // The file lands flat in the local directory, e.g. pack "cat" and name "a.webp"
                // copy local/sticker/cat/a.webp to the local dir + "a.webp". Equal file names from
                // different packs therefore overwrite each other.
                String destPath = FileUtils.getLocalDir() + name;
                copyAsset(fullPath, destPath);
                callback.success();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("e = " + e);
                callback.onFailure();
            }
            return;
        }
        callback.onFailure();
    }

    /**
     * 异步加载模板资源
     *
     * @param name     资源名称
     * @param callback 加载回调
     */
    public static void loadTemplate(String name, @NonNull LoadCallback callback) {
        if (isLocalResource(name, TYPE_TEMPLATE)) {
            loadAssetsAsync(name, TEMPLATE_DIR, callback);
        } else {
            callback.onFailure();
        }
    }

    /**
     * 构建本地资源在 assets 中的完整路径
     *
     * @param name 资源名称
     * @param type 资源类型
     * @param path 资源路径
     * @return 完整路径
     */
    public static String buildLocalPath(String name, int type, String path) {
        // Starts with ImageLoader.assetPathPrefix, then adds the type folder, the name and the
        // last segment of path. For example, name "spring", TYPE_BG and path "x/y/bg1.png" give
        // prefix + local/bg/spring/bg1.png. An unknown type leaves the folder out.
        StringBuffer res = new StringBuffer();
        res.append(ImageLoader.assetPathPrefix);
        if (type == TYPE_BG) {
            res.append(BG_DIR);
        } else if (type == TYPE_STICKER) {
            res.append(STICKER_DIR);
        } else if (type == TYPE_TEMPLATE) {
            res.append(TEMPLATE_DIR);
        }
        res.append(name + "/" + TextUtil.getLastPathSegment(path));
        return res.toString();
    }

    /**
     * 是否是本地资源
     *
     * @param name 资源名称
     * @param type 资源类型
     * @return 是否是本地资源
     */
    public static boolean isLocalResource(String name, int type) {
        if (type == TYPE_STICKER) {
            return containsName(name, stickerNames);
        } else if (type == TYPE_BG) {
            return containsName(name, bgNames);
        } else if (type == TYPE_TEMPLATE) {
            return containsName(name, templateNames);
        }
        return false;
    }

    /**
     * A linear scan with TextUtils.equals, so a null target matches only a null entry. Holding the
     * list's lock keeps a concurrent refresh from clearing the list mid-scan.
     */
    public static boolean containsName(String targetName, List<String> allNames) {
        synchronized (allNames) {
            for (String name : allNames) {
                if (TextUtils.equals(targetName, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lists the asset folder basePath + shortName and copies each entry, flattened, into the local
     * directory, then reports through MyApp.post. A null listing reports not-found, and any
     * exception reports failure.
     */
    public static void copyAssetDirectory(String basePath, String shortName, LoadCallback callback) {
        try {
            AssetManager am = MyApp.getContext().getAssets();
            String fullPath = FileUtils.getLocalDir();
            String[] files = am.list(basePath + shortName);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // The first entry that fails to copy stops the loop, and files already copied
                    // stay in place.
                    copyAsset(basePath + shortName + "/" + files[i], fullPath + files[i]);
                }
                MyApp.post(() -> notifySuccess(callback));
            } else {
                MyApp.post(() -> notifyNotFound(callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("e = " + e);
            MyApp.post(() -> notifyError(callback));
        }
    }

    public static void loadAssetsAsync(String shortName, String basePath, @NonNull LoadCallback callback) {
        // Hands the copy to ExecutorHolder. The result reaches callback only through
        // copyAssetDirectory's posted notifications.
        ExecutorHolder.execute(() -> copyAssetDirectory(basePath, shortName, callback));
    }

    public static void notifySuccess(LoadCallback callback) {
        callback.success();
    }

    public static void notifyNotFound(LoadCallback callback) {
        callback.onFailure();
    }

    public static void notifyError(LoadCallback callback) {
        callback.onFailure();
    }

    public static void refreshLocalResourcesAsync() {
        // Runs the asset scan through ExecutorHolder. Until it finishes, the name lists may be
        // empty and isLocalResource returns false.
        ExecutorHolder.execute(() -> refreshLocalResourcesTask());
    }

    public static void refreshLocalResourcesTask() {
        refreshLocalResources();
    }

    /**
     * 通过 AssetManager 列出 assets 目录下的所有子目录名
     */
    public static void listAssets(String assetPath, List<String> output) {
        try {
            AssetManager am = MyApp.getContext().getAssets();
            String[] dirs = am.list(assetPath);
            // 结果为空时去掉末尾斜杠重试
            if (dirs == null || dirs.length == 0) {
                // On an empty result the trailing slash is dropped and the listing retried, e.g.
                // local/bg/ becomes local/bg. A null second listing adds nothing.
                String bare = assetPath.substring(0, assetPath.length() - 1);
                dirs = am.list(bare);
                if (dirs == null) return;
            }
            Collections.addAll(output, dirs);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("readLocalRes e=" + e);
        }
    }

    /**
     * 通过 AssetManager 读取指定贴纸包下的贴纸文件列表
     */
    public static List<StickerDataBean> readLocalStickerList(String pack) {
        List<StickerDataBean> result = new ArrayList<>();
        try {
            AssetManager am = MyApp.getContext().getAssets();
            String stickerPath = STICKER_DIR + pack;
            String[] files = am.list(stickerPath);
            if (files != null) {
                for (String file : files) {
                    // Skips the pack's cover image and title text, which carry the pack's name,
                    // e.g. cat.webp and cat.txt in pack cat.
                    if (file != null && !file.equals(pack + ".webp") && !file.equals(pack + ".txt")) {
                        StickerDataBean bean = new StickerDataBean();
                        // The code is the name before the last dot, e.g. star.webp gives star. A
                        // name with no dot makes substring throw, and the catch below ends the
                        // scan with the beans built so far.
                        bean.pasterCode = file.substring(0, file.lastIndexOf("."));
                        bean.img = file;
                        bean.status = "1";
                        bean.discolor = "0";
                        bean.type = "free";
                        bean.unlockType = "free";
                        bean.isAssets = true;
                        result.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("readLocalStickerListByPack e=" + e);
        }
        return result;
    }

    /**
     * 通过 AssetManager 读取贴纸包 Tab 列表（每个包对应一条记录）
     */
    public static List<BrandDetailBean> getLocalStickerTabs() {
        // A non-empty cache skips the scan. An empty one, for example before the asset scan has
        // run, is scanned again on the next call.
        if (brandList != null && !brandList.isEmpty()) {
            return brandList;
        }
        try {
            if (stickerNames == null) {
                return null;
            }
            AssetManager am = MyApp.getContext().getAssets();
            List<String> packs;
            synchronized (stickerNames) {
                packs = new ArrayList<>(stickerNames);
            }
            for (String pack : packs) {
                String path = STICKER_DIR + pack;
                String[] files = am.list(path);
                // A null listing stops the loop, so packs after it get no tab.
                if (files == null) break;
                for (String file : files) {
                    // Gives one tab per pack: the first file whose name contains the pack name
                    // creates it, and the break moves on to the next pack.
                    if (file != null && file.contains(pack)) {
                        BrandDetailBean bean = new BrandDetailBean();
                        bean.brandCode = pack;
                        bean.icon = STICKER_DIR + pack + "/" + pack + ".webp";
                        bean.title = TextUtil.readAssetText(STICKER_DIR + pack + "/" + pack + ".txt");
                        bean.buyStatus = 2;
                        bean.unlockType = "free";
                        bean.isAssets = true;
                        brandList.add(bean);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("readLocalStickerTabList e=" + e);
        }
        return brandList;
    }

    /**
     * 通过 AssetManager 读取模板文本内容
     */
    public static String readTemplateText(String templateName) {
        String content = "";
        try {
            AssetManager am = MyApp.getContext().getAssets();
            // Template text sits in the template's own folder, e.g. template "diary" reads
            // local/template/diary/diary.txt. Any failure returns the empty string.
            String path = TEMPLATE_DIR + templateName + "/" + templateName + ".txt";
            InputStream is = am.open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            content = new String(buffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
