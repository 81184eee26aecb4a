/*
 * Carries an upload URL, the final image URL and the headers to send with the upload request.
 */
package com.lm.journal.an.network.entity;

import com.google.gson.annotations.SerializedName;

public class SignatureEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public String uploadUrl;
        public String imgUrl;
        public HeadersDTO headers;

        public static class HeadersDTO {
            @SerializedName(value = "Host")
            public String host;
            @SerializedName(value = "Content-Type")
            public String contentType;
        }
    }
}
