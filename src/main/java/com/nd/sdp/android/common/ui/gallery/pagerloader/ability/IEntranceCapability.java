package com.nd.sdp.android.common.ui.gallery.pagerloader.ability;

/**
 * <strong>放入注册表中Binder创建并绑定的ViewHolder，需要实现本接口，以便在进入画面时第一次回调</strong>
 */
public interface IEntranceCapability {

    /**
     * 第一次进入画面回调
     */
    void onEnter();

}
