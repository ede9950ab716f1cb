/*
 * Replaces a ProgressBar's progress drawable with the skin's drawable for "progressDrawable".
 * Nothing happens for other views, other resource types or a drawable that does not resolve.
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
public class ProgressDrawableAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "progressDrawable";
    }

    @Override
    public void apply(SkinContext context, View view, String resourceName, String attrValue) {
        // attrValue holds the resource type name, and only "drawable" passes. instanceof also
        // rejects a null view before the cast.
        if(view == null || !(view instanceof ProgressBar) || !"drawable".equals(attrValue)) {
            return;
        }

        final ProgressBar progressBar = (ProgressBar) view;
        final Drawable drawable = context.getDrawable(resourceName);
        if(drawable != null) {
            // The bounds are set to the drawable's minimum size, for example (0, 0, 48, 8) for a
            // 48x8 bar image, before the ProgressBar takes the drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            progressBar.setProgressDrawable(drawable);
        }
    }
}
