/*
 * Forwards each static call, with its arguments unchanged and in order, to the webViewUtils object
 * held by the app factory's configuration, and returns what that object returns. The configuration
 * is looked up again on every call through AppFactory.instance().getApfConfig(), so replacing that
 * object changes the behaviour of every method here. Results, null handling and exceptions all
 * come from that object. If instance(), getApfConfig() or its webViewUtils field is null at call
 * time, the call throws a NullPointerException before reaching the delegate.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebSettings;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.io.File;
import java.util.ArrayList;

/**
 * 描        述：webview模块帮助类
 */
public final class WebViewUtils {
    private static final String TAG = "WebViewUtils";
    /** string 的空对象*/
    protected static final String JSONOBJECT_NULL = "";
    /**
     * Nothing is cached, so two calls may reach different delegates if the configuration is
     * replaced in between.
     */
    public static boolean doDefaultWebSetting(WebSettings webSettings) {
        return AppFactory.instance().getApfConfig().webViewUtils.doDefaultWebSetting(webSettings);
    }

    /**
     * instance and annotationClass are passed through as-is, and the raw Class type means there is
     * no compile-time check of which class is given.
     */
    public static String proxyCall(Context context, String methodName, String params, Object instance, Class annotationClass) {
        return AppFactory.instance().getApfConfig().webViewUtils.proxyCall(context,methodName,params,instance,annotationClass);
    }

    /**
     * Returns the delegate's list directly; whether it is a fresh list depends on the delegate.
     */
    public static ArrayList<String> parseJsonArrayStrToArray(String jsonArrayStr) {
        return AppFactory.instance().getApfConfig().webViewUtils.parseJsonArrayStrToArray(jsonArrayStr);
    }

    public static  boolean isNetworkConnected(Context context) {
        return AppFactory.instance().getApfConfig().webViewUtils.isNetworkConnected(context);
    }

    /**
     * wantLoadURL is forwarded without any change or check here.
     */
    public static  String getWebUrl(Context context, String wantLoadURL) {
        return AppFactory.instance().getApfConfig().webViewUtils.getWebUrl(context,wantLoadURL);
    }

    public static boolean isAssetFile(Context context, String currentUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.isAssetFile(context,currentUrl);
    }

    public static String parseOnLineUrl(String onLineUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.parseOnLineUrl(onLineUrl);
    }

    /**
     * Unlike most methods here, the Context comes second, and that order is kept when forwarding.
     */
    public static String getH5DataDir(String url, final Context context) {
        return AppFactory.instance().getApfConfig().webViewUtils.getH5DataDir(url,context);
    }


    /**
     * The second parameter, www, is forwarded as the delegate's second argument.
     */
    public static String getNoAppWebUrl(Context context, String www) {
        return AppFactory.instance().getApfConfig().webViewUtils.getNoAppWebUrl(context,www);
    }

    public static String getSdPath() {
        return AppFactory.instance().getApfConfig().webViewUtils.getSdPath();
    }

    public static boolean setStartIntentExtra(Context context, PageUri pageUri, Intent intent) {
        return AppFactory.instance().getApfConfig().webViewUtils.setStartIntentExtra(context,pageUri,intent);
    }

    public static String dealWithMoreInfo(String loadUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.dealWithMoreInfo(loadUrl);
    }

    /**
     * Returns nothing, so success or failure shows only through the delegate's side effects or
     * exceptions.
     */
    public static void registerDefaultMenu(Context currentActivity) {
        AppFactory.instance().getApfConfig().webViewUtils.registerDefaultMenu(currentActivity);

    }

    public static Drawable getMenuItemSkin(IWebViewMenuItem iWebViewMenuItem) {

        return AppFactory.instance().getApfConfig().webViewUtils.getMenuItemSkin(iWebViewMenuItem);

    }

    public static String getComponentIdByUrl(String currentUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.getComponentIdByUrl(currentUrl);
    }

    public static String getComponentIdByUrlStartWithLocal(String path) {
        return AppFactory.instance().getApfConfig().webViewUtils.getComponentIdByUrlStartWithLocal(path);
    }

    public static String getNameByComId(String comId) {
        return AppFactory.instance().getApfConfig().webViewUtils.getNameByComId(comId);
    }

    public static String getNameSpaceByComId(String strComId) {
        return AppFactory.instance().getApfConfig().webViewUtils.getNameSpaceByComId(strComId);
    }

    public static String changeSdPathToOnlinePath(String oldUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.changeSdPathToOnlinePath(oldUrl);
    }

    /**
     * sdPath comes from the caller; this method does not call getSdPath() itself.
     */
    public static boolean isSdCardPath(String path, String sdPath) {
        return AppFactory.instance().getApfConfig().webViewUtils.isSdCardPath(path,sdPath);
    }

    public static String getPathByLocalUrl(String localUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.getPathByLocalUrl(localUrl);
    }

    public static String getUrlParam(String currentUrl) {
        return AppFactory.instance().getApfConfig().webViewUtils.getUrlParam(currentUrl);
    }

    public static File getLocalResource(String strUrl, String componentId) {
        return AppFactory.instance().getApfConfig().webViewUtils.getLocalResource(strUrl,componentId);
    }

    /**
     * Both the Context and the ISslError are forwarded, the same pair that
     * buildSecurityCertificateString below takes.
     */
    public static boolean isSpecialWebViewCore(Context context, ISslError iSslError) {
        return AppFactory.instance().getApfConfig().webViewUtils.isSpecialWebViewCore(context,iSslError);
    }


    public static boolean isSpecialVersion(String certificate, String versionName) {
        return AppFactory.instance().getApfConfig().webViewUtils.isSpecialVersion(certificate,versionName);
    }

    /**
     * Takes no arguments, so whatever it checks is read by the delegate itself.
     */
    public static boolean isSpecialModel() {
        return AppFactory.instance().getApfConfig().webViewUtils.isSpecialModel();
    }

    /**
     * 构建证书信息字符串
     * @param context 上下文
     * @param iSslError SSL错误
     * @return 证书信息字符串
     */
    public static String buildSecurityCertificateString(Context context, ISslError iSslError) {
        return AppFactory.instance().getApfConfig().webViewUtils.buildSecurityCertificateString(context,iSslError);
    }


    /**
     * The string is passed through untouched, and any splitting is done by the delegate.
     */
    public static String splitHexStringByColon(String originalString) {
        return AppFactory.instance().getApfConfig().webViewUtils.splitHexStringByColon(originalString);
    }

    /**
     * The boolean is returned as-is, and this method adds no handling of its own for null or
     * unusual URLs.
     */
    public static boolean shouldOverrideUrlLoading(Context context, IWebView webView, String url) {
       return AppFactory.instance().getApfConfig().webViewUtils.shouldOverrideUrlLoading(context,webView,url);
    }

    public static void showConsoleMessage(CommonConsoleMessage commonConsoleMessage) {
        AppFactory.instance().getApfConfig().webViewUtils.showConsoleMessage(commonConsoleMessage);
    }

    /**
     * This method does not consult WebViewConst.X5_INIT_PREVENT_LIST; only the mobile argument is
     * passed on.
     */
    public static boolean isCrushWhenInitX5(String mobile) {
        return AppFactory.instance().getApfConfig().webViewUtils.isCrushWhenInitX5(mobile);
    }

    /**
     * The constructor is public, but every method is static and the class holds no instance state,
     * so creating an instance gives access to nothing extra.
     */
    public WebViewUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
