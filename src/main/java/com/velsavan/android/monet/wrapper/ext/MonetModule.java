package com.velsavan.android.monet.wrapper.ext;

import android.content.Context;

import com.velsavan.android.monet.wrapper.Monet;

/**
 * A class named in manifest meta-data with the value "MonetWorker" that is not a worker itself:
 * it is created once at init and may configure Monet.
 */
public interface MonetModule {
    void onCreate(Context context, Monet monet);
}
