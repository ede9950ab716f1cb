/*
 * Fragment base that only attaches to a BaseActivity and hands error display, the correct host
 * activity, the Skin and the layout inflater to that activity. onAttach stores the activity and
 * throws for any other host, so every delegating method relies on attachment having happened
 * first.
 */
package com.nd.ent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;
import com.nd.ent.presenter.MVPView;
import com.nd.sdp.imapp.fix.Hack;

public class BaseFragment extends Fragment implements MVPView {
    /**
     * Set in onAttach; it holds null before the fragment is attached.
     */
    private BaseActivity mBaseActivity;

    public BaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BaseActivity)) {
            // Attaching to any other activity fails immediately instead of failing later in a
            // delegating call.
            throw new IllegalStateException("Only for BaseActivity");
        }
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public final LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Uses the activity's inflater, so inflated views are bound to the activity context, whose
        // getTheme returns BaseActivity's wrapper theme.
        return getBaseActivity().getLayoutInflater();
    }

    @Override
    public void showError(Throwable pThrowable) {
        mBaseActivity.showError(pThrowable);
    }

    protected Activity getCorrectActivity() {
        return mBaseActivity.getCorrectActivity();
    }

    protected FragmentActivity getCorrectFragmentActivity() {
        return getCorrectActivity() instanceof FragmentActivity ?
                (FragmentActivity) getCorrectActivity() : getActivity();
    }

    protected Skin getActivitySkin() {
        return mBaseActivity.getSkin();
    }

    @NonNull
    protected BaseActivity getBaseActivity() {
        return mBaseActivity;
    }
}
