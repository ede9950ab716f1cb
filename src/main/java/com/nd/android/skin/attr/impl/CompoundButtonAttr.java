/*
 * Replaces the button drawable of a CompoundButton, such as a check box or radio button, with the
 * skin's drawable for the "button" attribute. It only acts when the reference is drawable-typed.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class CompoundButtonAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "button";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // Every non-CompoundButton target is skipped, and so is a color or any other non-drawable
        // type, so the cast below cannot fail.
        if (target == null || !(target instanceof CompoundButton) || !"drawable".equals(attrValueTypeName)) {
            return;
        }

        Drawable drawable = skinContext.getDrawable(attrValueRefName);
        // A null result means the skin has no such drawable, and the current button image is kept.
        if(drawable != null) {
            ((CompoundButton)target).setButtonDrawable(drawable);
        }
    }
}
