/*
 * Singleton registry that maps a List implementation class to the producer that creates new
 * instances of it. Only ArrayList is registered.
 */
package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation;

import com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.impl.ArrayListInstantiation;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum ListInstantiationFactory {

    INSTANCE;

    private HashMap<Type, ITypeInstantiation> mTypeInstantiationMap = new HashMap<>();

    ListInstantiationFactory() {
        mTypeInstantiationMap.put(ArrayList.class, new ArrayListInstantiation());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * pType must be a registered key such as ArrayList.class; any other type finds no producer and
     * the call fails.
     */
    public List getTypeInstantiation(Type pType) {
        return mTypeInstantiationMap.get(pType).getIteratorByType();
    }
}
