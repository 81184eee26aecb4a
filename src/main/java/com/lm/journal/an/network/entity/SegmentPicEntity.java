/*
 * Carries data with a resulting image URL and a request id; data is null until set.
 */
package com.lm.journal.an.network.entity;

public class SegmentPicEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public String imageUrl;
        public String requestId;
    }
}
