/*
 * A headless support-library fragment that forwards its own onStart, onStop and onDestroy, each
 * after the superclass call, to an ActivityFragmentLifecycle, so its listeners follow the host
 * activity or parent fragment.
 */
package com.nd.ent.lifecycle.manager;

import android.support.v4.app.Fragment;

/**
 * LifecycleFragment for support activities and fragments.
 */
public class SupportLifecycleFragment extends Fragment {

    final ActivityFragmentLifecycle lifecycle = new ActivityFragmentLifecycle();

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }
}
