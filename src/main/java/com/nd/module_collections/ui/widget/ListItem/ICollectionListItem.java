package com.nd.module_collections.ui.widget.ListItem;

import android.support.v4.app.Fragment;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * A row of the favorites list: bound to one favorite, and opening it when the list is tapped.
 */
public interface ICollectionListItem {

    void setData(Favorite favorite, boolean visibleDivider, boolean isShowCheckBox);

    Favorite getData();

    /** Opens the favorite's page from the fragment (its result comes back to the fragment). */
    void setClickListener(Fragment fragment, int pos);
}
