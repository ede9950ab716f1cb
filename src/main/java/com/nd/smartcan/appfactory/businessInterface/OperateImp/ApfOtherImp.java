/*
 * Runs three AppFactory operations, reading all state from AppFactory.instance() rather than from
 * fields: reloading the skin when the logged-in user id changes, finding a component through the
 * "cmp" protocol, and running the registered startup tasks. callTask submits every task to the
 * executor configured in AppFactoryConfig. It then blocks the calling thread until each task has
 * counted down a shared latch, and reports the total elapsed time. Results therefore depend on
 * what has already been configured in AppFactory before these methods are called.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 杂类接口实现类
 */
public class ApfOtherImp implements IApfOther {

    /**
     * Log tag; its text differs from the class name, so log filters must use this exact string.
     */
    private final String TAG = "IApfOtherImp";

    @Override
    public void afterLogin(long uid, ILoaderListener listener) {
        // A different uid is stored first and then the custom skin path for that context is loaded
        // through Skin.changeSkin, which receives the listener; an unchanged uid skips the reload
        // and reports success to the listener directly.
        if (AppFactory.instance().getUid() != uid) {
            AppFactory.instance().setUid(uid);

            Context context = AppFactory.instance().getApplicationContext();
            Skin.changeSkin(context, new DynamicSkinConfig(context).getCustomSkinPath(context), listener);
        } else {
            listener.onSuccess();
        }

    }

    @Override
    public ComponentBase getComponent(String key) {
        // Stays null when the protocol manager is missing, the key is null or empty, or the "cmp"
        // handler is not a ComponentManager, so callers must handle a null result.
        ComponentBase base = null;
        //检查注册组件外层配置加载情况
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (null == protocolManager) {
            Logger.w(TAG, "ProtocolManager i null");
        } else {
            if (null != key && !TextUtils.isEmpty(key)) {
                IResourceProtocol pro = protocolManager.getProtocol("cmp");

                // Only a ComponentManager can resolve components by key; any other handler
                // registered under "cmp" leaves the result null.
                if (null != pro && pro instanceof ComponentManager) {
                    ComponentManager man = (ComponentManager) pro;
                    base = man.getComponent(key);
                }
            }
        }
        return base;
    }

    @Override
    public void callTask(final Context context) {
        // A null context, task list or config each only logs a warning and returns without running
        // anything.
        if (context == null) {
            Logger.w(TAG, "context is null ");
            return;
        }
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        final ArrayList<IRunnableWithContext> tasks = AppFactory.instance().getTask();

        if (tasks == null) {
            Logger.w(TAG, "AppFactory.instance().getTask() is null ");
            return;
        }

        if (apfConfig == null) {
            Logger.w(TAG, "apfConfig is null ");
            return;
        }

        // Tasks run only when the context is an Activity whose class name contains
        // "SplashActivity"; a call from any other context does nothing.
        if (context instanceof Activity && context.getClass().getName().contains("SplashActivity")) {
            // Holding the AppFactory class lock through the await means one caller runs the task
            // list at a time; a second caller waits and then runs the full list again.
            synchronized (AppFactory.class) {
                //遍历调用初始化的任务
                final int size = tasks.size();
                if (size > 0) {
                    long beginTimemillsLong = System.currentTimeMillis();
                    // The latch count equals the task count and each task counts down in its
                    // finally block, so the await returns even when tasks throw; with 3 tasks, the
                    // third countDown, failed or not, releases the caller.
                    final CountDownLatch countDownLatch = new CountDownLatch(size);
                    // Every task receives the application context, not the Activity that was
                    // passed in.
                    final Context appContext = context.getApplicationContext();
                    for (int i = 0; i < size; i++) {
                        final IRunnableWithContext runTask =
                                tasks.get(i);
                        apfConfig.mTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Per-task start time, separate from the outer one that
                                    // measures the whole batch.
                                    long beginTimemillsLong = System.currentTimeMillis();
                                    runTask.call(appContext);
                                    Logger.i(TAG, "callTask " + runTask.getClass().getName() + " 调用耗时 " +
                                            (System.currentTimeMillis() - beginTimemillsLong));
                                } catch (Exception e) {
                                    Logger.w(TAG, " callTask 调用异常" + runTask.getClass().getName() +
                                            "-------------------" + e.getMessage());
                                } finally {
                                    countDownLatch.countDown();
                                }
                            }
                        });
                    }
                    // 阻塞等待所有任务执行完成
                    try {
                        // If the wait is interrupted it ends early, and the total recorded below
                        // then covers only the time actually waited.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        Logger.w(TAG, " callTask countDownLatch.await() -------------------" + e.getMessage());
                    }

                    // Total time spans submission and waiting; it is sent to DataCollection as a
                    // string of milliseconds.
                    long endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
                    Logger.i(TAG, "callTask  总的调用耗时 " + endTimemillsLong);
                    DataCollection.stopMethodTracing(context,"appFactoryPerformance","app_life_timebusiness_all_just_one", "" + endTimemillsLong);
                }
            }
        }

    }
}
