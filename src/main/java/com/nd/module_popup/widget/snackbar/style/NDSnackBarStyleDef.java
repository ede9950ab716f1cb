/*
 * Marker annotation for snackbar style int parameters, kept only in source.
 */
package com.nd.module_popup.widget.snackbar.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NDSnackBarStyleDef {
}
