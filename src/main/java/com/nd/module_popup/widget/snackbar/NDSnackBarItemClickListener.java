package com.nd.module_popup.widget.snackbar;

/**
 * NDSnackbar自带子View的事件监听器
 */
public interface NDSnackBarItemClickListener {

    /**
     * 关闭按钮事件
     */
    void onItemClose(NDSnackBarMessage msg);

    /**
     * 点击前进
     */
    void onItemForward(NDSnackBarMessage msg);

}
