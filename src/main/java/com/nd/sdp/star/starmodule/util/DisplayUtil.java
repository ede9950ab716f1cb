/*
 * Static helpers for views. They convert between pixels and density-independent pixels, read the
 * platform status bar height, and find the Activity behind a Context. They also resolve colors,
 * drawables and resource ids through the current SkinManager skin before falling back to the app's
 * own resources.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.imapp.fix.Hack;

public class DisplayUtil {
	public DisplayUtil() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 按屏幕密度采用px计算法换算成dip(最终在UI上排版的单位是dip)
	 *
	 * @param pixelValues
	 *            pixel值
	 * @return dip值
	 */
	public static int px2dip(Context context, float pixelValues) {
		float densigy = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer: 25 px at
		// density 2.0 gives 12.5 + 0.5, truncated to 13.
		return (int) (pixelValues / densigy + 0.5f);
	}


	/**
	 * 按屏幕密度采用px计算法换算成pixel(最终在代码里面使用的单位是px)
	 *
	 * @param dipValues
	 *            dip(dp、dip)
	 * @return pixel
	 */
	public static int dip2px(Context context, float dipValues) {
		float densigy = context.getResources().getDisplayMetrics().density;
		// For example, 10 dip at density 1.5 gives 15 + 0.5, truncated to 15.
		return (int) (dipValues * densigy + 0.5f);
	}

	private static final float ADJUST_VALUE = 0.5f;

	/**
	 * 能否在Android OS支持系统内透明导航栏
	 */
	public static boolean statusBarCanBeTranslucent() {
		// Hard-coded to false.
		return false;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform's own dimen resource by name; an id of 0 means it is absent, and
		// the height returned is then 0.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 取得Activity实例
	 *
	 * @param context
	 *            Context
	 * @return Activity
	 */
	public static Activity getActivity(Context context) {
		if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			// Follows the chain of base contexts until an Activity appears, and returns null when
			// the chain ends at a context that is neither an Activity nor a wrapper.
			return getActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}

	/**
	 * 取得LayoutInflater实例
	 *
	 * @param context
	 *            Context
	 * @return LayoutInflater
	 */
	public static LayoutInflater getLayoutInflater(Context context) {
		Activity activity = getActivity(context);

		LayoutInflater result = null;
		if (activity != null) {
			// Prefers the Activity's inflater and otherwise falls back to one obtained from the
			// context.
			result = activity.getLayoutInflater();
		} else {
			result = LayoutInflater.from(context);
		}
		return result;
	}

	/**
	 * 获得对应资源ID的颜色
	 *
	 * @param resId
	 *            颜色资源ID
	 */
	public static int getColor(Context context, int resId) {
		int result = 0;
		if (resId == 0) {
			return result;
		}

		SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
		// The skin's color is used only when the skin maps this id to a non-zero id; otherwise the
		// app's resources answer. An id of 0 returns 0 at once.
		if (skinContext != null && skinContext.convertResourceId(resId) != 0) {
			result = skinContext.getColor(resId);
		} else {
			result = context.getResources().getColor(resId);
		}

		return result;
	}

	/**
	 * 获得对应资源ID的Drawable
	 *
	 * @param resId
	 *            Drawable资源ID
	 */
	public static Drawable getDrawable(Context context, int resId) {
		Drawable result = null;
		if (resId == 0) {
			return result;
		}

		SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
		// Makes the same choice as getColor; an id of 0 returns null.
		if (skinContext != null && skinContext.convertResourceId(resId) != 0) {
			result = skinContext.getDrawable(resId);
		} else {
			result = context.getResources().getDrawable(resId);
		}

		return result;
	}

	/**
	 * Returns the skin's replacement id when it has one, otherwise the id unchanged, including 0.
	 */
	public static int getResourceId(Context context, int resId) {
		int result = resId;
		if (resId == 0) {
			return result;
		}

		SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
		if (skinContext != null) {
		    int skinResId = skinContext.convertResourceId(resId);
		    if ( skinResId != 0) {
		        result = skinResId;
		    }
		}
		
		return result;
	}
}
