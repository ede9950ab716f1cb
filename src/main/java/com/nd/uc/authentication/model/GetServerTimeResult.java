/*
 * Reads a server-time reply by hand with a streaming Jackson parser and returns only the Date
 * found under its server_time key. GetServerTimeConverter.toObject walks the top-level object,
 * parses server_time with a fixed pattern into a GetServerTimeResult, and returns that result's
 * date. Every failure path logs and returns null, and toJson returns null.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GetServerTimeResult {

    private static final String TAG = "GetServerTimeResult";

    /**
     * Filled only by the converter below, which writes the field directly, because the class has
     * no setter.
     */
    private Date serverTime;

    public GetServerTimeResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Date getServerTime() {

        return serverTime;
    }

    public static final class GetServerTimeConverter implements IJsonConverter {

        public GetServerTimeConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toJson(Object obj) {

            return null;
        }

        @Override
        public Object toObject(String strJson) {

            Date date = null;

            // Null or empty input returns null before any parser is created.
            if ((strJson == null) || (strJson.isEmpty())) {

                return date;
            }

            JsonFactory factory = new JsonFactory();

            JsonParser jsonParser;
            try {

                jsonParser = factory.createJsonParser(strJson);
                // A reply whose first token is not an opening brace, such as an array or a bare
                // value, is closed and rejected with null.
                if (jsonParser.nextToken() != JsonToken.START_OBJECT) {

                    jsonParser.close();
                    return date;
                }

                GetServerTimeResult result = new GetServerTimeResult();

                // Each pass reads a field name and then advances to its value, and the loop stops
                // at the closing brace of the top-level object. A repeated server_time key
                // overwrites the earlier value.
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

                    String strKey = jsonParser.getCurrentName();

                    jsonParser.nextToken();

                    if (strKey.equals("server_time")) {

                        // The pattern expects milliseconds after the seconds and a numeric zone
                        // such as +0800 at the end. A mismatch throws ParseException, and the
                        // whole call then returns null. A new formatter per match keeps calls from
                        // sharing formatter state.
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        // Other keys are skipped with skipChildren, so an object or array value
                        // is skipped as a whole.
                        result.serverTime = format.parse(jsonParser.getText());
                    } else {
                        jsonParser.skipChildren();
                    }
                }

                jsonParser.close();

                // Reached only when the loop ended without error, and if server_time was absent
                // the date stays null.
                date = result.serverTime;

            } catch (JsonParseException e) {

                // Any parse or read error is logged and falls through to return null, so a partly
                // read result is dropped.
                Logger.w(TAG, e.getMessage());

            } catch (IOException e) {

                Logger.w(TAG, e.getMessage());

            } catch (ParseException e) {

                Logger.w(TAG, e.getMessage());
            }

            return date;
        }
    }
}
