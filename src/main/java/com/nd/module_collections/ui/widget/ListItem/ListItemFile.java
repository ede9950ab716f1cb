package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.module_collections.sdk.util.LocalFileUtil;

/**
 * A file favorite's row; a tap opens its downloaded file in the app for its type.
 */
public class ListItemFile extends ListItemText {

    public ListItemFile(Context context) {
        super(context);
    }

    @Override
    public void setClickListener(Fragment fragment, int pos) {
        LocalFileUtil.openFile(fragment.getActivity(), mFavorite);
    }
}
