/*
 * Turns a JSON response body into the server's current time: GetServerTimeConverter walks the text
 * with Jackson's streaming parser, takes the "server_time" string from the top-level object and
 * parses it into a Date. It stores that Date in a throwaway GetServerTimeResult and returns the
 * Date itself rather than the holder, so callers of toObject get a Date or null. Each failure,
 * from bad JSON to a malformed timestamp, is logged as a warning and ends in null.
 */
package com.nd.smartcan.accountclient.core;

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
     * Private with no setter, so only the converter below writes it, by direct field access; it
     * stays null when the response has no "server_time" field.
     */
    private Date serverTime;

    public GetServerTimeResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取服务端时间
     *
     * @return 服务端时间
     */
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
        public Object toObject(String jsonString) {
            Date retServerTime = null;
            if (null != jsonString && !jsonString.isEmpty()) {

                JsonFactory f = new JsonFactory();
                try {
                    JsonParser jp = f.createJsonParser(jsonString);
                    // Anything other than an object at the top level, such as an array or a bare
                    // string, returns null without reading further.
                    if (jp.nextToken() != JsonToken.START_OBJECT) {
                        jp.close();
                    } else {
                        GetServerTimeResult getServerTimeResult = new GetServerTimeResult();
                        // Every field is read as a name followed by its value; fields other than
                        // "server_time" are skipped whole, nested values included.
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            String fieldName = jp.getCurrentName();
                            jp.nextToken();

                            if (fieldName.equals("server_time")) {
                                // A new formatter per value keeps SimpleDateFormat, which holds
                                // parse state, out of any sharing. The pattern needs milliseconds
                                // and an offset written like +0800; any other shape throws
                                // ParseException, which is caught below and gives null. If the key
                                // appears twice, the later value wins.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                getServerTimeResult.serverTime = formatter.parse(jp.getText());
                            } else {
                                jp.skipChildren();
                            }

                        }
                        jp.close();
                        retServerTime = getServerTimeResult.serverTime;
                    }
                } catch (JsonParseException e) {
                    Logger.w(TAG, e.getMessage());
                } catch (IOException e) {
                    Logger.w(TAG, e.getMessage());
                } catch (ParseException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
            return retServerTime;
        }
    }
}
