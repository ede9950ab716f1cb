/*
 * Holds fixed strings shared across the feedback code: platform and protocol labels, a push
 * service class name, directory paths for audio and image files, file extensions and a label
 * separator. Each is public static final, so callers read them without making an instance.
 */
package com.umeng.fb.common;

import com.nd.sdp.imapp.fix.Hack;

public class CommonConstants{
    public static final String platformName = "Android";
    public static final String sdkVersion = "5.4.0.20150727";
    public static final String osName = "Android";
    public static final String protocolVersion = "2.0";

    /**
     * The class is named by a string, so this field alone adds no compile-time link to that class.
     */
    public static final String pushServiceClass = "com.umeng.message.UmengService";
    // directory for audio
    public static final String audioDir = "/umeng/fb/audio/";
    // directory for image
    public static final String imageDir = "/umeng/fb/image/";
    // directory for audio cache
    public static final String audioCacheDir = "/umeng/fb/audio/cache/";
    public static final String opusExtension = ".opus";
    public static final String rawExtension = ".raw";
    public static final String wavExtension = ".wav";
    public static final String cacheWavName = "cache.wav";
    public static final String jpgExtension = ".jpg";

    /**
     * Goes between a label and its value, for example "Android" + separator gives "Android: ".
     */
    public static final String separator = ": ";

    public CommonConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
