package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.app.Activity;

import java.io.File;

/** One action of the viewer's long-press menu on a picture. */
public interface LongClickItem {
    /** The menu's label. */
    String getLabel(Activity activity);

    /** Whether the action applies to the picture at url, kept in file (null while not loaded). */
    boolean isAvailable(String url, File file);

    void onClick(Activity activity, String url, File file);
}
