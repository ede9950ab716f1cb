/*
 * LayoutInflaterFactory base class whose skin hooks (adding one item or a list, applying a
 * SkinContext, cleaning) all do nothing by default, so subclasses override only those they use.
 * View creation itself is left to subclasses.
 */
package com.nd.android.skin.loader;

import android.support.v4.view.LayoutInflaterFactory;

import com.nd.android.skin.attr.SkinItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 具有皮肤属性的View工厂
 */
public abstract class AbstractSkinInflaterFactory implements LayoutInflaterFactory {

    public AbstractSkinInflaterFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加皮肤属性
     *
     * @param skinAttr 属性
     */
    public void addSkinAttr(SkinItem skinAttr) {

    }

    /**
     * The default does not pass list items on to addSkinAttr, so a subclass must override both
     * methods to handle both.
     */
    public void addSkinAttrs(List<SkinItem> SkinAttrs) {

    }

    /**
     * 更换皮肤
     *
     * @param skinContext 换肤上下文
     */
    public void applySkin(SkinContext skinContext) {

    }

    /**
     * 清理数据
     */
    public void clean() {

    }
}
