package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;

/**
 * A audio favorite's row; as a file's, a tap opens its downloaded file.
 */
public class ListItemAudio extends ListItemFile {

    public ListItemAudio(Context context) {
        super(context);
    }
}
