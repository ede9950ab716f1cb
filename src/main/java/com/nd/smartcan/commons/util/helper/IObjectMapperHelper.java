/*
 * Supplies a Jackson ObjectMapper and configures a given one; ObjectMapperHelper forwards its
 * calls to an implementation.
 */
package com.nd.smartcan.commons.util.helper;

import com.fasterxml.jackson.databind.ObjectMapper;

public interface IObjectMapperHelper {
    
    ObjectMapper getObjectMapper();

    void buildObjectMapper(ObjectMapper objectMapper);
}
