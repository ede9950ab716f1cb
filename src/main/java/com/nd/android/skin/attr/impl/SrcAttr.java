/*
 * Replaces an ImageView's image with the skin's drawable for the "src" attribute. Unresolved
 * drawables keep the current image.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class SrcAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "src";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // instanceof is false for null, so a null target also returns here. No type name is
        // checked, so any reference is looked up as a drawable.
        if(!(target instanceof ImageView)) {
            return;
        }

        Drawable drawable = skinContext.getDrawable(attrValueRefName);
        // A null drawable means the skin lookup failed, and the image is not cleared.
        if(drawable != null) {
            ((ImageView)target).setImageDrawable(drawable);
        }
    }
}
