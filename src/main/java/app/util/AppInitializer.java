/*
 * Runs one-time startup work, gated by a static flag and by the "is_first_install" preference
 * (default true) being false: it ensures a .nomedia marker in the root directory, fetches online
 * config, records the screen size as an analytics property, starts the rewarded-ad SDK and
 * launches the background asset scan.
 */
package app.util;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.manager.AnalyticsHelper;
import com.lm.journal.an.manager.OnlineConfigManager;
import com.lm.journal.an.manager.RewardedAdManager;

import java.io.File;
import java.io.IOException;

/**
 * 应用初始化逻辑
 */
public class AppInitializer {

    public static boolean initialized;

    public static String defaultText = "";

    /**
     * 仅初始化一次
     */
    public static void initialize() {
        // 首次安装时跳过
        if (!initialized && !Prefs.getBoolean("is_first_install", true)) {
            // Set before any step runs, so a step that throws still leaves every later call a
            // no-op.
            initialized = true;

            createNoMediaFile();
            OnlineConfigManager.fetchConfig();

            int screenWidth = DeviceInfo.getScreenWidth();
            int screenHeight = DeviceInfo.getScreenHeight();
            // The property value is width and height joined by "*", e.g. 1080 and 2340 give
            // "1080*2340".
            AnalyticsHelper.getInstance().setUserProperty(MyApp.getContext(), "dpi", screenWidth + "*" + screenHeight);
            RewardedAdManager.getInstance().initSdk(MyApp.getContext());

            LocalResourceLoader.refreshLocalResourcesAsync();
        }
    }

    public static void createNoMediaFile() {
        String noMediaPath = FileUtils.getRootDir() + "/.nomedia";
        if (!FileUtils.isFileExists(noMediaPath)) {
            try {
                LogUtils.log("nomedia create "+new File(noMediaPath).createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
