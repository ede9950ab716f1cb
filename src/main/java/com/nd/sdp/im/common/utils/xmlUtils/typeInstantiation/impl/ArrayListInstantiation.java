/*
 * Producer registered for ArrayList in the list factory.
 */
package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.impl;

import com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.ITypeInstantiation;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class ArrayListInstantiation implements ITypeInstantiation<ArrayList> {
    public ArrayListInstantiation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList getIteratorByType() {
        // Each call returns a new empty list, so callers never share one.
        return new ArrayList();
    }
}
