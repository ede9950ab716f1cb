/*
 * Lazily initializes a component the first time it is requested by id. The id is matched against
 * AppFactory's component entries, an instance is built from the matching entry's class, and its
 * setup sequence runs on the main thread. When already on the main looper it runs directly;
 * otherwise it is posted to the UI handler and the calling thread waits on a latch for up to 30
 * seconds. Before each stage the cmp registry is queried through getInitComponent, so a component
 * that is already registered is returned instead of being built again. Setup registers the
 * component first, then runs onInit and afterInit, and hands the async hooks, blocking init and
 * login event to the config's task executor.
 */
package com.nd.smartcan.appfactory.lazyInit;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.PrivateMethodForAppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LazyInitComponentBuilder {

    public LazyInitComponentBuilder() {
    }

    private final static String TAG = "LazyInitComponent";

    /**
     * Package-level entry behind LazyInitUtils.initComponent. Returns the registered component if
     * there is one; otherwise it scans the entry list and initializes the first entry whose
     * namespace/name id equals comId. Returns null for an empty id, an empty entry list, or an id
     * that no entry matches.
     */
    static ComponentBase initComponent(String comId) {
        ComponentBase component = null;
        if (ProtocolUtils.isEmpty(comId)) {
            Log.w(TAG, "传入的组件id为空.");
        } else {
            // 判断组件是否已经初始化
            component = getInitComponent(comId);
            // 未初始化执行初始化组件
            if (component == null) {
                List<ComponentEntry> list = AppFactory.instance().getComponentEntries();
                if (LazyInitUtils.isListEmpty(list)) {
                    Log.w(TAG, "组件列表为空.");
                } else {
                    for (ComponentEntry entry : list) {
                        String currentComId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                        // comId is the receiver here, so a null currentComId simply fails to
                        // match; the loop stops at the first match.
                        if (comId.equals(currentComId)) {
                            component = initComponent(entry);
                            break;
                        }
                    }
                }
            }
        }
        return component;
    }

    /**
     * Rechecks the registry with the id rebuilt from the entry before creating an instance, so a
     * component registered since the caller's check is reused.
     */
    private static ComponentBase initComponent(@NonNull final ComponentEntry mEntry) {
        ComponentBase tempComponent = null;
        if (mEntry == null) {
            Logger.w(TAG, "传入的initComponent entry 为空, 没有需要懒加载的组件.");
        } else {
            final String mComId = ProtocolUtils.getComId(mEntry.mNamespace, mEntry.mName);
            tempComponent = getInitComponent(mComId);
            if (tempComponent == null) {
                // A fresh, not yet initialized instance; a null result is caught by the next
                // overload's null check.
                ComponentBase mComponent = getLazyComponent(mEntry);
                tempComponent = initComponent(mComponent, mComId, mEntry);
            }
        }
        return tempComponent;
    }

    /**
     * Chooses the thread that runs setup. Worker threads lock on the entry, so two workers asking
     * for the same component run one after the other and the second finds it registered. Returns
     * null when the component, id or config is missing.
     */
    private static ComponentBase initComponent(@NonNull final ComponentBase componentBase,
            @NonNull final String mComId, ComponentEntry entry) {
        ComponentBase tempComponent = null;
        if (componentBase == null) {
            Logger.w(TAG, "传入的initComponent entry 为空, 没有需要懒加载的组件.");
        } else if (mComId == null || mComId.trim().isEmpty()) {
            Logger.w(TAG, "传入的mComId 为空, 没有需要懒加载的组件.");
        } else {
            final AppFactoryConfig config = AppFactory.instance().getApfConfig();
            if (config == null) {
                Logger.w(TAG, "获取到的ApfConfig 为null, 终止组件懒加载模块.");
            } else {
                final ComponentBase component = componentBase;
                // A thread without a looper gets null from myLooper, so it never equals the main
                // looper and takes the worker branch.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // 如果当前线程是主线程,则判断是否初始化了
                    tempComponent = getInitComponent(mComId);
                    if (tempComponent == null) {
                        Logger.i(TAG, "触发组件懒加载, 组件id : " + mComId);
                        LazyComTrackMgr.getInstance().tryToAnalyze(mComId);
                        initComponent(mComId, component, config);
                        // 初始化的就是当前组件
                        tempComponent = component;
                    }
                } else {// 如果当前线程不是主线程, 则需要阻塞到主线程去执行懒加载操作
                    synchronized (entry) {
                        final String comId = mComId;
                        tempComponent = getInitComponent(mComId);
                        if (tempComponent != null) {
                            Logger.i(TAG, "initComponent: com inited-1, skip. comid=" + mComId);
                        } else {
                            Logger.i(TAG, "触发组件懒加载, 组件id : " + comId);
                            LazyComTrackMgr.getInstance().tryToAnalyze(comId);
                            Log.i(TAG, "当前线程不是主线程,故回到主线程执行组件懒加载");
                            final long workThreadInitBeginTime = System.currentTimeMillis();
                            // The posted task counts the latch down on both of its paths, already
                            // initialized or freshly initialized, releasing the waiting worker.
                            final CountDownLatch latch = new CountDownLatch(1);
                            AppFactory.instance().getIApfApplication().getUiHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // 防重入
                                    ComponentBase tempComponent = getInitComponent(comId);
                                    if (tempComponent != null) {
                                        Logger.i(TAG, "组件已经初始化了. comId=" + comId);
                                        latch.countDown();
                                    } else {
                                        final long beginTime = System.currentTimeMillis();
                                        initComponent(comId, component, config);
                                        Log.i(TAG, comId + " 在主线程初始化完毕，耗时：" + (System.currentTimeMillis() - beginTime));
                                        latch.countDown();
                                    }
                                }
                            });
                            try {
                                // Waits at most 30000 ms; after a timeout or an interrupt the
                                // method carries on and returns whatever the registry holds at
                                // that moment, which may be null.
                                latch.await(30000, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                Logger.e(TAG, comId + "组件超时30秒,catch InterruptedException : " + e.getMessage()
                                );
                            }
                            Log.i(TAG, comId + " 回到工作线程，本次初始化共耗时：" + (System.currentTimeMillis() - workThreadInitBeginTime));
                            Log.i(TAG, "组件懒加载完成, 组件id : " + comId);
                            // The result comes from the registry rather than the local instance,
                            // so a component the registry does not hold yields null.
                            tempComponent = getInitComponent(comId);
                        }
                    }
                }
            }
        }
        return tempComponent;
    }

    /**
     * Full setup sequence, meant for the UI thread. Registering before onInit lets
     * getInitComponent see the component while its init is still running, which is what makes the
     * rechecks above return early. An exception at any step skips the remaining steps and is only
     * logged, and the component stays registered.
     */
    @UiThread
    private static void initComponent(String comId, ComponentBase component, AppFactoryConfig config) {
        try {
            component.setContext(AppFactory.instance().getApplicationContext());
            component.setId(comId);
            registerLazyComponent(comId, component);
            component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(comId));
            // Start times are kept as strings because ProtocolUtils.getPerInfo takes them in that
            // form; the onInit span also covers the scheduling of initWithBlock.
            String beginOnInitTime = "" + System.currentTimeMillis();
            beforeInitByAsync(config, component);
            component.onInit();
            // initWithBlock runs only for components that opt in, and only its submission happens
            // here; the work itself runs on the executor.
            if (component.enableInitWithBlock()) {
                initWithBlock(config, component);
            }
            saveOnInitStatics(comId, beginOnInitTime);
            String beginAfterInitTime = "" + System.currentTimeMillis();
            component.afterInit();
            saveAfterInitStatics(comId, beginAfterInitTime);
            afterInitByAsync(config, component);
            dealWithLoginEvent(config, component);
        } catch (Exception e) {
            Logger.e(TAG, comId + " initComponent 发生异常" + e.getMessage()
            );
        }
    }

    /**
     * 在线程池中异步执行组件的beforeInitByAsyn
     *
     * @param config    apf 的环境
     * @param component 组件
     */
    private static void beforeInitByAsync(final AppFactoryConfig config, final ComponentBase component) {
        // Runs only when the component's class overrides beforeInitByAsyn, which ProtocolUtils
        // checks by method name. The task is submitted before onInit, but nothing waits for it, so
        // it may run before, during or after onInit. The begin and end logs bracket the
        // submission, not the work.
        if (config != null && component != null) {
            final String comId = component.getId();
            final Class mClass = component.getClass();
            boolean shouldRun = ProtocolUtils.isOverrideComponentBase(mClass, "beforeInitByAsyn");
            Logger.i(TAG, comId + "  beforeInitByAsyn 是否有被重写 " + shouldRun
            );
            if (shouldRun) {
                try {
                    Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------begin--------"
                    );
                    config.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            component.beforeInitByAsyn();
                        }
                    });
                    Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------end--------"
                    );
                } catch (Exception e) {
                    Logger.w(TAG, "beforeInitialize error the key is " + comId + " the error message is " + e.getMessage()
                    );
                }
            }
        }
    }

    /**
     * Submits the component's initWithBlock to the executor under an initial-task sep id taken
     * from AppFactory. The finally block releases the id whether initWithBlock returns or throws,
     * and the catch releases it when execute itself throws, so each path that reaches the
     * submission releases the id once.
     */
    private static void initWithBlock(final AppFactoryConfig config, final ComponentBase component) {
        // The sep id is acquired before the null check, but it is released only inside the check,
        // after the task has run or when handing it to the executor fails.
        final int id = AppFactory.instance().acquireInitialTaskSep(component.getId());
        if (config != null && component != null) {
            final String comId = component.getId();
            try {
                Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------begin--------"
                );
                config.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            component.initWithBlock();
                        } finally {
                            AppFactory.instance().releaseInitailTaskSep(id);
                        }
                    }
                });
                Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------end--------"
                );
            } catch (Exception e) {
                Logger.w(TAG, "initWithBlock error the key is " + comId + " the error message is " + e.getMessage()
                );
                AppFactory.instance().releaseInitailTaskSep(id);
            }
        }
    }

    /**
     * 在线程池中异步执行组件的afterInitByAsyn
     *
     * @param config    所需要的资源
     * @param component 组件
     */
    private static void afterInitByAsync(final AppFactoryConfig config, final ComponentBase component) {
        // Uses the same override check and unawaited submission as beforeInitByAsync, but it is
        // called only after afterInit has returned.
        if (config != null && component != null) {
            final String comId = component.getId();
            final Class mClass = component.getClass();
            boolean shouldRun = ProtocolUtils.isOverrideComponentBase(mClass, "afterInitByAsyn");
            Logger.i(TAG, comId + "  afterInitByAsyn 是否有被重写 " + shouldRun
            );
            if (shouldRun) {
                try {
                    Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------begin--------"
                    );
                    config.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            component.afterInitByAsyn();
                        }
                    });
                    Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------end--------"
                    );
                } catch (Exception e) {
                    Logger.w(TAG, "afterInitByAsync error the key is " + comId + " the error message is " + e.getMessage()
                    );
                }
            }
        }
    }

    /**
     * State marker added to a component after loginInEvent returns; components that carry it are
     * skipped by later login handling.
     */
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";

    /**
     * 组件的登录事件处理逻辑
     *
     * @param config    所需要的资源
     * @param component 组件
     */
    private static void dealWithLoginEvent(final AppFactoryConfig config, final ComponentBase component) {
        // Delivers loginInEvent only when a user is logged in and the component lacks the
        // login-called state. Both conditions are checked again inside the executor task, because
        // the login state or an earlier delivery can change before the task runs. The state is
        // added only after loginInEvent returns, so an exception there leaves it unset.
        if (config != null && component != null) {
            // 如果用户还没有登录则退出不执行loginInEvent
            if (!MemberWrapper.instance().isLogin()) {
                Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
            } // 否则如果组件已经执行过loginInEvent也退不执行
            else if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                Logger.i(TAG, "组件已执行过loginEvent()");
            } else {
                final String comId = component.getId();
                IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
                // The login parameters are read once on the calling thread and captured by the
                // task.
                final MapScriptable param = ((ComponentManager) mIResourceProtocol).getLoginEventParam();
                try {
                    Logger.i(TAG, comId + "  组件开始执行 loginEvent---------begin--------"
                    );
                    config.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 双重保险
                            // 如果用户还没有登录则退出不执行loginInEvent
                            if (!MemberWrapper.instance().isLogin()) {
                                Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
                            } // 否则如果组件已经执行过loginInEvent也退不执行
                            else if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                                Logger.i(TAG, "组件已执行过loginEvent()"
                                );
                            } else {
                                component.loginInEvent(param);
                                component.addState(STATE_APF_IS_LOGIN_CALLED);
                            }
                        }
                    });
                    Logger.i(TAG, comId + "  组件开始执行 loginEvent---------end--------"
                    );
                } catch (Exception e) {
                    Logger.w(TAG, "loginEvent error the key is " + comId + " the error message is " + e.getMessage()
                    );
                }
            }
        }
    }

    /**
     * 保存OnInit()数据
     *
     * @param comId           组件id
     * @param beginOnInitTime onInit开始时间
     */
    private static void saveOnInitStatics(String comId, String beginOnInitTime) {
        // Timing is traced only while ComponentManager.isInitFinished is false, so components
        // lazily initialized after app init finishes produce no onInit record.
        if (comId != null && beginOnInitTime != null) {
            // 如果应用初始化完成则不再进行耗时统计
            if (!ComponentManager.isInitFinished) {
                DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(),
                        "appFactoryPerformance",
                        "onInit",
                        ProtocolUtils.getPerInfo("onInit", comId, false,
                                beginOnInitTime));
            }
        }
    }

    /**
     * 保存afterInit()数据
     *
     * @param comId              组件id
     * @param beginAfterInitTime afterInit开始时间
     */
    private static void saveAfterInitStatics(String comId, String beginAfterInitTime) {
        // Same rule as saveOnInitStatics: only while app init is unfinished, here for afterInit.
        if (comId != null && beginAfterInitTime != null) {
            // 如果应用初始化完成则不再进行耗时统计
            if (!ComponentManager.isInitFinished) {
                DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(),
                        "appFactoryPerformance",
                        "afterInit",
                        ProtocolUtils.getPerInfo("afterInit", comId, false,
                                beginAfterInitTime));
            }
        }
    }

    /**
     * Builds the instance through PrivateMethodForAppFactory.getComponentInstance from the entry's
     * class, keyed by its namespace/name id; the instance is not registered or initialized here.
     */
    private static ComponentBase getLazyComponent(ComponentEntry entry) {
        String mOfficialComId;
        ComponentBase localComponent;
        PrivateMethodForAppFactory privateMethod = new PrivateMethodForAppFactory();
        mOfficialComId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
        localComponent = privateMethod.getComponentInstance(mOfficialComId, entry.mEntryClass);
        return localComponent;
    }

    /**
     * Adds the component to the cmp ComponentManager; the only caller ignores the boolean result.
     */
    private static boolean registerLazyComponent(String comId, ComponentBase component) {
        IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
        return ((ComponentManager) mIResourceProtocol).registerLazyComponent(comId, component);
    }

    // 获取已注册的组件，不触发初始化
    private static ComponentBase getInitComponent(String comId) {
        // Any exception during the lookup, including a failed cast of the cmp protocol, is logged
        // and treated as not registered, so null is returned.
        ComponentBase componentBase = null;
        try {
            IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
            componentBase = ((ComponentManager) mIResourceProtocol).getComponentWithoutInit(comId);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return componentBase;
    }

}
