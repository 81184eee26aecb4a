/*
 * Groups one category code and display name with the HandpickDetailBean resources under it, as a
 * serializable bean with plain accessors.
 */
package com.lm.journal.an.bean.search;

import com.lm.journal.an.bean.diary.HandpickDetailBean;

import java.io.Serializable;
import java.util.List;

public class HandpickBean implements Serializable {
	private String cate;
	private String cateName;
	private List<HandpickDetailBean> resList;

	public String getCate() {
		return cate;
	}

	public String getCateName() {
		return cateName;
	}

	public List<HandpickDetailBean> getResList() {
		return resList;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setResList(List<HandpickDetailBean> resList) {
		this.resList = resList;
	}
}
