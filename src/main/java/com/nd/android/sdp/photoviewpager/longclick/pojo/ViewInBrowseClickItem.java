/*
 * Offers to open the picture's web address in a browser when it is http or https; if no app
 * handles the view intent, nothing happens.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.common.photopicker.R;

import java.io.File;

/** Opens a picture from the web in the browser. */
public class ViewInBrowseClickItem implements LongClickItem {

    @Override
    public String getLabel(Activity activity) {
        return activity.getString(R.string.photoviewpager_view_in_browser);
    }

    @Override
    public boolean isAvailable(String url, File file) {
        // Local file addresses and a null address never offer this action.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void onClick(Activity activity, String url, File file) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
