/*
 * Reads a whole asset file into a String decoded as UTF-8. It returns null and logs a warning when
 * the context or path is null, or when the asset cannot be opened or read.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON files that ship in the app's assets.
 */
public final class JsonFileUtils {

    private static final String TAG = "JsonFileUtils";

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private JsonFileUtils() {
    }

    /** The text of the asset file, or null when it cannot be read. */
    public static String getJosnFromFile(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once after every byte is read keeps a multi-byte character intact even when
            // a 4096-byte read splits it.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.w(TAG, "cannot read " + assetPath + ": " + e.getMessage());
            return null;
        } finally {
            // in stays null when open failed, so only a stream that was opened gets closed; a
            // failed close is only logged and does not change the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.w(TAG, "close " + assetPath);
                }
            }
        }
    }
}
