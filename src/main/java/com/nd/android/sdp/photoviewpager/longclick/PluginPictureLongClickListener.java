/*
 * Builds the viewer's long-press menu from the items added through Builder. onLongClick resolves
 * the picture to a file and asks each item whether it applies. Only the items that apply go into a
 * dialog, and the chosen one runs with the same url and file.
 */
package com.nd.android.sdp.photoviewpager.longclick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.photoviewpager.longclick.pojo.LongClickItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's long-press on a picture: a menu of the added actions that apply to it (by the
 * picture's address and its file, local or loaded); choosing one runs it.
 */
public class PluginPictureLongClickListener {
    private final List<LongClickItem> mItems;

    /**
     * Keeps the Builder's list itself, so items added to the Builder after build also appear here.
     */
    private PluginPictureLongClickListener(List<LongClickItem> items) {
        mItems = items;
    }

    /** Shows the menu; false when no action applies. */
    public boolean onLongClick(final Activity activity, final String url) {
        final File file = fileOf(url);
        // available and labels are filled together, so their indexes line up.
        final List<LongClickItem> available = new ArrayList<LongClickItem>();
        List<String> labels = new ArrayList<String>();
        for (LongClickItem item : mItems) {
            if (item.isAvailable(url, file)) {
                available.add(item);
                labels.add(item.getLabel(activity));
            }
        }
        if (available.isEmpty()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the labels array, which matches available position for
                        // position.
                        available.get(which).onClick(activity, url, file);
                    }
                })
                .show();
        return true;
    }

    private static File fileOf(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        return ImageLoaderIniter.INSTANCE.getPicDiskCache(url);
    }

    /**
     * Items appear in the menu in the order they were added.
     */
    public static class Builder {
        private final List<LongClickItem> mItems = new ArrayList<LongClickItem>();

        public Builder addLongClickItem(LongClickItem item) {
            mItems.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return new PluginPictureLongClickListener(mItems);
        }
    }
}
