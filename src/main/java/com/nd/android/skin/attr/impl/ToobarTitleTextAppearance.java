/*
 * Applies a skin style to the title text of an appcompat Toolbar for the "titleTextAppearance"
 * attribute. It resolves the style id in the context that owns the resource and sets it with that
 * context.
 */
package com.nd.android.skin.attr.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(SkinAttr.class)
public class ToobarTitleTextAppearance extends SkinAttr {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getAttrName() {
        return "titleTextAppearance";
    }

    @Override
    public void apply(SkinContext skinContext, View target, String attrValueRefName, String attrValueTypeName) {
        // instanceof is false for null, so null targets fall through. No resource type is checked
        // here; findRes and convertResourceId receive whatever type name is given.
        if(target instanceof Toolbar) {

            // The looked-up context replaces the passed one, so the id and the Context used for
            // the style come from the same object.
            skinContext = skinContext.findRes(attrValueTypeName, attrValueRefName);
            final int resId = skinContext.convertResourceId(attrValueTypeName, attrValueRefName);
            // An id of 0 means the style was not found, and the title keeps its appearance.
            if(resId != 0) {
                try {
                    ((Toolbar) target).setTitleTextAppearance(skinContext.getContext(), resId);
                } catch (RuntimeException e) {
                    // Runtime errors from applying the style are printed and ignored, so one bad
                    // style does not stop the skin pass.
                    e.printStackTrace();
                }
            }

        }
    }

}
