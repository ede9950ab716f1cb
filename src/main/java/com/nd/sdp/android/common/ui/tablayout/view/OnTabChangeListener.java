/*
 * Callback that receives the data object of the newly chosen tab.
 */
package com.nd.sdp.android.common.ui.tablayout.view;

public interface OnTabChangeListener<T>{
    void onTabChange(T data);
}
