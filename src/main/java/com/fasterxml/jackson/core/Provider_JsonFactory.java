/*
 * Registers JsonFactory with the service loader. provide() returns a one-element list that names
 * JsonFactory itself as the implementation of that service type.
 */
package com.fasterxml.jackson.core;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_JsonFactory implements IServiceProvider<JsonFactory> {
    public Provider_JsonFactory()
    {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends JsonFactory>> provide() {
        return Arrays.asList(JsonFactory.class);
    }
}
