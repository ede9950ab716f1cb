package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 皮肤属性接口，标示一个View在一种类型资资源下的应用结果
 * 例如实现一个background的属性，标示View中一个background属性在 Drawable类型下的应用
 */
public abstract class SkinAttr {
    public SkinAttr() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取该属性的名称
     *
     * @return 属性名称
     */
    public abstract String getAttrName();

    /**
     * 给一个View应用该属性
     *
     * @param pageSkinContext 资源上下文
     * @param view            UI对象
     * @param resName         属性值
     * @param typeName        资源类型
     */
    public abstract void apply(SkinContext pageSkinContext, View view, String resName, String typeName);

    /**
     * These match Resources.getResourceTypeName results, which SkinImpl passes as the type name.
     */
    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DIMEN = "dimen";
    protected static final String RES_TYPE_NAME_ATTR = "attr";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";
}
