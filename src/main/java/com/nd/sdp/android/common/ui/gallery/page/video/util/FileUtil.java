package com.nd.sdp.android.common.ui.gallery.page.video.util;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the gallery keeps the videos it downloads, and the names it gives them.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The app's own files folder on the storage card, or its internal one without a card. */
    public static File getAppFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** The hex MD5 of the text, 32 characters. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
