package com.nd.smartcan.webview.outerInterface;

import java.util.Map;

/**
 * 此接口用户标识js 接口过时了
 */

public interface IJSDeprecatedExport {


    //js 接口过时终版本号，必须的的key
    final static String JSDeprecatedExportVersionKey    = "version";

    //js 接口过时的提示信息，必须的的key
    final static String JSDeprecatedExportMessageKey    = "message";

    /**
     * js 接口过时的方法列表。<br>
     * key 为方法名 <br>
     * value 值为 另外一个Map。这个Map必须有2个属性，一个是JSDeprecatedExportVersionKey。一个是JSDeprecatedExportMessageKey
     *
     * @return
     * 如：
     * 如果JS 调用 : js.gdj.p8_focus_post(param,function(){})。 返回key 为 p8_focus_post map
     * 的Map: {"version":"0.0.0","message":"p8_focus_post()接口已废弃"}
     */
    Map<String, Map<String, String>> getDeprecatedMethods();
}
