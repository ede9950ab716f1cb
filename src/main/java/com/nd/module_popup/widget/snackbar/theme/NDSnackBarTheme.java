package com.nd.module_popup.widget.snackbar.theme;

/**
 * <p/>
 * SnackBar 弹窗主题
 * <p/>
 */

public interface NDSnackBarTheme {
    /**
     * IMPORTANT is DEFAULT + 1, so the two themes are 0 and 1.
     */
    int DEFAULT             = 0;    // 默认主题
    int IMPORTANT           = DEFAULT + 1;  // 高亮主题
}
