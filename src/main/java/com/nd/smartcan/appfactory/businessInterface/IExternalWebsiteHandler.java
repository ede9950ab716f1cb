package com.nd.smartcan.appfactory.businessInterface;

/**
 * Description : url的转换器
 */
public interface IExternalWebsiteHandler {
    /**
     * 判断一个url是否需要转换
     * @param url 需要判断的url
     * @return 是否需要转换
     */
    boolean isNeedConvert(String url);

    /**
     * 通过缓存进转换
     * @param url url
     * @return 转换结果，null或者""代表没有成功转换
     */
    String getUrlTypeByCache(String url);

    /**
     * 通过网络进转换
     * @param url url
     * @return 转换结果，null或者""代表没有成功转换
     * @throws Exception 异常
     */
    String filter(String url) throws Exception;


    /**
     * Releases the resources held by this handler.
     */
    void destroy();
    /**
     * Looks up a URL by the uuid it was registered under.
     */
    String getUrlByUUID(String uuid);

    /**
     * Network conversion that also sends postData; as with filter, null or "" means the conversion
     * failed.
     */
    String filter(String url, String postData) throws Exception;
}
