/*
 * Swaps the unselected (normal) text color of a TabLayout for the skin's color while keeping the
 * selected color it already has. It is the counterpart of the "tabSelectedTextColor" handler,
 * built the same way from the current state list.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class TabLayoutTabTextColor extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "tabTextColor";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        if (target == null || !(target instanceof TabLayout) || !"color".equals(attrValueTypeName)) {
            return;
        }

        TabLayout tabLayout = (TabLayout) target;
        ColorStateList sateList = ((TabLayout) target).getTabTextColors();
        // The current selected color is read from the existing state list, and 0 is returned when
        // no selected state matches. A missing list or a 0 result stops the method before any
        // lookup.
        final int defaultSelectedColor = sateList==null? 0 : sateList.getColorForState(new int[]{android.R.attr.state_selected}, 0);

        if (defaultSelectedColor != 0) {
            ColorStateList colorStateList = skinContext.getColorStateList(attrValueRefName);
            // A state list from the skin contributes its default color, meaning its normal state.
            // Without a list, the plain color is used. Example: {selected: red, default: gray}
            // yields gray.
            final int unSelectledColor = colorStateList==null?skinContext.getColor(attrValueRefName):colorStateList.getDefaultColor();
            // 0 is read as "no color" and leaves the tab colors as they were.
            if (unSelectledColor != 0) {
                tabLayout.setTabTextColors(unSelectledColor, defaultSelectedColor);
            }
        }
    }
}
