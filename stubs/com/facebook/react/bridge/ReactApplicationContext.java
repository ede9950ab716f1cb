package com.facebook.react.bridge;

import android.content.Context;

/** Stand-in for React Native: the context of the app's script engine. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
