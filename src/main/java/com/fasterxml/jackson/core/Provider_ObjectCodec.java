/*
 * Registers an ObjectCodec implementation with the service loader. provide() returns a one-element
 * list.
 */
package com.fasterxml.jackson.core;

import android.support.annotation.Keep;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_ObjectCodec implements IServiceProvider<ObjectCodec> {
    public Provider_ObjectCodec()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends ObjectCodec>> provide() {
        // The class handed back is ObjectMapper, the Jackson subclass of ObjectCodec, not
        // ObjectCodec itself.
        return Arrays.asList(ObjectMapper.class);
    }
}
