/*
 * Returns an "audio" folder inside the cache directory that
 * StorageUtils.getIndividualCacheDirectory gives for the context, creating the parent and the
 * folder with mkdirs when either is missing.
 */
package com.nd.android.social.audiorecorder.util.storage;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AudioStorageUtils {
    private static String AUDIO_DISC_CACHE_DIR = "audio";

    public AudioStorageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static File getAudioFileCachePath(Context context){
        File cacheDir = StorageUtils.getIndividualCacheDirectory(context);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The mkdirs results are ignored, so the File is returned whether or not the folder now
        // exists.
        File reusableDir = new File(cacheDir, AUDIO_DISC_CACHE_DIR);
        if (!reusableDir.exists()) {
            reusableDir.mkdirs();
        }
        return reusableDir;
    }
}
