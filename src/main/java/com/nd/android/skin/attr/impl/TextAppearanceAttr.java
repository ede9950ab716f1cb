/*
 * Applies a skin text appearance style to a TextView for the "textAppearance" attribute. It
 * resolves the style's id in the context that holds the resource and then sets the appearance from
 * that context.
 */
package com.nd.android.skin.attr.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class TextAppearanceAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "textAppearance";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        if(target == null || !(target instanceof TextView)) {
            return;
        }

        // An empty reference or type name cannot be resolved, so the method returns before any
        // lookup.
        if(TextUtils.isEmpty(attrValueRefName) || TextUtils.isEmpty(attrValueTypeName)) {
            return;
        }

        // skinContext is replaced by the context findRes returns for this type and name. The
        // resource id and the Context passed to setTextAppearance below both come from that same
        // object.
        skinContext = skinContext.findRes(attrValueTypeName, attrValueRefName);
        final int resId = skinContext.convertResourceId(attrValueTypeName, attrValueRefName);
        // 0 is the "not found" id, and the current appearance is kept.
        if(resId != 0) {
            try {
                ((TextView)target).setTextAppearance(skinContext.getContext(), resId);
            } catch (RuntimeException e) {
                // Any runtime failure while applying the style is printed and ignored, so the rest
                // of the skin pass continues.
                e.printStackTrace();
            }
        }
    }
}
