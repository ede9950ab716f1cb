/*
 * Plain holder for single string properties plus named groups, each group a list of string maps;
 * both fields start null.
 */
package com.nd.smartcan.appfactory.businessInterface.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

public class Properties {

    public Map<String, String> mProperties;
    public Map<String, List<Map<String, String>>> mPropertyGroup;

    public Properties() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
