/*
 * Connects an Android Application's lifecycle callbacks to the app factory. onCreate sets up the
 * log strategy first. Unless the certificate's public key is "ContainerApplication", it then
 * registers the certificate and starts a background signature check. Next it creates the
 * AppDelegate and initializes AppFactory, using a config built from the webkit, React Native and
 * share implementations and the component entries for the current language. onTerminate,
 * onLowMemory and onTrimMemory skip ":mini" processes and otherwise pass the event to each
 * registered IApplicationCallback while holding that list's lock. All state is static and shared
 * by every caller.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebviewForH5AppManagerImp;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.AppDelegate;

import java.util.HashMap;
import java.util.List;

public class ClassDelegate {

    private static final String TAG = "ClassDelegate";

    /**
     * Replaced by a new AppDelegate on each onCreate call.
     */
    private static AppDelegate mAppDelegate;
    /**
     * Created when the class loads, so it is bound to the Looper of the thread that loads it. The
     * tamper toast posted from the check thread runs on that Looper.
     */
    private static Handler mHandler = new Handler();

    /**
     * Compares this process's name with the package name. For package "com.example.app", process
     * "com.example.app" or "com.example.app:apf_start" gives true, while "com.example.app:push"
     * gives false.
     */
    public static boolean isFactoryInitialProc(Application application) {
        String curProcName = ImProcUtils.getCurrentProcessName(application.getApplicationContext());
        String mainProcName = application.getPackageName();
        return checkProcName(curProcName, mainProcName);
    }

    /**
     * An empty name on either side logs a warning and returns false. Otherwise it returns true for
     * an exact match, or for any current name ending in "apf_start", whatever its prefix.
     */
    public static boolean checkProcName(String curProcName, String mainProcName) {
        boolean isInit = false;
        if (TextUtils.isEmpty(curProcName)) {
            Logger.w(TAG, "isFactoryInitialProc: current process name is null");
        } else if (TextUtils.isEmpty(mainProcName)) {
            Logger.w(TAG, "isFactoryInitialProc: main process name is null");
        } else {
            Logger.i(TAG, "current process is: " + curProcName);
            if (mainProcName.equals(curProcName)) {
                Logger.i(TAG, "current process is main process");
                isInit = true;
            } else if (curProcName.endsWith("apf_start")) {
                Logger.i(TAG, "current process will start up appfactory ");
                isInit = true;
            }
        }
        return isInit;
    }
    /**
     * 初始化应用，必须在Application.onCreate方法中调用
     */
    public static void onCreate(Application application,IAppCertificate iCertificate,HashMap<String, List<ComponentEntry>> componentEntryMap) {
        // Runs before the certificate check and factory init so that both already use the chosen
        // log strategy. A null iCertificate fails on the next line.
        AppCertUtils.initLogStrategy(application.getApplicationContext());
        // A null public key does not equal the literal, so the signature check still runs in that
        // case.
        if(!"ContainerApplication".equals(iCertificate.getPublicKey())) {
            beforeCreate(application,iCertificate);
        }
        // Created before afterCreate, so the delegate exists by the time AppFactory.init runs.
        mAppDelegate = new AppDelegate(application, false);
        afterCreate(application,componentEntryMap);
    }

    /**
     * Registers the certificate under "AppFactoryCertificate", then runs the signature comparison
     * on a lowest-priority thread so startup is not held up. On a mismatch it posts a toast
     * through mHandler and ends the process from a second thread. Any exception thrown during the
     * check is logged and the app keeps running.
     */
    private static void beforeCreate(final Context mContext,IAppCertificate iCertificate) {
        AppICerManager.instance().setICertificate("AppFactoryCertificate", iCertificate);
        long time = System.currentTimeMillis();
        // 检查apk是否被串改
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.w(TAG, "检测应用签名");
                    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                    if (!AppCertUtils.isAPKNotBeChange(mContext)) {
                        Log.w(TAG, "应用签名不一致,退出应用");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.appfactory_apk_changed, Toast.LENGTH_SHORT).show();
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            // The 2000 ms pause gives the short toast time to
                                            // appear before the process dies. It runs on its own
                                            // thread so the Handler's thread is not blocked.
                                            Thread.sleep(2000);
                                            Process.killProcess(Process.myPid());
                                            System.exit(0);
                                        } catch (Exception e) {
                                        }
                                    }
                                },"checkCert2").start();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogHandler.e(TAG,"应用签名不一致,退出应用出现异常，不影响使用" + e.getMessage());
                }
            }
        },"checkCert");
        thread.start();
        // The recorded time only covers starting the thread, because the check itself runs
        // asynchronously.
        DataCollection.stopMethodTracing(mContext, "appFactoryPerformance", "app_life_timeend_check_store", "" + (System.currentTimeMillis() - time));
    }

    private static void afterCreate(final Context mContext,HashMap<String, List<ComponentEntry>> componentEntryMap) {
        // The config is built before the map is validated, so a null or empty map still constructs
        // every implementation and then throws IllegalStateException.
        AppFactoryConfig config = new AppFactoryConfig.Builder(mContext)
                        .WebviewForH5AppManager(new WebviewForH5AppManagerImp())
                        .WebViewJsInterface(new WebViewJsInterfaceImp())
                        .ApfInitHttp(new ApfInitHttpImp())
                        .HttpDownloadUtil(new HttpDownloadUtilImp())
                        .WebViewUtils(new WebViewUtilsImp())
                        .StatusBarUtils(new StatusBarUtilsImp())
                        .RnForApf(new RnForApfImp())
                        .RnForPrivateMethod(new RnForPrivateMethodImp())
                        .ShareExecutors(new ShareExecutorsImp())
                        .build();
        if (componentEntryMap == null || componentEntryMap.isEmpty()) {
            throw new IllegalStateException("componentEntryMap为空不合法");
        }
        // The language must be known before init, because ConfigUtils.getComponentEntries uses it
        // to pick one entry list out of componentEntryMap. An empty result throws.
        String appLang = AppFactory.instance().getLangBeforeInit(mContext);
        Log.i(TAG, "应用工厂初始化前，先获取应用当前语言环境 ： " + appLang);
        if (TextUtils.isEmpty(appLang)) {
            throw new IllegalStateException("无法获取应用当前语言");
        }
        Log.i(TAG, "执行新应用工厂初始化方法，从map中获取配置项");
        AppFactory.instance().init(config, ConfigUtils.getComponentEntries(componentEntryMap, appLang));
        // 弹出当前进程环境提示
        AppCertUtils.toastCurrentProcessEnv(mContext);
        // The UI monitor starts only when ImProcUtils.checkCurProcName rejects this process name
        // and the monitor is configured to open on startup.
        if (!ImProcUtils.checkCurProcName(ImProcUtils.getCurrentProcessName(mContext))&&LogUIMonitor.getInstance().isOpenMonitorOnStartUp()) {
            LogUIMonitor.start();
            Log.i(TAG, "afterCreate: open the uiMonitor");
        }
    }

    /**
     * 如果要使用此方法，则在Application.onTerminate()方法中调用;
     * 由于onTerminate()方法可能不会被调用,所以业务并不要关注此事件;
     */
    public static void onTerminate(Context context) {
        Log.i(TAG, "ClassDelegate onTerminate() is called...");
        // Unlike onLowMemory, there is no main-process check here. Only ":mini" processes are
        // skipped.
        if (ContainerApplicationDelegate.quickStart(context)) {
            Log.w(TAG, "当前进程属于 mini， 不执行回调");
        } else {
            List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
            // With no callback list, the monitor is not stopped and AppFactory.onDestroy is not
            // called, because both steps sit in the else branch.
            if (callbackList == null) {
                Log.i(TAG, "callbackList == null.");
            } else {
                // Locking the list itself means code that changes the list under the same lock
                // cannot change it while it is being iterated here.
                synchronized (callbackList) {
                    if (callbackList.size() > 0) {
                        for (IApplicationCallback callback : callbackList) {
                            Log.i(TAG, "begin onTerminate() is called by : " + callback.getClass().getName());
                            // Each callback has its own try/catch, so one that throws does not
                            // stop the callbacks after it.
                            try {
                                callback.onTerminate();
                            } catch (Exception e) {
                                Log.w(TAG, "exception  onTerminate() is called by : " + callback.getClass().getName() + " error msg: " + e.getMessage());
                            }
                            Log.i(TAG, "end onTerminate() is called by : " + callback.getClass().getName());
                        }
                    }
                }
                if (LogUIMonitor.isMonitorStart()) {
                    LogUIMonitor.stop();
                }
                // Runs after every callback has finished its onTerminate.
                AppFactory.instance().onDestroy();
            }
        }

    }

    /**
     * 如果要使用此方法，则在Application.onLowMemory()方法中调用;
     */
    public static void onLowMemory(Context context) {
        Log.i(TAG, "ClassDelegate onLowMemory() is called...");
        if (ContainerApplicationDelegate.quickStart(context)) {
            Logger.w(TAG, "当前进程属于 mini， 不执行回调");
        } else {
            String curProcName = ImProcUtils.getCurrentProcessName(context.getApplicationContext());
            String mainProcName = context.getApplicationContext().getPackageName();
            // Any process that checkProcName rejects returns here, so such processes never reach
            // the callbacks.
            if (!checkProcName(curProcName, mainProcName)) {
                Logger.i(TAG, "onLowMemory: 当前进程不需要启动应用工厂,当前进程名:" + curProcName);
                return;
            }
            List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
            if (callbackList == null) {
                Log.i(TAG, "callbackList == null.");
            } else {
                synchronized (callbackList) {
                    if (callbackList.size() > 0) {
                        for (IApplicationCallback callback : callbackList) {
                            Log.i(TAG, "begin onLowMemory() is called by : " + callback.getClass().getName());
                            try {
                                callback.onLowMemory();
                            } catch (Exception e) {
                                Log.w(TAG, "exception  onLowMemory() is called by : " + callback.getClass().getName() + " error msg: " + e.getMessage());
                            }
                            Log.i(TAG, "end onLowMemory() is called by : " + callback.getClass().getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 如果要使用此方法，则在Application.onTrimMemory(int level)方法中调用;
     */
    public static void onTrimMemory(int level, Context context) {
        Log.i(TAG, "ClassDelegate onTrimMemory() is called...");
        if (ContainerApplicationDelegate.quickStart(context)) {
            Log.w(TAG, "当前进程属于 mini， 不执行回调");
        } else {
            // The trim level is passed through unchanged, first to every callback and then to the
            // component protocol.
            List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
            if (callbackList == null) {
                Log.i(TAG, "callbackList == null.");
            } else {
                synchronized (callbackList) {
                    if (callbackList.size() > 0) {
                        for (IApplicationCallback callback : callbackList) {
                            Log.i(TAG, "begin onTrimMemory() is called by : " + callback.getClass().getName());
                            try {
                                callback.onTrimMemory(level);
                            } catch (Exception e) {
                                Log.w(TAG, "exception onTrimMemory() is called by : " + callback.getClass().getName() + " error msg: " + e.getMessage());
                            }
                            Log.i(TAG, "end onTrimMemory() is called by : " + callback.getClass().getName());
                        }
                    }
                }
                // Looks up the protocol registered as "cmp" and casts it to ComponentManager to
                // pass on the trim. This step is skipped if the manager or the protocol is null.
                ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
                if (protocolManager != null) {
                    IResourceProtocol mIResourceProtocol = protocolManager.getProtocol("cmp");
                    if (mIResourceProtocol != null) {
                        ((com.nd.smartcan.appfactory.component.ComponentManager) mIResourceProtocol).onTrimMemory(level, context);
                    }
                }
            }
        }
    }

    /**
     * Takes no Context, so there is no ":mini" check here. Every process passes the new
     * configuration to ProtocolUtils.
     */
    public static void onConfigurationChanged(android.content.res.Configuration newConfig) {
        ProtocolUtils.configurationLocalChange(newConfig);
    }


}
