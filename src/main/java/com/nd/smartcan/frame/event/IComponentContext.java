package com.nd.smartcan.frame.event;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public interface IComponentContext {

    /**
     * Get the context to trigger event
     */
    Context getContext();

    /**
     * get component id; if it's html, id is its url
     */
    String getComponentId();

    /**
     * Get component type
     */
    ComponentType getComponentType();

    enum ComponentType{
        Cmp,
        Http,
        React;

        /**
         * The branch never runs because Boolean.FALSE unboxes to false, yet it keeps a
         * compile-time reference to Hack.
         */
        ComponentType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
