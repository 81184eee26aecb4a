/*
 * Applies bundled or downloaded fonts to TextViews, unless the current two-letter language is
 * listed in noFontLanguages; in that case every public entry point returns early and leaves the
 * views untouched. Asset fonts come through loadTypeface, which caches each Typeface by asset path
 * so repeated calls reuse one instance. setFont also resolves names against the font directory on
 * disk and falls back to the bundled app font.
 */
package app.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.lm.journal.an.MyApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppFontUtil
{

    /**
     * Keyed by asset path and guarded by synchronizing on this map inside loadTypeface.
     */
    public final static SimpleArrayMap<String, Typeface> assetTypefaceCache      = new SimpleArrayMap<>();
    public static       HashMap<String, Typeface>        fileTypefaceCache       = new HashMap<String, Typeface>();

    public final static List<String>                     noFontLanguages         = Collections.singletonList("ru");


    public static Typeface loadTypeface(String typefaceAssetPath)
    {
        // The lock covers the check, the load and the put, so two threads cannot both create a
        // Typeface for the same asset.
        synchronized (assetTypefaceCache)
        {
            if (!assetTypefaceCache.containsKey(typefaceAssetPath))
            {
                try
                {
                    Typeface typeface = Typeface.createFromAsset(MyApp.getContext()
                            .getAssets(), typefaceAssetPath);
                    // Cache the loaded Typeface
                    assetTypefaceCache.put(typefaceAssetPath, typeface);
                } catch (Exception e)
                {
                    LogUtils.log("FontTypefaceUtil get() error:" + e);
                    // Nothing is cached on failure, so the next call for this path tries the load
                    // again.
                    return null;
                }
            }
            return assetTypefaceCache.get(typefaceAssetPath);
        }
    }



      /**
       * The bundled app font, or null for the languages that keep the system font.
       */
      public static Typeface getDefaultTypeface() {
          if (isExcludedLanguage(LocaleUtil.getLanguage2())) {
              return null;
          }
          return loadTypeface("font/jiying.ttf");
      }

      /**
       * 获得内置字体类型
       */
      public static Typeface getAppTypeface(TextView... tvs) {
          if (isExcludedLanguage(LocaleUtil.getLanguage2()))
          {
              //不处理
              return null;
          }
          Typeface tf = null;
          // With no views passed, the result stays null even for languages that are not excluded.
          if (tvs.length > 0) {
              TextView tvSample = tvs[0];
              tf = loadTypeface("font/jiying.ttf");
          }
          return tf;
      }


    /**
     *
     * @param tvs 设置控件的整体字体
     */
    public static void setAppFont(TextView... tvs) {
        // Exceptions, including one from a null view in the array, are logged instead of reaching
        // the caller.
        try {
            if (isExcludedLanguage(LocaleUtil.getLanguage2()))
            {
                //不处理
                return;
            }
            Typeface tf ;

            tf = loadTypeface("font/jiying.ttf");

            for (TextView tv : tvs) {
                tv.setTypeface(tf);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("setAppFont error=" + e);
        }
    }





    public static void setTitleFont(TextView... tvs)
    {
        if (isExcludedLanguage(LocaleUtil.getLanguage2()))
        {
            //不处理
            return ;
        }
        if (tvs!=null)
        {
            for(TextView v:tvs){
                // The font is looked up once per view, but after the first load the cache returns
                // the same instance.
                v.setTypeface(    loadTypeface("font/TT0173M.TTF"));
            }
        }

    }



    /**
     *
     * 设置本地自定义的字体
     */
    public static void setFont(String path, TextView... tvs)
    {
        if (isExcludedLanguage(LocaleUtil.getLanguage2()))
        {
            //不处理
            return ;
        }
        //置空了
        if (tvs==null||tvs.length==0)
        {
            return ;
        }

        Typeface tf;

        //置空的样式一样
        if (TextUtils.isEmpty(path))
        {
             // An empty or null path means the bundled app font, the same as setAppFont.
             setAppFont(tvs);
            return ;
        }else {

            if (fileTypefaceCache.get(path)!=null)
            {
                tf =fileTypefaceCache.get(path);
            }else {
                // A name such as "abc" resolves to the font directory plus "abc.ttf"; when that
                // file is missing, the bundled app font is used instead.
                String fpath = FileUtils.getFontDir() +path+".ttf";
                if (FileUtils.isFileExists(fpath)) {
                    tf = Typeface.createFromFile(fpath);
                } else {
                    tf=getAppTypeface(tvs[0]);
                }
            }
        }
        //赋值
        for (TextView tv : tvs) {
            // Null entries are skipped rather than failing the whole call.
            if (tv!=null)
            {
                tv.setTypeface(tf);
            }

        }
    }






    /**
     * True only when the code exactly matches an entry of noFontLanguages, so case and any region
     * suffix must match the list.
     */
    public  static boolean isExcludedLanguage(String language)
    {
        //包含在内的语言  不使用引擎自带的字体 不设置字体生效
        return noFontLanguages.contains(language);
    }

}
