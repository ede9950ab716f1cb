/*
 * Base screen for the feedback UI. In onCreate it takes the shared component from the Dagger
 * holder, injects fields into itself, then passes the component to the subclass through
 * setComponent. The theme is fixed to the feedback style, and error hints come from the injected
 * IError.
 */
package com.nd.android.sdp.userfeedback.ui.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.StyleRes;

import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.di.Dagger;
import com.nd.android.sdp.userfeedback.di.component.UserFeedbackCmp;
import com.nd.ent.BaseActivity;
import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public abstract class FeedbackBaseActivity extends BaseActivity {
	@Inject
	protected IError mIError;

	public FeedbackBaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserFeedbackCmp cmp = Dagger.instance.userFeedbackCmp();
		// Injection runs before setComponent, so mIError is set by the time a subclass handles the
		// component; getErrorHint would throw before that.
		cmp.inject(this);
		setComponent(cmp);
	}

	protected abstract void setComponent(UserFeedbackCmp pCmp);

	@StyleRes
	@Override
	protected int initThemeRes() {
		return R.style.UserFeedbackTheme;
	}

	@Override
	protected String getErrorHint(Throwable pThrowable) {
		return mIError.getErrorHint(pThrowable);
	}


}
