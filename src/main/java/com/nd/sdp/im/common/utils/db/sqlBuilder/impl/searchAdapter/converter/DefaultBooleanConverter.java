/*
 * Converts a Boolean into the integer 1 or 0 so that flags can be stored as numbers.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.converter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultBooleanConverter implements IValueConverter<Boolean, Integer> {
    public DefaultBooleanConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Compares the reference against the Boolean.TRUE constant, so null yields 0 instead of
     * throwing, because nothing is unboxed.
     */
    @Override
    public Integer convert(Boolean pBoolean) {
        return pBoolean == Boolean.TRUE ? 1 : 0;
    }
}
