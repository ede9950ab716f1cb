/*
 * Base activity that reports page analytics. It sends an open event on the first resume and the
 * time spent each time it pauses. On destroy it unsubscribes mSubscription if that is still
 * active; subclasses supply loadData.
 */
package com.nd.pbl.pblcomponent.base;

import android.os.Bundle;

import com.nd.sdp.star.starmodule.ui.StarActivity;

import rx.Subscription;

public abstract class BaseActivity extends StarActivity {

    public Subscription mSubscription;
    public DataAnalytics dataAnalytics;
    private long time;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        dataAnalytics = new DataAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // time is 0 only before the first resume, so the open event fires once per instance; later
        // resumes just restart the timer.
        if (time == 0) {
            dataAnalytics.sendPageOpenEvent();
        }
        time = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // Milliseconds since the last resume; DataAnalytics drops values outside zero to one hour.
        dataAnalytics.sendPageTimeEvent((int) (System.currentTimeMillis() - time));

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public abstract void loadData();


}
