/*
 * Replaces an appcompat Toolbar's navigation icon with the skin's drawable for the
 * "navigationIcon" attribute. Other views and non-drawable references are ignored.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class ToolbarNavigationIconAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "navigationIcon";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // The type and instanceof checks make the cast below valid and keep non-drawable
        // references from being looked up.
        if (target == null || !(target instanceof Toolbar) || !"drawable".equals(attrValueTypeName)) {
            return;
        }

        final Drawable drawable = skinContext.getDrawable(attrValueRefName);
        // A null result means the drawable was not found in the skin, and the existing icon is not
        // removed.
        if (drawable != null) {
            ((Toolbar)target).setNavigationIcon(drawable);
        }
    }

}
