package com.lm.journal.an.network.entity.chat;

import com.lm.journal.an.network.entity.Base2Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list of chat scenes, each with an id, name, cover image, type and a list of
 * parameter definitions. Every nested class implements Serializable too, which Java serialization
 * of the list needs. A parameter has a key, a name, current and default values, and int fields for
 * required, status and a limit.
 */
public class ChatSceneListEntity extends Base2Entity implements Serializable {

    public List<DataBean> list;

    public static class DataBean implements Serializable {

        public String sceneId;
        public String sceneName;
        public String coverImg;
        public String type;
        public List<ParamBean> paramList;

        public static class ParamBean implements Serializable {
            public String paramKey;
            public String sceneId;
            public String paramName;
            public String paramValue;
            public String defaultValue;
            public String type;
            public int isRequired;
            public int status;
            public int limitNum;
        }
    }
}
