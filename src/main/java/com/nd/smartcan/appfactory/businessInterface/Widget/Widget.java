/*
 * Plain data holder for one widget module. Its id, name and template default to empty strings,
 * while its component and properties stay null until they are assigned.
 */
package com.nd.smartcan.appfactory.businessInterface.Widget;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;
import com.nd.smartcan.appfactory.businessInterface.utils.Properties;

/**
 * Widget模块信息
 */
public class Widget {
    public String mWidgetId = "";
    public String mWidgetName = "";
    public String mTemplate = "";
    public Component mComponent;
    public Properties mProperty;

    public Widget() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
