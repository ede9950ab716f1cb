package com.nd.smartcan.webview.outerInterface;

/**
 * 公共 WebResourceResponse 是对android sdk 版本之间不能兼容的处理，如在3.0和4.0版本之间不能兼容，
 * 导致编译时就报错，所以就把这个类封装，运行时根据不听的系统版本创建WebResourceResponse实例
 * IWebResourceResponse 只能搞定两者之间差异，不能满足任何差异，所以在以后android sdk 新的版本IWebResourceResponse 返回值为 Object
 * 每个实现类自己搞定。
 */
public interface IGlobWebResourceResponse {
    /**
     * Returns Object so that each implementation can build whichever platform WebResourceResponse
     * type its SDK level supports.
     */
    public Object getWebResourceResponse();
}
