package com.nd.sdp.star.starmodule.injection.module;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@dagger.Module
public class ApplicationModule {
    /**
     * Declares no providers, so ApplicationComponent gets no bindings from it.
     */
    public ApplicationModule() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }
}
