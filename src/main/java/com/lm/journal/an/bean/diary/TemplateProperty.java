/*
 * Undo record for a page template change. It carries the page height, the background and the full
 * list of view records, both before and after the change. It overrides neither restore nor revoke
 * and holds no logic; values go in and out only through paired setters and getters, and lists are
 * stored by reference.
 */
package com.lm.journal.an.bean.diary;

import java.util.List;

/**
 * 模板属性信息
 */
public class TemplateProperty extends BaseViewProperty {
    /**
     * Page heights after and before the change; while unset, both read as 0.
     */
    private double newTotalHeight;//新的页面的高度
    private double totalHeight;//原始的页面高度

    private DiaryBgItem diaryBg;//原始的背景
    /**
     * Stored as given, so later changes to the list show through getBaseViewProperties.
     */
    private List<BaseViewProperty> baseViewProperties;//原始页面的所有的view属性


    private DiaryBgItem newBg;//新的背景
    private List<BaseViewProperty> newBaseViewProperties;//新页面的所有的view属性

    public TemplateProperty() {

    }

    public List<BaseViewProperty> getBaseViewProperties() {
        return baseViewProperties;
    }

    public DiaryBgItem getDiaryBg() {
        return diaryBg;
    }

    public List<BaseViewProperty> getNewBaseViewProperties() {
        return newBaseViewProperties;
    }

    public DiaryBgItem getNewBg() {
        return newBg;
    }

    public double getNewTotalHeight() {
        return newTotalHeight;
    }

    public double getTotalHeight() {
        return totalHeight;
    }

    public void setBaseViewProperties(List<BaseViewProperty> baseViewProperties) {
        this.baseViewProperties = baseViewProperties;
    }

    public void setDiaryBg(DiaryBgItem diaryBg) {
        this.diaryBg = diaryBg;
    }

    public void setNewBaseViewProperties(List<BaseViewProperty> newBaseViewProperties) {
        this.newBaseViewProperties = newBaseViewProperties;
    }

    public void setNewBg(DiaryBgItem newBg) {
        this.newBg = newBg;
    }

    public void setNewTotalHeight(double newTotalHeight) {
        this.newTotalHeight = newTotalHeight;
    }

    public void setTotalHeight(double totalHeight) {
        this.totalHeight = totalHeight;
    }
}
