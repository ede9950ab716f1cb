/*
 * Opens the viewer in a fresh activity from data that code in this package leaves in two static
 * fields before starting it.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.List;

/** Hosts the viewer when PhotoViewPagerManager is given a context that holds no fragments. */
public class PhotoViewPagerActivity extends FragmentActivity {
    static List<Info> sPendingInfos;
    static PhotoViewOptions sPendingOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing pending, a first launch just closes, while a recreation from saved state
        // stays open without starting another viewer.
        if (sPendingInfos == null) {
            if (savedInstanceState == null) {
                finish();
            }
            return;
        }
        PhotoViewOptions options = sPendingOptions;
        PhotoViewPagerManager.startView(this, null, sPendingInfos, options.defaultPosition, options.callback, options);
        // Cleared after use so a later launch cannot reuse or keep these lists.
        sPendingInfos = null;
        sPendingOptions = null;
    }
}
