package com.nd.sdp.im.common.utils.io;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Closeable;
import java.io.InputStream;

/**
 * IO工具类
 */
public final class IOUtils {

    public IOUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Closes stream without throwing a exception.
     * 
     * @param closeable
     *            IO对象
     */
    public static void closeSilently(@NonNull Closeable closeable) {
        try {
            // Any exception from close, including unchecked ones, is printed and not rethrown.
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes stream without throwing a exception.
     * 
     * @param stream
     *            IO对象
     */
    public static void closeSilently(@NonNull InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
