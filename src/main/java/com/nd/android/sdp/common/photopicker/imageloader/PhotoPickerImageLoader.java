/*
 * A second, independent ImageLoader singleton, so the picker can run its own configuration beside
 * the default ImageLoader.getInstance().
 */
package com.nd.android.sdp.common.photopicker.imageloader;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoPickerImageLoader extends ImageLoader {
    private volatile static PhotoPickerImageLoader instance;

    /** Returns singleton class instance */
    public static PhotoPickerImageLoader getInstance() {
        // Double-checked locking: volatile makes a fully constructed instance visible to other
        // threads, and the lock keeps two threads from both creating one.
        if (instance == null) {
            synchronized (PhotoPickerImageLoader.class) {
                if (instance == null) {
                    instance = new PhotoPickerImageLoader();
                }
            }
        }
        return instance;
    }

    protected PhotoPickerImageLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
