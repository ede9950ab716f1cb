package com.nd.android.skin.loaderimpl.inflater;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinAttrRegistry;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.SkinContext;

import java.util.ArrayList;
import java.util.List;

/**
 * What both skin inflaters share: a view whose layout sets the skin namespace's "changeable" to
 * "enable" (as menu items do, see SkinMenu) has each attribute that names a registered SkinAttr
 * and refers to a resource ("@..." or "?...") kept as a SkinItem, so that a skin can be applied to
 * it now and again later.
 */
public abstract class SkinInflaterBase extends AbstractSkinInflaterFactory {

    static final String SKIN_NAMESPACE = "http://schemas.android.com/android/skin";
    static final String ATTR_CHANGEABLE = "changeable";

    private final List<SkinItem> mSkinItems = new ArrayList<SkinItem>();

    /**
     * Parses the skin items of a newly made view and keeps them; null when the view is not
     * changeable or has none.
     */
    protected List<SkinItem> parseSkinItems(Context context, View view, AttributeSet attrs) {
        if (!"enable".equals(attrs.getAttributeValue(SKIN_NAMESPACE, ATTR_CHANGEABLE))) {
            return null;
        }
        List<SkinItem> items = new ArrayList<SkinItem>();
        Resources resources = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            SkinAttr skinAttr = SkinAttrRegistry.getInstance().getSkinAttr(attrs.getAttributeName(i));
            String value = attrs.getAttributeValue(i);
            if (skinAttr == null || value == null || !(value.startsWith("@") || value.startsWith("?"))) {
                continue;
            }
            try {
                int resId = Integer.parseInt(value.substring(1));
                items.add(new SkinItem(view, skinAttr, resources.getResourceTypeName(resId),
                        resources.getResourceEntryName(resId)));
            } catch (NumberFormatException | Resources.NotFoundException e) {
                // a framework or unresolved reference: not skinnable
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        addSkinAttrs(items);
        return items;
    }

    @Override
    public void addSkinAttr(SkinItem skinAttr) {
        synchronized (mSkinItems) {
            mSkinItems.add(skinAttr);
        }
    }

    @Override
    public void addSkinAttrs(List<SkinItem> skinAttrs) {
        synchronized (mSkinItems) {
            mSkinItems.addAll(skinAttrs);
        }
    }

    @Override
    public void applySkin(SkinContext skinContext) {
        List<SkinItem> items;
        synchronized (mSkinItems) {
            items = new ArrayList<SkinItem>(mSkinItems);
        }
        for (SkinItem item : items) {
            item.apply(skinContext);
        }
    }

    @Override
    public void clean() {
        synchronized (mSkinItems) {
            mSkinItems.clear();
        }
    }
}
