package com.nd.android.skin.attr;

/**
 * Returns null for an unknown name.
 */
public interface SkinAttrLookup {
    /**
     * 根据属性名获取属性实例
     *
     * @param name 属性名称
     * @return 属性实例
     */
    SkinAttr getSkinAttr(String name);
}
