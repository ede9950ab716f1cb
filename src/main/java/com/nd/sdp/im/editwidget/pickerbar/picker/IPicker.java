package com.nd.sdp.im.editwidget.pickerbar.picker;

/**
 * @description 目前没有实际用途
 */
public interface IPicker {

}
