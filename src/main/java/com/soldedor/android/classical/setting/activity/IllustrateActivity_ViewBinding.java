/*
 * Binds the activity's empty-state panel, list and toolbar from the inflated layout, then clears
 * those three fields once on unbind.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;

public class IllustrateActivity_ViewBinding<T extends IllustrateActivity> implements Unbinder
{
	protected T target;

	@UiThread
	public IllustrateActivity_ViewBinding(T target, View source)
	{
		this.target = target;

		// findRequiredViewAsType throws if a view is missing or has the wrong type, naming the
		// field in the message, so a layout mismatch fails at bind time.
		target.rtNull = Utils.findRequiredViewAsType(source, R.id.rt_null, "field 'rtNull'", RelativeLayout.class);
		target.lvIllustrate = Utils.findRequiredViewAsType(source, R.id.lv_illustrate, "field 'lvIllustrate'", ListView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		// Unbinding twice throws, because the first call already nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rtNull = null;
		target.lvIllustrate = null;
		target.mToolbar = null;
	}
}
