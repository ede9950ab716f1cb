package com.nd.module_popup.widget.dialog.special.style;

/**
 * PC端弹窗样式<br>
 */
public interface NDSpecialDialogStyle {
    /**
     * 活动
     */
    int ACTIVITY = 0;
    /**
     * 宣传单
     */
    int PUBLICITY = 1;
    /**
     * PC首次登录弹窗
     */
    int SIGN = 2;
}
