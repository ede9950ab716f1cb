package com.nd.smartcan.appfactory.script.webkit.protocolParse;

/**
 * webView 协议 此接口解析WebView访问方式 例如样式如下，local://${nameSpace}:${name}/web/index.html
 */
public interface IWebViewProtocol {

    /**
     * 获取包装后的地址
     * 
     * @return
     */
    String getUri();
}
