/*
 * Response whose only payload is a list of StickerDataBean entries.
 */
package com.lm.journal.an.network.entity;

import com.lm.journal.an.bean.search.StickerDataBean;

import java.util.List;

/** 日记分支资源列表 */
public class DiaryBranchListEntity extends Base2Entity {
    public List<StickerDataBean> list;
}
