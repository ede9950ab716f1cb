/*
 * Passes the splash screen's lifecycle and key presses to SplashActivityDelegate, which does the
 * work; the activity only supplies its layout and two string resources.
 */
package com.nd.app.factory.dictionary.wenyanwen;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.smartcan.appfactory.delegate.SplashActivityDelegate;

/**
 * The launcher: waits for the app factory's start tasks, then opens the configured launcher page.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);
        // The layout is set before the delegate runs, and the two strings are handed over by
        // resource id.
        SplashActivityDelegate.onCreate(this, R.string.appfactory_splash_no_launcher, R.string.appfactory_splash_confirm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashActivityDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SplashActivityDelegate.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate only sees the key and its result is not used; the default handling still
        // runs, so the delegate cannot consume the press.
        SplashActivityDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
