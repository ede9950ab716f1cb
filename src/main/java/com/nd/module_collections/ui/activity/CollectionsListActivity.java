/*
 * Hosts one CollectionsListFragment, reusing the one the fragment manager brings back after
 * recreation instead of adding a second. setEmptyState shows or hides the empty view, and a tap on
 * that view calls the fragment's onReloadRequested. The refresh receiver is registered in onCreate
 * and removed in onDestroy. Each event passes its data to the fragment's onSuccess on the main
 * thread.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.module_collections.ui.utils.CollectionsDataManager;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * The favorites list page: the list fragment, its empty state (a tap asks for the list again), and
 * a refresh when a favorite's tags change (ACTION_REFRESH_COLLECT_LIST).
 */
public class CollectionsListActivity extends CommonBaseCompatActivity {

    private CollectionsListFragment mFragment;
    private View mEmpty;

    private final EventReceiver<Object> mRefresh = new EventReceiver<Object>() {
        @Override
        public void onEvent(String eventName, final Object data) {
            // runOnUiThread makes the fragment call run on the main thread, whichever thread
            // delivered the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFragment.onSuccess(data);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_list);
        // After a configuration change the fragment manager has already restored the fragment, and
        // adding a new one would stack two lists in the frame.
        mFragment = (CollectionsListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_collections_list);
        if (mFragment == null) {
            mFragment = new CollectionsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collections_list, mFragment).commit();
        }
        mEmpty = findViewById(R.id.tv_collections_list_empty);
        mEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onReloadRequested();
            }
        });
        // Paired with unregisterReceiver in onDestroy, so the bus holds no receiver for a finished
        // page.
        EventBus.registerReceiver(mRefresh, CollectionsDataManager.ACTION_REFRESH_COLLECT_LIST);
    }

    public void setEmptyState(boolean empty) {
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterReceiver(mRefresh);
        super.onDestroy();
    }
}
