/*
 * Replaces the indeterminate drawable of a ProgressBar with the skin's drawable for
 * "indeterminateDrawable". Other views, non-drawable references and unresolved drawables change
 * nothing.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class IndeterminateDrawableAttr extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "indeterminateDrawable";
    }

    @Override
    public void apply(SkinContext context, View view, String resourceName, String attrValue) {
        // Here attrValue carries the resource type name, not a value. Only "drawable" is accepted,
        // and the type check keeps the cast below from failing.
        if(view == null || !(view instanceof ProgressBar) || !"drawable".equals(attrValue)) {
            return;
        }

        final ProgressBar progressBar = (ProgressBar) view;
        final Drawable drawable = context.getDrawable(resourceName);
        if(drawable != null) {
            // Bounds come from the drawable's minimum width and height, each 0 when the drawable
            // reports none, before the drawable is handed to the ProgressBar.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

}
