package com.nd.smartcan.datalayer.tools;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;

import java.util.Map;

/**
 * Pojo 转换类
 */
public class PojoConverter {
    /**
     * 将 Map 对象转换为 Pojo 对象
     * @param map
     * @param pojo
     * @param <T>
     * @return
     */
    public static <T> T map2pojo(Map<?,?> map, Class<T> pojo){
        return getObjectMapper().convertValue(map, pojo);
    }

    /**
     * 将 Pojo 对象转换为 Map 对象
     * @param pojo
     * @return
     */
    public static Map<?,?> pojo2map(Object pojo){
        return getObjectMapper().convertValue(pojo, Map.class);
    }

    /**
     * 返回配置完的 ObjectMapper 对象
     * @return
     */
    private static ObjectMapper getObjectMapper(){
        ObjectMapper objectMapper = ObjectMapperHelper.getObjectMapper();

        //不映射空属性
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        //忽略 json 中有但 Pojo 中没有的字段
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        return objectMapper;
    }
}
