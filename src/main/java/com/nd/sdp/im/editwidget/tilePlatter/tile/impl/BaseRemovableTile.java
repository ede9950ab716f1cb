/*
 * Tile that can be taken out of its platter. onRemoved detaches the tile from the container and
 * then notifies the optional removal listener.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;

/**
 * 可以删除的 TileBase
 */
public abstract class BaseRemovableTile extends BaseTile implements ITileRemovable {

    /**
     * 删除事件监听
     */
    protected ITileRemovedListener mRemoveListener;

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     */
    public BaseRemovableTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        super(pContext, pContainer);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRemoveListener 删除事件监听
     */
    public BaseRemovableTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                             @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer);
        // ParamUtils.checkNotNull guards the listener here. The two-argument constructor leaves it
        // null, which is why onRemoved checks it.
        mRemoveListener = ParamUtils.checkNotNull(pRemoveListener, "RemoveListener can not be null");
    }

    /**
     * 从容器中移除此 Tile，并通知删除事件监听
     *
     * @param v 此移除动作来自的 View
     */
    @Override
    public void onRemoved(View v) {
        // The tile is taken out of the container before the listener hears about it, so the
        // listener sees the container without it.
        if (mContainer != null) {
            mContainer.removeTile(this);
        }
        if (mRemoveListener != null) {
            mRemoveListener.onTileRemoved(this);
        }
    }
}
