/*
 * Connects app-factory events to an analytics SDK reached through ICloudAtlasBridge, which is
 * CloudAtlasFacade by default. onInit overrides the SDK hosts from a service bean and hooks
 * activity lifecycle tracking, either through its own LifeCycleHelper or through an AppFactory
 * observer. afterInit routes three public event names to dealWithDataAnalyticsEvent and
 * registerHandler, and afterInitByAsyn exposes a JavaScript interface. The SDK itself is
 * initialised lazily and once, by initIfNeeded, on the first analytics event, login or logout.
 * Requests are dispatched by operate_name to page handling, then to event handling, then to the
 * remaining settings names.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.log.ILogInterface;
import com.nd.cloudatlas.utils.Constant;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IDataAnalysisComponentHandler;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析的组件
 * 使用方法requestEvent('appfactory_data_analytics_event',{operate_name:'onpagestart',operate_param:’pagebegin'})
 */
public class CloudAtlasComponent extends ComponentBase {

    private static final String TAG = "CloudAtlasComponent";
    /**
     * Read and set only inside the synchronized initIfNeeded; it is set last, so an exception
     * during setup leaves it false and the next call retries.
     */
    private boolean hasInit = false;
    /**
     * True only when this component registered its own LifeCycleHelper; in that case the
     * onresume/onpause requests are ignored, while onactivityresume/onactivitypause still reach
     * the SDK.
     */
    private boolean filterLifeCycleEvent = false;
    /**
     * Every analytics call goes through this bridge; setICloudAtlasBridge can replace it.
     */
    private ICloudAtlasBridge mICloudAtlasBridge = new CloudAtlasFacade();
    protected static final String OPERATE_NAME = "operate_name";
    private static final String OPERATE_PARAM = "operate_param";
    private static final String OPERATE_PARAM_VALUE = "operate_param_value";
    private static final String OPERATE_PARAM_MAP = "operate_param_map";
    private static final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";
    private static final String PROPERTY_FLUSH_BULK_SIZE = "flush_bulk_size";
    private static final String PROPERTY_FLUSH_INTERVAL = "flush_interval";
    private static final String SUB_EVENT_ID = "subEventId";
    private static final String KEY_UID = "uid";

    private static final String CLOUDATLAS_SDK_ERROR = "CloudAtlasSdkError";

    private static final String HANDLER = "handler";

    //以下接口对外部暴露
    protected static final String DATA_ANALYTICS_EVENT="appfactory_data_analytics_event";
    /**
     * Both event names are routed to dealWithDataAnalyticsEvent; the lifecycle observer posts its
     * resume and pause requests to this one.
     */
    protected static final String DATA_ANALYTICS_EVENT_CLOUDATLAS="appfactory_data_analytics_event_cloudatlas";
    private static final String APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "appfactory_data_analytics_register_handler";
    private static final String METHOD_DATA_ANALYTICS="dealWithDataAnalyticsEvent";
    private static final String METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER="registerHandler";

    //以下的operate_name暂时还不可以对外使用
    //开启或关闭调试日志
    private static final String SET_DEBUG_ENABLED = "setDebugEnabled";
    //是否自动跟踪应用页面间的Duration
    private static final String OPEN_ACTIVITY = "openactivitydurationtrack";

    //可对外使用的
    //统计页面开始时间
    private static final String ON_PAGE_START = "onpagestart";
    //统计面面结束时间
    private static final String ON_PAGE_END = "onpageend";
    //统计事件
    private static final String ON_EVENT = "onevent";
    //统计事件,含事件持续时间
    private static final String ON_EVENT_VALUE = "oneventvalue";
    //必须在Activity页面等效于onPageStart
    private static final String ON_RESUME = "onresume";
    //必须在Activity页面等效于onPageEnd
    private static final String ON_PAUSE = "onpause";
    protected static final String ON_ACTIVITY_RESUME = "onactivityresume";
    protected static final String ON_ACTIVITY_PAUSE = "onactivitypause";
    private static final String EVENT_ANALYZE_UC_REGISTER_SUCCESS = "uc_register_success";


    private IDataAnalysisComponentHandler mDataAnalysisComponentHandler;

    public CloudAtlasComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * hasInit belongs to the component, so a bridge set after initIfNeeded has run is never passed
     * to init.
     */
    protected void setICloudAtlasBridge(ICloudAtlasBridge bridgeble) {
        mICloudAtlasBridge = bridgeble;
    }


    @Override
    public void onInit() {
        switchEnv();
        // Application.registerActivityLifecycleCallbacks exists from API 14, so older devices get
        // no lifecycle hook here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Context applicationContext = getContext().getApplicationContext();
            if (applicationContext != null
                    && applicationContext instanceof Application) {
                // If AppFactory exposes no lifecycle callbacks, the component registers
                // LifeCycleHelper itself and sets filterLifeCycleEvent; otherwise it subscribes
                // observer, which converts resumes and pauses into events.
                if (AppFactory.instance().getActivityLifecycleCallbacks() == null) {
                    Logger.i(TAG, "init cloud ActivityLifecycleCallback.");
                    ((Application) applicationContext)
                            .registerActivityLifecycleCallbacks(new LifeCycleHelper());
                    filterLifeCycleEvent = true;
                } else {
                    Logger.i(TAG, "init cloud ActivityLifecycleCallback.");
                    AppFactory.instance().registerLifeCycleObserver(observer);
                }
            }
        }
    }

    /**
     * Errors reported from inside the SDK are only logged, prefixed with CloudAtlasSdkError; an
     * oneventvalue request with that id is dropped in dealWithEvent.
     */
    private CloudAtlasErrorCallback cloudAtlasErrorCallback = new CloudAtlasErrorCallback() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void reportInnerError(String str) {
            Logger.e(TAG, CLOUDATLAS_SDK_ERROR + ":" + str);
        }
    };

    /**
     * 延迟初始化SDK，只执行一次
     */
    private synchronized void initIfNeeded() {
        if (!hasInit) {
            // SDK logging is switched on, and its output routed to Logger, only when the file
            // appender is in use; otherwise the bridge's own logging settings are left as they
            // are.
            if (ConfigureLog4J.getInstance().isUseFileAppender()) {
                mICloudAtlasBridge.setLogEnabled(ConfigureLog4J.getInstance().isUseFileAppender());
                ILogInterface logInterface = new ILogInterface() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void d(String msg) {
                        Logger.d(TAG, msg);
                    }

                    @Override
                    public void w(String msg) {
                        Logger.w(TAG, msg);
                    }

                    @Override
                    public void e(String msg) {
                        Logger.e(TAG, msg);
                    }

                    @Override
                    public void e(String msg, Throwable throwable) {
                        // Only the throwable's localized message is logged, not its stack trace.
                        Logger.e(TAG, msg + ":" + throwable.getLocalizedMessage());
                    }
                };
                mICloudAtlasBridge.setLogger(logInterface);
            }
            mICloudAtlasBridge.setErrorCallback(cloudAtlasErrorCallback);
            Logger.i(TAG, "CloudAtlas get APP_ID from config.json");
            String appId = AppFactory.instance().getEnvironment("appid", "");
            Logger.i(TAG, "CloudAtlas APP_ID:" + appId);
            // The id gets a platform suffix, e.g. "abc" becomes "abc_android"; a blank or missing
            // id is passed to init as null.
            if (appId != null && appId.trim().length() > 0) {
                appId = appId + "_android";
            } else {
                appId = null;
            }
            //运营平台接口触发数量，默认是100
            int flush_bulk_size = getComponentConfigBean().getPropertyInt(PROPERTY_FLUSH_BULK_SIZE, 100);
            //运营平台接口触发时间，默认是2分钟
            int flush_interval = getComponentConfigBean().getPropertyInt(PROPERTY_FLUSH_INTERVAL, 120);
            mICloudAtlasBridge.init(getContext(), appId, flush_bulk_size,
                    flush_interval * 1000, false);
            // The exception handler is added only after init has been called with the app id.
            mICloudAtlasBridge.addExceptionHandler();
            // Marked done only after every setup step has run, so later events, logins and logouts
            // skip the setup.
            hasInit = true;
        }

    }

    /**
     * 切换环境
     */
    private void switchEnv() {
        //需要跟servicebean中名字一致
        String CLOUD_ATLAS_COMPONENT_ID = "com.nd.sdp.component.cloudatlas.cloud-atlas-component-bussiness";
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            // Each host is overridden only when its property is non-empty; otherwise the current
            // Constant value stays. These are static fields, so the change applies to the whole
            // process.
            IConfigBean cloudAtlasServiceBean = configManager.getServiceBean(CLOUD_ATLAS_COMPONENT_ID);
            String cloudAtlasHost = cloudAtlasServiceBean.getProperty("cloud_atlas_host", null);
            if (!TextUtils.isEmpty(cloudAtlasHost)) {
                Constant.HOST = cloudAtlasHost;
                Logger.i(TAG, "CloudAtlas HOST from servicebean:" + Constant.HOST);
            }
            String configHost = cloudAtlasServiceBean.getProperty("cloud_atlas_config_host", null);
            if (!TextUtils.isEmpty(configHost)) {
                Constant.CONFIG_HOST = configHost;
                Logger.i(TAG, "CloudAtlas Config HOST from servicebean:" + Constant.CONFIG_HOST);
            }
        }
        Logger.i(TAG, "CloudAtlas HOST:" + Constant.HOST);
        Logger.i(TAG, "CloudAtlas Config HOST:" + Constant.CONFIG_HOST);
    }

    @Override
    public void afterInit() {
        // The method-name constants name the public methods of this class, so renaming
        // dealWithDataAnalyticsEvent or registerHandler means updating METHOD_DATA_ANALYTICS or
        // METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER as well.
        AppFactory.instance().registerEvent(getContext(), DATA_ANALYTICS_EVENT, this.getId(), METHOD_DATA_ANALYTICS, false);
        AppFactory.instance().registerEvent(getContext(), DATA_ANALYTICS_EVENT_CLOUDATLAS, this.getId(), METHOD_DATA_ANALYTICS, false);
        AppFactory.instance().registerEvent(getContext(), APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER, this.getId(), METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER, false);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);

        // The uid is cast to Long, so a value of any other type throws ClassCastException; a
        // missing uid is only logged.
        Long uid = (Long) param.get(KEY_UID);
        if (uid != null) {
            String strUid = uid.toString();
            // The SDK is initialised before sign-in so the profile call reaches an initialised
            // bridge.
            initIfNeeded();
            mICloudAtlasBridge.onProfileSignIn(strUid);
        } else {
            Logger.e(TAG, "用户id为空");
        }

    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);

        // Sign-off always initialises the SDK first, even if no login was seen.
        initIfNeeded();
        mICloudAtlasBridge.onProfileSignOff();
    }

    /**
     * 事件处理
     *
     * @param context      Activity.this
     * @param table        传递过来的参数
     * @param operate_name 操作名称
     * @return 页面处理还是事件处理
     */
    private boolean dealWithPage(Context context, MapScriptable table, String operate_name, Object param) {
        // Returns true for any recognised page name, even when the request is filtered out or its
        // parameter is invalid, so the caller stops dispatching; it returns false only for names
        // it does not know.
        boolean result = true;
        //页面处理
        if (operate_name.equalsIgnoreCase(ON_RESUME)) {
            if (!filterLifeCycleEvent) {
                Logger.d(TAG, "onResume");
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException.
                mICloudAtlasBridge.onResume((Activity) context);
            }
        } else if (operate_name.equalsIgnoreCase(ON_PAUSE)) {
            if (!filterLifeCycleEvent) {
                Logger.d(TAG, "onPause");
                mICloudAtlasBridge.onPause((Activity) context);
            }
        } else if (operate_name.equalsIgnoreCase(ON_PAGE_START)) {
            // The page name must be a String, e.g. operate_param 'pagebegin'; any other type is
            // only logged as an error.
            if (param != null && param instanceof String) {
                String page = (String) param;
                Logger.d(TAG, "onPageStart:" + page);
                mICloudAtlasBridge.onPageStart(page);
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operate_name.equalsIgnoreCase(ON_PAGE_END)) {
            if (param != null && param instanceof String) {
                String page = (String) param;
                Logger.d(TAG, "onPageEnd:" + page);
                mICloudAtlasBridge.onPageEnd(page);
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operate_name.equalsIgnoreCase(ON_ACTIVITY_RESUME)) {
            // Not gated by filterLifeCycleEvent, because these names come from the AppFactory
            // observer path.
            Logger.d(TAG, "onActivityResume");
            mICloudAtlasBridge.onResume((Activity) context);
    } else if (operate_name.equalsIgnoreCase(ON_ACTIVITY_PAUSE)) {
            Logger.d(TAG, "onActivityPause");
            mICloudAtlasBridge.onPause((Activity) context);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 事件处理
     *
     * @param context      Activity.this
     * @param table        传递过来的参数
     * @param operate_name 操作名称
     * @return 页面处理还是事件处理
     */
    private boolean dealWithEvent(Context context, MapScriptable table, String operate_name, Object param) {
        // Like dealWithPage, returns true for every recognised name even after a parameter error,
        // and false only for unknown names.
        boolean result = true;
        //event
        if (operate_name.equalsIgnoreCase(ON_EVENT)) {
            // Example: {operate_param:'share', operate_param_map_value:'btn1'} calls
            // onEvent("share", {subEventId:"btn1"}); an empty or non-string map value falls
            // through to the plain onEvent("share").
            if (param != null && param instanceof String) {
                String eventID = (String) param;
                Logger.d(TAG, "onEvent:" + eventID);
                Object paramObj = table.get(OPERATE_PARAM_MAP_VALUE);
                if (paramObj != null && paramObj instanceof String) {
                    String value = (String) paramObj;
                    if (!TextUtils.isEmpty(value)) {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put(SUB_EVENT_ID, value);
                        mICloudAtlasBridge.onEvent(eventID, paramsMap);
                        return result;
                    }
                }
                mICloudAtlasBridge.onEvent(eventID);

            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operate_name.equalsIgnoreCase(ON_EVENT_VALUE)) {
            if (param != null && param instanceof String) {
                String eventID = (String) param;
                Logger.d(TAG, "onEvent:" + eventID);
                //把云平台的一些错误事件过滤
                if (eventID.equals(CLOUDATLAS_SDK_ERROR)) {
                    Logger.d(TAG, " filt event :" + eventID);
                    return result;
                }
                Object obj = table.get(OPERATE_PARAM_MAP);
                if (obj != null && obj instanceof Map) {
                    // A registered handler may replace the parameter map, but only for
                    // oneventvalue; its result is then cast unchecked to Map<String, String>.
                    if (mDataAnalysisComponentHandler != null) {
                        obj = mDataAnalysisComponentHandler.beforeEvent(operate_name, obj);
                    }
                    Map<String, String> dataMap = (Map<String, String>) obj;
                    Object value = table.get(OPERATE_PARAM_VALUE);
                    // A duration is sent only when the value is an Integer; any other type uses
                    // the overload without duration.
                    if (value != null && value instanceof Integer) {
                        int durantion = ((Integer) value).intValue();
                        mICloudAtlasBridge.onEvent(eventID, dataMap, durantion);
                    } else {
                        mICloudAtlasBridge.onEvent(eventID, dataMap);
                    }
                } else {
                    Logger.e(TAG, "operate_param_map error");
                }

            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 数据分析事件处理
     *
     * @param context：上下文信息
     * @param table:事件处理
     * @return 可选
     */
    public MapScriptable dealWithDataAnalyticsEvent(Context context, MapScriptable table) {

        // Runs before the argument checks, so even a rejected request triggers SDK initialisation.
        initIfNeeded();/**确保SDK只初始化一次,只有初始化完毕之后，后面的事件才会触发*/

        //参数判断
        if (context == null || table == null) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }

        String operate_name = "";
        if (table.containsKey(OPERATE_NAME)) {
            //参数判断
            operate_name = (String) table.get(OPERATE_NAME);
        }
        if (TextUtils.isEmpty(operate_name)) {
            Logger.e(TAG, "operate_name 不能为空");
        } else {
            //事件处理
            Object operate_param = null;
            if (table.containsKey(OPERATE_PARAM)) {
                operate_param = table.get(OPERATE_PARAM);
            }
            // Short-circuit: dealWithEvent runs only when dealWithPage does not know the name; all
            // name matching ignores case, so "OnPageStart" also matches.
            if (dealWithPage(context, table, operate_name, operate_param)
                    || dealWithEvent(context, table, operate_name, operate_param)) {
                return null;
            } else if (operate_name.equalsIgnoreCase(SET_DEBUG_ENABLED)) {
                if (operate_param != null && operate_param instanceof Boolean) {
                    Boolean param = (Boolean) operate_param;
                    Logger.d(TAG, "setDebugEnabled:" + param);
                    mICloudAtlasBridge.setLogEnabled(param);
                } else {
                    Logger.e(TAG, "operate_param error");
                }
            } else if (operate_name.equalsIgnoreCase(OPEN_ACTIVITY)) {
                if (operate_param != null && operate_param instanceof Boolean) {
                    Boolean param = (Boolean) operate_param;
                    Logger.d(TAG, "openActivityDurationTrack:" + param);
                    mICloudAtlasBridge.openActivityDurationTrack(param);
                } else {
                    Logger.e(TAG, "operate_param error");
                }
            }else if (operate_name.equalsIgnoreCase(EVENT_ANALYZE_UC_REGISTER_SUCCESS)) {
                // Needs no operate_param; any value is ignored.
                mICloudAtlasBridge.onRegister();
            }
        }
        return null;
    }

    public MapScriptable registerHandler(Context context, MapScriptable table) {
        //参数判断
        if (context == null || table == null) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }

        // A null handler clears the registration, while an object of the wrong type is only logged
        // and leaves the previous handler in place.
        Object obj = table.get(HANDLER);
        if (obj == null) {
            mDataAnalysisComponentHandler = null;
            Logger.w(TAG, "注册的数据分析Handler为空");
        } else if (obj instanceof IDataAnalysisComponentHandler) {
            mDataAnalysisComponentHandler = (IDataAnalysisComponentHandler) obj;
            Logger.w(TAG, "注册的数据分析Handler:" + mDataAnalysisComponentHandler.getClass().getName());
        } else {
            Logger.w(TAG, "要注册的数据分析Handler没有实现IDataAnalysisComponentHandler，注册失败");
        }
        return null;
    }

    /**
     * Used only when AppFactory manages lifecycle callbacks; resumes and pauses go out as async
     * events on DATA_ANALYTICS_EVENT_CLOUDATLAS and come back into dealWithPage as
     * onactivityresume/onactivitypause.
     */
    private IActivityLifeCycle observer=new IActivityLifeCycle() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getName() {
            return "CloudAtlasComponent";
        }

        @Override
        public void onCreated(Context context) {
        }

        @Override
        public void onStarted(Context context) {
        }

        @Override
        public void onResumed(Context context) {
            //过滤掉空的和主界面
            if(context!=null&&!"com.nd.component.MainContainerActivity".equals(context.getClass().getCanonicalName() )){
                Logger.d(TAG, "onResume from AppFactory LifeCycle");
                MapScriptable scriptable=new MapScriptable();
                scriptable.put("operate_name", ON_ACTIVITY_RESUME);
                AppFactory.instance().triggerEventAsync(context,DATA_ANALYTICS_EVENT_CLOUDATLAS,scriptable);
            }

        }

        @Override
        public void onPaused(Context context) {
            // Uses the same exclusion as onResumed, so the resume and pause reports for an
            // activity stay paired.
            if(context!=null&&!"com.nd.component.MainContainerActivity".equals(context.getClass().getCanonicalName() )){
                Logger.d(TAG, "onPause from AppFactory LifeCycle");
                MapScriptable scriptable=new MapScriptable();
                scriptable.put("operate_name", ON_ACTIVITY_PAUSE);
                AppFactory.instance().triggerEventAsync(context,DATA_ANALYTICS_EVENT_CLOUDATLAS,scriptable);
            }
        }

        @Override
        public void onStopped(Context context) {

        }

        @Override
        public void onDestroyed(Context context) {

        }
    };

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();

        // Exposes a CloudAtlasJsInterface to JavaScript as "sdp.cloudatlas" through a synchronous
        // app-factory event, using the application context.
        MapScriptable param=new MapScriptable();
        CloudAtlasJsInterface cloudAtlasJsInterface=new CloudAtlasJsInterface();
        param.put("key_js_object",cloudAtlasJsInterface);
        param.put("key_js_name","sdp.cloudatlas");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), "event_register_appfactory_jsbridge", param);
    }
}
