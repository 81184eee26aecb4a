/*
 * Pairs an upload URL with the JSON object that goes with it.
 */
package com.lm.journal.an.bean;

import org.json.JSONObject;

public class UploadPhotoBean {

    public String url;
    public JSONObject obj;

    public UploadPhotoBean(String url, JSONObject obj) {
        this.url = url;
        this.obj = obj;
    }
}
