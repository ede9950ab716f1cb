/*
 * Initializes the Remember library each time an activity is created, passing that activity and the
 * application package name.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.tumblr.remember.Remember;

/**
 * 自动初始化Remember
 */

@Service(IActivityLifeCycle.class)
public class RememberInitLifeCycle extends ActivityLifeCycleAdapter {

    public RememberInitLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        // A RuntimeException from init is logged and printed rather than thrown, so activity
        // creation continues.
        try {
            Remember.init(activity, activity.getApplicationContext().getPackageName());
        } catch (RuntimeException e){
            Log.e("RememberInit", "Remember.init() fail!");
            e.printStackTrace();
        }
    }
}
