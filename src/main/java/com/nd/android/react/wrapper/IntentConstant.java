/*
 * Holds the extra keys that NdReactActivity reads from its Intent and NdReactFragment reads from
 * its arguments Bundle to build a root view.
 */
package com.nd.android.react.wrapper;

/**
 * 启动Activity或Fragment时需要包含的参数列表
 */

public class IntentConstant {

    /**
     * Same text as the log tag NdReactRootView writes in reload, though there it is written as a
     * literal.
     */
    public static final String TAG = "NdReactNative";

    /**
     * 业务包bundle路径列表，参数类型为 ArrayList&lt;String&gt;
     */
    public static final String BUNDLE_NAME_KEY = "bundle_name";

    /**
     * asset下业务包bundle的路径
     */
    public static final String BUNDLE_ASSET_NAME_KEY = "bundle_asset_name";

    /**
     * js模块名称
     */
    public static final String JS_MODULE_NAME_KEY = "js_module_name";

    /**
     * js主模块名称
     */
    public static final String MAIN_MODULE_NAME_KEY = "main_module_name";

    /**
     * 是否开启debug模式
     */
    public static final String IS_DEBUG = "is_debug";

    /**
     * js所需参数，类型为 java.util.HashMap
     */
    public static final String PAGE_PARAM="page_param";
}
