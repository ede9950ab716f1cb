/*
 * Supplies a random int over the whole signed 32-bit range, negatives included, using a new Random
 * per call, for int and Integer.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public class IntValueSupplier implements IRandomValueSupplier{
    public IntValueSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getValue() {
        return new Random().nextInt();
    }
}
