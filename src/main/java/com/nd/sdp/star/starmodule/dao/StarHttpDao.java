package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

/**
 * HTTP 请求接口抽象
 */
public interface StarHttpDao {

    /**
     * Params key reserved for request headers rather than query parameters.
     */
    String KEY_HEADERS = "$headers";

    /**
     * 执行 GET 请求
     *
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doGet(String url, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 执行 POST 请求
     *
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doPost(String url, Object data, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 执行 PUT 请求
     *
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doPut(String url, Object data, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 执行 PATCH 请求
     *
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doPatch(String url, Object data, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 执行 DELETE 请求
     *
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doDelete(String url, Object data, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 执行请求
     *
     * @param type   请求类型
     * @param url    请求路径
     * @param params 请求参数
     * @param cls    响应的 bean class
     * @param <T>    泛型
     * @return 响应 model
     * @throws Exception 可能会抛出异常
     */
    <T> T doRequest(RequestType type, String url, Object data, Map<String, Object> params, Class<? extends T> cls) throws Exception;

    /**
     * 请求类型
     */
    enum RequestType {
        GET, POST, PUT, PATCH, DELETE
    }
}
