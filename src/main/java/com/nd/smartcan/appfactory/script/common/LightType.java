/*
 * Names the two light app kinds, HTML and React, with no extra data.
 */
package com.nd.smartcan.appfactory.script.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 轻应用类型
 * HTML,H5轻应用
 * REACT,React应用
 */
public enum LightType {
    HTML, REACT;

    LightType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
