/*
 * Holds one online H5 announcement entry: a host string that defaults to empty and a component
 * that stays null until assigned.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

public class AnnounceOnlineH5 {
    public String mHost = "";
    public Component mComponent;

    public AnnounceOnlineH5() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
