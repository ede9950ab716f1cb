package com.nd.sdp.userinfoview.sdk.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 当前用户id标记
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CurrentUid {
}
