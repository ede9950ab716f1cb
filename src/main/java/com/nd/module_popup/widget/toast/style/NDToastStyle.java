/*
 * Toast layout style codes 16 and 17 that NDToastManager switches on.
 */
package com.nd.module_popup.widget.toast.style;

public interface NDToastStyle {
    int STYLE_IMAGE_TITLE   = 1 << 4;   // 显示图左字右
    int STYLE_TITLE_IMAGE   = STYLE_IMAGE_TITLE + 1;   // 显示字左图右
}
