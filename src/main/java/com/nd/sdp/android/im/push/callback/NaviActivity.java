/*
 * Trampoline activity opened by a tapped push notification: it passes the uri extra to CommonUtil
 * for navigation and then finishes at once, without setting any layout of its own.
 */
package com.nd.sdp.android.im.push.callback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.im.push.util.CommonUtil;

/**
 * NaviActivity
 */
public class NaviActivity extends AppCompatActivity {

    private static final String TAG = "IMPushComponent";
    public static final String KEY_URI = "NaviActivity.URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uri = intent.getStringExtra(KEY_URI);
        // A missing or empty uri skips navigation, but the activity still finishes.
        if (!TextUtils.isEmpty(uri)) {
            Log.d(TAG, "NaviActivity#onCreate: uri " + uri);
            CommonUtil.handleUrlEventAndCMP(this, uri);
        }

        finish();
    }
}
