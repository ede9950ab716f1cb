/*
 * Creates views through LayoutInflater.createView with no AppCompat substitution, then applies
 * skin items parsed from each view's attributes. Skinning happens only when the inflater's skin
 * context is not original and SkinManager reports a non-default skin for the context. The stored
 * skin context is used for every view; it is never rebuilt per theme.
 */
package com.nd.android.skin.loaderimpl.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 不依赖 AppCompat 的皮肤视图渲染器
 * 
 */
public class PlainSkinInflater extends SkinInflaterBase {

	protected SkinContext mSkinContext;
	
	private boolean mSkinEnabled = false;
	
	public PlainSkinInflater(Context context, SkinContext skinContext) {
		mSkinContext = skinContext;
		
		// When false, onCreateView returns views without parsing skin attributes.
		mSkinEnabled = !skinContext.isOriginal();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Unqualified names are resolved by prefix. "View" goes to android.view.; other names go to
	 * android.widget., and android.webkit. is tried only if the previous call returned null. Any
	 * exception is logged, and null is returned to the caller.
	 */
	private View createViewFromTag(Context context, String name,
                                          AttributeSet attrs) {
        try {
            View view = null;
            if (-1 == name.indexOf('.')) {
                if ("View".equals(name)) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    view = layoutInflater.createView(name, "android.view.", attrs);
                }
                if (null == view) {

                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    view = layoutInflater.createView(name, "android.widget.", attrs);
                }
                if (null == view) {

                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    view = layoutInflater.createView(name, "android.webkit.", attrs);
                }
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.createView(name, null, attrs);
            }
            Logger.d(getClass(), "about to create " + name);
            return view;
        } catch (Exception e) {
            Logger.e(getClass(), "error while create \u3010" + name + "\u3011 : " + e.getMessage());
        }
        return null;
    }	

	@Override
	public View onCreateView(View parent, String name, Context context,
							 AttributeSet attrs) {
		View view = createViewFromTag(context, name, attrs);
		if (view != null && mSkinEnabled) {
			List<SkinItem> skinItems = parseSkinItems(context, view, attrs);
			// Unlike the AppCompat inflater, the default-skin check is asked of SkinManager for
			// this context, and the items are parsed before that check passes.
			if (!SkinManager.getInstance().isDefaultSkin(context)) {
				if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
					if (skinItems != null) {
						for (SkinItem item : skinItems) {
							item.apply(mSkinContext);
						}
					}
				} else if (Skin.sInitStatus == Skin.InitStatus.INIT) {
					Logger.e(getClass(), "没有初始化!!!!!!!!");
				} else if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
					Logger.e(getClass(), "皮肤资源包还没有加载完成!!!!!!!!");
				}
			}
		}
		return view;
	}
}
