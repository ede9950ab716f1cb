package com.facebook.soloader;

import android.content.Context;

/** Stand-in for React Native's native library loader: nothing native loads on the JVM. */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
