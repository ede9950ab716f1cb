/*
 * Tile view for the add entry. It inflates the add-item layout, binds no tile data, and forwards a
 * tap anywhere on the view to the bound tile. It extends BaseTileView directly, so it has no
 * delete button or progress indicator.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public class DefaultAddTileView extends BaseTileView implements View.OnClickListener{

    public DefaultAddTileView(Context pContext) {
        super(pContext);
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs, int defStyleAttr) {
        super(pContext, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_add_item_view;
    }

    @Override
    public void setData(@NonNull BaseTile tile) {
        super.setData(tile);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mTile != null) {
            // v is this view, since the listener is set only on the view itself.
            mTile.onClick(v);
        }
    }
}
