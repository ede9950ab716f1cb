package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * jackson json转化和std容器交互
 */
public interface IJson2Std {
    /**
     * 设置字符串转成std容器。
     *
     * @param jsonString 输入json串
     */
    public void setJsonString(String jsonString);

    /**
     * 按要求返回容器
     *
     * @return null 若是无效json，则返回null
     */
    public Map<String, Object> getResultMap();

    /**
     * 获取返回的object
     */
    public List<Object> getResultArray();

    /**
     * 是否有效的出事话json。
     *
     * @return true=有效
     */
    public boolean isValidJson();

    /**
     * 判断是否是map
     *
     * @return true=是map,false是 list
     */
    public boolean isMap();

    /**
     * 获取objectMapper
     *
     * @return
     */
    public ObjectMapper getObectMapper();
}
