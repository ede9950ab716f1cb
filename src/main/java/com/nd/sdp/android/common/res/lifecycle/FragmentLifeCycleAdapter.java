/*
 * Empty implementation of every IFragmentLifeCycle callback, so fragment handlers such as
 * FragmentDividerApplyLifeCycle override only the callbacks they use.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Stateless, so a subclass need not call super. Each callback receives the CommonBaseFragment, so
 * one instance can serve many fragments. onAttach takes the Context first and the fragment second,
 * the reverse of the order the other callbacks use.
 */
public class FragmentLifeCycleAdapter implements IFragmentLifeCycle {

    public FragmentLifeCycleAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAttach(Context context, CommonBaseFragment fragment) {

    }

    @Override
    public void onCreate(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart(CommonBaseFragment fragment) {

    }

    @Override
    public void onResume(CommonBaseFragment fragment) {

    }

    @Override
    public void onPause(CommonBaseFragment fragment) {

    }

    @Override
    public void onStop(CommonBaseFragment fragment) {

    }

    @Override
    public void onDestroy(CommonBaseFragment fragment) {

    }

    @Override
    public void onDetach(CommonBaseFragment fragment) {

    }
}
