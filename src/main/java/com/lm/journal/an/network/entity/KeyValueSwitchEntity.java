/*
 * Holds one switch-and-config payload as plain fields: startup picture, activity info, ad
 * positions with their ad lists, online key/value parameters, APK update, image settings, search,
 * font, re-login and ban data. It does not extend Base2Entity, so it keeps its own reCode and
 * reMsg status fields. Most nested types are non-static inner classes, so each of their instances
 * belongs to an enclosing KeyValueSwitchEntity; only Ban, AdvList and PosList are static. No
 * method does more than get or set a field.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class KeyValueSwitchEntity {

    //启动图
    public Startpic startpic;

    private String shareDomain;
    public Actinfo actinfo;

    /**
     * The declared type is the inner class Object below, not java.lang.Object, because that member
     * type shadows the root type throughout this class.
     */
    public Object object;
    public List<PosList> posList;

    private boolean adFree;
    private boolean vip;//true: vip，false:非vip
    public List<DataBean> onlineParamList;
    private boolean openCrashLog;//true: 上传
    public ApkUpdate apk_update;
    public Imagmogr imagmogr;  //美化图像大图配置
    public ImagmogrSmall imagmogr_small;  //美化图像小图配置

    public Referer referer;//防盗配置
    public SearchDataBean search;//搜索配置
    public int total;// 所有key 的总数
    //--------字体
    public Font font;
    /**
     * 重新登录
     */
    public ReLogin reLogin;

    public List<Ban> ban;
    public String dataFlag;//remote:读取远程test:读取test
    public boolean flash; //true 闪屏
    public String reCode; //200
    public String reMsg; //sucess
    public long addtime;

    /**
     * Non-static inner class, so creating one outside a KeyValueSwitchEntity needs outer.new
     * ReLogin(); when nothing assigns them, msg stays empty and needReLogin stays false.
     */
    public class ReLogin {
        public String msg = "";//自定义提示信息
        public boolean needReLogin = false;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public class ApkUpdate {
        public String apk_code;
        public String apk_url;
        public String apk_vernum;
        public String channel;
        public String update_info;
    }

    ///防盗配置
    public class Referer {
        public String referurl;

    }

    /**
     * Inside KeyValueSwitchEntity every unqualified Object names this class, so code here that
     * needs the root type must write java.lang.Object.
     */
    public class Object {
        public String js_vernum;
        public String jsurl;
        public String md5;
    }

    ///美化图像配置
    public class Imagmogr {
        public int img_dy;
        public String imgparam;
        public int img_quality;
    }
    public boolean isAdFree() {
        return adFree;
    }

    public boolean isOpenCrashLog() {
        return openCrashLog;
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    public void setOpenCrashLog(boolean openCrashLog) {
        this.openCrashLog = openCrashLog;
    }

    public String getShareDomain() {
        return shareDomain;
    }

    public void setShareDomain(String shareDomain) {
        this.shareDomain = shareDomain;
    }
    ///美化图像小图配置
    public class ImagmogrSmall {
        public int img_dy;
        public String imgparam;
        public int img_quality;
    }

    ///搜索配置
    public class SearchDataBean {
        public String word;

    }
    public class Font {
        public String ttf;

    }
    /**
     * Static, and its only constructor takes two arguments, so there is no no-argument
     * constructor; icon is left null by it and must be assigned separately.
     */
    public static class Ban {
        public Ban(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String code;
        public String name;
        public String icon;

    }

    public class Actinfo {
        public String clicktype;
        public String id;
        public String pic;
        public String possibility;
        public String title;
        public String url;
    }

    public class DataBean {
        public String key;
        public String value;
    }


    /**
     * Static, so it can be created without an enclosing instance; adv and percent are both kept as
     * strings and nothing here parses them.
     */
    public static class AdvList {
        private String adv;
        private String percent;

        public String getAdv() {
            return adv;
        }

        public String getPercent() {
            return percent;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * Pairs one position string with its AdvList entries; advList stays null until it is set.
     */
    public static class PosList {
        private String pos;
        private List<AdvList> advList;

        public List<AdvList> getAdvList() {
            return advList;
        }

        public String getPos() {
            return pos;
        }

        public void setAdvList(List<AdvList> advList) {
            this.advList = advList;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }


    public class Startpic {
        public String cate;
        public int clicknum;
        public String comtype;
        public String diaryid;
        public String html;
        public String id;
        public int isfinish;
        public String path;
        public String pic;
        public String showtype;
        public String tips;
        public String title;
        public String usertype;
        public String webtype;
    }
}
