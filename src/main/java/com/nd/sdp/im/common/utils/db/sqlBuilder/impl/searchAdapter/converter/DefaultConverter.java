/*
 * Identity converter: convert returns its input as it is, null included, which makes it the no-op
 * default named by the annotations.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.converter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultConverter implements IValueConverter {
    public DefaultConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object convert(Object input) {
        return input;
    }
}
