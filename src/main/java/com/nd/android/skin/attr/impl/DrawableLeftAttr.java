/*
 * Sets the left compound drawable of a TextView from the skin. The top, right and bottom drawables
 * the view already has are kept.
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
public class DrawableLeftAttr extends SkinAttr {
    /**
     * Indices 1, 2 and 3 of getCompoundDrawables() are the existing top, right and bottom slots.
     * They are passed after the new left drawable.
     */
    final int firstIndex = 1;
    final int secondIndex = 2;
    final int thirdIndex = 3;
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "drawableLeft";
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
                // Gives the drawable bounds from its minimum size. For a 24x24 icon that is (0, 0,
                // 24, 24), and 0 is used when the drawable reports no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable[] drawables = tv.getCompoundDrawables();
                if (drawables.length <= 0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    // Example: existing {L, T, R, B} becomes {new, T, R, B}, so only the old left
                    // drawable is replaced.
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[firstIndex], drawables[secondIndex], drawables[thirdIndex]);
                }
            }
        }
    }
}
