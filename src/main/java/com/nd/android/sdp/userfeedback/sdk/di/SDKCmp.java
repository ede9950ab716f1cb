/*
 * Singleton-scoped Dagger component that exposes the application context and the SDK logger, drawn
 * from DIModule and EntAppContext.Module.
 */
package com.nd.android.sdp.userfeedback.sdk.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.ILog;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DIModule.class, EntAppContext.Module.class})
public interface SDKCmp {

    @EntAppContext.AppContext
    Context getAppContext();

    ILog getILog();
}
