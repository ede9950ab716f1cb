/*
 * Mutable holder for a block of display text (title, title explanation and description) plus three
 * integer display settings, each with a plain getter/setter pair.
 */
package com.soldedor.android.classical.dao.model;

/**
 创建文字 title，titleExplain，description
 */
 
public class VCommonData {
    private String title;
    private String titleExplain;
    private String description;
    private int upOrDown;//字显示位置:1=>上，2=>中，3=>下  标题显示位置
    private int titleIndex;//标题条目 设置序号
    private int showBg;//0:不显示背景图片 1:显示背景图片
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitleExplain() {
        return titleExplain;
    }
    public void setTitleExplain(String titleExplain) {
        this.titleExplain = titleExplain;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    /**
     * Stored as given; nothing here limits the value to the 1, 2 or 3 named on the field, so any
     * int is kept.
     */
    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public int getShowBg() {
        return showBg;
    }

    /**
     * Likewise unchecked: values other than 0 or 1 are stored unchanged, and a never-set field
     * reads 0.
     */
    public void setShowBg(int showBg) {
        this.showBg = showBg;
    }

}
