/*
 * Contract for presenters that attach to and detach from an MvpView.
 */
package com.nd.sdp.star.starmodule.presenter;

import com.nd.sdp.star.starmodule.view.MvpView;

/**
 * 基础
 */
public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
