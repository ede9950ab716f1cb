/*
 * Static facade that sends info, debug and error text to the ILogger that getLogger picks, which
 * is looked up again on every call.
 */
package com.nd.sdp.android.gallery.logger;

import java.util.ServiceLoader;

public class GalleryLogger {
    
    public GalleryLogger() {
    }
    
    public static ILogger getLogger() {
        ServiceLoader<ILogger> loggers = ServiceLoader.load(ILogger.class);
        // Returns the first provider that ServiceLoader yields and ignores any later ones; if none
        // is registered, the loop falls through to LogcatLogger.
        for (ILogger logger : loggers) {
            return logger;
        }
        return new LogcatLogger();
    }
    
    public static void i(String info) {
        getLogger().info(info);
    }

    public static void d(String info) {
        getLogger().debug(info);
    }

    public static void e(String info) {
        getLogger().error(info);
    }
}
