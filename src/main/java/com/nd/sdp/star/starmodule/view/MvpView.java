package com.nd.sdp.star.starmodule.view;

/**
 * 接口类都以下类为基础
 */
public interface MvpView {

}
