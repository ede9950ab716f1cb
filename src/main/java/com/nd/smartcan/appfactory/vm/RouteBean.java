/*
 * Holds one route as a mutable pair of URLs: a source address that is forwarded and the
 * destination it points to. The constructor takes the source first and the destination second,
 * while toString prints the destination first, so anyone building or reading routes must keep that
 * order straight. Neither value is checked, so either may be null, and the setters can change a
 * route after it is created.
 */
package com.nd.smartcan.appfactory.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 路由，表示源URL 指向另外一个URL
 *
 */
public final class RouteBean {
    /**
     * 路由的目标地址，当前页面的地址
     * component://componentName
     * component://componentName/componentPage
     */
    private String mDestinationUrl;
    /**
     * 路由的源地址，在控制的页面的地址
     * component://componentName
     * component://componentName/componentPage
     */
    private String mSourceUrl;

    /**
     * 构造函数
     *
     * @param sourceUrl      forward url 转发的源地址
     * @param destinationUrl destination url 实际的目标表示地址
     */
    public RouteBean(String sourceUrl, String destinationUrl) {
        mSourceUrl = sourceUrl;
        mDestinationUrl = destinationUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDestinationUrl() {
        return mDestinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        mDestinationUrl = destinationUrl;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    @Override
    public String toString() {
        return "RouteBean{" +
                "mDestinationUrl='" + mDestinationUrl + '\'' +
                ", mSourceUrl='" + mSourceUrl + '\'' +
                '}';
    }
}
