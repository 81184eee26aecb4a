/*
 * Loads the user's font list from the font API on an io thread, delivering on the main thread, and
 * reconciles it with font files on disk and rows stored through MyFontDao. A server entry is
 * flagged as downloaded only when it has the default name or its .ttf file exists with a matching
 * MD5; mismatched or unreadable files are deleted. Stored rows the server no longer lists are
 * deleted, and server entries that have a stored row are replaced by entries built from that row.
 */
package app.mood.diary;

import android.text.TextUtils;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.db.table.MyFontTable;

import app.util.FileUtils;
import app.util.Md5Util;
import app.util.RequestUtils;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.schedulers.Schedulers;

import app.dao.MyFontDao;

import app.network.ApiServices;

public class FontRepository {

    public Observable<List<MyFontListEntity.DataBean>> getFonts() {
        HashMap<String, Object> map = new HashMap<>();

        return ApiServices.getFontApi()
                .myFonts(RequestUtils.buildUserBody(map))
                .flatMap(myFontListEntity -> unwrapFontList(myFontListEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<MyFontListEntity.DataBean>> unwrapFontList(MyFontListEntity myFontListEntity) {
        // A non-"0" busCode becomes an error; a null list becomes an empty list and skips
        // reconciliation entirely.
        if (!TextUtils.equals("0", myFontListEntity.busCode)) {
            return Observable.error(new Exception(myFontListEntity.busCode));
        }

        List<MyFontListEntity.DataBean> result = myFontListEntity.list;

        if (result == null) {
            return Observable.just(new ArrayList<>());
        }

        markDownloaded(result);

        return Observable.just(myFontListEntity.list);
    }

    public final void markDownloaded(List<MyFontListEntity.DataBean> data) {
        for (MyFontListEntity.DataBean dataBean : data) {
            // The path is the font directory plus fontName plus ".ttf", so entries with the same
            // name share one file.
            File fontFile = new File(FileUtils.getFontDir() + dataBean.fontName + ".ttf");

            if (TextUtils.equals("默认字体", dataBean.fontName)) {
                dataBean.isDownload = true;
            }else if (fontFile.exists()) {
                try {
                    if (Md5Util.isFileMd5Match(fontFile, dataBean.fontMd5)) {
                        dataBean.isDownload = true;
                    } else {
                        dataBean.isDownload = false;
                        fontFile.delete();
                    }
                } catch (Exception e) {
                    // Any exception while hashing is treated like a mismatch: the entry is marked
                    // not downloaded and the file is deleted.
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    fontFile.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }

        //已删除之前保存的字体需要合并过滤
        List<MyFontTable> allFonts = MyFontDao.getAll();
        if (allFonts != null && allFonts.size() > 0) {
            // Codes are collected before any removal, so they hold every server fontCode and later
            // decide which stored rows are deleted and which are re-added.
            List<String> codes = new ArrayList<>();

            for (MyFontListEntity.DataBean dataBean : data) {
                codes.add(dataBean.fontCode);
            }

            for (MyFontTable localFont : allFonts) {
                if (!codes.contains(localFont.fid)) {
                    MyFontDao.deleteByFid(localFont.fid);
                }
            }

            // Server entries that have a stored counterpart are dropped. Every stored row still
            // listed by the server is then appended as an entry, after the remaining server entries.
            Iterator<MyFontListEntity.DataBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                MyFontListEntity.DataBean dataBean = iterator.next();
                for (MyFontTable localFont : allFonts) {
                    if (TextUtils.equals(dataBean.fontCode, localFont.fid)) {
                        iterator.remove();
                    }
                }
            }

            // Uses allFonts as loaded at the start, so rows deleted above are filtered out by the
            // same codes check rather than by re-reading the table.
            for (MyFontTable localFont : allFonts) {
                if (codes.contains(localFont.fid)) {
                    data.add(new MyFontListEntity.DataBean(localFont));
                }
            }
        }
    }
}
