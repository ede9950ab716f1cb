/*
 * Hosts one sub-app, identified by the unique_id intent extra, and switches its content between a
 * placeholder DefaultFragment and the business fragment supplied by the business control obtained
 * from Transfer. At creation it asks that control for the sub-app's last message. If the message
 * equals the update-finished string resource, the business fragment is shown; otherwise the
 * placeholder is shown with the message. A local receiver, registered in onCreate and unregistered
 * in onDestroy, handles fragment-change and message-change broadcasts carrying this activity's id,
 * routing them to changeFragment and changeDefaultMessage.
 */
package com.nd.smartcan.subapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.script.webkit.AbsContainerActivity;
import com.nd.smartcan.subapp.innerInterface.IActivityHandler;
import com.nd.smartcan.subapp.innerInterface.IBusinessControl;
import com.nd.smartcan.subapp.subapp.Transfer;
import com.nd.smartcan.subapp.view.DefaultFragment;

/**
 * 单个应用对应的Activity
 */

public class SubAppActivity extends AbsContainerActivity implements IActivityHandler {

    private final String TAG = SubAppActivity.class.getSimpleName();

    private LocalBroadcastReceiver mReceiver;
    /**
     * Tag of the fragment last committed into android.R.id.content, checked by changeFragment
     * before switching.
     */
    private volatile String mCurrentFragment;
    /**
     * Held so message broadcasts can update the placeholder; it is cleared whenever the business
     * fragment replaces it.
     */
    private DefaultFragment mDefaultFragment;
    private IBusinessControl businessControl;
    /**
     * Required at start and compared with the unique_id extra of every broadcast the receiver
     * gets.
     */
    private String uniqueId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            uniqueId = getIntent().getStringExtra(SubAppConstant.UNIQUE_ID);
        }
        // Launching without the unique_id extra, or with an empty one, fails at once with a
        // RuntimeException.
        if (TextUtils.isEmpty(uniqueId)) {
            throw new RuntimeException("外部启动的时候需要传入参数SubAppConstant.UNIQUE_ID");
        }
        // This must run before getLastMessage, which returns an empty string while businessControl
        // is still null.
        initBusinessControl();
        String message = getLastMessage(uniqueId);
        // Only the exact update-finished text shows the business fragment; any other message,
        // including the empty one, leads to the placeholder.
        if (getResources().getString(R.string.sub_app_update_finish).equals(message)) {
            Fragment businessFragment = businessControl.getFragment(getApplicationContext(), uniqueId);
            // When the control returns no fragment, nothing is committed here, though the receiver
            // below is still registered.
            if (businessFragment != null) {
                initSubPage(this, businessFragment);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, businessFragment, SubAppConstant.FLAG_DEFAULT_FRAGMENT_BUSINESS)
                        .commit();
                mCurrentFragment = SubAppConstant.FLAG_DEFAULT_FRAGMENT_BUSINESS;
                mDefaultFragment = null;
            }
        } else {
            // After recreation the fragment manager may already hold a placeholder under its tag;
            // reusing it avoids committing a fresh one.
            if (savedInstanceState != null) {
                mDefaultFragment = (DefaultFragment) getSupportFragmentManager().findFragmentByTag(SubAppConstant.FLAG_DEFAULT_FRAGMENT);
            }
            // 如果应用没有更新过，或者有某种情况出现了重建，需要强制重新请求
            if (mDefaultFragment == null) {
                mDefaultFragment = new DefaultFragment();
                Bundle bundle = new Bundle();
                // The message is passed as an argument so the placeholder can show it once
                // created.
                bundle.putString(SubAppConstant.ACTIVITY_MESSAGE, message);
                mDefaultFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, mDefaultFragment, SubAppConstant.FLAG_DEFAULT_FRAGMENT)
                        .commit();
                mCurrentFragment = SubAppConstant.FLAG_DEFAULT_FRAGMENT;
            }
        }
        mReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SubAppConstant.ACTIVITY_CHANGE_FRAGMENT_ACTION);
        intentFilter.addAction(SubAppConstant.ACTIVITY_CHANGE_MESSAGE_ACTION);
        // Registered through LocalBroadcastManager, so only broadcasts sent through that manager
        // in this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the business control is told that this sub-app's
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (businessControl != null) {
            businessControl.onActivityDestroy(uniqueId);
        }
    }

    private String getLastMessage(String unique) {
        if (businessControl == null) {
            return "";
        }
        return businessControl.getCurrentMessage(unique);
    }

    /**
     * Returns false and drops the message when no placeholder is held, for example after the
     * business fragment replaced it.
     */
    private boolean changeDefaultMessage(String message) {
        boolean flag = false;
        if (mDefaultFragment != null) {
            mDefaultFragment.changeDefaultMessage(message);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean changeFragment(@Nullable String fromTag, @NonNull String toTag) {
        boolean flag = true;
        // A request for the tag already shown is only logged; the switch below still runs and
        // commits a new fragment.
        if (mCurrentFragment != null && mCurrentFragment.equals(toTag)) {
            Log.i(TAG, "当前的fragment 已经是这个，不用在切换 " + toTag);
        }
        if (SubAppConstant.FLAG_DEFAULT_FRAGMENT.equals(toTag)) {
            // Unlike onCreate, this new placeholder gets no arguments, so it starts without the
            // last message.
            mDefaultFragment = new DefaultFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, mDefaultFragment, SubAppConstant.FLAG_DEFAULT_FRAGMENT)
                    .commit();
            mCurrentFragment = SubAppConstant.FLAG_DEFAULT_FRAGMENT;
        } else if (SubAppConstant.FLAG_DEFAULT_FRAGMENT_BUSINESS.equals(toTag)) {
            // A null business fragment returns false and leaves the current content and fields
            // unchanged.
            Fragment businessFragment = businessControl.getFragment(getApplicationContext(), uniqueId);
            if (businessFragment == null) {
                return false;
            }
            initSubPage(this, businessFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, businessFragment, SubAppConstant.FLAG_DEFAULT_FRAGMENT_BUSINESS)
                    .commit();
            mCurrentFragment = SubAppConstant.FLAG_DEFAULT_FRAGMENT_BUSINESS;
            mDefaultFragment = null;
        } else {
            // Unknown tags return false, including null from a broadcast that lacks the flag
            // extra.
            flag = false;
        }
        return flag;
    }

    private void initBusinessControl() {
        businessControl = Transfer.instance().getBusinessControl();
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (SubAppConstant.ACTIVITY_CHANGE_FRAGMENT_ACTION.equals(intent.getAction())) {
                String activity_id = intent.getStringExtra(SubAppConstant.UNIQUE_ID);
                String activity_flag = intent.getStringExtra(SubAppConstant.ACTIVITY_MESSAGE_FLAG);
                // Broadcasts for other ids are ignored, so several of these activities can listen
                // to the same actions at once.
                if (SubAppActivity.this.uniqueId != null && SubAppActivity.this.uniqueId.equals(activity_id)) {
                    SubAppActivity.this.changeFragment(null, activity_flag);
                }
            } else if (SubAppConstant.ACTIVITY_CHANGE_MESSAGE_ACTION.equals(intent.getAction())) {
                String activity_id = intent.getStringExtra(SubAppConstant.UNIQUE_ID);
                String message = intent.getStringExtra(SubAppConstant.ACTIVITY_MESSAGE);
                if (SubAppActivity.this.uniqueId != null && SubAppActivity.this.uniqueId.equals(activity_id)) {
                    SubAppActivity.this.changeDefaultMessage(message);
                }
            }
        }
    }
}
