/*
 * Plain mutable holder for one list item: an icon resource id, a title resource id and an integer
 * type, each kept in a public field and also reachable through a getter and setter pair.
 */
package com.soldedor.android.classical.discovery.entity;

public class Learncolumn {
    /**
     * item的图标的资源Id
     */
    public int mIconResId;
    /**
     * item的标题资源Id
     */
    public int mTitleResId;
    /**
     * item的类型
     */
    public int mType;

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int resId) {
        this.mIconResId = resId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
