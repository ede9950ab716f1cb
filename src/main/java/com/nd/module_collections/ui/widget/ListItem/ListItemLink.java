/*
 * Row for a link favorite: a tap sends an ACTION_VIEW intent for the stored link through the
 * hosting fragment, so the system picks what opens it.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * A link favorite's row: its title; a tap opens the link.
 */
public class ListItemLink extends ListItemText {

    public ListItemLink(Context context) {
        super(context);
    }

    @Override
    public void setClickListener(Fragment fragment, int pos) {
        // A null favorite, null content or empty link makes the tap do nothing, so an empty string
        // is never parsed into a Uri.
        if (mFavorite != null && mFavorite.content != null && !TextUtils.isEmpty(mFavorite.content.link)) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mFavorite.content.link)));
        }
    }
}
