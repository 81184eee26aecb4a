/*
 * Response wrapper holding one brand detail bean in data, alongside the inherited base fields.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.network.entity.Base2Entity;

public class BrandDetailEntity extends Base2Entity {

    public BrandDetailBean data;

}
