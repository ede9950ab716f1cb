/*
 * Turns a JSON string token into a Date for Jackson, using the shared UC_TIME_FORMAT from
 * UCManagerConstant. LoginResult attaches it to its expires_at and server_time fields. Text that
 * does not match the format gives a null date and a logged warning, so the rest of the object is
 * still read.
 */
package com.nd.uc.authentication.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.uc.authentication.UCManagerConstant;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class UcDateDeserializer extends JsonDeserializer<Date> {

    private static final String TAG = "UcDateDeserializer";

    public UcDateDeserializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Date deserialize(JsonParser paramJsonParser,
            DeserializationContext paramDeserializationContext)
            throws IOException, JsonProcessingException {
        
        String strDate = paramJsonParser.getText();
        
        Date date = null;
        
        try {
            
            date = UCManagerConstant.UC_TIME_FORMAT.parse(strDate);
        
        } catch (ParseException e) {
            
            Logger.w(TAG, "deserialize:" + e.getMessage());
        }
        
        // Null here means the key was present but its text could not be parsed, so callers must
        // null-check the date.
        return date;
    }
}
