/*
 * Marker annotation for toast duration int parameters, kept only in source.
 */
package com.nd.module_popup.widget.toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NDToastDurationDef {
}
