package com.nd.module_popup.widget.dialog.special.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记 {@link NDSpecialDialogStyle} 中的样式值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NDSpecialDialogStyleDef {
}
