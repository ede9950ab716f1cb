/*
 * Static entry point that forwards ObjectMapper creation and configuration to a replaceable
 * IObjectMapperHelper, starting with ObjectMapperHelperImp.
 */
package com.nd.smartcan.commons.utilsimp.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.IObjectMapperHelper;

public class ObjectMapperHelper {

    private static IObjectMapperHelper mObjectMapperHelper = new ObjectMapperHelperImp();

    private ObjectMapperHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 支持适配器接口的替换。
     *
     * @param objectMapperHelper
     */
    public static void setObjectMapperHelper(IObjectMapperHelper objectMapperHelper) {
        // The replacement applies to every caller; passing null makes getObjectMapper return null
        // and buildObjectMapper do nothing.
        mObjectMapperHelper = objectMapperHelper;
    }

    public static ObjectMapper getObjectMapper() {
        // With the default helper, each call returns a newly built mapper rather than a shared
        // one.
        return mObjectMapperHelper != null ? mObjectMapperHelper.getObjectMapper() : null;
    }

    public static void buildObjectMapper(ObjectMapper objectMapper) {
        if (mObjectMapperHelper != null) {
            mObjectMapperHelper.buildObjectMapper(objectMapper);
        }
    }
}
