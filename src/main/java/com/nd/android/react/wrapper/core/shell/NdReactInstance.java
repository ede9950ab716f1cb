/*
 * Wraps one ReactInstanceManager and coordinates the base bundle with the business bundles loaded
 * on top of it. The constructor adds the main package, any custom packages and an NdReactPackage;
 * the factory then starts loading the base bundle. When the React context is ready,
 * onReactContextInitialized sets isInitialized, informs the listener and starts any
 * business-script task still waiting. loadBusinessScript keeps only the newest LoadScriptTask,
 * cancelling an unfinished one, and runs it at once only if the base bundle is ready. That task
 * loads each path into the CatalystInstance in the background, then on the UI thread attaches the
 * given root view to the manager and marks business loading as done.
 */
package com.nd.android.react.wrapper.core.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装RN的具体实例类，是高度的线程非安全类，{@link #onPause(Activity)},
 * {@link #onResume(Activity, DefaultHardwareBackBtnHandler)},
 * {@link #onDestroy(Activity)},
 * {@link #onBackPressed()}必须在UI线程被调用
 */
public class NdReactInstance implements DefaultHardwareBackBtnHandler {
    /**
     * Base bundle read from the app's assets before any business bundle.
     */
    private static final String BASE_BUNDLE_ASSET_NAME = "app_factory/react_app/base/component/main.bundle";

    private ReactInstanceManager mReactInstanceManager;
    /**
     * Set only when a business task finishes without being cancelled; nothing resets it.
     */
    private boolean mIsBusinessLoaded = false;
    private DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    private NdReactPackage mNdReactPackage;
    /**
     * Newest business-load task; it may be PENDING while it waits for the base bundle.
     */
    private LoadScriptTask mPendingTask;
    /**
     * Chooses whether loadBusinessScript runs its task now or leaves it to the init callback.
     */
    private boolean isInitialized;
    /**
     * Fixed at construction; setDevSupportEnabled and loadBusinessScript both rely on it.
     */
    private boolean mNdDebuggable = false;

    private NdReactInstance(Application application, IInfoProvider infoProvider, boolean debuggable) {
        // Packages are added in this order: the main package with its Fresco module swapped, then
        // any custom packages, then NdReactPackage. The manager starts in BEFORE_CREATE and uses
        // this object as its back handler, so default back presses reach
        // invokeDefaultOnBackPressed.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .addPackage(new NdMainReactPackage())
                .setApplication(application)
                .setJSMainModulePath("index")
                .setBundleAssetName(BASE_BUNDLE_ASSET_NAME)
                .setUIImplementationProvider(new UIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setUseDeveloperSupport(debuggable)
                .setDefaultHardwareBackBtnHandler(this);
        mNdDebuggable = debuggable;

        // A null list adds no custom packages.
        List<ReactPackage> customReactPackages = infoProvider.getCustomReactPackage();
        if (customReactPackages != null) {
            for (ReactPackage reactPackage : customReactPackages) {
                builder.addPackage(reactPackage);
            }
        }

        List<ReactViewManagerCreator> viewManagerCreators = infoProvider.getViewManagerCreator();
        // Kept in a field so bindEnvParam can reach the package later.
        mNdReactPackage = new NdReactPackage(viewManagerCreators);
        builder.addPackage(mNdReactPackage);

        mReactInstanceManager = builder.build();
        isInitialized = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static NdReactInstance createNdReactInstance(Application application,
                                          IInfoProvider infoProvider,
                                          boolean debuggable,
                                          NdReactInstanceManager.NdReactInstanceEventListener listener) {
        NdReactInstance instance = new NdReactInstance(application, infoProvider, debuggable);
        // The base-bundle load starts before the instance is returned, and the listener runs from
        // the context-initialized callback.
        instance.loadBaseBundle(listener);
        return instance;
    }

    public void bindEnvParam(IBridge bridge, Map<String, Object> param) {
        // Passes the bridge and map on to the package.
        mNdReactPackage.bindEnv(bridge, param);
    }

    public void setDevSupportEnabled(boolean isDevSupportEnabled) {
        // Does nothing unless the instance was built debuggable.
        if (mNdDebuggable) {
            DevSupportManager manager = mReactInstanceManager.getDevSupportManager();

            // 2次挂起的帮助类
            if (!manager.getDevSupportEnabled()) {
                // Only when dev support is currently off is the dev options dialog cleared before
                // it is switched on.
                ReactHackUtils.setDevOptionsDialog2Null(manager);
            }

            manager.setDevSupportEnabled(isDevSupportEnabled);
        }
    }

    /**
     * 加载其它的Bundle，目前只检查参数不为空
     */
    public void loadOtherJsBundles(List<String> filePath) {
        // Only checks for null, which throws; no bundle is loaded.
        Assertions.assertNotNull(filePath);
    }

    public void setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        // Used by invokeDefaultOnBackPressed; null makes that call do nothing.
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
    }

    /**
     * 加载业务的js文件。
     */
    public void loadBusinessScript(
            final Context context,
            final List<String> filePaths,
            final ReactRootView reactRootView,
            final String jsModuleName,
            final BusinessBundleLoadListener listener) {
        // 2次挂起的帮助类
        ReactHackUtils.setUseDeveloperSupport(mReactInstanceManager, mNdDebuggable);

        // 取消上次的LoadScriptTask
        if (mPendingTask != null && mPendingTask.getStatus() != AsyncTask.Status.FINISHED) {
            // An unfinished earlier task is cancelled so that only the newest load attaches a
            // view.
            mPendingTask.cancel(true);
        }
        // The wrapper runs on the UI thread when the task ends without being cancelled.
        mPendingTask = new LoadScriptTask(context, filePaths, new BusinessBundleLoadListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBusinessBundleLoaded(ReactRootView rootView) {
                // Uses the root view passed to loadBusinessScript, since the task itself passes
                // null.
                ReactHackUtils.setJsModuleName(reactRootView, jsModuleName);

                ReactHackUtils.attachReactInstanceManager(reactRootView, mReactInstanceManager);
                mIsBusinessLoaded = true;

                // The caller's listener runs only after the view is attached and the flag is set.
                listener.onBusinessBundleLoaded(reactRootView);
                Log.d("NdReactNative", "businessBundle is loaded");
            }
        });

        // 只有已经初始化了BaseBundle，才可以执行这个
        if (isInitialized) {
            // Before the base bundle is ready, the task stays PENDING until
            // onReactContextInitialized runs it.
            mPendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 提供对外，判断业务JS，是否加载完毕.
     *
     * @return true表示加载完毕，false则没有
     */
    public boolean isBusinessLoaded() {
        // False until a business task has finished; stays true afterwards.
        return mIsBusinessLoaded;
    }

    // 加载基础Bundle
    private void loadBaseBundle(final NdReactInstanceManager.NdReactInstanceEventListener listener) {
        // 2次挂起的帮助类
        ReactHackUtils.setUseDeveloperSupport(mReactInstanceManager, false);
        // Final local copy so the anonymous listener can use the manager.
        final ReactInstanceManager reactInstanceManager = mReactInstanceManager;
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReactContextInitialized(ReactContext context) {
                Log.d("NdReactNative", "onReactContextInitialized");
                // Moves the lifecycle state before isInitialized is set and the listener runs.
                ReactHackUtils.moveToBeforeResume(reactInstanceManager);
                isInitialized = true;
                if (listener != null) {
                    listener.onInstanceInitialized(NdReactInstance.this);
                }

                // 如果有缓存的任务，就执行他
                if (mPendingTask != null && mPendingTask.getStatus() == AsyncTask.Status.PENDING) {
                    // Only a PENDING task is started; a task that already ran is skipped, which
                    // avoids AsyncTask's error on a second execute.
                    mPendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // Starts creating the React context; the listener above reports when it is ready.
        ReactHackUtils.recreateReactContextInBackgroundInner(reactInstanceManager);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Without a handler set, the default back action is dropped.
        if (mDefaultHardwareBackBtnHandler != null) {
            mDefaultHardwareBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        // Asks the manager to show its developer options dialog.
        mReactInstanceManager.showDevOptionsDialog();
    }

    public void onBackPressed() {
        // Passes the back press to React, which may call invokeDefaultOnBackPressed.
        mReactInstanceManager.onBackPressed();
    }

    public void onPause(Activity activity) {
        mReactInstanceManager.onHostPause(activity);
        // Dev support is turned off on each pause.
        setDevSupportEnabled(false);
    }

    public void onResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        // The handler given here is passed to the manager together with the activity.
        mReactInstanceManager.onHostResume(activity, backBtnHandler);

        // 注意，该位置在 onHostResume 之后
        setDevSupportEnabled(true);
    }

    @UiThread
    public void onDestroy(Activity activity) {
        // Cancelling stops a waiting or running task from attaching a view after destroy.
        if (mPendingTask != null) {
            mPendingTask.cancel(true);
        }

        // Hands the destroy to the manager after any pending task has been cancelled.
        mReactInstanceManager.onHostDestroy(activity);
    }

    /**
     * Non-static, so it reads the outer instance's mReactInstanceManager.
     */
    private final class LoadScriptTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private List<String> mJsBundlePaths = new ArrayList<>();
        /**
         * The wrapper listener built in loadBusinessScript.
         */
        private BusinessBundleLoadListener mBusinessBundleLoadListener;

        public LoadScriptTask(
                Context context,
                List<String> jsBundlePaths,
                BusinessBundleLoadListener listener) {
            mContext = context;
            mJsBundlePaths = jsBundlePaths;
            mBusinessBundleLoadListener = listener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onPreExecute() {
            Log.d("NdReactNative", "businessBundle is loading...   path:" + mJsBundlePaths);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All paths load in list order into the same CatalystInstance, off the UI thread.
            CatalystInstance instance = ReactHackUtils.getCatalystInstance(mReactInstanceManager);
            for (String bundlePath : mJsBundlePaths) {
                ReactHackUtils.loadBusinessScript(mContext, instance, bundlePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A cancelled task never notifies, so a superseded load attaches nothing.
            if (!isCancelled()) {
                // Passes null; the wrapper listener uses the root view it captured.
                mBusinessBundleLoadListener.onBusinessBundleLoaded(null);
            }
        }
    }

    /**
     * Implementations are called on the UI thread when a business load ends.
     */
    public interface BusinessBundleLoadListener {
        @UiThread
        void onBusinessBundleLoaded(ReactRootView reactRootView);
    }
}
