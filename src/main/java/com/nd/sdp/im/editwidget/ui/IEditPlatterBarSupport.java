/*
 * Adds an event setup hook to the show/hide bar contract.
 */
package com.nd.sdp.im.editwidget.ui;

public interface IEditPlatterBarSupport extends IPlatterBarSupport{
    void initEvent();
}
