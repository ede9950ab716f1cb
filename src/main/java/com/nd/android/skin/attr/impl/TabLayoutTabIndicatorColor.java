/*
 * Recolors a TabLayout's selected-tab indicator from the skin when "tabIndicatorColor" refers to a
 * color resource. Lookup failures and a resolved value of 0 leave the indicator as it was.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class TabLayoutTabIndicatorColor extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "tabIndicatorColor";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // Non-TabLayout targets, including null, and non-color references return early, so the
        // cast below is always valid.
        if (target == null || !(target instanceof TabLayout) || !"color".equals(attrValueTypeName)) {
            return;
        }

        // A Resources.NotFoundException from the color lookup is caught and ignored, so a missing
        // resource leaves the indicator color unchanged instead of failing the whole skin pass.
        try {
            final int color = skinContext.getColor(attrValueRefName);
            // 0 is read as "no color"; a skin color of 0x00000000 is not applied.
            if (color != 0) {
                TabLayout tabLayout = (TabLayout) target;
                tabLayout.setSelectedTabIndicatorColor(color);
            }
        } catch(Resources.NotFoundException nfe) {

        }
    }
}
