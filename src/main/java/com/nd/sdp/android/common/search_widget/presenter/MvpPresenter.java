package com.nd.sdp.android.common.search_widget.presenter;

/**
 * MVP 基础类
 * <ul>
 * <p>{@link MvpView} MVP视图层接口定义</p>
 * </ul>
 */
public interface MvpPresenter {
    /**
     * Marker interface. Each presenter checks in attachView that it got the view subtype it needs.
     */
    interface MvpView {
    }

    void attachView(MvpView view);

    void detachView();
}
