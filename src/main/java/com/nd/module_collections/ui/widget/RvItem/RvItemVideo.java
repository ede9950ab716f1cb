package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;

/**
 * A video favorite found by the search: its summary, as RvItemText shows it.
 */
public class RvItemVideo extends RvItemText {

    public RvItemVideo(Context context, View convertView) {
        super(context, convertView);
    }
}
