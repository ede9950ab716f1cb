package com.nd.module_popup.widget.dialog.standard.style;

/**
 * 标准对话框样式
 */
public interface NDStandardDialogStyle {
    /** 一般风格 **/
    int STANDARD = 0;
    /** 消息提醒风格 **/
    int MESSAGE_TIP = 1;
    /** 链接风格 **/
    int LINK = 2;
    /** 分享分格 **/
    int SHARE = 3;
    /**待办分格 **/
    int TODO = 4;
    /**通知风格 **/
    int NOTIFY = 5;
}
