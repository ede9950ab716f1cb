/*
 * Static access point to an installable IObjectMapperHelper. Until setObjectMapperHelper supplies
 * one, getObjectMapper returns null and buildObjectMapper does nothing.
 */
package com.nd.smartcan.commons.util.helper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

public class ObjectMapperHelper {
    private static IObjectMapperHelper mObjectMapperHelper;
    
    private ObjectMapperHelper(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static void setObjectMapperHelper(IObjectMapperHelper objectMapperHelper){
        mObjectMapperHelper = objectMapperHelper;
    }
    
    /** get ObjectMapper*/
    public static ObjectMapper getObjectMapper() {        
        return mObjectMapperHelper != null ? mObjectMapperHelper.getObjectMapper() : null;
    }
    
    /**build ObjectMapper*/
    public static void buildObjectMapper(ObjectMapper objectMapper) {
        // With no helper installed, the given mapper is left exactly as it was passed in.
        if(mObjectMapperHelper != null) {
            mObjectMapperHelper.buildObjectMapper(objectMapper);
        }
    }
}
