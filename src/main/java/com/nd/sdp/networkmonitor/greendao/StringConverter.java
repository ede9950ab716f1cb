/*
 * greenDAO converter that stores a list of strings as one comma-joined column value and splits it
 * back into a list on read.
 */
package com.nd.sdp.networkmonitor.greendao;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringConverter implements PropertyConverter<List<String>, String> {

    public StringConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : Arrays.asList(databaseValue.split(","));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            // Each element gets a trailing comma, so ["a","b"] becomes "a,b,"; String.split then
            // drops the trailing empty piece and gives ["a","b"] back.
            StringBuilder sb = new StringBuilder();
            for (String link : entityProperty) {
                sb.append(link);
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
