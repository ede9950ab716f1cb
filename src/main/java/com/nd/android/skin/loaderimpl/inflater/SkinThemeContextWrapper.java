/*
 * A ContextThemeWrapper that applies a view's theme id and also carries a skin context, which
 * AppCompatSkinInflater reads back for views inflated with this context.
 */
package com.nd.android.skin.loaderimpl.inflater;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 带主题的上下文包装，同时持有对应的皮肤上下文
 * 
 */
public class SkinThemeContextWrapper extends ContextThemeWrapper {
	
	private SkinContext mSkinContext;
	
	public SkinThemeContextWrapper(Context base, SkinContext skinContext, int originalThemeId, int currentThemeId) {
		super(base, currentThemeId);
		// With the theme unchanged, the skin context is built from the base; otherwise it is built
		// from this wrapper, which carries currentThemeId.
		if (originalThemeId == currentThemeId) {
			mSkinContext = SkinContextFactory.getInstance().createBySkin(base, skinContext);
		} else {
			mSkinContext = SkinContextFactory.getInstance().createBySkin(this, skinContext);
		}		
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SkinContext getSkinContext() {
		return mSkinContext;
	}

}
