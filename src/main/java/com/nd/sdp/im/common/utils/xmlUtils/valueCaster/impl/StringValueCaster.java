/*
 * Caster for String values that performs a plain cast and no conversion.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class StringValueCaster implements IValueCaster<String> {

    public StringValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String castValue(Object pObject) {
        // Null stays null; a non-String value such as an Integer throws ClassCastException instead
        // of being converted.
        return (String) pObject;
    }
}
