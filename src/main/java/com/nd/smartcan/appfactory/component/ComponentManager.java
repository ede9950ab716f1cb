/*
 * Keeps a registry of application components, as normal ones in registration order and lazily
 * initialised ones in a second map, and drives their lifecycle: initialize runs onInit, afterBuild
 * runs afterInit, and reset, onTrimMemory and onDestroy follow. It also acts as an event bus,
 * mapping each event name to a list of listener records that name a component id, a method name, a
 * sync flag and an optional handler class path. The three trigger methods all go through
 * distributionEvent, which runs each listener inline or on the configuration's task executor and
 * collects the inline results. Page requests are forwarded to the component named by the PageUri's
 * plugin, and goPage and getPage fall back to an ICmpDelegateInterface delegate when no such
 * component exists. A fixed set of special events bypasses the listener lists and is broadcast to
 * every registered component.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IExtendProtocol;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Component Manager
 *
 */
public final class ComponentManager implements IResourceProtocol, IEventCenterManager, IExtendProtocol {
    /*UC业务组件Key*/private static final String KEY_UC_COMPONENT = "com.nd.sdp.uc_component";
    /**
     * Supplies the Android context handed to components and events, and the mTaskExecutor that
     * runs every background task queued here.
     */
    private AppFactoryConfig configuration;
    /** map for store all component*/
    private Map<String, ComponentBase> mComponents = null;
    /**store all normal key*/
    private List<String> mNormalKeys = null;

    /** map for store all lazyComponent*/
    private Map<String, ComponentBase> mLazyComponents = null;

    /** map for event registed*/
    private Map<String, LinkedList<EventInfo>> mEventBus = new HashMap<String, LinkedList<EventInfo>>();

    /**
     * Holds the param of the most recent KEY_ADAPTER_LONIN_EVENT broadcast, set in
     * dealWithSpecialEvent and read back through getLoginEventParam; it stays null until that
     * event is first dispatched.
     */
    private MapScriptable loginEventParam;

    /** log tag*/
    private static final String TAG = "ComponentManager";

    /** string for give to fc*/
    private static final String TRIGGER_EVENT_ASYNC = "triggerEventAsync";

    /** record apf is login called*/
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";

    /** address the boolean true only when finish init,*/
    public static boolean isInitFinished = false;

    /**
     * @param setConfiguration
     */
    public ComponentManager(AppFactoryConfig setConfiguration) {
        // A LinkedHashMap keeps normal components in registration order, so initialize and
        // afterBuild visit them in that order; the lazy map is a HashMap and has no defined
        // iteration order.
        mComponents = new LinkedHashMap<String, ComponentBase>();
        mLazyComponents = new HashMap<String, ComponentBase>();
        configuration = setConfiguration;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * register model
     * @param key component key
     * @param component component
     * @return boolean result
     */
    public boolean registerComponent(String key, ComponentBase component) {
        // A duplicate key leaves the first registration in place and returns false; the new
        // component is dropped.
        if (mComponents.containsKey(key)) {
            return false;
        } else {
            synchronized (mComponents) {
                mComponents.put(key, component);
            }
            return true;
        }
    }

    /**
     * register lazyInitComponet
     * @param key component key
     * @param component component
     * @return boolean result
     */
    public boolean registerLazyComponent(String key, ComponentBase component) {
        // Same rule as registerComponent, applied to the lazy map: the first component registered
        // under a key wins and a later one is refused with false.
        if (mLazyComponents.containsKey(key)) {
            return false;
        } else {
            synchronized (mLazyComponents) {
                mLazyComponents.put(key, component);
            }
            return true;
        }
    }

    /**
     * get model
     * @param key component key
     * @return ComponentBase
     */
    public ComponentBase getComponent(String key) {
        // Looks in both maps first; only when neither holds the key does it ask LazyInitUtils,
        // returning whatever initComponent yields, or null when LazyInitUtils does not know the
        // key.
        ComponentBase retValue = getComponentWithoutInit(key);
        if (retValue == null) {
            if (LazyInitUtils.isComponentExists(key)) {
                retValue = LazyInitUtils.initComponent(key);
            } else {
                return null;
            }
        }
        return retValue;
    }

    /**
     * get model
     * @param key component key
     * @return ComponentBase
     */
    public ComponentBase getComponentWithoutInit(String key) {
        // Lookup order is normal map, then the legacy main-component alias in the normal map, then
        // the lazy map, then the alias in the lazy map. For example, a request for the
        // main_component key finds a component registered under the demo key when the plain key is
        // absent.
        if (mComponents.containsKey(key)) {
            return mComponents.get(key);
        }
        //fall back to the deprecated main component key
        if("com.nd.smartcan.appfactory.main_component".equals(key) && mComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")){
            return mComponents.get("com.nd.smartcan.appfactory.demo.main_component");
        }
        if (mLazyComponents.containsKey(key)) {
            return mLazyComponents.get(key);
        }
        //fall back to the deprecated main component key
        if("com.nd.smartcan.appfactory.main_component".equals(key) && mLazyComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")){
            return mLazyComponents.get("com.nd.smartcan.appfactory.demo.main_component");
        }
        return null;
    }

    /**
     * trim memory
     * @param level level
     * @param context Context
     */
    public void onTrimMemory(final int level, final Context context) {
        // Visits normal keys before lazy keys, and uses getComponentWithoutInit so a trim request
        // never triggers lazy initialisation.
        Log.i(TAG, "begin onTrimMemory  level " + level);
        List<String> keys = getAllComKey();
        if (keys == null || keys.size() <= 0) {
            return;
        }
        for (final String key : keys) {
            //get component
            ComponentBase component = getComponentWithoutInit(key);
            if (component == null) {
                continue;
            }

            // Only components whose class overrides onTrimMemory(int, Context), as judged by
            // ProtocolUtils, receive the call. An exception from one component is logged and the
            // loop moves on to the next.
            boolean haveInit = ProtocolUtils.isOverrideComponentBase(component.getClass(), "onTrimMemory", int.class, Context.class);
            if (haveInit) {
                Log.i(TAG, "begin onTrimMemory component key is " + key + " level " + level);
                try {
                    component.onTrimMemory(level, context);
                } catch (Exception e) {
                    Logger.e(TAG, "component key is " + key + " level " + level + " " + e.getMessage());
                }
                Log.i(TAG, "end onTrimMemory component key is " + key + " level " + level);
            }
        }
        Log.i(TAG, "end onTrimMemory  level " + level);
    }

    /**
     * get all normal component key string
     * @return mAllComKeys
     */
    private List<String> getNormalComKey() {
        List<String> mNormalKeys;
        // The first non-empty snapshot of normal keys is stored in the mNormalKeys field and
        // returned on every later call without re-reading mComponents.
        if (this.mNormalKeys != null && this.mNormalKeys.size() > 0) {
            mNormalKeys = this.mNormalKeys;
        } else {
            synchronized (mComponents) {
                // Returns null, not an empty list, when no normal component is registered; callers
                // such as initialize() and afterBuild check for this.
                if (mComponents == null || mComponents.size() <= 0) {
                    return null;
                }
                mNormalKeys = new ArrayList<String>();
                Set<String> keys = mComponents.keySet();
                for (String tmpKey : keys) {
                    mNormalKeys.add(tmpKey);
                }
                this.mNormalKeys = mNormalKeys;
            }
        }
        return mNormalKeys;
    }

    /**
     * get all LazyInit component key string
     * @return mAllComKeys
     */
    private List<String> getLazyComKey() {
        // Builds a fresh copy of the lazy keys on each call, under the lazy map's lock, and
        // returns null when the map is empty.
        synchronized (mLazyComponents) {
            List<String> mAllComKeys;
            if (mLazyComponents != null && mLazyComponents.size() > 0) {
                mAllComKeys = new ArrayList<String>();
                Set<String> keys = mLazyComponents.keySet();
                for (String tmpKey : keys) {
                    mAllComKeys.add(tmpKey);
                }
            } else {
                return null;
            }
            return mAllComKeys;
        }
    }

    /**
     * Joins the two key lists with normal keys first and lazy keys after. It returns null when
     * both are empty, and returns the lazy list itself when there are no normal keys.
     */
    private List<String> getAllComKey() {
        List<String> normalKey = getNormalComKey();
        List<String> lazyComponentKey = getLazyComKey();
        List<String> mAllComKeys;
        if (normalKey != null) {
            // copy so the cached normal key list is not modified
            mAllComKeys = new ArrayList<String>(normalKey);
            if (lazyComponentKey != null && lazyComponentKey.size() > 0) {
                mAllComKeys.addAll(lazyComponentKey);
            }
        } else if (lazyComponentKey != null) {
            mAllComKeys = lazyComponentKey;
        } else {
            return null;
        }
        return mAllComKeys;
    }

    /**
     * trigger event by async mode
     * @param context any thing model can send it and response in any thread to avoid dead lock
     * @param event event name
     * @param param param for event
     * @param classPathInfoList indicate model listener have implement it by this mode
     */
    public void triggerEventAsync(Context context, String event, MapScriptable param, List<HandlerEventInfo> classPathInfoList) {
        // Passing TRIGGER_EVENT_ASYNC as the caller makes distributionEvent send every listener,
        // and every special-event recipient, to the task executor. Results are therefore never
        // collected.
        distributionEvent(context, TRIGGER_EVENT_ASYNC, event, param, false, classPathInfoList);
    }

    /**
     * trigger event by sync mode
     * @param context any thing model can send it and response in Main Thread
     * @param event event name
     * @param param param for event
     * @param classPathInfoList indicate model listener have implement it by this mode
     */
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param, List<HandlerEventInfo> classPathInfoList) {
        // Here isSynWork is false and the caller is not the async one, so every listener,
        // including those registered as not sync, runs inline on the calling thread. The non-null
        // results come back as an array, or null when none were returned.
        return distributionEvent(context, "triggerEventSync", event, param, false, classPathInfoList);
    }

    /**
     * triggerEvent,support support sync and sync set value by model
     * @param context any thing model can send it and response in Main Thread when syn_set_value_for_space mode is not in use,other wise it run model to run in different thread
     * @param event event name
     * @param param param for event
     * @param classPathInfoList indicate model listener have implement it by this mode
     */
    public void triggerEvent(Context context, String event, MapScriptable param, List<HandlerEventInfo> classPathInfoList) {
        // With isSynWork set to true, listeners registered with isSyn=false go to the task
        // executor, while sync listeners run inline on the caller's thread and their results are
        // dropped.
        distributionEvent(context, "triggerEvent", event, param, true, classPathInfoList);
    }

    /**
     * when Activity is onResume please call this method
     * @param context any thing
     * @param event you want listen
     * @param componentId model key
     * @param responseMethodName model key
     */
    public void registerEvent(Context context, String event, String componentId, String responseMethodName) {
        // Registers the listener as synchronous, with no handler class path.
        registerEvent(context, event, componentId, responseMethodName, true);
    }

    /**
     * when Activity is onResume please call this method
     * @param context any thing
     * @param event you want listen
     * @param componentId model key
     * @param responseMethodName model key
     * @param isSyn receiver response in sync mode or not.
     */
    public void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        // Registers with no handler class path, so dispatch resolves the listener only through the
        // component maps or lazy initialisation.
        registerEvent(context, event, componentId, responseMethodName, isSyn, null);
    }

    /**
     * when Activity is onResume please call this method
     * @param context any thing
     * @param event you want listen
     * @param componentId model key
     * @param responseMethodName model key
     * @param isSyn receiver response in sync mode or not.
     * @param classPath indicate model listener have implement it by this mode
     */
    private void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn, String classPath) {
        // An empty event name, component id or method name is logged and ignored without creating
        // a list.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(responseMethodName)) {
            Log.i(TAG, "registerEvent param invalid event is " + event + " componentId is " + componentId + " responseMethodName is " + responseMethodName);
            return;
        }
        LinkedList<EventInfo> listData = null;
        // The list for an event is created under the mEventBus lock, so two first-time
        // registrations for the same event share one list.
        synchronized (mEventBus) {
            listData = mEventBus.get(event);
            if (listData == null) {
                listData = new LinkedList<EventInfo>();
                mEventBus.put(event, listData);
            }
        }

        // No duplicate check is made, so registering the same component and method twice yields
        // two entries and two deliveries per trigger.
        synchronized (listData) {
            EventInfo info = new EventInfo(componentId, responseMethodName, isSyn, classPath);
            // Sync listeners are appended and async ones are put at the front. Dispatch walks the
            // list in order, so async listeners are queued on the executor before any inline
            // listener runs. For example, registering sync A and then async B gives the order B,
            // A.
            if (isSyn) {
                listData.addLast(info);
            } else {
                listData.addFirst(info);
            }
            Log.i(TAG, "registerEvent  event is " + event + " componentId is " + componentId + " responseMethodName is " + responseMethodName);
        }
    }

    /**
     * when Activity pause please call this method
     * @param context any thing
     * @param event you reristered
     * @param componentId model key
     * @param responseMethodName event listener
     * @param isSyn wheather run in sync mode
     */
    public void unRegisterEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        // Matching uses the component id and method name case-insensitively; the isSyn argument
        // plays no part in finding the entry.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(responseMethodName)) {
            Log.i(TAG, "unRegisterEvent param invalid event is " + event + " componentId is " + componentId + " responseMethodName is " + responseMethodName);
            return;
        }
        LinkedList<EventInfo> listData = null;
        synchronized (mEventBus) {
            listData = mEventBus.get(event);
            if (listData == null) {
                return;
            }
        }

        // Only the first matching entry is removed. The break right after remove stops the
        // for-each iterator from advancing over a list that has just changed.
        synchronized (listData) {
            for (EventInfo info : listData) {
                if (info != null && componentId.equalsIgnoreCase(info.componentId) && responseMethodName.equalsIgnoreCase(info.responseMethodName)) {
                    listData.remove(info);
                    break;
                }
            }
            Log.i(TAG, "unRegisterEvent  event is " + event + " componentId is " + componentId + " responseMethodName is " + responseMethodName);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // The target component is the one keyed by the URI's plugin value, looked up through
        // getComponent so a lazy component may be initialised here. When none is found, the
        // request is only logged.
        ComponentBase cmp = getComponent(pageUri.getPlugin());
        if (cmp != null) {
            cmp.goPageForResult(pageUri, listener);
        } else {
            Log.w(TAG, "goPageForResult 方法无法获取组件, page = " + pageUri);
        }
    }

    /**
     * have this component
     * @param comId component key
     * @return boolean
     */
    public boolean haveRegister(String comId) {
        // Goes through getComponent, so asking about a lazily known key may call
        // LazyInitUtils.initComponent as a side effect.
        return getComponent(comId) != null;
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return this;
    }

    @Override
    public void initialize(Map<String, Object> configMap) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // When no component matches, the ICmpDelegateInterface from AppFactory, if one is set,
        // receives the page request along with the plugin id.
        ComponentBase cmp = getComponent(pageUri.getPlugin());
        if (cmp != null) {
            cmp.goPage(context, pageUri);
        } else {
            Log.w(TAG, "goPage 方法无法获取组件, context = " + context + ", page = " + pageUri);
            //执行ICMPDelegateInterface代理,代替组件
            ICmpDelegateInterface cmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
            if (cmpDelegate != null) {
                Logger.i(TAG, "goPage: 执行ICMPDelegateInterface代理");
                cmpDelegate.goPage(context, pageUri, pageUri.getPlugin());
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null when neither a component nor a delegate is available, or when whichever
        // handled the request returned null.
        PageWrapper page = null;
        ComponentBase cmp = getComponent(pageUri.getPlugin());
        if (cmp != null) {
            page = cmp.getPage(context, pageUri);
        } else {
            Log.w(TAG, "getPage 方法无法获取组件, context = " + context + ", pageUri = " + pageUri);
            //执行ICMPDelegateInterface代理,代替组件
            ICmpDelegateInterface cmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
            if (cmpDelegate != null) {
                Logger.i(TAG, "getPage: 执行ICMPDelegateInterface代理");
                page = cmpDelegate.getPage(context, pageUri, pageUri.getPlugin());
            }
        }
        return page;
    }

    @Override
    public Fragment getFragment(Context context, PageUri pageUri) {
        // Unlike goPage and getPage, this has no delegate fallback; a missing component gives a
        // null Fragment.
        Fragment fragment = null;
        ComponentBase cmp = getComponent(pageUri.getPlugin());
        if (cmp != null) {
            fragment = cmp.getFragment(context, pageUri);
        } else {
            Log.w(TAG, "getFragment 方法无法获取组件, context = " + context + ", pageUri = " + pageUri);
        }
        return fragment;
    }

    /**
     * when app language changed,please call this method
     */
    public void reset() {
        // Components that registered a listener for event_app_language_changed only get their
        // property source reapplied. Every other key is run through initialize(List) again. For
        // example, with keys A, B and C where only B listens, B gets setPropertySource and A and C
        // go through onInit once more.
        List<String> keys = getAllComKey();
        List<String> tmp = new ArrayList<String>();
        tmp.addAll(keys);
        if (mEventBus != null && !mEventBus.isEmpty()) {
            LinkedList<EventInfo> listData = mEventBus.get("event_app_language_changed");
            if (listData != null && !listData.isEmpty()) {
                for (EventInfo eventInfo : listData) {
                    String componentId = eventInfo.componentId;
                    Log.i(TAG, "reset, componentId = " + componentId);
                    // Matching is exact against the key list, so a listener registered under an id
                    // that is not a component key has no effect here.
                    if (keys.contains(componentId)) {
                        Log.i(TAG, "该组件注册了语言切换事件监听，采用新方式reset");
                        setPropertySource(componentId);
                        tmp.remove(componentId);
                    }
                }
            }
        }
        initialize(tmp);
    }

    /**
     * set propertySource
     * @param key ComponentBase key
     */
    private void setPropertySource(String key) {
        // Uses getComponent, so a key known only to LazyInitUtils is initialised before its
        // configuration is set; a failure in setPropertySource is logged, not thrown.
        ComponentBase component = getComponent(key);
        if (component == null) {
            return;
        }
        try {
            component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(key));
        } catch (Exception e) {
            Log.e(TAG, "reset error the key is " + key + " the error message is " + e.getMessage());
        }
    }

    /**
     * @param keys component key map
     */
    public void initialize(List<String> keys) {
        // Tagged onto every exception report from this run so the reports can be grouped by
        // module.
        Map<String, Object> exceptionExtra = new HashMap<>();
        exceptionExtra.put("module", "appfactory");
        // beforeInitByAsyn tasks are queued on the executor before any onInit runs, so they may
        // run at the same time as the onInit calls below.
        beforeInitialize(keys);
        for (String key : keys) {
            try {
                //get component
                ComponentBase component = getComponent(key);
                if (component == null) {
                    continue;
                }
                // Context, id and property source are set before onInit, so a component can rely
                // on all three inside onInit.
                component.setContext(configuration.getContext());
                component.setId(key);
                component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(key));
                Log.i(TAG, key + "  组件开始执行 onInit---------begin--------");
                long startTime = System.currentTimeMillis();
                String beginTimemills = startTime + "";
                component.onInit();
                // Blocking initialisation is queued after onInit returns and runs off this thread;
                // the measured time covers onInit and the queuing only.
                if (component.enableInitWithBlock()) {
                    initWithBlock(key);
                }
                DataCollection.stopMethodTracing(configuration.getContext(), "appFactoryPerformance", "onInit",
                        ProtocolUtils.getPerInfo("onInit", component.getId(), false, beginTimemills));
                long initTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, key + "  组件执行时间 onInit end " + initTime + "ms");
                //超过上报阈值时发送监控
                if (initTime > ExceptionReporterUtils.getRequestLimit()) {
                    ExceptionUtils.uploadException("maincomponentgradle", 1005, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                }
            } catch (Exception e) {
                Log.e(TAG, "initialize error the key is " + key + " the error message is " + e.getMessage());
                ExceptionUtils.uploadException("maincomponentgradle", 1000, e, ExcLevel.ERROR, null, exceptionExtra);
            }
        }
    }

    /**
     * initialize all normal components
     */
    public void initialize() {
        // Initialises normal components only; lazy ones are left to getComponent and
        // LazyInitUtils.
        List<String> normalKeys = getNormalComKey();
        if (normalKeys != null) {
            initialize(normalKeys);
        } else {
            Log.w(TAG, "getNormalComKey() returns null!");
        }
    }

    /**
     * initialize a component with block
     * @param wantKey the component key
     */
    private void initWithBlock(final String wantKey) {
        // The id from acquireInitialTaskSep must be handed back to releaseInitailTaskSep. The
        // release sits after the try/catch so it still runs when initWithBlock throws an
        // Exception.
        final int id = AppFactory.instance().acquireInitialTaskSep(wantKey);
        configuration.mTaskExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // The component is looked up again on the worker thread by key rather than
                    // captured, so a component no longer found is skipped but the task id is still
                    // released.
                    ComponentBase component = getComponent(wantKey);
                    if (component != null) {
                        component.initWithBlock();
                    }
                    Log.i(TAG, wantKey + "  组件开始执行 initWithBlock---------end--------");
                } catch (Exception e) {
                    Log.w(TAG, "initWithBlock error the key is " + wantKey + " the error message is " + e.getMessage());
                }
                AppFactory.instance().releaseInitailTaskSep(id);
            }
        });
    }

    /**
     * let components run beforeInitByAsyn on the task executor
     * @param keys component key map
     */
    private void beforeInitialize(List<String> keys) {
        // A null key list is accepted here and simply does nothing.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            final String wantKey = key;
            try {
                //get component
                ComponentBase component = getComponent(wantKey);
                if (component == null) {
                    continue;
                }

                // The task is queued only when the component's class overrides beforeInitByAsyn.
                // Exceptions thrown inside the queued task are not caught by this try, which only
                // covers lookup and queuing.
                boolean haveInit = ProtocolUtils.isOverrideComponentBase(component.getClass(), "beforeInitByAsyn");
                Log.i(TAG, key + "  beforeInitByAsyn 是否有被重写 " + haveInit);
                if (haveInit) {
                    configuration.mTaskExecutor.execute(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            //get component
                            ComponentBase component = getComponent(wantKey);
                            if (component == null) {
                                return;
                            }
                            //call component beforeInitByAsyn
                            component.beforeInitByAsyn();
                        }
                    });

                    Log.i(TAG, key + "  组件开始执行 beforeInitByAsyn---------end--------");
                }
            } catch (Exception e) {
                Log.w(TAG, "beforeInitialize error the key is " + key + " the error message is " + e.getMessage());
            }

        }
    }

    /**
     * let components run afterInitByAsyn on the task executor
     * @param keys component key map
     */
    private void afterInitialize(List<String> keys) {
        // Called from afterBuild with the same normal keys, after every afterInit has returned.
        for (String key : keys) {
            final String wantKey = key;
            try {
                Log.i(TAG, key + "  组件开始执行 afterInitializeByAsyn---------begin--------");
                //get component
                ComponentBase component = getComponent(wantKey);
                if (component == null) {
                    continue;
                }
                // Mirrors beforeInitialize: only an overridden afterInitByAsyn is queued, and the
                // component is looked up again by key when the task runs.
                boolean haveInit = ProtocolUtils.isOverrideComponentBase(component.getClass(), "afterInitByAsyn");
                Log.i(TAG, key + "  afterInitByAsyn 是否有被重写 " + haveInit);
                if (haveInit) {
                    configuration.mTaskExecutor.execute(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            //get component
                            ComponentBase component = getComponent(wantKey);
                            if (component == null) {
                                return;
                            }
                            //call component afterInitByAsyn
                            component.afterInitByAsyn();
                        }
                    });
                    Log.i(TAG, key + "  组件开始执行 afterInitializeByAsyn---------end--------");
                }
            } catch (Exception e) {
                Log.w(TAG, "afterInitialize error the key is " + key + " the error message is " + e.getMessage());
            }

        }
    }

    /**
     * call all component
     */
    public void afterBuild(List<ComponentEntry> componentEntries) {
        // Listeners are registered from AppFactory's component entries before any afterInit runs,
        // so events fired from afterInit find their registrations in place.
        Map<String, Object> exceptionExtra = new HashMap<>();
        exceptionExtra.put("module", "appfactory");
        //auto register event
        autoRegisterEvent(AppFactory.instance().getComponentEntries());
        List<String> keys = getNormalComKey();
        if (keys != null) {
            for (String key : keys) {
                try {
                    //get component
                    ComponentBase component = getComponent(key);
                    if (component != null) {
                        Log.i(TAG, key + "  组件开始执行 afterInit---------begin--------");
                        String beginTimemills = System.currentTimeMillis() + "";
                        long startTime = System.currentTimeMillis();
                        // Runs synchronously on the caller's thread in registration order. A slow
                        // call beyond the reporter limit is reported with code 1006, and a thrown
                        // exception is reported with code 1001.
                        component.afterInit();
                        DataCollection.stopMethodTracing(configuration.getContext(), "appFactoryPerformance", "afterInit",
                                ProtocolUtils.getPerInfo("afterInit", component.getId(), false, beginTimemills));
                        long initTime = System.currentTimeMillis() - startTime;
                        Log.i(TAG, key + "  组件执行时间 afterInit end " + initTime + "ms");
                        //超过上报阈值时发送监控
                        if (initTime > ExceptionReporterUtils.getRequestLimit()) {
                            ExceptionUtils.uploadException("maincomponentgradle", 1006, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "afterBuild error the key is " + key + " the error message is " + e.getMessage());
                    ExceptionUtils.uploadException("maincomponentgradle", 1001, e, ExcLevel.ERROR, null, exceptionExtra);
                }
            }
            // Only reached when normal keys exist; afterInitByAsyn tasks are queued once every
            // afterInit call has been made.
            afterInitialize(keys);
        } else {
            Log.w(TAG, "getNormalComKey() returns null!");
        }
    }

    @Override
    public void onDestroy() {
        // Calls onDestroy on each component, normal ones first, logging and skipping past any
        // exception, and then empties both component maps and the event bus so no registration
        // survives.
        List<String> keys = getAllComKey();
        for (String key : keys) {
            //get component
            ComponentBase component = getComponent(key);
            if (component != null) {
                //call component onDestroy
                try {
                    component.onDestroy();
                    Log.i(TAG, "end onDestroy the key is " + key + " ");
                } catch (Exception e) {
                    Log.w(TAG, "onDestroy error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
        mComponents.clear();
        mLazyComponents.clear();
        mEventBus.clear();
    }

    /**
     * auto register the event listeners declared by the component entries
     * @param componentEntries ComponentEntry list
     */
    private void autoRegisterEvent(List<ComponentEntry> componentEntries) {
        // Any exception, such as a malformed entry, stops the whole registration pass and is only
        // logged. Entries without handler info are skipped.
        try {
            if (componentEntries == null || componentEntries.size() == 0) {
                return;
            }
            for (ComponentEntry entry : componentEntries) {
                List<HandlerEventInfo> mHandlerEventInfo = entry.mHandlerEventInfo;
                if (mHandlerEventInfo == null || mHandlerEventInfo.size() <= 0) {
                    continue;
                }
                for (HandlerEventInfo wantReg : mHandlerEventInfo) {
                    Log.i(TAG, "autoRegisterEvent " + wantReg.toString());
                    // Passes the declared sync flag and class path, so listeners registered this
                    // way can be served by a handler class when no component is registered under
                    // their id.
                    registerEvent(configuration.getContext(), wantReg.getmWantReristerEventName(), wantReg.getWantReristerId(),
                            wantReg.getHandlerEventDealWithMethod(), wantReg.isSyncRegister(), wantReg.getClassPath());
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "autoRegisterEvent error " + e.getMessage());
        }
    }

    /**
     * get paramMap by component id
     * @param key the component id
     * @return param map
     */
    private Map<String, Object> getParamMap(String key, List<ComponentEntry> componentEntries) {
        // Returns the property map of the entry whose namespace and name form the given id, or
        // null when no entry matches.
        ComponentEntry data = getComponentEntrty(key, componentEntries);
        if (data != null) {
            return data.mPropertyMap;
        }
        return null;
    }

    /**
     * get ComponentEntrty by component id
     * @param key the component id
     * @return ComponentEntrty
     */
    private ComponentEntry getComponentEntrty(String key, List<ComponentEntry> componentEntries) {
        // A null key or an empty entry list gives null. Otherwise the first entry whose id, built
        // by ProtocolUtils.getComId from namespace and name, equals the key is returned.
        if (componentEntries == null || componentEntries.size() == 0 || key == null) {
            return null;
        }
        Iterator<ComponentEntry> iterator = componentEntries.iterator();
        while (iterator.hasNext()) {
            ComponentEntry entry = iterator.next();
            String wantKey = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            if (key.equals(wantKey)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * distribution event announced and run all component register the event
     * @param context any thing model can send it and response in any thread to avoid dead lock
     * @param event event name
     * @param param param for event
     * @param caller fc
     * @param isSynWork sync mode
     * @param handlerEvents components that need ignore not from this invoke
     */

    private MapScriptable[] distributionEvent(Context context, String caller, String event, MapScriptable param,
                                              boolean isSynWork, List<HandlerEventInfo> handlerEvents) {
        // Before initialisation finishes, events fired on the main thread are timed and reported
        // through addToStatics at each exit point; after that, no statistics are recorded.
        boolean isUIThreadWhenInit = false;
        if (!isInitFinished) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                isUIThreadWhenInit = true;
                Log.w(TAG, "初始化期间发送的事件， evenName: " + event + "该事件是在UI Thread中处理的");
            } else {
                isUIThreadWhenInit = false;
                Log.w(TAG, "初始化期间发送的事件， evenName: " + event + "该事件是在work Thread中处理的");
            }
        }
        long beginTime = System.currentTimeMillis();
        LinkedList<EventInfo> listData = null;
        LinkedList<EventInfo> src = null;
        boolean isWaitDown;
        // True only for triggerEventAsync, the one caller that forces every listener onto the
        // executor.
        boolean isRunThread = TRIGGER_EVENT_ASYNC.equals(caller);
        // Special events never consult the listener lists; they go straight to every component
        // through defaultEventDealWith and always return null.
        if (isSpecialEvent(event)) {
            defaultEventDealWith(context, event, param, isRunThread);
            if (!isInitFinished && isUIThreadWhenInit) {
                addToStatics(context, event, null, beginTime);
            }
            return null;
        }
        src = mEventBus.get(event);
        if (src == null || src.size() == 0) {
            Log.w(TAG, caller + " not find the have register component the event is " + event);
            if (!isInitFinished && isUIThreadWhenInit) {
                addToStatics(context, event, null, beginTime);
            }

            return null;
        }
        // The listener list is copied under its own lock so that registrations made by listeners
        // during dispatch do not disturb this iteration. Collections.copy needs a destination at
        // least as long as the source, hence the list prefilled with nulls.
        synchronized (src) {
            listData = new LinkedList<EventInfo>(Arrays.asList(new EventInfo[src.size()]));
            Collections.copy(listData, src);
        }
        List<MapScriptable> returnData = new ArrayList<MapScriptable>();
        String beginTimemills;
        String componentId = null;
        Long beginTimemillsLong = null;
        Long endTimemillsLong = 0L;
        MapScriptable receiverData = null;
        // Waiting is possible only for async callers whose param asks for it, as judged by
        // ProtocolUtils.isWaitDown.
        isWaitDown = ProtocolUtils.isWaitDown(param) && isRunThread;
        // The latch is sized to every listener, and listeners skipped by isHandlerEvent count
        // down at once. Await is reachable only for async callers (isWaitDown requires
        // isRunThread).
        final CountDownLatch countDownLatch = new CountDownLatch(listData.size());
        Object elementCom;
        for (final EventInfo info : listData) {
            //get component or eventhandler
            elementCom = getComponentWithoutInit(info.componentId);
            if (elementCom == null) {
                //use the handler class if declared, otherwise lazily init the component
                if (!TextUtils.isEmpty(info.classPath)) {
                    elementCom = getEventHandler(info.componentId, info.classPath);
                } else {
                    LazyInitUtils.initComponent(info.componentId);
                }
            }
            //skip listeners that have already handled this event
            if (isHandlerEvent(info, handlerEvents)) {
                countDownLatch.countDown();
                continue;
            }
            // For example, a listener with isSyn=false fired through triggerEvent gives (true &&
            // true) || false, so it runs on the executor. The same listener fired through
            // triggerEventSync gives (true && false) || false, so it runs inline.
            boolean isRunInThread = (!info.isSyn && isSynWork) || isRunThread;
            final String wantkey = componentId = info.componentId;
            if (elementCom == null) {
                elementCom = getComponent(componentId);
            }
            final Object wantElement = elementCom;
            final String methodName = info.responseMethodName;
            final MapScriptable wantParam = param;
            final String wantEvent = event;
            final String finalCaller = caller;
            final Context wantContext = context;
            // With no component or handler, the delegate, if any, gets the event on the executor.
            // The latch is counted down at once rather than when the delegate finishes, so a
            // waiting caller does not wait for it.
            if (wantElement == null) {
                Logger.i(TAG, caller + " not find the component the key is " + wantkey);
                final ICmpDelegateInterface cmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
                if (cmpDelegate == null) {
                    countDownLatch.countDown();
                    continue;
                }
                Log.i(TAG, "distributionEvent: 执行ICMPDelegateInterface代理");
                configuration.mTaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        cmpDelegate.triggerEvent(wantContext, wantEvent, wantParam, wantkey);
                    }
                });
                countDownLatch.countDown();
                continue;
            }
            // Threaded listeners count the latch down only after sendEvent returns; their results
            // are not added to returnData.
            if (isRunInThread) {
                configuration.mTaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        sendEvent(wantContext, wantkey, wantElement, methodName, wantParam, wantEvent, finalCaller + " from Thread ");
                        countDownLatch.countDown();
                    }
                });
                continue;
            }
            // Inline listeners count down before running, because the latch exists only to wait
            // for executor work.
            countDownLatch.countDown();
            // Marks when the first inline listener starts. For uc_on_login_success,
            // endTimemillsLong becomes the time from that start to the end of each login listener;
            // for example, a start at 1000 and a last listener ending at 1450 gives 450.
            if (beginTimemillsLong == null) {
                beginTimemillsLong = System.currentTimeMillis();
            }
            beginTimemills = System.currentTimeMillis() + "";
            receiverData = sendEvent(context, componentId, wantElement, methodName, param, event, caller);
            if (!isInitFinished && isUIThreadWhenInit && wantElement instanceof ComponentBase) {
                DataCollection.stopMethodTracing(context, "appFactoryPerformance", "sync_event_when_init",
                        ProtocolUtils.getPerInfo(event, ((ComponentBase) wantElement).getId(), false, beginTimemills));
            }
            // Only ComponentBase listeners of the login-success event are traced, and each one
            // overwrites endTimemillsLong, so the value reported below is the time up to the last
            // of them.
            if ("uc_on_login_success".equals(event) && wantElement instanceof ComponentBase) {
                DataCollection.stopMethodTracing(context, "appFactoryPerformance", "loginInEvent",
                        ProtocolUtils.getPerInfo("loginInEvent", ((ComponentBase) wantElement).getId(), false, beginTimemills));
                endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
            }
            if (receiverData != null) {
                returnData.add(receiverData);
            }
        }
        // Blocks until every executor-run listener has called countDown. An interrupt ends the
        // wait early and is only logged.
        if (isWaitDown) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                Log.w(TAG, "distributionEvent--------" + event + "---------------------" + e.getMessage());
            }
        }
        if (endTimemillsLong > 0) {
            DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_business_com_all_login", endTimemillsLong + "");
        }
        // Null means no inline listener returned data, which is always the case for
        // triggerEventAsync.
        if (returnData.size() == 0) {
            if (!isInitFinished && isUIThreadWhenInit) {
                addToStatics(context, event, listData, beginTime);
            }
            return null;
        }
        if (!isInitFinished && isUIThreadWhenInit) {
            addToStatics(context, event, listData, beginTime);
        }
        return returnData.toArray(new MapScriptable[0]);
    }

    /**
     * after receiver handler, eventinfo had been deal with
     *
     * @param eventInfo     event had been deal with
     * @param handlerEvents notice event info
     * @return if this eventInfo is handlerEvent
     */
    private boolean isHandlerEvent(EventInfo eventInfo, List<HandlerEventInfo> handlerEvents) {
        // A listener counts as already handled when both its component id and method name match an
        // entry case-insensitively. A null or empty list means nothing is skipped.
        boolean isHandlerEvent = false;
        if (eventInfo == null || handlerEvents == null || handlerEvents.isEmpty()) {
            return isHandlerEvent;
        }
        for (HandlerEventInfo infoItem : handlerEvents) {
            if (infoItem.getWantReristerId().equalsIgnoreCase(eventInfo.componentId)
                    && infoItem.getHandlerEventDealWithMethod().equalsIgnoreCase(eventInfo.responseMethodName)) {
                isHandlerEvent = true;
                break;
            }
        }
        return isHandlerEvent;
    }

    /**
     * get event handler
     *
     * @param comId event listener component, may be a plugin component
     * @param classPath the handler class
     * @return IEventHandler
     */
    @Nullable
    private IEventHandler getEventHandler(String comId, String classPath) {
        // Either argument empty gives null without touching the cache.
        IEventHandler eventHandler = null;
        if (TextUtils.isEmpty(classPath) || TextUtils.isEmpty(comId)) {
            return null;
        }

        // A cached handler is looked up by class path first. Only on a miss is an instance built
        // through PluginDelegateUtils with the component id, and a successful result is cached
        // under the class path for later events.
        eventHandler = AppFactory.instance().getIApfEvent().getEventHandler(classPath);
        //if null. reflect an instance
        if (eventHandler == null) {
            Object tmpEventHandler = PluginDelegateUtils.getClassInstance(comId, classPath, IEventHandler.class, null);
            if (tmpEventHandler == null || !(tmpEventHandler instanceof IEventHandler)) {
                return null;
            }
            //add Cache
            eventHandler = (IEventHandler) tmpEventHandler;
            AppFactory.instance().getIApfEvent().addEventHandler(classPath, eventHandler);
        }
        return eventHandler;
    }

    /**
     * sendEvent and return receiver data
     *
     * @param context    any thing model can send it and response in any thread to avoid dead lock
     * @param componentId  target component id
     * @param element      the element
     * @param methodName   the method name
     * @param param        the event param
     * @param event        the event name
     * @param caller       function can trigger event
     */
    private MapScriptable sendEvent(Context context, String componentId, Object element, String methodName,
                                    MapScriptable param, String event, String caller){
        // The SmcContext result takes priority: a ComponentBase is called twice, once with an
        // SmcContext carrying the component id and event name, and once with the plain context.
        // The plain result is returned only when the first is null.
        MapScriptable receiverData = null;
        MapScriptable receiverDataSmc = null;
        try {
            long beginTime = System.currentTimeMillis();
            SmcContext appFactoryContext = new SmcContext(context);
            appFactoryContext.setComponentId(componentId);
            appFactoryContext.setEventName(event);
            // An IEventHandler is called once, with the SmcContext only, so for it the second
            // receiveEvent call never happens.
            if (element instanceof IEventHandler) {
                receiverDataSmc = ((IEventHandler) element).receiveEvent(appFactoryContext, methodName, param);
            } else {
                if (!(element instanceof ComponentBase)) {
                    Log.w(TAG, caller + "receiveEvent error the element is not IEventHandler or ComponentBase");
                    return null;
                }
                ComponentBase elementCom = ((ComponentBase) element);
                //1. smc.invoke使用
                receiverDataSmc = elementCom.receiveEvent(appFactoryContext, methodName, param);
                //2. 原始方式
                receiverData = elementCom.receiveEvent(context, methodName, param);
            }
            Log.i(TAG, "结束派发一个事件,响应组件是 key= " + componentId + "反射的函数是 " + methodName + " 返回结果是否为null " + (receiverData == null) + "---耗时---"
                    + (System.currentTimeMillis() - beginTime));
        } catch (Exception e) {
            Log.e(TAG, caller + "receiveEvent error the key is " + componentId + " event is " + event + " the error message is " + e.getMessage());
        }
        return receiverDataSmc != null ? receiverDataSmc : receiverData;
    }


    /**
     * see event need deal with specially
     *
     * @return true specially false generic
     */
    private boolean isSpecialEvent(String event) {
        // These four names are routed past the listener lists to every component's dedicated
        // lifecycle method; any other name goes through normal listener dispatch.
        boolean haveDealWith = false;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("event_system_home_on_click".equals(event)) {
            haveDealWith = true;
        }
        return haveDealWith;
    }

    /**
     * see event need deal with specially
     *
     * @param event      中间件专用事件名称,做兼容使用
     * @param isRunThread 事件驱动模式
     */
    private void defaultEventDealWith(final Context context, final String event, final MapScriptable param, boolean isRunThread) {
        // The keys cover normal and lazy components, and getComponent may initialise a lazy one so
        // it receives the broadcast too.
        if (!isSpecialEvent(event)) {
            return;
        }
        List<String> keys = getAllComKey();
        if (keys == null || keys.size() <= 0) {
            return;
        }
        String key;
        if (isRunThread) {
            boolean isWaitDown = ProtocolUtils.isWaitDown(param);
            // The latch is sized to every key, and keys without a component count down at once.
            // The caller waits only when the param asks for it; otherwise the broadcast runs
            // without waiting.
            final CountDownLatch countDownLatch = new CountDownLatch(keys.size());
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                final ComponentBase element = getComponent(key);
                final String wantKey = key;
                if (element == null) {
                    countDownLatch.countDown();
                    continue;
                }
                configuration.mTaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // Each component's failure is logged inside its own task, and countDown
                        // follows the try, so one failing component cannot leave a waiting caller
                        // blocked.
                        try {
                            long beginTime = System.currentTimeMillis();
                            dealWithSpecialEvent(context, param, event, element, wantKey);
                            Log.i(TAG, wantKey + " 组件处理事件-- " + event + " ---耗时--- " + (System.currentTimeMillis() - beginTime));
                        } catch (Exception e) {
                            Log.w(TAG, "dealWithSpecialEvent--------" + event);
                        }

                        countDownLatch.countDown();
                    }
                });
            }
            if (isWaitDown) {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.w(TAG, "dealWithSpecialEvent--------" + event + "---------------------" + e.getMessage());
                }
            }
        } else {
            // Without the async caller, components are handled one by one on the calling thread in
            // key order, and an exception from one stops the remaining ones.
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                ComponentBase element = getComponent(key);
                if (element != null) {
                    dealWithSpecialEvent(context, param, event, element, key);
                }
            }
        }

    }

    /**
     * deal with special event
     *
     * @param context any thing
     * @param param event param
     * @param event  the event name
     * @param element event deal with instance
     * @param key component id
     */
    private void dealWithSpecialEvent(Context context, MapScriptable param, String event, ComponentBase element, String key) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            element.onNetWorkChange(param);
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            // The param is kept before any component is called, so getLoginEventParam returns it
            // even when some components are skipped.
            loginEventParam = param;
            // A lazy component already carrying the login-called state is skipped, so it gets
            // loginInEvent once per login. Normal components are not in the lazy map, so they get
            // loginInEvent every time the event fires.
            if (mLazyComponents != null && mLazyComponents.containsValue(element) && element.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {

            } else {
                element.loginInEvent(param);
                element.addState(STATE_APF_IS_LOGIN_CALLED);
            }
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            element.logOutEvent(param);
            // Clearing the state lets a lazy component receive loginInEvent again after the next
            // login.
            element.removeState(STATE_APF_IS_LOGIN_CALLED);
        } else if ("event_system_home_on_click".equals(event)) {
            //特殊处理home键事件
            try {
                // Only the home-click branch guards its own call, so an exception there does not
                // stop the sequential broadcast loop.
                element.onSwitchAppAsync(context, param);
            } catch (Exception e) {
                Log.w(TAG, "onSwitchAppAsync 出现异常 当前id是 " + key + " 异常信息是" + e.getMessage());
            }
        }
    }

    @Override
    public void triggerEvent(IComponentContext context, String nameSpace, Map obj) {
        // Bridges the IEventCenterManager interface to async dispatch, wrapping the raw map in a
        // MapScriptable with no list of listeners to skip.
        triggerEventAsync(context.getContext(), nameSpace, new MapScriptable(obj), null);
    }

    @Override
    public String getType() {
        return "cmp";
    }

    /**
     * Store the event handler parameters.
     */
    private final class EventInfo {
        /** address component id. */
        String componentId;

        /** address event handler method. */
        String responseMethodName;

        /** determine if it is a synchronous handler. */
        boolean isSyn = true;

        /** event handle class path. */
        String classPath;

        /**
         * Delegates with a null class path, so a listener built this way is resolved only through
         * the component maps.
         */
        EventInfo(String setComponentId, String setResponseMethodName, boolean isSyn) {
            this(setComponentId, setResponseMethodName, isSyn, null);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        EventInfo(String setComponentId, String setResponseMethodName, boolean isSyn, String classPath) {
            componentId = setComponentId;
            responseMethodName = setResponseMethodName;
            this.isSyn = isSyn;
            this.classPath = classPath;
        }
    }

    /**
     * Returns null until the first login broadcast reaches dealWithSpecialEvent.
     */
    public MapScriptable getLoginEventParam() {
        return loginEventParam;
    }

    private void addToStatics(Context context, String event, List<EventInfo> infoList, long beginTime) {
        // Builds the event name followed by one component id per CRLF-terminated line. For
        // example, event E with listeners a and b gives "E\r\na\r\nb\r\n". A null list is replaced
        // by a fixed message that names the event.
        String componentIds = event + "\r\n";
        if (infoList == null) {
            componentIds = "没有发现接收事件组件，事件名称是: " + event;
        } else {
            for (EventInfo eventInfo : infoList) {
                componentIds += eventInfo.componentId + "\r\n";
            }
        }
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "trigger_event_when_init",
                ProtocolUtils.getPerInfo("trigger_event_when_init", componentIds, false, beginTime + ""));
    }

}
