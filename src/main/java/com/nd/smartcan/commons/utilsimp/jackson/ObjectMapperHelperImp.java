/*
 * Builds Jackson ObjectMapper instances set to the ISO-8601 StdDateFormat and the device's default
 * time zone; getObjectMapper makes a fresh mapper on each call and configures it through
 * buildObjectMapper.
 */
package com.nd.smartcan.commons.utilsimp.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.IObjectMapperHelper;

import java.util.TimeZone;

public class ObjectMapperHelperImp implements IObjectMapperHelper {
    public ObjectMapperHelperImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ObjectMapper getObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        buildObjectMapper(objectMapper);
        return objectMapper;
    }

    @Override
    public void buildObjectMapper(ObjectMapper objectMapper) {
        if (objectMapper != null) {
            objectMapper.setDateFormat(StdDateFormat.instance);//响应结果默认使用ISO8601日期格式
            // The default zone is read at this point, so a later change of the device zone does
            // not affect mappers already built.
            objectMapper.setTimeZone(TimeZone.getDefault());
        }
    }
}
