/*
 * Plain holder for a namespace and a name, both public strings starting as null.
 */
package com.nd.smartcan.appfactory.businessInterface.utils;

import com.nd.sdp.imapp.fix.Hack;

public class Component {

    public String mNamespace;
    public String mName;

    public Component() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
