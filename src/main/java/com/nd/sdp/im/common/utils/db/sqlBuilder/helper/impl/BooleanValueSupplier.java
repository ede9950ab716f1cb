/*
 * Supplies a random boolean, true or false, from a new Random on each call; SelectBuilderHelper
 * shares one instance for boolean and Boolean.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public class BooleanValueSupplier implements IRandomValueSupplier{
    public BooleanValueSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getValue() {
        return new Random().nextBoolean();
    }
}
