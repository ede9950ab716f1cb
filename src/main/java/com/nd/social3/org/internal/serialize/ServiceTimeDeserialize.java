/*
 * Jackson deserializer that reads a server timestamp string, with milliseconds and a numeric zone
 * offset, into epoch milliseconds; ServiceTimeSerialize uses the same pattern and MAX_DEAD_TIME to
 * write values back.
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

public class ServiceTimeDeserialize extends JsonDeserializer<Long> {

    static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * ServiceTimeSerialize writes this string for any negative value; reading it back gives its
     * own positive epoch milliseconds, not the original negative number.
     */
    static final String MAX_DEAD_TIME = "2222-01-01T00:00:00.000+0800";

    public ServiceTimeDeserialize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        return (null == jp) ? 0 : getTimeByServerString(jp.getText());
    }

    @Override
    public Long getNullValue() {
        return 0L;
    }

    /**
     * Empty text, unparseable text, a null parser and a JSON null all come out as 0. The offset in
     * the text fixes the instant, so the device's time zone does not change the result.
     */
    private static long getTimeByServerString(String serverTime) {
        long dt = 0;
        if (!TextUtils.isEmpty(serverTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
            try {
                Date time = sdf.parse(serverTime);
                dt = time.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dt;
    }
}
