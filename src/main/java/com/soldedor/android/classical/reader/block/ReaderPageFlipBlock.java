/*
 * Holds the host ReaderActivity, captured in bindViews only when the root is non-null and the host
 * is a ReaderActivity; its setup and teardown hooks do nothing.
 */
package com.soldedor.android.classical.reader.block;

import android.view.View;

import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.reader.ReaderActivity;

public class ReaderPageFlipBlock extends UIBlock {

    private ReaderActivity mActivity;
    @Override
    protected void bindViews(View root) {
        if (root != null && getActivity() instanceof ReaderActivity) {
            mActivity = (ReaderActivity) getActivity();
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void onDestory() {

    }
}
