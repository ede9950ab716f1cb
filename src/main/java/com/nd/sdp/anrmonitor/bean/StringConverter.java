/*
 * Converts a string list to one comma-joined database column and back for greenDAO, with null
 * mapping to null in both directions.
 */
package com.nd.sdp.anrmonitor.bean;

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
        if (databaseValue == null) {
            return null;
        } else {
            return Arrays.asList(databaseValue.split(","));
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Each element is followed by a comma, so ["a","b"] is stored as "a,b,". On reading,
            // split drops the trailing empty piece and yields ["a","b"] again.
            for (String link : entityProperty) {
                sb.append(link).append(",");
            }
            return sb.toString();
        }
    }
}
