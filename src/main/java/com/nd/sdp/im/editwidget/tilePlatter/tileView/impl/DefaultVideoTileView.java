/*
 * Video tile view that inflates the default video layout and keeps its thumbnail and mask
 * ImageViews, exposing only the thumbnail. It inherits the delete button, the download pie and the
 * no-op thumbnail callbacks.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;

public class DefaultVideoTileView extends BaseIgnoreThumbProgressView {
    protected ImageView mThumb;
    protected ImageView mMask;
    public DefaultVideoTileView(Context pContext) {
        super(pContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_video_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both lookups follow super.initView, which has already inflated the video layout.
        mThumb = (ImageView) findViewById(R.id.iv_video_thumb);
        mMask = (ImageView) findViewById(R.id.iv_video_mask);
    }

    public ImageView getThumbView(){
        return mThumb;
    }
}
