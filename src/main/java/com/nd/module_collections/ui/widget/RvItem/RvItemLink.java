package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;

/**
 * A link favorite found by the search: its summary, as RvItemText shows it.
 */
public class RvItemLink extends RvItemText {

    public RvItemLink(Context context, View convertView) {
        super(context, convertView);
    }
}
