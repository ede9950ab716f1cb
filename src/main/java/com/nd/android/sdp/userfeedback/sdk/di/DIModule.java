/*
 * Dagger module that supplies the SDK's logger, obtained through EntLog under the SDK package name
 * with the tag "UFS".
 */
package com.nd.android.sdp.userfeedback.sdk.di;

import com.nd.android.sdp.userfeedback.sdk.BuildConfig;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DIModule {

    public DIModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public ILog getILog(){
        // With @Singleton and the scoped provider in DaggerSDKCmp, this runs at most once per
        // component.
        return EntLog.instance().get(BuildConfig.class.getPackage().getName(), "UFS");
    }
}
