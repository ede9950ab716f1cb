/*
 * Turns page URLs into pages and navigation. Each entry point rewrites the URL through
 * AppFactory's route map, validates the result and copies the caller's parameters onto it. It then
 * hands the URI to the IResourceProtocol registered for its protocol. goPage and goPageForResult
 * post their work to the UI thread, and when the target needs authorisation they start login with
 * a command that repeats the same call afterwards. goPage also lets ProtocolUtils consume special
 * URLs first, marks the configured main page and switches tabs in a hosting container. Invalid
 * URLs are logged and reported through ExceptionUtils with codes 1002, 1003 or 1004 instead of
 * throwing.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转接口实现类
 */
public class ApfPageImp implements IApfPage {

    private final String TAG = "ApfPageImp";

    @Override
    public void goPage(final Context context, final String url) {

        // All routing runs later on the UI thread, so goPage returns before any navigation happens
        // and gives the caller no result.
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //对所有公有方法进行判断，是否需要进行 注册出来的APF判断
                AppFactory.instance().checkConfiguration();
                //调试日志开关相关判断
                if (!ProtocolUtils.changeLogLevel(context, url)) {
                    //打开Devtool工具类判断
                    if (!ProtocolUtils.openDevTool(context, url)) {
                        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
                        PageUri routeUri = ProtocolUtils.goPageRoute(url, routeMap);
                        // The URI is already routed, so validation is asked not to apply the route
                        // map again.
                        if (!isValidPageUrl(routeUri, false)) {
                            Map<String, Object> exceptionExtra = new HashMap<String, Object>();
                            exceptionExtra.put("module", "appfactory");
                            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
                            // The new Exception only carries this point's stack trace; code 1002
                            // marks goPage failures, while getPage/getFragment use 1003 and
                            // goPageForResult 1004.
                            ExceptionUtils.uploadException("maincomponentgradle", 1002, new Exception(), ExcLevel.WARN,
                                    null, exceptionExtra);
                        } else {
                            // When the routed page matches the "main_page" environment value,
                            // "_apf_main_page"="true" is set on its parameters before it is
                            // opened.
                            if (isMainPage(routeUri)) {
                                Logger.d(TAG, routeUri + "是标记页面");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("_apf_main_page", "true");
                                routeUri.setParam(map);
                            }
                            //判断提前是否需要授权，未授权登陆页面
                            if (ProtocolUtils.needAuthCheck(routeUri)) {
                                // Login runs first; the command re-posts goPage with the original
                                // url, so the whole routing, including this authorisation check,
                                // runs again after login.
                                ApfCommand apfCommand = new ApfCommand() {
                                    @Override
                                    public Boolean execute() throws Exception {
                                        ApfUiThreadUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //登录后重新跳转
                                                goPage(context, url);
                                            }
                                        });
                                        return true;
                                    }
                                };

                                //如果URL 需要授权判断
                                ProtocolUtils.goLogin(context, apfCommand, false);

                            } else {
                                //判断是否为Tab页,是的话跳转
                                if (null != context && context instanceof Activity) {
                                    Activity activity = (Activity) context;
                                    Activity parent = activity.getParent();
                                    // Only an Activity whose parent implements IContainInterface
                                    // can switch tabs; if that parent lists the page url as a tab,
                                    // it switches there and no new page is opened.
                                    if (null != parent && parent instanceof IContainInterface) {
                                        IContainInterface containInterface = (IContainInterface) parent;
                                        if (containInterface.hasTabPage(routeUri.getPageUrl())) {
                                            //跳转Tab
                                            containInterface.goTabPage(routeUri.getPageUrl());
                                            return;
                                        }
                                    }
                                }

                                // getProtocol may return null for an unregistered protocol, so the
                                // result is checked before use.
                                IResourceProtocol protocol = AppFactory.instance().getProtocol(routeUri.getProtocol());
                                if (null != protocol) {
                                    protocol.goPage(context, routeUri);
                                } else {
                                    // An unregistered protocol is only logged, with no exception
                                    // report and no navigation.
                                    Logger.e(TAG, "当前url 协议未注册，请检查! " + routeUri.getPageUrl());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据pageUri 判断当前页面是否是mainpage的标记
     *
     * @param pageUri 当前页面Uri
     * @return true 标记，false ，非标记
     */
    private boolean isMainPage(PageUri pageUri) {
        // The main-page URI is rebuilt from the environment on each call.
        boolean result = false;
        //获取标记页面Uri
        String mainPage = AppFactory.instance().getEnvironment("main_page");
        Logger.d(TAG, "mainPage = " + mainPage);
        if (null != pageUri) {
            PageUri mainUri = new PageUri(mainPage);
            //协议、组件id、页面名均相等
            if (TextUtils.equals(mainUri.getProtocol(), pageUri.getProtocol())
                    && TextUtils.equals(ComponentEntry.getRealComponentId(mainUri.getPlugin()), ComponentEntry.getRealComponentId(pageUri.getPlugin()))
                    && TextUtils.equals(mainUri.getPageName(), pageUri.getPageName())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null when the routed url is invalid or its protocol has no registered handler.
        PageWrapper wrapper = null;
        //对所有方法进行判断，是否需要进行 注册出来的APF判断
        AppFactory.instance().checkConfiguration();

        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        PageUri pageUriRoute = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
        // The one-argument isValidPageUrl applies the route map again to this already-routed URI
        // before checking it.
        if (!isValidPageUrl(pageUriRoute)) {
            //埋点上传异常
            Map<String, Object> exceptionExtra = new HashMap<String, Object>();
            exceptionExtra.put("module", "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle", 1003, new Exception(), ExcLevel.WARN,
                    null, exceptionExtra);
        } else {
            //设置参数
            setParam(pageUri, pageUriRoute);
            IResourceProtocol protocol = AppFactory.instance().getProtocol(pageUriRoute.getProtocol());
            if (null != protocol) {
                wrapper = protocol.getPage(context, pageUriRoute);
            } else {
                Logger.e(TAG, "当前url 协议未注册，请检查! " + pageUriRoute.getPageUrl());
            }
        }

        return wrapper;
    }

    @Override
    public Fragment getFragment(Context context, PageUri pageUri) {
        // Returns null unless the routed url is valid and its protocol handler is a
        // ComponentManager.
        Fragment fragment = null;
        //对所有方法进行判断，是否需要进行 注册出来的APF判断
        AppFactory.instance().checkConfiguration();
        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        PageUri pageUriRoute = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
        if (!isValidPageUrl(pageUriRoute)) {
            //埋点上传异常
            Map<String, Object> exceptionExtra = new HashMap<String, Object>();
            exceptionExtra.put("module", "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle", 1003, new Exception(), ExcLevel.WARN,
                    null, exceptionExtra);
        } else {

            //设置参数
            setParam(pageUri, pageUriRoute);
            IResourceProtocol resourceProtocol = AppFactory.instance().getProtocol(pageUriRoute.getProtocol());
            // Only the "cmp" ComponentManager can produce a Fragment; any other handler, or none,
            // logs at debug level and returns null.
            if (null != resourceProtocol && resourceProtocol instanceof ComponentManager) {
                ComponentManager componentManager = (ComponentManager) resourceProtocol;
                fragment = componentManager.getFragment(context, pageUriRoute);
            } else {
                Logger.d(TAG, "getFragment 只支持cmp协议!");
            }

        }
        return fragment;
    }

    /**
     * 实现跳转起带回调接口
     *
     * @param pageUri          带回调跳转
     * @param callBackListener 结果回调接口
     */
    @Override
    public void goPageForResult(final PageUri pageUri, final ICallBackListener callBackListener) {
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null pageUri is only logged; no exception is reported and callBackListener is
                // never called.
                if (pageUri == null) {
                    Logger.e(TAG, "当前 pageUri 为空，请检查!");
                } else {
                    //对所有方法进行判断，是否需要进行 注册出来的APF判断
                    AppFactory.instance().checkConfiguration();

                    Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
                    PageUri routeUri = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
                    if (!isValidPageUrl(routeUri)) {
                        //埋点上传异常
                        Map<String, Object> exceptionExtra = new HashMap<String, Object>();
                        exceptionExtra.put("module", "appfactory");
                        Logger.e(TAG, "当前url 协议无效或者为空，请检查! ");
                        ExceptionUtils.uploadException("maincomponentgradle", 1004, new Exception(), ExcLevel.WARN,
                                null, exceptionExtra);

                    } else {
                        if (!"cmp".equals(routeUri.getProtocol())) {
                            // Non-cmp protocols are still passed on; this warning is informational
                            // only.
                            Logger.w(TAG, "注意，goPageForResult() 原本只支持原生组件，现在也支持其他组件 " + routeUri.getPageUrl());
                        }
                        setParam(pageUri, routeUri);
                        //判断提前是否需要授权，未授权登陆页面
                        if (ProtocolUtils.needAuthCheck(routeUri)) {
                            // The retry calls goPageForResult, which posts to the UI thread
                            // itself, so the repeated attempt also runs there.
                            ApfCommand apfCommand = new ApfCommand() {
                                @Override
                                public Boolean execute() throws Exception {
                                    goPageForResult(pageUri, callBackListener);
                                    return true;
                                }
                            };

                            //如果URL 需要授权判断
                            ProtocolUtils.goLogin(AppFactory.instance().getApplicationContext(), apfCommand, false);

                        } else {

                            IResourceProtocol protocol = AppFactory.instance().getProtocol(routeUri.getProtocol());
                            if (null != protocol) {
                                protocol.goPageForResult(routeUri, callBackListener);
                            } else {
                                Logger.e(TAG, "当前url 协议未注册，请检查! " + routeUri.getPageUrl());
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * 判断该url是否有效
     *
     * @param pageUri 当前路由判断
     */
    @Override
    public boolean isValidPageUrl(final PageUri pageUri) {
        // Applies the route map before validating.
        return isValidPageUrl(pageUri, true);
    }

    @Override
    public boolean isValidPageUrl(String url) {
        // Wraps the raw url in a PageUri, which is then routed before validation.
        return isValidPageUrl(new PageUri(url), true);
    }


    /**
     * Returns false for a null URI, a URI PageUri.isValid rejects, a cmp URI with no protocol
     * manager, or any exception while checking. cmp URIs also pass when the component is
     * registered, a component delegate exists, or no cmp handler is registered. online/local need
     * AppFactory.componentExist for the plugin, and any other protocol passes once isValid does.
     */
    public boolean isValidPageUrl(PageUri pageUri, boolean isNeedRoute) {
        boolean result = false;
        if (pageUri == null) return false;
        //检查配置文件存在
        AppFactory.instance().checkConfiguration();
        if (isNeedRoute) {
            Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
            pageUri = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
        }
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        try {
            //检查路由页不合法
            if (!pageUri.isValid()) {
                Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
            } else {
                if ("cmp".equals(pageUri.getProtocol())) {

                    String comId = pageUri.getPlugin();
                    if (null == protocolManager) {

                        LogHandler.w(TAG, "mProtocolManager is  null");
                        return false;
                    }
                    IResourceProtocol pro = protocolManager.getProtocol("cmp");
                    if (null != pro) {

                        // The cast assumes the cmp handler is a ComponentManager; any exception
                        // here is caught below and yields false.
                        result = ((ComponentManager) pro).haveRegister(comId);
                        //组件未注册的情况
                        if (!result) {
                            Logger.e(TAG, "当前url 中的组件 comId=" + comId + "未注册，请检查 " + pageUri.getPageUrl());
                            //存在组件代理接口时视为有效
                            if (null != AppFactory.instance().getIApfComponent().getCmpDelegate()) {
                                result = true;
                            }
                        }
                    } else {
                        //未取到cmp协议时视为有效
                        result = true;
                    }
                } else if ("online".equals(pageUri.getProtocol())
                        || "local".equals(pageUri.getProtocol())
                        ) {

                    // Both online and local pages count as valid only when AppFactory reports
                    // their plugin as existing.
                    result = AppFactory.instance().componentExist(pageUri.getPlugin());
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * 对routePageUri，增加参数
     *
     * @param originPageUri 原始URI
     * @param routePageUri  路由后注册URI
     */
    private void setParam(PageUri originPageUri, PageUri routePageUri) {
        // Nothing changes if either URI is null.
        if (null != originPageUri && null != routePageUri) {
            // Parameters are applied in this order: the map already set on the original URI, then
            // those parsed from its url.
            Map<String, String> originParam = originPageUri.getParam();
            //设置参数
            routePageUri.setParam(originParam);

            Map<String, String> urlParam = ProtocolUtils.parseParam(originPageUri.getPageUrl());
            //设置参数
            routePageUri.setParam(urlParam);
        }
    }

    @Override
    public boolean urlAvailable(String urlString) {
        boolean result = false;
        try {
            Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
            PageUri pageUriRoute = ProtocolUtils.goPageRoute(urlString, routeMap);
            // Any exception during routing or validation yields false instead of propagating.
            result = AppFactory.instance().isValidPageUrl(pageUriRoute);
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            result = false;
        }
        return result;
    }

}
