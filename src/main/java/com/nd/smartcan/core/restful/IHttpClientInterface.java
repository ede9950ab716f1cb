package com.nd.smartcan.core.restful;

/**
 * 用于 http 链路监控的 Http Client
 *
 */
public interface IHttpClientInterface {
    /**
     * 设置网络访问方法
     *
     * @param method
     *            网络请求方法，如get、post等
     */
    void setMethod(String method);

    /**
     * 获得网络访问方法
     */
    String getMethodString();

    /**
     * 获得Post时表单内容
     *
     * @return 表单内容
     */
    String getPostFields();

    /**
     * 获取最终生成的URL
     *
     * @return URL
     */
    String getFinalUrl();

    /**
     * 发送网络请求
     *
     * @return 网络请求结果，true：成功 false：失败
     */
    boolean sendRequest();

    /**
     * 当前网络请求是否异常
     * @return true：异常 false：没有异常
     */
    boolean isError();
}
