/*
 * Shows a dialog-like screen telling the user that the login token is no longer valid. Its single
 * button opens the uc component logout page. Back press and touches outside the screen are
 * ignored, so it stays until a local broadcast with the action finish all activity arrives and
 * finishes it. onCreate registers the receiver and onDestroy unregisters it.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Token过期提示Activity
 */
public class UcInvalidTokenDialogActivity extends AppCompatActivity {

    private static final String TAG = "InvaildTokenDialogActivity";

    private static final String FINISH_ALL_ACTIVITY = "finish all activity";

    private static final String UC_COMPONENT_LOGOUT = "cmp://com.nd.sdp.uc_component/logout";

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    public UcInvalidTokenDialogActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除ActionBar
        setFinishOnTouchOutside(false); // 页面外部不可点击，消失
        // setContentView comes after requestWindowFeature, because Android requires window
        // features to be requested before content is set.
        setContentView(R.layout.uc_component_activity_invalid_token_dialog);

        StatusBarUtils.setDefaultWindowStatusBarColor(this);

        Button btnOk = (Button) findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "send logout success event");
                // The button does not finish this activity itself. The screen closes only through
                // the broadcast receiver registered below.
                AppFactory.instance().goPage(UcInvalidTokenDialogActivity.this, UC_COMPONENT_LOGOUT);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ALL_ACTIVITY);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(FINISH_ALL_ACTIVITY)) {
                    finish();
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        // These checks let onDestroy run even if onCreate did not get as far as registering the
        // receiver. Both references are cleared afterwards.
        if (mReceiver != null) {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }
            mReceiver = null;
        }
        super.onDestroy();
    }
}
