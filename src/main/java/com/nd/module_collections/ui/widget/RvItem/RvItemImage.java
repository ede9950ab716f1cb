package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;

/**
 * An image favorite found by the search: its summary, as RvItemText shows it.
 */
public class RvItemImage extends RvItemText {

    public RvItemImage(Context context, View convertView) {
        super(context, convertView);
    }
}
