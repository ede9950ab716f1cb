/*
 * Sets the right compound drawable of a TextView from the skin. The left, top and bottom drawables
 * it already shows are preserved.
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
public class DrawableRightAttr extends SkinAttr {
    /**
     * Indices 0, 1 and 3 of getCompoundDrawables() are the left, top and bottom slots. Index 2,
     * the right slot, is skipped because the new drawable takes its place.
     */
    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 3;
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "drawableRight";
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
                // An empty array leads to the drawable being passed as the first argument, the
                // left slot.
                if (drawables.length <= 0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    // Example: existing {L, T, R, B} becomes {L, T, new, B}. Intrinsic bounds are
                    // applied to all four drawables.
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawables[firstIndex], drawables[secondIndex], drawable, drawables[thirdIndex]);
                }
            }
        }
    }
}
