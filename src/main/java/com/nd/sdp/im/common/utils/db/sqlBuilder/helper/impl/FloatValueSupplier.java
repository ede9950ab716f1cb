/*
 * Supplies a random float from 0.0 inclusive to 1.0 exclusive, using a new Random per call, for
 * float and Float return types.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public class FloatValueSupplier implements IRandomValueSupplier{
    public FloatValueSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getValue() {
        return new Random().nextFloat();
    }
}
