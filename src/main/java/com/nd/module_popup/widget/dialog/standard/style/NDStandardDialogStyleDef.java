package com.nd.module_popup.widget.dialog.standard.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标准对话框样式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NDStandardDialogStyleDef {

}
