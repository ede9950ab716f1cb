package com.soldedor.android.classical.base.uiblock;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Attaches the blocks of one screen to the views that hold them and lets them go with the screen.
 */
public class UIBlockManager {
    private final FragmentActivity mActivity;
    private final List<UIBlock> mBlocks = new ArrayList<>();

    public UIBlockManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Attaches the block to the screen's view with this id.
     */
    public UIBlockManager add(int rootId, UIBlock block) {
        View root = mActivity.findViewById(rootId);
        if (root == null) {
            throw new IllegalArgumentException("no view for block root id 0x" + Integer.toHexString(rootId));
        }
        block.attach(mActivity, root);
        mBlocks.add(block);
        return this;
    }

    public void onDestroy() {
        for (UIBlock block : mBlocks) {
            block.detach();
        }
        mBlocks.clear();
    }
}
