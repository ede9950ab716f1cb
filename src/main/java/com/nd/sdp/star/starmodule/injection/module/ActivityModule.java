package com.nd.sdp.star.starmodule.injection.module;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

/**
 * A module to wrap the Activity state and expose it to the graph.
 */
@dagger.Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }

    /**
     * Hands the graph the same Activity given to the constructor; the module never replaces it.
     */
    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
