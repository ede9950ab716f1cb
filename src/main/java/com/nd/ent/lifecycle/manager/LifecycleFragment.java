package com.nd.ent.lifecycle.manager;

import android.app.Fragment;

/**
 * A view-less fragment added to an activity (or a fragment) that reports its host's lifecycle.
 */
public class LifecycleFragment extends Fragment {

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
