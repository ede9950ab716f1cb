/*
 * Source-only marker annotation with no members; discarded at compile time.
 */
package com.nd.android.im.remind.ui.broadcast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GravityType {
}
