/*
 * Describes one Android native extension from the cloud build platform. The class name and host
 * strings default to empty, while the type set and the component start as null.
 */
package com.nd.smartcan.appfactory.businessInterface.component;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

import java.util.Set;

/**
 * Description: 云构建平台 android原生扩展信息
 */
public class ComponentAndroid {
    public String mNativeAndroidClass = "";
    public String mHost = "";
    public Set<String> mType;

    public Component mComponent;

    public ComponentAndroid() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
