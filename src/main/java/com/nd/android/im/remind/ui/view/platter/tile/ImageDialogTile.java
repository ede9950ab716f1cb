/*
 * Image tile used in dialogs. Clicks are ignored unless allowed at construction. An allowed click
 * opens the image through AlarmFileOpener instead of the base opener. Once the viewer is started,
 * the tile marks the shared ImageViewerFinishListener as coming from a dialog, then tells the
 * optional ITileOpenListener.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentImage;
import com.nd.android.im.remind.ui.ImageViewerFinishListener;
import com.nd.android.im.remind.ui.view.platter.ITileOpenListener;
import com.nd.android.im.remind.ui.view.platter.utils.AlarmFileOpener;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.imapp.fix.Hack;

public class ImageDialogTile extends ImageTile {

    private boolean mAllowClick = false;
    private ITileOpenListener mOpenListener = null;

    public ImageDialogTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                           @NonNull AlarmContentImage pData, boolean pAllowClick,
                           ITileOpenListener pOpenListener) {
        super(pContext,pContainer, pData);
        mAllowClick = pAllowClick;
        mOpenListener = pOpenListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View pView) {
        if (!mAllowClick) {
            return ;
        }
        // Assumes the tile's view is a BaseIMImageTileView. Any other view makes this cast throw.
        ImageView imgView = ((BaseIMImageTileView) getView()).getThumbView();
        if (!TextUtils.isEmpty(getDentryID())){
            String fullPath = getFullImageUrl();

            // When the URL is empty, nothing opens and the listener is not told.
            if (!TextUtils.isEmpty(fullPath)){
                AlarmFileOpener.openCsImageFile(fullPath, getThumbFile().getPath(), imgView, getContext());
                if(mOpenListener != null){
                    ImageViewerFinishListener.getInstance().setFromDialog(true);
                    mOpenListener.onOpen(this);
                }
            }

        } else{
            AlarmFileOpener.openLocalImageFile(getFullImageUrl(), imgView, getContext());
            if(mOpenListener != null){
                ImageViewerFinishListener.getInstance().setFromDialog(true);
                mOpenListener.onOpen(this);
            }
        }
    }
}
