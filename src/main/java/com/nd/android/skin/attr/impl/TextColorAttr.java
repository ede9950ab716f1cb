/*
 * Recolors a TextView's text for the "textColor" attribute. A color state list from the skin is
 * used when there is one, otherwise a single color, so per-state colors such as pressed or
 * disabled survive skinning.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class TextColorAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "textColor";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // Only color-typed references on TextViews, which excludes null, are handled.
        if(!"color".equals(attrValueTypeName) || !(target instanceof TextView)) {
            return;
        }

        // The state list is tried first because setting it keeps the colors for every state. A
        // null result falls back to a single color.
        ColorStateList textColorStateList = skinContext.getColorStateList(attrValueRefName);
        if(textColorStateList != null) {
            ((TextView)target).setTextColor(textColorStateList);
        } else {
            final int color = skinContext.getColor(attrValueRefName);
            // A plain color of 0 counts as unresolved, and the text keeps its color.
            if(color != 0) {
                ((TextView)target).setTextColor(color);
            }
        }

    }
}
