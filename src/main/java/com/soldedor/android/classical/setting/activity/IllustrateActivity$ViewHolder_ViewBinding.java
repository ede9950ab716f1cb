/*
 * Binds the two text views of one IllustrateActivity.ViewHolder from an inflated row view and
 * clears them again later. The constructor fills both fields, and unbind may run only once after
 * it.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.HTMLViewForImg;

public class IllustrateActivity$ViewHolder_ViewBinding<T extends IllustrateActivity.ViewHolder> implements Unbinder
{
	protected T target;

	@UiThread
	public IllustrateActivity$ViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", HTMLViewForImg.class);
		target.tvContentJustify = Utils.findRequiredViewAsType(source, R.id.tv_content_justify, "field 'tvContentJustify'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		// The first unbind nulls target, so a second call fails here instead of silently clearing
		// already-cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvContent = null;
		target.tvContentJustify = null;
	}
}
