/*
 * Local saved form of a journal: cover image and its upload state, creation time in milliseconds
 * and id, a title item plus the list of content items, and an image count.
 */
package com.lm.journal.an.bean;

import java.io.Serializable;
import java.util.List;

//本地文件结构。
public class JournalPreviewBean implements Serializable {
    //封面信息
    //封面图片
    public String coverImg;
    public int coverImgState;//0未上传,1已上传
    //创建时间 毫秒
    public long createTime;
    //id
    public String journalId;
    //是否为自动封面
    public boolean isAutoCover;
    public String desc;

    //标题、内容
    //保存类型
    public int saveType;
    //公开状态
    public int isPublic;
    public EditJournalBean titleBean;
    public List<EditJournalBean> itemList;

    public int imgCount;
    public long table_id = -1;
}
