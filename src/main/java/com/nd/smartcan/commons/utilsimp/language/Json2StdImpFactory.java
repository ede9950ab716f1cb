/*
 * Creates a new Json2StdImp on each newIJson2Std call and lazily builds one ObjectMapper that this
 * factory instance reuses for every later getObjectMapper call.
 */
package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.TimeZone;

/**
 * Json2StdImp 创建工厂
 */
public class Json2StdImpFactory implements IJson2StdFactory {
    private ObjectMapper mObjectMapper = null;

    public Json2StdImpFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IJson2Std newIJson2Std() {
        return new Json2StdImp();
    }

    public ObjectMapper getObjectMapper() {
        if (mObjectMapper == null) {
            mObjectMapper = new ObjectMapper();
            mObjectMapper.setTimeZone(TimeZone.getDefault());
            // When reading, JSON properties with no matching field are skipped instead of failing;
            // when writing, null-valued fields are omitted.
            mObjectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);//若没有属性，不报错
            mObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        }
        return mObjectMapper;
    }
}
