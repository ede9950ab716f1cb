/*
 * File tile used in dialogs. Clicks are ignored unless enabled at construction. Even when clicks
 * are enabled, the existing-file hook is empty, so FileTile's call that opens the file is never
 * made from here.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.imapp.fix.Hack;

public class FileDialogTile extends FileTile {

    private boolean mAllowClick = false;

    public FileDialogTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                          AlarmContentFile pData, boolean pAllowClick) {
        super(pContext, pContainer, pData);
        mAllowClick = pAllowClick;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // mAllowClick is fixed at construction, because this class has no setter for it.
        if (!mAllowClick) {
            return;
        }

        super.onClick(v);
    }

    @Override
    protected void procClickOnExistFile(String pPath) {
        //不做任何处理
    }
}
