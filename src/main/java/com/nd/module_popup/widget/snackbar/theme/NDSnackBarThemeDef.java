/*
 * Marker annotation for snackbar theme int parameters, kept only in source.
 */
package com.nd.module_popup.widget.snackbar.theme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NDSnackBarThemeDef {
}
