package com.nd.sdp.userinfoview.sdk.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Cache lifetime of user info, in milliseconds
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface InvalidDuration {
}
