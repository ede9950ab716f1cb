/*
 * Turns any object into a string: null becomes an empty string, a String is returned as is, and
 * anything else is serialized to JSON with the shared Jackson mapper.
 */
package com.nd.smartcan.frameimp.dao;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelper;

public class DataRetrieveUtilsImp implements IDataRetrieveUtils {

    public DataRetrieveUtilsImp() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String objectToString(Object obj) {
        if (obj == null)
            return "";
        if (obj instanceof String)
            return (String) obj;
        ObjectMapper mapper = ObjectMapperHelper.getObjectMapper();
        // Stays empty when Jackson cannot serialize the object, because the exception is caught
        // and dropped.
        String data = "";
        try {
            data = mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
        }
        return data;
    }

}
