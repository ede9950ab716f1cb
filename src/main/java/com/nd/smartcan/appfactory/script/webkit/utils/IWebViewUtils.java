package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebSettings;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.io.File;
import java.util.ArrayList;

/**
 * WebView辅助工具
 * 
 * <p>
 * <strong>
 * 提供对WebView使用过程中需要的辅助方法
 * </strong>
 * </p>
 */
public interface IWebViewUtils {

    /** Sets the web view's default settings (script, storage, zoom, cache). */
    boolean doDefaultWebSetting(WebSettings webSettings);


    /**
     * SD path
     * 
     * @return
     */
    String getSdPath();

    /**
     * 特殊机型，此机型中WebView无论如何都无法获取当前页面的host
     * 
     * @return
     */
    boolean isSpecialModel();

    /**
     * 某些特定机型上 更改资源存储地址及做本地缓存会出现空
     * 
     * @return
     */
    boolean isSpecialVersion(String model, String version);

    /**
     * 检测特殊的Webview内核
     * 
     * @return
     */
    boolean isSpecialWebViewCore(Context context, ISslError serror);

    /**
     * 构建证书信息
     * 
     * @return
     */
    String buildSecurityCertificateString(Context context, ISslError serror);

    /**
     * 处理"背景": "black,white" 转换为[black,white]
     * 
     * @param strTemp
     * @return
     */
    ArrayList<String> parseJsonArrayStrToArray(String strTemp);

    /**
     * 将sd卡下路径通过数据库中数据转换为在线的URL
     * 
     * @return
     */
    String changeSdPathToOnlinePath(String strNext);

    /**
     * 获取在线URL
     * 
     * @return
     */
    String parseOnLineUrl(String strNext);

    /**
     * 通过NameSpace 与 Name获取正常使用的组件Id
     * 
     * @return
     */
    String getComponentIdByUrl(String strUrl);

    /**
     * Counterpart of getNameByComId; both split a component id for the database lookup.
     */
    String getNameSpaceByComId(String compId);

    /**
     * Used with the namespace to find a component's announce record.
     */
    String getNameByComId(String compId);

    /**
     * 获取sd卡下以Local开头的组件Id
     * 
     * @param oldUrl
     * @return
     */
    String getComponentIdByUrlStartWithLocal(String oldUrl);

    /**
     * 判断传入的Path是否属于SDcard路径
     * 
     * @return
     */
    boolean isSdCardPath(String path, String sDcardPath);

    /**
     * 从local开头的URL中获取对该URL的相对存储目录
     */
    String getPathByLocalUrl(String cmpUrl);

    /**
     * 通过工程ID获取工程真实地址
     */
    String getWebUrl(Context tempContext, String dealWithMoreInfo);

    /**
     * 当无工程时，处理onlinegetPage 及 wvtpage
     */
    String getNoAppWebUrl(Context tempContext, String webUrl);

    /**
     * 通过本地URL文件来分拆成数组并获取需要的文件对象
     * 
     * @param fileStr
     * @return
     */
    File getLocalResource(String fileStr, String url);

    /**
     * AssetPath
     * 
     * @return
     */
    boolean isAssetFile(Context context, String sdPathTemp);

    /**
     * 判断在线状态
     * 
     * @return
     */
    boolean isNetworkConnected(Context mContext);

    /**
     * 请求数据自定义实现
     * @param context
     * @param compId     调用方组件ID
     * @param apiName   请求响应资源的相对路径
     * @param method
     * @param callBackFunc
     * @return  代理调用后的返回结果
     */
    String proxyCall(Context context, String compId, String apiName, Object method, Class callBackFunc);

    /**
     * 增加默认的菜单
     * 
     * @param activity
     */
    void registerDefaultMenu(Context activity);

    void showConsoleMessage(CommonConsoleMessage msg);

    /**
     * for wtpage and onlinegetpage to urlparam
     * 
     * @param strPreviousData
     * @return
     */
    String dealWithMoreInfo(String strPreviousData);

    /**
     * 获取参数
     */
    String getUrlParam(String strUrlTmep);

    /**
     * 获取组件的H5数据目录
     */
    String getH5DataDir(String componentId, Context context);

    /**
     * 判断初始化X5时是否会崩溃
     */
    boolean isCrushWhenInitX5(String version);

    /**
     * 将16进制字符串用":"分隔
     * 
     * @param s
     * @return
     */
    String splitHexStringByColon(String s);

    /**
     * 初始化intent
     * 
     * @param context
     * @param pageUri
     * @param intent
     * @return
     */
    boolean setStartIntentExtra(Context context, PageUri pageUri, Intent intent);

    /**
     * 对WebView做对应的控制
     * 
     * @param tempContext
     * @param webView
     * @param webUrl
     * @return
     */
    boolean shouldOverrideUrlLoading(Context tempContext, IWebView webView, String webUrl);

    Drawable getMenuItemSkin(IWebViewMenuItem mItem);
}
