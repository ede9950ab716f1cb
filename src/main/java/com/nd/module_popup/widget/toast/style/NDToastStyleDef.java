/*
 * Marker annotation for toast style int parameters, kept only in source.
 */
package com.nd.module_popup.widget.toast.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NDToastStyleDef {
}
