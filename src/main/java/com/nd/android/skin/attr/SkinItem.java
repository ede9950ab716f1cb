/*
 * Pairs a view with one SkinAttr and the type and entry name of a resource. apply can then
 * re-resolve that resource against whichever SkinContext is current and set it on the view again.
 * SkinImpl applies each new item immediately and then passes it to the inflater factory.
 */
package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.imapp.fix.Hack;

public class SkinItem {
    protected View mView;
    protected SkinAttr mSkinAttr;
    protected String mResType;
    protected String mResName;

    /**
     * @param view     UI对象
     * @param skinAttr 属性实现
     * @param resType  资源类型
     * @param resName  属性值
     */
    public SkinItem(View view, SkinAttr skinAttr, String resType, String resName) {
        mView = view;
        mSkinAttr = skinAttr;
        mResType = resType;
        mResName = resName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 属性赋值
     *
     * @param skinContext 资源上下文
     */
    public void apply(SkinContext skinContext) {
        // The constructor takes type before name, while SkinAttr.apply takes name before type, so
        // the stored fields are passed in swapped order here.
        mSkinAttr.apply(skinContext, mView, mResName, mResType);
    }

    public SkinAttr getSkinAttr() {
        return mSkinAttr;
    }

    /**
     * Replacing the attribute changes what later apply calls set; the view and resource stay the
     * same.
     */
    public void setSkinAttr(SkinAttr skinAttr) {
        mSkinAttr = skinAttr;
    }
}
