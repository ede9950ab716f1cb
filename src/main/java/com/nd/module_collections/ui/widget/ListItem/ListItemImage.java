/*
 * Row for a picture favorite: a tap passes the favorite's image and the favorite itself to
 * CollectionShowImgActivity.start, using the hosting fragment's activity.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.module_collections.ui.activity.CollectionShowImgActivity;

/**
 * A picture favorite's row; a tap shows the picture.
 */
public class ListItemImage extends ListItemText {

    public ListItemImage(Context context) {
        super(context);
    }

    @Override
    public void setClickListener(Fragment fragment, int pos) {
        // With no favorite or no content there is nothing to show, so the tap does nothing.
        if (mFavorite != null && mFavorite.content != null) {
            CollectionShowImgActivity.start(fragment.getActivity(), mFavorite.content.image, mFavorite);
        }
    }
}
