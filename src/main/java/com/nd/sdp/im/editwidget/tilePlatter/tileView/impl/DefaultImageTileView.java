/*
 * Image tile view with a delete button and download pie that inflates the default image layout and
 * exposes its picture ImageView. Thumbnail callbacks are inherited as no-ops.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;

/**
 * 预览图片
 */
public class DefaultImageTileView extends BaseIgnoreThumbProgressView {
    protected ImageView mThumb;

    public DefaultImageTileView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_image_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Assigned after super.initView inflates the layout. The field has no initializer, so this
        // value survives construction.
        mThumb = (ImageView) findViewById(R.id.iv_picture);
    }

    public ImageView getThumbView(){
        return mThumb;
    }
}
