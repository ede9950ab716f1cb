package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;

/**
 * A video favorite's row; as a file's, a tap opens its downloaded file.
 */
public class ListItemVideo extends ListItemFile {

    public ListItemVideo(Context context) {
        super(context);
    }
}
