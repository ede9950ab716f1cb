/*
 * Describes one native extension entry: an Android string and a type string, both empty by
 * default, and a component that starts as null.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 * 该类描述一条Native扩展的信息
 */
public class AnnounceNative {
    public String mAndroid = "";
    public String mType = "";
    public Component mComponent;

    public AnnounceNative() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
