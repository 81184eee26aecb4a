/*
 * Reads values from the application's manifest meta-data Bundle, with typed getters that cast the
 * raw value.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Meta-Data获取
 */
public class MetaDataUtil
{

    public static Object getMetaData(Context context, String key)
    {
        try
        {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e)
        {
            // When the package lookup fails, the result is the text "null", not a null reference.
            return "null";

        }
    }


    /**
     * 获取Meta-Data值
     */
    public static Object getMetaValue(Context context, String key)
    {
        return getMetaData(context, key);
    }

    /**
     * 获取Meta-Data值（Boolean类型）
     */
    public static Boolean getMetaBoolean(Context context, String key)
    {
        return  (Boolean)getMetaData(context, key);
    }

    /**
     * 获取Meta-Data值（Int类型）
     */
    public static int getMetaInt(Context context, String key)
    {
        // An absent key makes the unboxing throw, and a value of another type throws
        // ClassCastException.
        return (Integer) getMetaData(context, key);
    }

    /**
     * 获取Meta-Data值（String类型）
     */
    public static String getMetaString(Context context, String key)
    {
        // Concatenation turns a missing value into the string "null".
        return getMetaData(context, key)+"";
    }
}
