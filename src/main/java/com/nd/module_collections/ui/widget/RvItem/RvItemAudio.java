package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;

/**
 * An audio favorite found by the search: its summary, as RvItemText shows it.
 */
public class RvItemAudio extends RvItemText {

    public RvItemAudio(Context context, View convertView) {
        super(context, convertView);
    }
}
