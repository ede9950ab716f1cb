/*
 * Jackson serializer that writes epoch milliseconds as a timestamp string in
 * ServiceTimeDeserialize's pattern, formatted in the device's default time zone with its numeric
 * offset.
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

public class ServiceTimeSerialize extends JsonSerializer<Long> {

    public ServiceTimeSerialize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void serialize(Long value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {
        generator.writeString(getServerTimeString(value));
    }

    private static String getServerTimeString(long serverTime) {
        String dtString;
        // Any negative value, such as -1, is written as the fixed MAX_DEAD_TIME string instead of
        // a time before 1970; 0 and above are formatted normally, so 0 gives the epoch instant in
        // local time.
        if (serverTime <= -1) {
            dtString = ServiceTimeDeserialize.MAX_DEAD_TIME;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(ServiceTimeDeserialize.TIME_FORMAT, Locale.getDefault());
            dtString = sdf.format(new Date(serverTime));
        }
        return dtString;
    }
}
