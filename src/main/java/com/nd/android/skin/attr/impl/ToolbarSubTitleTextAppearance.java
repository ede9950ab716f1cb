/*
 * Skins a Toolbar's subtitle text appearance. It is annotated as a Service of SkinAttr and claims
 * the subtitleTextAppearance attribute. On apply, it resolves the entry through the skin context,
 * then hands that context and the style id to the Toolbar.
 */
package com.nd.android.skin.attr.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class ToolbarSubTitleTextAppearance extends SkinAttr {

    public ToolbarSubTitleTextAppearance() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "subtitleTextAppearance";
    }

    @Override
    public void apply(SkinContext context, View view, String resEntryName, String resTypeName) {
        if (view instanceof Toolbar) {
            SkinContext findRes = context.findRes(resTypeName, resEntryName);
            int resId = findRes.convertResourceId(resTypeName, resEntryName);
            // Zero is never a valid Android resource id, so an unresolved entry is skipped. A
            // RuntimeException from the Toolbar call is printed and swallowed.
            if (resId != 0) {
                try {
                    ((Toolbar) view).setSubtitleTextAppearance(findRes.getContext(), resId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
