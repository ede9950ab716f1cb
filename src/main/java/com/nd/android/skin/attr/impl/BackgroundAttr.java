/*
 * Handles the "background" attribute. On skinning, it resolves the referenced resource through the
 * SkinContext and puts it on the target view: a color becomes a solid background and a drawable
 * replaces the background drawable. Any other resource type is ignored, and so is a value that
 * does not resolve.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class BackgroundAttr extends SkinAttr {

    {
        // Boolean.FALSE unboxes to false, so this body never runs; it only leaves a compile-time
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "background";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {

        if("color".equals(attrValueTypeName)) {
            final int color = skinContext.getColor(attrValueRefName);
            // A color of 0 counts as unresolved, so a skin color of exactly 0x00000000 is never
            // applied and the old background stays.
            if(color != 0) {
                target.setBackgroundColor(color);
            }
        } else if("drawable".equals(attrValueTypeName)){
            final Drawable drawable = skinContext.getDrawable(attrValueRefName);
            if(drawable != null) {
                target.setBackgroundDrawable(drawable);
            }
        }
    }
}
