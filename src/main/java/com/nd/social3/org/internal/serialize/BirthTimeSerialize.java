/*
 * Jackson serializer that writes a Date as a "yyyy-MM-dd" string using BirthTimeDeserialize's
 * pattern, so its output reads back through that deserializer.
 */
package com.nd.social3.org.internal.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BirthTimeSerialize extends JsonSerializer<Date> {

    public BirthTimeSerialize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void serialize(Date value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {
        generator.writeString(getServerTimeString(value));
    }

    /**
     * A null date is written as an empty string, not JSON null, and the deserializer reads that
     * back as null. Time of day is dropped, with the day taken in the default time zone.
     */
    private static String getServerTimeString(Date serverTime) {
        String dtString = "";
        if (null != serverTime) {
            SimpleDateFormat sdf = new SimpleDateFormat(BirthTimeDeserialize.TIME_FORMAT, Locale.ROOT);
            dtString = sdf.format(serverTime);
        }
        return dtString;
    }
}
