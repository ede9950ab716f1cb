/*
 * Forwards each tracked view event to CloudAtlas.onEvent using only its event id; the view and the
 * isWindowsEMMAEvent flag are not used.
 */
package com.nd.cloudatlas.vtrack;

import android.view.View;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * VTrack事件追踪类
 */
public class VTrackEventTracker implements OnEventListener{

    public VTrackEventTracker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onEvent(View v, String eventId, boolean isWindowsEMMAEvent) {
        CloudAtlas.onEvent(eventId);
    }
}
