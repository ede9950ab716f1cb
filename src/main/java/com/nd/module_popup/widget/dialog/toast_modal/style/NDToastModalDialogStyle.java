/*
 * Integer codes for the two award styles of the toast modal dialog, checked by
 * NDToastModalDialogStyleDef.
 */
package com.nd.module_popup.widget.dialog.toast_modal.style;

public interface NDToastModalDialogStyle {
    /**
     * SOCIAL_AWARD_BIG 微社区勋章
     */
    int SOCIAL_AWARD_BIG = 17;
    /**
     * SOCIAL_AWARD_SMALL 微社区小勋章
     */
    int SOCIAL_AWARD_SMALL = 18;
}
