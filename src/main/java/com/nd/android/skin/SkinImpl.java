/*
 * Binds one Context to the skin system and keeps its views and menus in step with the current
 * skin. initReally must run first: it sets a default theme once per context, builds a page
 * SkinContext layered on the parent and system contexts, and installs a skin inflater factory on
 * the context's LayoutInflater. It then attaches this object to SkinManager. Views added later
 * through addSkinChangeableView are skinned at once and handed to that factory. destroy reverses
 * the attachment and releases the factory and menu.
 */
package com.nd.android.skin;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.attr.SkinAttrRegistry;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.loaderimpl.inflater.SkinMenuInflater;
import com.nd.android.skin.loaderimpl.inflater.AppCompatSkinInflater;
import com.nd.android.skin.loaderimpl.inflater.PlainSkinInflater;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @see Skin
 */
public class SkinImpl extends Skin {
    private Context mContext;
    private AbstractSkinInflaterFactory mSkinInflaterFactory;
    private SkinContext mPageContext;
    private SkinMenu mSkinMenu;

    /**
     * Static, so it is shared by every SkinImpl. Weak keys let finished contexts be collected, and
     * only the presence of a key matters (the stored 0 is never read). It records which contexts
     * already received their default theme.
     */
    private static Map<Context, Integer> mInitedMap = Collections.synchronizedMap(new WeakHashMap<Context, Integer>());

    public SkinImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MenuInflater createMenuInflater() {
        // Reads mPageContext, so a menu inflater created before initReally gets a null page
        // context.
        return new SkinMenuInflater(mContext, mPageContext);
    }

    @Override
    public SkinMenu enableMenuChangeable(Context context, Menu menu, int resId) {
        // Keeps the menu so destroy can release it; a second call replaces the reference without
        // destroying the earlier menu.
        mSkinMenu = SkinManager.getInstance().createSkinMenu(context, mPageContext, menu, resId);
        return mSkinMenu;
    }

    @Override
    public void initReally(Context context, SkinContext parentContext, Object layoutInflaterFactoryHost
            , int defaultThemeId) {
        // The theme is set only for a nonzero id and only on the first initReally for a context.
        // If a context is initialised with theme A and then again with theme B, it keeps A until
        // destroy removes its key.
        if (defaultThemeId != 0 && !mInitedMap.containsKey(context)) {
            mInitedMap.put(context, 0);
            // Delegating contexts receive the id through setSysTheme instead of the plain
            // setTheme.
            if (context instanceof ISkinDelegate) {
                ((ISkinDelegate) context).setSysTheme(defaultThemeId);
            } else {
                context.setTheme(defaultThemeId);
            }
        }
        mContext = context;
        SkinContext systemSkinContext = SkinManager.getInstance().getSystemSkinContext();
        mPageContext = SkinContextFactory.getInstance().createBySkin(mContext, parentContext, systemSkinContext);
        // A non-null host selects the AppCompat-based factory built around that host; otherwise a
        // plain factory is built from the context itself.
        if (layoutInflaterFactoryHost != null) {
            mSkinInflaterFactory = new AppCompatSkinInflater(layoutInflaterFactoryHost, mPageContext);
        } else {
            mSkinInflaterFactory = new PlainSkinInflater(mContext, mPageContext);
        }
        // Only views inflated through this context's LayoutInflater after this call pass through
        // the skin factory.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(mContext), mSkinInflaterFactory);
        SkinManager.getInstance().attach(this);
    }

    @Override
    public SkinContext getSkinContext() {
        return mPageContext;
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attrName, int resId) {
        // Both resource names are looked up before the null checks, so an invalid resId throws
        // even when the attribute name is unknown.
        SkinAttr skinAttr = SkinAttrRegistry.getInstance().getSkinAttr(attrName);
        String entryName = context.getResources().getResourceEntryName(resId);
        String typeName = context.getResources().getResourceTypeName(resId);
        // Unknown attribute names, and calls made before initReally, are silently ignored.
        if (skinAttr != null && mSkinInflaterFactory != null) {
            SkinItem skinItem = new SkinItem(view, skinAttr, typeName, entryName);
            // The item is applied against the current page context first, then stored in the
            // factory so later skin changes can apply it again.
            skinItem.apply(mPageContext);
            mSkinInflaterFactory.addSkinAttr(skinItem);
        }
    }

    @Override
    public void onThemeUpdate() {

    }

    @Override
    public void destroy() {
        // Dropping the key lets a later initReally on the same context apply its default theme
        // again.
        mInitedMap.remove(mContext);
        SkinManager.getInstance().detach(this);
        // The null checks allow destroy even when initReally or enableMenuChangeable never ran.
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.clean();
        }
        if (mSkinMenu != null) {
            mSkinMenu.destroy();
        }
    }
}
