/*
 * Holds the H5 page address: a fixed template whose {gaid} token is filled with the saved
 * advertising ID, plus a static field that carries the URL the H5 screen opens.
 */
package com.lm.journal.an.h5ad;

import util.TextUtil;

import org.apache.commons.lang3.StringUtils;

public class H5Config {

    public final static String BASE_URL =
            "https://aios.soinluck.com/scene?sk=YOUR_SCENE_KEY&lzdid={gaid}";
    /**
     * H5的链接
     */
    public static String url;

    public static String getUrlWithGaid() {
        return StringUtils.replace(BASE_URL, "{gaid}", TextUtil.getSavedGaid());
    }


    public static void setUrl(String url) {
        H5Config.url = url;
    }


}
