/*
 * Pairs a tag id with its name; the no-arg constructor leaves both null.
 */
package com.lm.journal.an.bean.search;

public class KeyWordBean {
	public String tagId;
	public String tagName;

	public KeyWordBean(){

	}
	public KeyWordBean(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}
}
