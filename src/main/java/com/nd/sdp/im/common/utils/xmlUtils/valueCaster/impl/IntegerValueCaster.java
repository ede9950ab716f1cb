/*
 * Caster that parses a value's text into an Integer, falling back to 0.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class IntegerValueCaster implements IValueCaster<Integer> {

    public IntegerValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Integer castValue(Object pObject) {
        if (pObject == null) {
            return 0;
        }
        try {
            // Text like "12a", or out-of-range "3000000000", throws NumberFormatException, which
            // is printed and turned into 0. Null also gives 0.
            return Integer.parseInt(pObject.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
