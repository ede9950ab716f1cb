/*
 * Contract for a bar that can be shown or hidden.
 */
package com.nd.sdp.im.editwidget.ui;

/**
 * 功能按钮扩展接口
 */
public interface IPlatterBarSupport {

    void showBar();

    void hideBar();
}
