/*
 * Loads one asset properties file into memory when it is constructed, then answers lookups from it
 * with the caller's default.
 */
package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * A properties file of the assets (UTF-8); a missing or unreadable file has no keys.
 */
public class AssetsProperties {

    private static final String TAG = "AssetsProperties";

    private final Properties mProperties = new Properties();

    public AssetsProperties(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                // Reading through a UTF-8 reader keeps non-ASCII values intact.
                mProperties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                // Closing in finally releases the asset stream even when loading fails.
                in.close();
            }
        } catch (IOException e) {
            // Open or read errors are logged and swallowed, so the constructor never throws them;
            // lookups then fall back to the given defaults.
            Log.w(TAG, "cannot read " + fileName + ": " + e.getMessage());
        }
    }

    public String getString(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
