/*
 * Holds one activity's root view with its name, title, screenshot and scale as public mutable
 * fields; the constructor starts with no screenshot, scale 1.0f and a null title for the caller to
 * fill in.
 */
package com.nd.cloudatlas.data.vtrack;

import android.view.View;

import com.nd.cloudatlas.vtrack.CachedBitmap;
import com.nd.sdp.imapp.fix.Hack;

public class RootViewInfo {
    public String activityTitle;
    public CachedBitmap screenshot;
    public float scale;
    public String activityName;
    public View rootView;

    public RootViewInfo(String activityName, View rootView){
        this.screenshot = null;
        this.scale = 1.0f;
        this.activityName = activityName;
        this.rootView = rootView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
