package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;

/**
 * A file favorite found by the search: its summary, as RvItemText shows it.
 */
public class RvItemFile extends RvItemText {

    public RvItemFile(Context context, View convertView) {
        super(context, convertView);
    }
}
