/*
 * Response listing diary covers, each with an id, label image URL, cover URL and a coverType for
 * which COVER_COMMON (0) and COVER_CUSTOM (1) are defined.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class DiaryCoverEntity extends Base2Entity {
    public static final int COVER_COMMON = 0;
    public static final int COVER_CUSTOM = 1;

    public List<ListDTO> list;

    public static class ListDTO {
        public ListDTO() {}

        /**
         * Lets callers build entries locally; declaring it removes the implicit no-arg
         * constructor, hence the explicit one above.
         */
        public ListDTO(String coverId, String coverLabelUrl, String coverUrl, int coverType) {
            this.coverId = coverId;
            this.coverLabelUrl = coverLabelUrl;
            this.coverUrl = coverUrl;
            this.coverType = coverType;
        }

        public String coverId;
        public String coverLabelUrl;
        public String coverUrl;
        public int coverType;
    }
}
