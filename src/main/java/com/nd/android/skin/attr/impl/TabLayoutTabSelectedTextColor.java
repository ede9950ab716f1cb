/*
 * Swaps the selected-tab text color of a TabLayout for the skin's color while keeping the tab's
 * current normal (default) text color. The new pair is built from the existing state list and the
 * resolved skin color.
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
public class TabLayoutTabSelectedTextColor extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "tabSelectedTextColor";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        if (target == null || !(target instanceof TabLayout) || !"color".equals(attrValueTypeName)) {
            return;
        }

        TabLayout tabLayout = (TabLayout) target;
        ColorStateList txtColor = ((TabLayout) target).getTabTextColors();
        // A missing text color list gives 0, and so does a default color of 0. In both cases the
        // method stops here, so an unset normal color is never paired with a skin color.
        final int defaultNormalColor = txtColor == null ? 0 : txtColor.getDefaultColor();

        if (defaultNormalColor != 0) {
            // If the reference resolves to a color state list, its color for the selected state is
            // used, with 0 when no state matches. Otherwise the plain color is looked up. Example:
            // a list {selected: red, default: gray} yields red.
            ColorStateList colorStateList = skinContext.getColorStateList(attrValueRefName);
            int[] states = new int[]{android.R.attr.state_selected};
            final int selectledColor = colorStateList==null?skinContext.getColor(attrValueRefName):colorStateList.getColorForState(states, 0);
            // A selected color of 0 counts as unresolved, and the current colors stay.
            if (selectledColor !=0) {
                tabLayout.setTabTextColors(defaultNormalColor, selectledColor);
            }
        }
    }
}
