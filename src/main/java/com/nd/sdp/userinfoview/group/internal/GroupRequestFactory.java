/*
 * Implements IGroupRequestFactory by handing out builders from each builder type's static obtain
 * method. The nested Dagger module binds both the interface and the concrete class to one
 * process-wide instance. That instance is created lazily with double-checked locking on a volatile
 * static field.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;

import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import dagger.Provides;

import javax.inject.Singleton;

public class GroupRequestFactory implements IGroupRequestFactory{

    public GroupRequestFactory(){
    }

    @Override
    public GroupRequestBuilder obtainGroupRequestBuilder(){
        return GroupRequestBuilder.obtain();
    }

    @Override
    public DefaultAvatarBuilder obtainAvatarBuilder(){
        return DefaultAvatarBuilder.obtain();
    }


    @Override
    public DefaultNicknameBuilder obtainNameBuilder(){
        return DefaultNicknameBuilder.obtain();
    }

    @dagger.Module
    public static final class Module {

        /**
         * This sentinel marks "not created yet", separate from any real value.
         */
        private static final Object UNINITIALIZED = new Object();
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = UNINITIALIZED;

        @Provides
        @Singleton
        IGroupRequestFactory manager() {
            // Routing through managerImpl makes the interface binding and the concrete binding
            // return the same object.
            return managerImpl();
        }

        @Provides
        @Singleton
        GroupRequestFactory managerImpl() {
            Object result = instance;
            if (result == UNINITIALIZED) {
                synchronized (this) {
                    // The second read under the lock stops a thread that waited on the lock from
                    // creating a second instance.
                    result = instance;
                    if (result == UNINITIALIZED) {
                        result = new GroupRequestFactory();
                        instance = result;
                    }
                }
            }
            return (GroupRequestFactory) result;
        }
    }
}
