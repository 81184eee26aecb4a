/*
 * Reads the app's current locale, using the locale list on API 24 and later and the single locale
 * field before that. It returns either the raw language and country or a short code that the
 * server expects.
 */
package app.util;

import android.os.Build;

import com.lm.journal.an.MyApp;

import java.util.Locale;

public class LocaleUtil {
    public static String getAppLanguageCode() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later only the first, highest-priority locale in the list is used.
            locale = MyApp.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MyApp.getContext().getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Any language not handled below falls back to "en". Chinese with a country other than CN,
        // TW or HK also stays "en"; for example, zh-SG gives "en".
        String flag = "en";
        if (language.equals("en")) {
            flag = "en";
        } else if (language.equals("ja")) {
            //日语
            flag = "jap";
        } else if (language.equals("zh")) {
            if (country.equals("CN")) {
                //中文简体
                flag = "simp";
            } else if (country.equals("TW") || country.equals("HK")) {
                //中文繁体
                flag = "trad";
            }
        }
        return flag;
    }

    public static String getLanguage2() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = MyApp.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MyApp.getContext().getResources().getConfiguration().locale;
        }
        // Returns the ISO language code as the Locale reports it, for example "ja".
        return locale.getLanguage();
    }

    public static String getCountry2() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = MyApp.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MyApp.getContext().getResources().getConfiguration().locale;
        }
        return locale.getCountry();
    }

    public static String getLocaleName() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = MyApp.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MyApp.getContext().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // For example, Chinese in China gives "zh-CN". A locale with no country gives "zh-".
        return language + "-" + country;
    }
}
