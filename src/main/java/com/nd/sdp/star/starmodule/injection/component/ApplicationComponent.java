package com.nd.sdp.star.starmodule.injection.component;

import com.nd.sdp.star.starmodule.injection.module.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-scoped component built from {@link ApplicationModule}
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
}
