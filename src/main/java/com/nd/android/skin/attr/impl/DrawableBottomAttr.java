/*
 * Sets the bottom compound drawable of a TextView from the skin. The drawables the TextView
 * already shows in the other three positions are kept in place.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class DrawableBottomAttr extends SkinAttr {
    /**
     * These three fields are indices into getCompoundDrawables(), which orders its slots left,
     * top, right, bottom. The values 0, 1 and 2 pick the three slots that are carried over
     * unchanged.
     */
    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 2;
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "drawableBottom";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        if (target == null || !(target instanceof TextView)) {
            return;
        }

        TextView tv = (TextView)target;
        if ("drawable".equals(attrValueTypeName)) {
            Drawable drawable = skinContext.getDrawable(attrValueRefName);
            if (drawable != null) {
                Drawable[] drawables = tv.getCompoundDrawables();
                // If the array comes back empty, the new drawable is passed as the first argument,
                // the left position.
                if (drawables.length <= 0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    // Example: existing {L, T, R, B} becomes {L, T, R, new}, so only the old
                    // bottom is discarded. Each drawable gets bounds from its intrinsic size.
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawables[firstIndex], drawables[secondIndex], drawables[thirdIndex], drawable);
                }
            }
        }
    }
}
