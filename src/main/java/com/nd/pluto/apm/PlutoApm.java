/*
 * Static entry point that configures and runs the monitoring SDK. Setters accumulate values in one
 * shared config builder. Most of them also rebuild the config and push it through the current
 * state to the loader bridge. start resolves the Application and asks the current state for a
 * loader manager, asynchronously on the main thread and synchronously elsewhere. The manager
 * arrives as an INIT_SDK_CORE message on a main-looper handler, which stores it and runs runCore.
 * runCore starts the loaders, registers a lifecycle detector and marks the state running; stop
 * tears this down and returns to idle.
 */
package com.nd.pluto.apm;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.Strategy;
import com.nd.apm.collect.IApmDns;
import com.nd.apm.utils.RxSchedulers;
import com.nd.pluto.apm.lifecycle.LifecycleDetector;
import com.nd.pluto.apm.loader.Role;
import com.nd.pluto.apm.net.resp.QueryStateResp;
import com.nd.pluto.apm.state.ApmState;
import com.nd.pluto.apm.state.IdleState;
import com.nd.pluto.apm.state.RunningState;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlutoApm {

    /**
     * The last config built from the builder. start and every setter except setServer rebuild it,
     * so a server set later takes effect at the next rebuild.
     */
    static PlutoApmConfig plutoApmConfig;
    static PlutoApmConfig.Builder plutoApmConfigBuild;
    private static QcLoaderManager qcLoaderManager = null;
    private static Application application;
    /**
     * Null until the first start. syncConfig does nothing while it is null, so setters called
     * before start only change the builder and config.
     */
    private static ApmState currentState = null;
    private static PlutoApmLoaderBridge loaderBridge;
    /**
     * Shared state instances, reused on every transition instead of being created per call.
     */
    private static ApmState runningState = new RunningState();
    private static ApmState idleState = new IdleState();
    private static final int INIT_SDK_CORE = 1;
    /**
     * Bound to the main looper, so INIT_SDK_CORE is always handled on the main thread.
     */
    private static PlutoHandler handler = null;
    private static LifecycleDetector lifecycleDetector;

    private PlutoApm() {
    }

    static class PlutoHandler extends Handler {

        public PlutoHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == INIT_SDK_CORE) {

                // Replaces any manager that getQcLoaderManager created earlier. If obj is null,
                // the next getQcLoaderManager call creates a default manager.
                setQcLoaderManager((QcLoaderManager) msg.obj);
                runCore(application);
            }
        }
    }

    public static void setUniqueID(@NonNull String uniqueID) {

        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.uid(uniqueID);
        plutoApmConfig = plutoApmConfigBuild.build();
        syncConfig();
    }

    public static void setServer(@NonNull String server) {

        checkPlutoApmConfigBuild();
        // Only the builder changes here; the built config and the bridge keep the old server until
        // another setter or start rebuilds them.
        plutoApmConfigBuild.server(server);
    }

    public static void setDebug(boolean isDebug) {
        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.setDebug(isDebug);
        plutoApmConfig = plutoApmConfigBuild.build();
        // Logging verbosity switches immediately, independent of the state's syncConfig result.
        MafLog.setDebug(isDebug);
        syncConfig();
    }

    @Deprecated
    public static void setAppID(String appKey) {
        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.appid(appKey);
        plutoApmConfig = plutoApmConfigBuild.build();
        syncConfig();
    }

    public static void setMobileSync(boolean mobileSync) {
        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.isMobileSync(mobileSync);
        plutoApmConfig = plutoApmConfigBuild.build();
        syncConfig();
    }

    public static void setReportDns(IApmDns apmDns) {
        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.dns(apmDns);
        plutoApmConfig = plutoApmConfigBuild.build();
        syncConfig();
    }
    public static void setBlockThreshold(long threshold) {
        checkPlutoApmConfigBuild();
        plutoApmConfigBuild.blockThreshold(threshold);
        plutoApmConfig = plutoApmConfigBuild.build();
        syncConfig();
    }

    public static void start(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MafLog.error("Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH");
            return;
        }

        if (context == null) {
            MafLog.log("PlutoApm start -> context is null...");
            return;
        }
        application = (Application) context.getApplicationContext();
        // Only the first start creates a state. Later starts reuse whatever is current: running
        // after runCore, idle after stop.
        if (currentState == null)
            currentState = new IdleState();

        checkPlutoApmConfigBuild();

        plutoApmConfig = plutoApmConfigBuild.build();

        // The bridge is created once, with the first config. Later configs reach it only through
        // syncConfig.
        if (loaderBridge == null)
            loaderBridge = new PlutoApmLoaderBridge(plutoApmConfig);

        // Both paths receive the message code and the main-looper handler. Off the main thread the
        // lookup runs in the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            currentState.findQcManagerByAsync(INIT_SDK_CORE, getPlutoHandler()).start();
        } else {
            currentState.findQcManagerBySync(INIT_SDK_CORE, getPlutoHandler());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void runCore(@NonNull final Context context) {

        // Starts every discovered loader under the USER role before the lifecycle detector exists.
        getQcLoaderManager().startLoader(context, loaderBridge);

        // Registered only once per start. stop nulls the detector, so a later start registers a
        // fresh one.
        if (lifecycleDetector == null) {
            lifecycleDetector = new LifecycleDetector(application, loaderBridge, new LifecycleDetector.IWorker() {
                @Override
                public void onUpload(final Context context, final PlutoApmLoaderBridge bridge, final Strategy strategy) {

                    // The state query runs on the multi-thread scheduler and its result is handled
                    // on the main thread. Disabled types are applied before sync, and sync uploads
                    // only running loaders, so loaders the response disables are stopped first.
                    currentState.checkSystem(context, plutoApmConfig)
                            .subscribeOn(RxSchedulers.getMultiSchedulers())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<QueryStateResp>() {
                                @Override
                                public void call(QueryStateResp queryStateResp) {
                                    getQcLoaderManager().systemCheck(context, bridge, queryStateResp.getData().getDisabled_data_type());

                                    getQcLoaderManager().sync(context, bridge, strategy);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Failures are only logged; nothing is retried until the next
                                    // upload callback.
                                    MafLog.error("onUpload" + (throwable != null ? throwable.getMessage() : ""));
                                }
                            });
                }
            });
            application.registerActivityLifecycleCallbacks(lifecycleDetector);
        }

        currentState = runningState;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void stop() {
        if (currentState != null) {
            // Teardown waits for the state's stop observable. On error it is skipped and
            // currentState stays as it was.
            currentState.stop()
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (application != null) {
                                if (lifecycleDetector != null) {
                                    application.unregisterActivityLifecycleCallbacks(lifecycleDetector);
                                    lifecycleDetector.destroy();
                                }
                                lifecycleDetector = null;
                                // Stops all loaders with the SYSTEM role and empties the manager's
                                // list, so the next start rediscovers them.
                                getQcLoaderManager().stop(application);
                            }
                            currentState = idleState;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }

        // Runs at once, not after the stop observable emits, so an INIT_SDK_CORE still queued from
        // start is dropped.
        removePlutoHandler();
    }

    private static Handler getPlutoHandler() {
        if (handler == null) {
            handler = new PlutoHandler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void removePlutoHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
    public static void disableBlockMonitor() {
        // Each enable and disable acts on the loader matching its type under the USER role. Before
        // start, application is null and getQcLoaderManager may create a manager that discovers
        // loaders itself.
        getQcLoaderManager().disableBlock(application, loaderBridge, Role.USER);
    }

    public static void enableBlockMonitor() {
        getQcLoaderManager().enableBlock(application, loaderBridge, Role.USER);
    }

    public static void disableLoadCostMonitor() {
        getQcLoaderManager().disableLoadCost(application, loaderBridge, Role.USER);
    }

    public static void enableLoadCostMonitor() {
        getQcLoaderManager().enableLoadCost(application, loaderBridge, Role.USER);
    }

    public static void disableNetworkMonitor() {
        getQcLoaderManager().disableNetwork(application, loaderBridge, Role.USER);
    }

    public static void enableNetworkMonitor() {
        getQcLoaderManager().enableNetwork(application, loaderBridge, Role.USER);
    }

    public static void disableCrashMonitor() {
        getQcLoaderManager().disableCrash(application, loaderBridge, Role.USER);
    }

    public static void enableCrashMonitor() {
        getQcLoaderManager().enableCrash(application, loaderBridge, Role.USER);
    }

    private static void setQcLoaderManager(QcLoaderManager qcLoaderManager) {
        PlutoApm.qcLoaderManager = qcLoaderManager;
    }

    private static QcLoaderManager getQcLoaderManager() {
        if (qcLoaderManager == null) {
            qcLoaderManager = new QcLoaderManager();
        }
        return qcLoaderManager;
    }

    private static void checkPlutoApmConfigBuild() {
        if (plutoApmConfigBuild == null) {
            plutoApmConfigBuild = new PlutoApmConfig.Builder();
        }
    }

    private static void syncConfig() {
        if (currentState != null) {
            // The bridge receives the current config only when the state's syncConfig emits.
            // Errors are ignored and the bridge keeps its old config.
            currentState.syncConfig()
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            loaderBridge.updatePlutoApmConfig(plutoApmConfig);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }

    }
}
