package com.soldedor.android.classical.base.uiblock;

/**
 * Implemented by activities that hand out their UIBlockManager through getUiBlockManager.
 */
public interface ContainUIBlockActivity {
    public UIBlockManager getUiBlockManager();
}
