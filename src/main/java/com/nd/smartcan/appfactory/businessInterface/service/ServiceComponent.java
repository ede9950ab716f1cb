/*
 * Plain holder pairing a Component identity with a string map of its properties; both public
 * fields start out null.
 */
package com.nd.smartcan.appfactory.businessInterface.service;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

import java.util.Map;

public class ServiceComponent {

    public Component mComponent;
    public Map<String, String> mProperties;

    public ServiceComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
