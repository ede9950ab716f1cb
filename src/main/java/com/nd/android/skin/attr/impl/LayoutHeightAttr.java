/*
 * Changes a view's layout height to a skin dimension for the "layout_height" attribute. The edit
 * goes through the view's existing layout params, so a view that has none yet is left alone.
 */
package com.nd.android.skin.attr.impl;

import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class LayoutHeightAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "layout_height";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        if (target == null) {
            return;
        }
        // Only "dimen" references are resolved. Any other type name leaves the height unchanged.
        if ("dimen".equals(attrValueTypeName)) {
            int value = skinContext.getDimensionPixelSize(attrValueRefName);
            // Negative results are skipped, so this path never writes the special negative sizes
            // such as MATCH_PARENT (-1). A height of 0 is still applied.
            if (value >= 0) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = value;
                    // The params object is set back on the view after it is changed, which makes
                    // the view lay out again with the new height.
                    target.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
