/*
 * Carries online parameters as a list of key/value string pairs; duplicate keys are kept as
 * separate entries, not merged.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class OnlineEntity extends Base2Entity {
    public List<OnlineParamListDTO> onlineParamList;

    public static class OnlineParamListDTO {
        public String key;
        public String value;
    }
}
