/*
 * Source-retained annotation without members, not kept in class files.
 */
package com.nd.android.im.remind.ui.broadcast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WindowType {

}
