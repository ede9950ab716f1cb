/*
 * Supplies a random int from 0 to 32765 inclusive, because nextInt's bound, Short.MAX_VALUE - 1 =
 * 32766, is exclusive; registered for short and Short.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public class ShortValueSupplier implements IRandomValueSupplier {
    public ShortValueSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getValue() {
        return new Random().nextInt(Short.MAX_VALUE - 1);
    }
}
