/*
 * Modal activity shown when the token is invalid. The user cannot leave it with the back key or by
 * touching outside it. Pressing OK opens the logout component page through AppFactory, and the
 * activity closes itself when a local "finish all activity" broadcast arrives. onCreate creates a
 * Skin, sets the layout and registers the receiver, and onDestroy unregisters the receiver and
 * destroys the skin, so these steps must stay paired.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.android.skin.Skin;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;

public class InvalidTokenDialogActivity extends Activity {
    private static final String TAG = "InvaildTokenDialogActivity";

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private Skin mSkin;

    public InvalidTokenDialogActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.maincomponent_activity_invalid_token_dialog);

        StatusBarUtils.setDefaultWindowStatusBarColor(this);

        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Logger.d(TAG, "send logout success event");
                // The click handler only navigates to the logout component URI; the only call to
                // finish in this class is in the receiver below.
                AppFactory.instance().goPage(InvalidTokenDialogActivity.this, UC_COMPONENT_LOGOUT);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish all activity");
        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // Together with the filter, this test means only the exact action string "finish
                // all activity" closes the activity.
                if(intent.getAction().equals("finish all activity")) {
                    finish();
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Because the receiver is registered with LocalBroadcastManager, only broadcasts sent
        // through the same in-process manager reach it.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Ignoring the back key keeps the dialog on screen, matching
        // setFinishOnTouchOutside(false) above.
        return;
    }

    @Override
    protected void onDestroy() {
        // The null checks let onDestroy run even if registration never happened, and clearing the
        // fields drops the references to the receiver and the manager.
        if (mReceiver != null) {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }
            mReceiver = null;
        }


        // The skin is released before super.onDestroy runs.
        mSkin.destory();
        super.onDestroy();
    }

    private static final String EVENT_UC_LOGOUT = "uc_on_logout";
    private static final String UC_COMPONENT_LOGOUT = "cmp://com.nd.sdp.uc_component/logout";
}
