/*
 * AppFactory is a lazily created singleton that holds the app configuration, routes, protocols,
 * event manager and component entries, and passes most calls on to helper objects made once with
 * it. The two-argument init first builds, under the class lock, in a fixed order: buildBefore
 * reads app.json and routes.json, makes the config manager and registers the protocols, then
 * buildAfter creates and registers the components that are not lazily initialised. Outside the
 * lock, initializeAppFacAfter runs the protocols' initialisation, sets
 * ComponentManager.isInitFinished and starts the countdown of init tasks. A lifecycle callback
 * keeps the activity in front, and JS SDK calls find their module method by reflection.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfExtendBusiness;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfInitialize;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPrivate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfApplicationImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfComponentImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfDataImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfEventImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfExtendBusinessImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfH5Imp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfOtherImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPageImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPrivateImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfProtocolImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfSysNativeComponentImp;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.delegate.ExternalAccessImp;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.TYPE_PROTOCOL;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.mvpextend.ProxyHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.react.event.AppFactoryReactEventManager;
import com.nd.smartcan.appfactory.script.webkit.H5ManagerImp;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.subapp.SubAppConstant;
import com.nd.smartcan.subapp.outInterface.ProxyInterfaceImp;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The app factory: the one entry through which components, pages, events, the configuration and
 * the JS bridges of the app are reached. {@link #init} builds it from the component entries of the
 * app's language; every other call hands on to the Apf*Imp of its kind.
 */
public final class AppFactory implements IApfInitialize, IApfJs {

    private static final String TAG = "AppFactory";
    /**
     * The SharedPreferences file and key that hold the language the user chose; setAppLanguageType
     * writes it and getLangBeforeInit reads it.
     */
    private static final String PREFS = "appfactory";
    private static final String KEY_LANGUAGE = "app_language";

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check of instance() also
     * sees it fully constructed.
     */
    private static volatile AppFactory sInstance;

    /**
     * Created with the singleton, so getLangBeforeInit can read app.json through it before init
     * has run.
     */
    private final IJsonFactory mJsonFactory = new GenerateJsonFactory();
    /**
     * The helper objects live as long as the singleton; mExtendBusiness is the only one replaced,
     * and that happens in buildBefore.
     */
    private final IApfPage mPage = new ApfPageImp();
    private final IApfEvent mEvent = new ApfEventImp();
    private final IApfApplication mApplication = new ApfApplicationImp();
    private final IApfComponent mComponent = new ApfComponentImp();
    private final IApfData mData = new ApfDataImp();
    private final IApfH5 mH5 = new ApfH5Imp();
    private final IApfOther mOther = new ApfOtherImp();
    private final IApfSysNativeComponent mSysNativeComponent = new ApfSysNativeComponentImp();
    /** Made again at each init, as onDestroy releases it. */
    private IApfExtendBusiness mExtendBusiness = new ApfExtendBusinessImp();
    private final IApfPrivate mPrivate = new ApfPrivateImp();
    private final IApfProtocol mProtocol = new ApfProtocolImp();

    /**
     * These lists are handed out by reference through their getters, so callers add to the
     * factory's own lists.
     */
    private final List<IApplicationCallback> mApplicationCallback = new ArrayList<IApplicationCallback>();
    private final ArrayList<IActivityLifeCycle> mCommonActivityObserverList = new ArrayList<IActivityLifeCycle>();
    private final ArrayList<IActivityLifeCycle> mContainerActivityObserverList = new ArrayList<IActivityLifeCycle>();
    private final ArrayList<IRunnableWithContext> mTask = new ArrayList<IRunnableWithContext>();

    /**
     * Null until init (mCurrentActivity until an activity is created or resumed); the getters
     * return null before then.
     */
    private AppFactoryConfig mApfConfig;
    private List<ComponentEntry> mComponentEntries;
    private Map<String, Object> mConfigMap;
    private Map<String, RouteBean> mRouteMap;
    private ProtocolManager mProtocolManager;
    private AppFactoryEventManger mEventManager;
    private IConfigManager mConfigManager;
    private InitialTaskManager mInitialTaskManager;
    private ProxyHelper mCustomViewHelper;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private WeakReference<Activity> mCurrentActivity;
    private String mAppLanguageType;
    /** The signed-in user; -1 while nobody is signed in. */
    private long mUid = -1;
    /**
     * Set true at the end of the locked build and false by onDestroy; it is read without the lock
     * by isInited and isAllHaveInit.
     */
    private volatile boolean mInited;

    private AppFactory() {
    }

    /**
     * Double-checked locking: only the first caller, or callers racing with it, take the lock, and
     * only one instance is ever created; init synchronises on the same class lock.
     */
    public static AppFactory instance() {
        if (sInstance == null) {
            synchronized (AppFactory.class) {
                if (sInstance == null) {
                    sInstance = new AppFactory();
                }
            }
        }
        return sInstance;
    }

    // ---- start ----

    /** The configuration files of the app, read from the generated G_* classes. */
    public IJsonFactory getJsonFactory() {
        return mJsonFactory;
    }

    @Override
    public void init(AppFactoryConfig config) {
        // The language is worked out before the entries are picked, because the component entries
        // are chosen per language; this call also stores the language in mAppLanguageType for
        // buildBefore. A null config fails on getContext here, before the null check of the other
        // overload.
        init(config, ConfigUtils.getComponentEntries(ComponentEntryMgr.componentEntryMap, getLangBeforeInit(config.getContext())));
    }

    /**
     * Builds the factory: the config, routes and protocols, then creates every component of the
     * entries whose class exists, initialises them and calls their afterInit.
     */
    @Override
    public void init(AppFactoryConfig config, List<ComponentEntry> innerComponents) {
        if (config == null) {
            throw new IllegalArgumentException("AppFactoryConfig is null");
        }
        // Taken before the lock, so the logged time includes any wait for a concurrent init.
        long startTime = System.currentTimeMillis();
        // Concurrent init calls run their build steps one after the other, on the same lock as
        // instance().
        synchronized (AppFactory.class) {
            mApfConfig = config;
            // A null list becomes an empty one, so buildAfter and the protocol manager never see
            // null.
            mComponentEntries = innerComponents == null ? new ArrayList<ComponentEntry>() : innerComponents;
            // A new task manager on each init; signals acquired from a previous one are not known
            // to it.
            mInitialTaskManager = new InitialTaskManager();
            // buildBefore must come first: buildAfter fetches the component protocol that
            // buildBefore registers, and it reads mComponentEntries set above.
            buildBefore(config);
            buildAfter(config);
            // Set only after both build steps, yet before initializeAppFacAfter, so isInited is
            // already true while the components' onInit runs; isAllHaveInit also waits for
            // ComponentManager.isInitFinished.
            mInited = true;
        }
        initializeAppFacAfter(config, startTime);
    }

    /** Reads the app config and routes and registers the protocols. */
    @Override
    public void buildBefore(AppFactoryConfig config) {
        mExtendBusiness = new ApfExtendBusinessImp();
        // When app.json cannot be read, an empty map is used, so getEnvironment returns null
        // instead of failing.
        mConfigMap = mJsonFactory.getMapByPath("/app/app.json");
        if (mConfigMap == null) {
            mConfigMap = new HashMap<String, Object>();
        }
        // A linked map keeps the routes in the order routes.json's map yields them; routes with a
        // null target are left out and each target is kept as its toString.
        mRouteMap = new LinkedHashMap<String, RouteBean>();
        Map<String, Object> routes = mJsonFactory.getMapByPath("/app/routes.json");
        if (routes != null) {
            for (Map.Entry<String, Object> route : routes.entrySet()) {
                if (route.getValue() != null) {
                    mRouteMap.put(route.getKey(), new RouteBean(route.getKey(), route.getValue().toString()));
                }
            }
        }
        // The language is whatever getLangBeforeInit or setAppLanguageType last stored; if neither
        // has run, as when the two-argument init is called directly, it is null.
        mConfigManager = new ConfigManager(mJsonFactory, getAppLanguageType());
        // RxJava's io and computation work runs on the app's shared pools from the start
        config.shareExecutors.initShareExecutors();
        // Each protocol is registered under the key that buildAfter, existProtocol and getProtocol
        // look it up by: the component, HTML and sub-app protocols.
        mProtocolManager = new ProtocolManager(config);
        mProtocolManager.addProtocol(TYPE_PROTOCOL.COMPONENT.toString(), new ComponentManager(config));
        mProtocolManager.addProtocol(TYPE_PROTOCOL.HTML.toString(), new H5ManagerImp(config.getContext()));
        mProtocolManager.addProtocol(SubAppConstant.PROTOCOL_FLAG, new ProxyInterfaceImp(new ExternalAccessImp(), config.getContext()));
        // The React check below sees only protocols registered by this point, so this optional
        // registration must come before it.
        if (config.rnForPrivateMethod != null) {
            config.rnForPrivateMethod.addRnProtocol(mProtocolManager, config);
        }
        mEventManager = new AppFactoryEventManger(config);
        // The React event manager is built only when a React protocol is registered; it is not
        // kept, and its constructor takes the event dispatcher.
        if (mProtocolManager.existProtocol(TYPE_PROTOCOL.REACT.toString())) {
            // events of the React pages reach the other components through the dispatcher
            new AppFactoryReactEventManager(mEventManager);
        }
        mCustomViewHelper = ProxyHelper.instance();
        Context context = config.getContext();
        // the pages' skin: the skin the signed-in user chose, else the default one
        Skin.init(context, new DynamicSkinConfig(context));
        // Registered only for an Application context and only once; onDestroy unregisters it and
        // clears the field, so a later init registers again. With any other context
        // getCurrentActivityContext stays null.
        if (context instanceof Application && mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new CurrentActivityCallbacks();
            ((Application) context).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    /** Creates the components that start with the app and registers them. */
    @Override
    public void buildAfter(AppFactoryConfig config) {
        // The cast holds because buildBefore registered a ComponentManager under the component
        // key.
        ComponentManager manager = (ComponentManager) mProtocolManager.getProtocol(TYPE_PROTOCOL.COMPONENT.toString());
        // Entries are grouped by their lazy flag; the group under the key "false" holds the
        // components created at start, and the lazy ones are not created here.
        HashMap<String, List<ComponentEntry>> groups = LazyInitUtils.getLazyInitOrNotComponents(mComponentEntries);
        List<ComponentEntry> normal = groups == null ? null : groups.get(Boolean.FALSE.toString());
        // With no such group no component is created, and initializeAppFacAfter still runs.
        if (normal == null) {
            return;
        }
        PrivateMethodForAppFactory privateMethod = new PrivateMethodForAppFactory();
        for (ComponentEntry entry : normal) {
            // The component id is made from the entry's namespace and name, and is the key the
            // manager registers under.
            String comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            ComponentBase component = privateMethod.getComponentInstance(comId, entry.mEntryClass);
            // An entry whose instance cannot be made gives null and is skipped without error.
            if (component != null) {
                manager.registerComponent(comId, component);
            }
        }
    }

    /** Initialises the protocols (the components' onInit, then afterInit) and starts the wait for their tasks. */
    @Override
    public void initializeAppFacAfter(AppFactoryConfig config, long startTime) {
        // initialize runs before afterBuild, so every component has had onInit before any
        // afterInit runs.
        mProtocolManager.initialize(mComponentEntries, mConfigMap);
        mProtocolManager.afterBuild(mComponentEntries);
        // A static flag set only here; onDestroy leaves it true.
        ComponentManager.isInitFinished = true;
        // From now on the manager waits for the tasks components acquired with
        // acquireInitialTaskSep.
        mInitialTaskManager.startCountdown();
        Logger.i(TAG, "app factory initialised in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * The app's language: the one the user chose, else the system language when the app offers
     * it, else the configured default, else the first the app offers.
     */
    @Override
    public String getLangBeforeInit(Context context) {
        // Reads app.json itself, not mConfigMap, because init calls it before buildBefore has
        // built that map.
        Map<String, Object> app = mJsonFactory.getMapByPath("/app/app.json");
        List<?> enabled = app == null ? null : (List<?>) app.get("language_enable");
        // With a null context the stored choice is not considered.
        String chosen = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        String language = null;
        // For example, with language_enable ["zh-CN","en"], a stored "fr" is passed over, and a
        // system language "en" gives "en"; with system "ja" the android default is used, and with
        // no default "zh-CN", the first offered. Every branch failing gives null.
        if (chosen != null && enabled != null && enabled.contains(chosen)) {
            language = chosen;
        } else if (enabled != null && enabled.contains(ConfigUtils.getCurrentSystemLanguage(true))) {
            language = ConfigUtils.getCurrentSystemLanguage(true);
        } else if (app != null && app.get("language_default") instanceof Map
                && ((Map<?, ?>) app.get("language_default")).get("android") != null) {
            language = ((Map<?, ?>) app.get("language_default")).get("android").toString();
        } else if (enabled != null && !enabled.isEmpty()) {
            language = String.valueOf(enabled.get(0));
        }
        // Besides returning it, the language is stored for buildBefore, which passes it to the
        // config manager.
        mAppLanguageType = language;
        return language;
    }

    /** Saves the language the user chose; it is the app's language from the next start. */
    public void setAppLanguageType(Context context, String language) {
        // apply() writes in the background; the config manager built at init keeps the language it
        // was given.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        mAppLanguageType = language;
    }

    public boolean isInited() {
        return mInited;
    }

    /** Throws when the factory is used before {@link #init}. */
    public void checkConfiguration() {
        // Only the config is checked; it stays set after onDestroy, so this check still passes
        // after it.
        if (mApfConfig == null) {
            throw new IllegalStateException("AppFactory is used before init(AppFactoryConfig)");
        }
    }

    public boolean isAllHaveInit() {
        // Both flags must hold: the build done and the components' init finished.
        return mInited && ComponentManager.isInitFinished;
    }

    public void onDestroy() {
        // Guards a destroy before init, when no protocol manager exists.
        if (mProtocolManager != null) {
            mProtocolManager.onDestroy();
        }
        // Never null, since the field has an initial value and buildBefore only replaces it.
        mExtendBusiness.onDestroy();
        Context context = mApfConfig == null ? null : mApfConfig.getContext();
        if (context instanceof Application && mActivityLifecycleCallbacks != null) {
            ((Application) context).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        // Cleared so that the next buildBefore registers a callback again.
        mActivityLifecycleCallbacks = null;
        // Only this flag is reset; the config, maps and ComponentManager.isInitFinished keep their
        // values.
        mInited = false;
    }

    // ---- the init tasks that the splash waits for ----

    public int acquireInitialTaskSep(String componentId) {
        // The returned signal must be passed to releaseInitailTaskSep; before init the task
        // manager is null and this call fails.
        return mInitialTaskManager.acquire(componentId);
    }

    public void releaseInitailTaskSep(int signal) {
        mInitialTaskManager.releas(signal);
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        // Throws IllegalStateException when called before init.
        checkConfiguration();
        mInitialTaskManager.setInitialTaskListener(listener);
    }

    public ArrayList<IRunnableWithContext> getTask() {
        return mTask;
    }

    public void callTask(Context context) {
        mOther.callTask(context);
    }

    // ---- configuration ----

    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    public IConfigManager getConfigManager() {
        return mConfigManager;
    }

    public Map<String, Object> getConfigMap() {
        return mConfigMap;
    }

    public Object getEnvironmentObject(String key) {
        // Null for a null key or an unbuilt map; the raw value may be any JSON type.
        return mConfigMap == null || key == null ? null : mConfigMap.get(key);
    }

    /** A value of the app config (app.json), such as "launcher"; null when it is not set. */
    public String getEnvironment(String key) {
        Object value = getEnvironmentObject(key);
        // Any value is turned into text, so a JSON true gives "true" and a number its decimal
        // text.
        return value == null ? null : value.toString();
    }

    public String getEnvironment(String key, String defaultValue) {
        String value = getEnvironment(key);
        // The default is used only when the key is missing or its value is null, not for an empty
        // string.
        return value == null ? defaultValue : value;
    }

    public Map<String, RouteBean> getRouteMap() {
        return mRouteMap;
    }

    public List<ComponentEntry> getComponentEntries() {
        return mComponentEntries;
    }

    public String getAppLanguageType() {
        return mAppLanguageType;
    }

    /**
     * Returns the same field as getAppLanguageType.
     */
    public String getmAppLanguageType() {
        return mAppLanguageType;
    }

    public Map<String, Object> getAppSupportedLanguages() {
        return mApplication.getAppSupportedLanguagesMap();
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    // ---- the parts ----

    public IApfPage getIApfPage() {
        return mPage;
    }

    public IApfEvent getIApfEvent() {
        return mEvent;
    }

    public IApfApplication getIApfApplication() {
        return mApplication;
    }

    public IApfComponent getIApfComponent() {
        return mComponent;
    }

    public IApfData getIApfData() {
        return mData;
    }

    public IApfH5 getIApfH5() {
        return mH5;
    }

    public IApfJs getIApfJs() {
        return this;
    }

    public IApfSysNativeComponent getIApfSysNativeComponent() {
        return mSysNativeComponent;
    }

    public IApfExtendBusiness getApfExtendBusiness() {
        return mExtendBusiness;
    }

    public IApfPrivate getApfPrivate() {
        return mPrivate;
    }

    public ProtocolManager getProtocolManager() {
        return mProtocolManager;
    }

    public AppFactoryEventManger getAppFactoryEventManger() {
        return mEventManager;
    }

    public ProxyHelper getCustomViewHelper() {
        return mCustomViewHelper;
    }

    /** No handler converts external web sites in this app. */
    public IExternalWebsiteHandler getExternalWebsiteHandler() {
        return null;
    }

    // ---- application ----

    public Context getApplicationContext() {
        return mApplication.getApplicationContext();
    }

    public Handler getUiHandler() {
        return mApplication.getUiHandler();
    }

    public Executor getExecutor() {
        // Throws before init, as the executor comes from the config.
        checkConfiguration();
        return mApfConfig.mTaskExecutor;
    }

    public String getAppRootSdCardDir(Context context) {
        return mApplication.getAppRootSdCardDir(context);
    }

    public List<IApplicationCallback> getApplicationCallback() {
        return mApplicationCallback;
    }

    public ArrayList<IActivityLifeCycle> getCommonActivityObserverList() {
        return mCommonActivityObserverList;
    }

    public ArrayList<IActivityLifeCycle> getContainerActivityObserverList() {
        return mContainerActivityObserverList;
    }

    public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
        return mSysNativeComponent.registerLifeCycleObserver(observer);
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /** The activity in front, or null. */
    public Context getCurrentActivityContext() {
        // The weak reference may already be cleared, which also gives null.
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    // ---- components and pages ----

    public ComponentBase getComponent(String id) {
        return mOther.getComponent(id);
    }

    public boolean componentExist(String id) {
        return mComponent.componentExist(id);
    }

    public IResourceProtocol getProtocol(String protocol) {
        return mProtocol.getProtocol(protocol);
    }

    public IResourceProtocol getProtocol(TYPE_PROTOCOL protocol) {
        return mProtocol.getProtocol(protocol);
    }

    public void goPage(Context context, String url) {
        mPage.goPage(context, url);
    }

    public void goPage(Context context, PageUri pageUri) {
        // A null page uri is passed on as a null url.
        mPage.goPage(context, pageUri == null ? null : pageUri.getPageUrl());
    }

    public void goPage(String url) {
        // Uses the application context held by the application helper, not the activity in front.
        mPage.goPage(getApplicationContext(), url);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        mPage.goPageForResult(pageUri, listener);
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        return mPage.getPage(context, pageUri);
    }

    public Fragment getFragment(Context context, PageUri pageUri) {
        return mPage.getFragment(context, pageUri);
    }

    public boolean isValidPageUrl(PageUri pageUri) {
        return mPage.isValidPageUrl(pageUri);
    }

    public boolean urlAvailable(String url) {
        return mPage.urlAvailable(url);
    }

    public void afterLogin(long uid, ILoaderListener listener) {
        mOther.afterLogin(uid, listener);
    }

    // ---- events ----

    public void triggerEvent(Context context, String event, MapScriptable param) {
        mEvent.triggerEvent(context, event, param);
    }

    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
        return mEvent.triggerEventSync(context, event, param);
    }

    public void triggerEventAsync(Context context, String event, MapScriptable param) {
        mEvent.triggerEventAsync(context, event, param);
    }

    public void registerEvent(Context context, String event, String componentId, String method, boolean isSync) {
        mEvent.registerEvent(context, event, componentId, method, isSync);
    }

    public IDataCenter getDataCenter() {
        return mData.getDataCenter();
    }

    // ---- JS bridges ----

    public void registerScriptMethod(IJsModule module) {
        injectJsModule(module);
    }

    @Override
    public void injectJsModule(IJsModule jsModule) {
        JsBridgeManager.getInstance().registerJsBirdge(jsModule);
    }

    @Override
    public void injectNativeToJs(String invokeName, Class<? extends IJsInstance> jsNative) {
        // The raw Class cast lets this reach the same class-bridge registration as
        // injectClassToJs.
        JsBridgeManager.getInstance().registerJsClassBridge(invokeName, (Class) jsNative);
    }

    @Override
    public void injectClassToJs(String invokeName, Class<? extends IJsNewInstance> newClass) {
        JsBridgeManager.getInstance().registerJsClassBridge(invokeName, newClass);
    }

    @Override
    public void invokeJsSDKAsync(SmcContext webview, String moduleID, String methodID, JSONObject paramPackage, IJsCallBack callback) {
        // The call runs on the caller's thread before the callback; only success is called, with
        // String.valueOf of the result, so failures arrive as the error message text and a null
        // result as "null".
        Object result = invokeJsSDKSync(webview, moduleID, methodID, paramPackage);
        if (callback != null) {
            callback.success(String.valueOf(result));
        }
    }

    /** Calls the method of a registered JS module with the page context and the parameters. */
    @Override
    public Object invokeJsSDKSync(SmcContext webview, String moduleID, String methodID, JSONObject paramPackage) {
        // Modules are matched by entry name with TextUtils.equals, so a null id matches only a
        // module whose entry name is null.
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            if (module == null || !TextUtils.equals(moduleID, module.getEntryName())) {
                continue;
            }
            // getMethods lists public methods, inherited ones included; the first one with this
            // name and exactly two parameters is called with the page context and the parameters,
            // and nothing else is tried after it.
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodID) && method.getParameterTypes().length == 2) {
                    try {
                        return method.invoke(module, webview, paramPackage);
                    } catch (Exception e) {
                        Logger.w(TAG, "invokeJsSDKSync " + moduleID + "." + methodID + ": " + e.getMessage());
                        // A failed invocation, including wrong argument types, gives an error
                        // result; String.valueOf turns a null exception message into the text
                        // "null".
                        return ProtocolUtils.getErrorMessage(false, String.valueOf(e.getMessage()));
                    }
                }
            }
        }
        // Reached when no module has this entry name or none of its methods fits.
        return ProtocolUtils.getErrorMessage(false, "no js method " + moduleID + "." + methodID);
    }

    /** Keeps the activity in front for {@link #getCurrentActivityContext()}. */
    private final class CurrentActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both created and resumed make an activity the one in front; pause and stop leave it
            // in place until another is created or resumed.
            mCurrentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the one held, so destroying one in the
            // background keeps the front one.
            if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                mCurrentActivity = null;
            }
        }
    }
}
