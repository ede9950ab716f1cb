/*
 * Binds the login text view and toolbar of a MyCollectionLoginActivity and routes clicks on the
 * login view to startLogin. unbind clears both fields and detaches the click listener, and it may
 * run only once.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;

public class MyCollectionLoginActivity_ViewBinding<T extends MyCollectionLoginActivity> implements Unbinder
{
	protected T target;

	/**
	 * Kept so that unbind can remove the click listener after the target's own field has been
	 * nulled.
	 */
	private View tvLoginView;

	@UiThread
	public MyCollectionLoginActivity_ViewBinding(final T target, View source)
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'startLogin'");
		target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
		tvLoginView = view;
		// DebouncingOnClickListener ignores rapid repeated taps, so a double tap does not open the
		// login page twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.startLogin();
			}
		});
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvLogin = null;
		target.mToolbar = null;

		// Detaching the listener drops its reference to the target, so a finished activity is not
		// kept alive through the view.
		tvLoginView.setOnClickListener(null);
		tvLoginView = null;
	}
}
