package com.nd.smartcan.core.restful;

/**
 * JsonConverter接口，用于对象与Json串间的转换，用户可以通过实现该接口来实现自定义的对象转换操作
 *
 */
public interface IJsonConverter {
    /**
     * 对象转换为JSON串方法

     * @param object
     *            待转换的对象
     * @return 转换后的Json字符串
     */
    String toJson(Object object);

    /**
     * 将Json字符串转为对象
     *
     * @param reprText
     *            Json字符串
     * @return 转换后的对象
     */
    Object toObject(String reprText);
}
