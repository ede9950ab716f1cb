/*
 * Singleton that converts a raw value to the Java type named by a simple type name. It picks a
 * caster from a map filled once in the constructor.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.BooleanValueCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.IntegerValueCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.LongValueCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.StringValueCaster;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

public enum ValueCasterFactory {

    INSTANCE;

    /**
     * Keyed by Class.getSimpleName(), so "Integer" and "int" are separate keys, and a same-named
     * class in another package maps to the same caster.
     */
    private HashMap<String, IValueCaster> mValueCasterMap = new HashMap<>();

    ValueCasterFactory() {
        // Primitive and boxed names are both registered, so fields of either kind are cast alike.
        mValueCasterMap.put(int.class.getSimpleName(), new IntegerValueCaster());
        mValueCasterMap.put(Integer.class.getSimpleName(), new IntegerValueCaster());
        mValueCasterMap.put(String.class.getSimpleName(), new StringValueCaster());
        mValueCasterMap.put(Long.class.getSimpleName(), new LongValueCaster());
        mValueCasterMap.put(long.class.getSimpleName(), new LongValueCaster());
        mValueCasterMap.put(boolean.class.getSimpleName(), new BooleanValueCaster());
        mValueCasterMap.put(Boolean.class.getSimpleName(), new BooleanValueCaster());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object castValue(String pTypeName, Object pObject) {
        IValueCaster caster = mValueCasterMap.get(pTypeName);
        // A name with no caster, such as "double", passes the value through unchanged.
        return caster != null ? caster.castValue(pObject) : pObject;

    }

}
