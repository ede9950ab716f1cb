/*
 * Recolors a CardView's card background from the skin when "cardBackgroundColor" refers to a color
 * resource. Other view classes, other resource types and unresolved colors leave the card
 * untouched.
 */
package com.nd.android.skin.attr.impl;

import android.support.v7.widget.CardView;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class CardViewColorBackgroundAttr extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "cardBackgroundColor";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // This guards the cast below. instanceof is also false for null, so only a non-null
        // CardView with a color-typed reference gets past.
        if(target == null || !(target instanceof CardView) || !"color".equals(attrValueTypeName)) {
            return;
        }

        final int color = skinContext.getColor(attrValueRefName);
        // 0 is read as "no color resolved", and the card keeps its current color.
        if (color != 0) {
            CardView cardView = (CardView) target;
            cardView.setCardBackgroundColor(color);
        }
    }
}
