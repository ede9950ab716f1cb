/*
 * Support Fragment base that passes lifecycle steps to the IFragmentLifeCycle callbacks that
 * CommonFragmentLifeCycleMananger returns for the fragment's context. It takes its layout inflater
 * from the host activity. onAttach and onCreate notify callbacks before calling super. Every other
 * step notifies them after super returns.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.sdp.android.common.res.lifecycle.IFragmentLifeCycle;
import com.nd.sdp.android.common.res.manager.CommonFragmentLifeCycleMananger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CommonBaseFragment extends Fragment {

    public CommonBaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches the list again with getContext() on each call and copies it into an array, so
     * dispatch walks a snapshot. An empty list gives a zero-length array.
     */
    private IFragmentLifeCycle[] collectActivityLifecycleCallbacks() {
        ArrayList<IFragmentLifeCycle> callbacks = CommonFragmentLifeCycleMananger.INSTANCE.getFragmentLifecycleCallbacks(getContext());
        IFragmentLifeCycle[] callbackArray = new IFragmentLifeCycle[0];
        if (callbacks.size() > 0) {
            callbackArray = new IFragmentLifeCycle[callbacks.size()];
            callbacks.toArray(callbackArray);
        }
        return callbackArray;
    }


    /**
     * Ignores savedInstanceState and returns the host activity's inflater directly. Views
     * therefore inflate with the activity's inflater and its theme.
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return getActivity().getLayoutInflater();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Callbacks see the fragment only after super has finished this step.
        super.onActivityCreated(savedInstanceState);
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onActivityCreated(this, savedInstanceState);
        }
    }

    /**
     * Callbacks receive the new context and this fragment before super.onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onAttach(context, this);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Callbacks run before super.onCreate, so they see the fragment before its own creation
        // work.
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Destroy, detach, pause, resume, start, stop and view-created callbacks all fire after
        // the matching super call.
        super.onDestroy();
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onDestroy(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onDetach(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onResume(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onStop(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IFragmentLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle cycle : callbacks) {
            cycle.onViewCreated(this, view, savedInstanceState);
        }
    }

}
