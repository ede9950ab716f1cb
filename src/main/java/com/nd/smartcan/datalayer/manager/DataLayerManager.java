/*
 * Static entry point that hands the Application to the SdkManager singleton, which stores it and
 * starts the delayed expired-cache cleanup thread.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.sdp.imapp.fix.Hack;

public class DataLayerManager {
    public DataLayerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setApp(Application theApp){
        SdkManager.sharedManager().setApp(theApp);
    }
}
