/*
 * Caster that parses a value's text into a Long, falling back to 0L.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class LongValueCaster implements IValueCaster<Long> {

    public LongValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long castValue(Object pObject) {
        if (pObject == null) {
            return 0L;
        }
        try {
            // Text like "1.5" or " 7" fails to parse, so the trace is printed and 0L is returned,
            // the same result null gives.
            return Long.parseLong(pObject.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
