/*
 * Base for tiles that add something. Clicking one hands the clicked View to the ITileAddListener
 * given at construction, which decides what to add.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileAddListener;

/**
* 添加类型的 Tile 的基类
*/
public class BaseAddTile extends BaseTile {
    protected ITileAddListener mListener;

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pAddEventListener 新增事件监听
     */
    public BaseAddTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                       @NonNull ITileAddListener pAddEventListener) {
        super(pContext, pContainer);
        mListener = pAddEventListener;
    }

    @Override
    public void onClick(View v) {
        // The constructor stores the listener without checking it, so a null listener makes the
        // click do nothing.
        if (mListener != null) {
            mListener.onAddNewTile(v);
        }
    }
}
