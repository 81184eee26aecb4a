/*
 * Response wrapper that carries the shop category list in cateList, alongside the inherited base
 * fields.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class ShopCateEntity extends Base2Entity {

    public List<ShopCateBean> cateList;

}
