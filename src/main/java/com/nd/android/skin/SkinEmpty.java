/*
 * Fallback skin that changes nothing: it only builds a SkinContext from the Context given to
 * initReally and hands it out for resources and menus. Skin passes it to ReflectionUtils as the
 * fallback type, and getSkin builds one when a Context holds no skin.
 */
package com.nd.android.skin;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.sdp.imapp.fix.Hack;

class SkinEmpty extends Skin {
    private SkinContext mPageContext;
    private Context mContext;

    SkinEmpty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attrsName, int styleId) {

    }

    @Override
    public MenuInflater createMenuInflater() {
        // Callers get null here rather than an inflater.
        return null;
    }

    /**
     * After destroy, getSkinContext returns null and new SkinMenus wrap null until initReally runs
     * again.
     */
    @Override
    public void destroy() {
        mContext = null;
        mPageContext = null;
    }

    @Override
    public SkinMenu enableMenuChangeable(Context context, Menu menu, int menuRes) {
        return new SkinMenu(mPageContext);
    }

    @Override
    public SkinContext getSkinContext() {
        return mPageContext;
    }

    @Override
    public void onThemeUpdate() {

    }

    @Override
    public void initReally(Context context, SkinContext pageResources, Object appDelegate, int def) {
        mContext = context;
        mPageContext = SkinContextFactory.getInstance().createByContext(mContext);
    }
}
