/*
 * Wires content-service host resolution into the image loader: init installs a new ICsManagerImpl
 * on the CsImageLoader singleton and logs the call.
 */
package com.nd.smartcan.selfimageloader;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class CsSelfImageLoader {
    private static volatile CsSelfImageLoader instance;

    public static CsSelfImageLoader getInstance() {
        if (instance == null) {
            synchronized (CsSelfImageLoader.class) {
                if (instance == null) {
                    instance = new CsSelfImageLoader();
                }
            }
        }
        return instance;
    }

    public CsSelfImageLoader() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Context argument is not used, and each call replaces any manager installed before.
     */
    public synchronized void init(Context cxt) {
        CsImageLoader.getInstance().setICsManager(new ICsManagerImpl());
        Logger.e("CsSelfImageLoader", "setICsManager()");
    }

}
