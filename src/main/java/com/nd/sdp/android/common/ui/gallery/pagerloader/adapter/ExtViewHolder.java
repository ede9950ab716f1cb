/*
 * Base holder for an extension layer laid over page content; it keeps its view in its own public
 * field and always reports no track view.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter.ViewHolder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 扩展内容View Holder
 */
public class ExtViewHolder extends ViewHolder {

    public final View itemView;

    public ExtViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final View getTrackView() {
        return null;
    }
}
