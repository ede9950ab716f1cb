/*
 * Caster that turns any value into a Boolean, defaulting to false for null.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class BooleanValueCaster implements IValueCaster<Boolean> {

    public BooleanValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Boolean castValue(Object pObject) {
        if (pObject == null) {
            return false;
        }
        // Only text equal to "true", ignoring case, gives true; "yes" or "1" give false.
        return Boolean.parseBoolean(pObject.toString());
    }
}
