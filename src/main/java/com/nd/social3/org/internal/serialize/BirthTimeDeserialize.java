/*
 * Jackson deserializer that turns a "yyyy-MM-dd" string into a Date, with BirthTimeSerialize
 * sharing TIME_FORMAT to write the same shape back.
 */
package com.nd.social3.org.internal.serialize;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BirthTimeDeserialize extends JsonDeserializer<Date> {

    static final String TIME_FORMAT = "yyyy-MM-dd";

    public BirthTimeDeserialize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        return (null == jp) ? null : getTimeByServerString(jp.getText());
    }

    @Override
    public Date getNullValue() {
        return null;
    }

    /**
     * Empty text, or text that does not parse, returns null; the parse error is only printed. The
     * result is midnight of that day in the device's default time zone.
     */
    private static Date getTimeByServerString(String serverTime) {
        Date dt = null;
        if (!TextUtils.isEmpty(serverTime)) {
            // Created per call rather than shared, because SimpleDateFormat instances are not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.ROOT);
            try {
                dt = sdf.parse(serverTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dt;
    }
}
