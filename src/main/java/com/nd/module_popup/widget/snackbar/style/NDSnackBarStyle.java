/*
 * Integer snackbar style codes: STYLE_01 to STYLE_04 are 0 through 3, and STYLE_BIRTHDAYWISHES is
 * 10.
 */
package com.nd.module_popup.widget.snackbar.style;

/**
 * <p/>
 * SnackBar 相关弹窗样式
 * <p/>
 */

public interface NDSnackBarStyle {
    int STYLE_01           = 0;
    int STYLE_02           = STYLE_01 + 1;
    int STYLE_03           = STYLE_02 + 1;
    int STYLE_04           = STYLE_03 + 1;
    int STYLE_BIRTHDAYWISHES = 10; //祝福
}
