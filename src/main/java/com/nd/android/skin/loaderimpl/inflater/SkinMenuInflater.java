package com.nd.android.skin.loaderimpl.inflater;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;

/**
 * Menu inflater of a skinned page: after inflating, the items marked changeable in the menu XML
 * take their icons from the page's skin (SkinManager.createSkinMenu).
 */
public class SkinMenuInflater extends MenuInflater {

    private final Context mContext;
    private final SkinContext mSkinContext;

    public SkinMenuInflater(Context context, SkinContext skinContext) {
        super(context);
        mContext = context;
        mSkinContext = skinContext;
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        super.inflate(menuRes, menu);
        if (mSkinContext != null) {
            SkinManager.getInstance().createSkinMenu(mContext, mSkinContext, menu, menuRes);
        }
    }
}
