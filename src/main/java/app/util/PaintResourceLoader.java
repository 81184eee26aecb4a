/*
 * Supplies the brush, tape and lace paint resources bundled in the app assets. loadLocalResources
 * fills tapeNames and laceNames with the file names found in the asset folders. downloadLace later
 * checks a resource's file name against those lists; on a match it copies the archive from assets
 * and unzips it. The list readers parse JSON descriptions from the same folders into
 * LaceDetailEntity objects that point at asset images.
 */
package app.util;

import util.TextUtil;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.network.entity.LaceDetailEntity;

import app.dao.DiaryLaceDao;
import app.util.FileDownloadTask.DownloadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaintResourceLoader {
    public static final String brushDir = "local/paint/brush/";
    public static final String tapeDir = "local/paint/tape/";
    public static final String laceDir = "local/paint/lace/";

    /**
     * A single thread means archives unzip one at a time, in the order copyLaceResource submits
     * them.
     */
    private static final ExecutorService unzipExecutor = Executors.newSingleThreadExecutor();

    /**
     * Filled only by loadLocalResources. Before that, contains() finds nothing and every copy ends
     * in onFailure.
     */
    public static List<String> tapeNames = new ArrayList<>();
    public static List<String> laceNames = new ArrayList<>();

    public static void copyLaceResource(String dir, List<String> sourceNames, String fileName, LaceDetailEntity entity, LocalResourceLoader.LoadCallback callback) {

        // Only names listed from assets are copied. Anything else, including a null list, falls
        // through to onFailure at the bottom.
        if (sourceNames != null && sourceNames.contains(fileName)) {

            try {
                // The copy, the database save and the task setup run on the caller's thread; only
                // the unzip task is handed to unzipExecutor.
                LocalResourceLoader.copyAsset(dir + fileName, FileUtils.getPaintResDir() + fileName);
                DiaryLaceDao.saveOrUpdate(new DiaryLaceTable(entity));

                UnzipTask asyncTask = new UnzipTask(FileUtils.getPaintResDir() + fileName, FileUtils.getPaintResDir(), MyApp.getContext(), true, new DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onContentLength(int max) {

                    }

                    @Override
                    public void onComplete() {
                        callback.success();
                    }

                    @Override
                    public void onError() {
                        callback.onFailure();
                    }
                });

                asyncTask.executeOnExecutor(unzipExecutor);
                // Once the task is scheduled, only its listener reports, so the trailing onFailure
                // is reached only when nothing was scheduled.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("e = " + e);
            }
        }

        callback.onFailure();
    }

    public static void downloadLace(LaceDetailEntity entity, LocalResourceLoader.LoadCallback callback) {
        //获取文件名
        String fileName = TextUtil.getLastPathSegment(entity.downloadUrl);

        // Types other than "tape" and "lace" match neither branch, so the callback is never called
        // for them.
        if (TextUtils.equals(entity.type, "tape")) {
            copyLaceResource(tapeDir, tapeNames, fileName, entity, callback);
        } else if (TextUtils.equals(entity.type, "lace")) {
            copyLaceResource(laceDir, laceNames, fileName, entity, callback);
        }
    }



    public static List<LaceDetailEntity> readResourceList(String dir, String keyName) {
        List<LaceDetailEntity> detailEntityList = new ArrayList<>();
        try {
            String json = TextUtil.readAssetText(dir + keyName);
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject object = ja.getJSONObject(i);
                LaceDetailEntity detailEntity = new LaceDetailEntity();
                // brushCode, resImg, type, unlockType, downloadUrl and iconSign are required. A
                // missing one throws to the outer catch, which stops the loop and returns the
                // entries parsed so far. The four wrapped fields below are optional and stay unset
                // when absent.
                detailEntity.brushCode = object.getString("brushCode");

                try {
                    detailEntity.backgroundColor = object.getString("backgroundColor");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    detailEntity.brushName = object.getString("brushName");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    detailEntity.cate = object.getString("cate");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    detailEntity.rainbowColors = object.getString("rainbowColors");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                detailEntity.resImg = object.getString("resImg");
                detailEntity.type = object.getString("type");
                detailEntity.unlockType = object.getString("unlockType");
                detailEntity.downloadUrl = object.getString("downloadUrl");

                // Only the last path segment of the listed image is kept, under this folder. For
                // example, "img/a.png" in lace.txt becomes ImageLoader.assetPathPrefix +
                // "local/paint/lace/a.png".
                detailEntity.resImg = ImageLoader.assetPathPrefix + dir + TextUtil.getLastPathSegment(detailEntity.resImg);

                JSONArray array = object.getJSONArray("iconSign");
                String[] iconSign = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    iconSign[j] = array.getString(j);
                }
                detailEntity.iconSign = iconSign;

                detailEntity.isAssets = true;
                detailEntityList.add(detailEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("local getList e=" + e);
        }
        return detailEntityList;
    }


    public static List<LaceDetailEntity> getBrushList(){
        List<LaceDetailEntity> detailEntityList = new ArrayList<>();
        try {
            String json = TextUtil.readAssetText(brushDir + "brush.txt");
            //解析
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject object = ja.getJSONObject(i);
                LaceDetailEntity detailEntity = new LaceDetailEntity();
                detailEntity.brushCode = object.getString("brushCode");
                // Here every field is required, so one incomplete entry ends parsing and returns
                // only the brushes before it.
                detailEntity.backgroundColor = object.getString("backgroundColor");
                detailEntity.brushName = object.getString("brushName");
                detailEntity.cate = object.getString("cate");
                detailEntity.rainbowColors = object.getString("rainbowColors");
                detailEntity.resImg = object.getString("resImg");
                detailEntity.type = object.getString("type");
                detailEntity.unlockType = object.getString("unlockType");

                detailEntity.resImg = ImageLoader.assetPathPrefix + brushDir + TextUtil.getLastPathSegment(detailEntity.resImg);

                detailEntity.isAssets = true;
                // Brushes are also marked downloaded, which the tape and lace readers do not do.
                detailEntity.isDownloaded = true;
                detailEntityList.add(detailEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("local getBrushList e=" + e);
        }
        return detailEntityList;
    }

    public static List<LaceDetailEntity> getLaceList() {
        return readResourceList(laceDir,"lace.txt");
    }

    public static List<LaceDetailEntity> getTapeList() {

        return readResourceList(tapeDir,"tape.txt");
    }

    public static void loadLocalResources() {
        listAssets(tapeDir, tapeNames);
        listAssets(laceDir, laceNames);
    }

    public static void listAssets(String dir, List<String> sourceNames) {
        try {
            AssetManager amanager = MyApp.getContext().getAssets();
            //列举目录下的所有文件名
            String[] array = amanager.list(dir);
            if (array == null || array.length == 0) {
                // An empty or null listing is retried without the trailing slash. For example,
                // "local/paint/tape/" becomes "local/paint/tape".
                array = amanager.list(dir.substring(0, dir.length() - 1));
                if (array == null) {
                    return;
                }
            }

            // Names are appended, not replaced, so calling loadLocalResources twice lists each
            // name twice.
            Collections.addAll(sourceNames, array);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("readLocalRes e=" + e);
        }
    }
}
