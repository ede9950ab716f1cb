/*
 * Binds the activity's view fields to views found by id in the source view, and clears them again
 * on unbind. The constructor must run before the activity reads any bound field.
 */
package com.soldedor.android.classical.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;

public class LearnColumnActivity_ViewBinding<T extends LearnColumnActivity> implements Unbinder {
	protected T target;

	@UiThread
	public LearnColumnActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, and the
		// quoted field name appears in that error.
		target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_left, "field 'mDrawerLayout'", DrawerLayout.class);
		target.mIvCatalog = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvCatalog'", ImageView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
		target.mLvLeftMenu = Utils.findRequiredViewAsType(source, R.id.lv_left_menu, "field 'mLvLeftMenu'", ListView.class);
		target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", RecyclerView.class);
		// These two status views are bound as plain View, so no type check is made.
		target.mLoadingView = Utils.findRequiredView(source, R.id.common_loading, "field 'mLoadingView'");
		target.mLoadFailView = Utils.findRequiredView(source, R.id.common_load_fail, "field 'mLoadFailView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call fails here because the target reference was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mDrawerLayout = null;
		target.mIvCatalog = null;
		target.mTvTitle = null;
		target.mRlBack = null;
		target.mLvLeftMenu = null;
		target.mLvContent = null;
		target.mLoadingView = null;
		target.mLoadFailView = null;

		// Dropping the target reference lets the activity be collected and marks these bindings as
		// cleared.
		this.target = null;
	}
}
