/*
 * Wraps a React root view around one pooled React instance and a DefJsBridge. The constructor
 * copies page parameters, creates the bridge, injects the progress dialog module and the
 * provider's objects and classes, then takes an instance from NdReactInstanceManager and binds the
 * bridge and parameters to it. Nothing runs until load, which asks the instance to load the
 * bundles and main module and report through the listener. Hosts forward lifecycle, key and back
 * events here, and reload swaps the bundle list in place.
 */
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.ndbridge.DefJsBridge;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.ndmodule.ProgressDialogModule;
import com.nd.android.react.wrapper.core.shell.NdReactInstance;
import com.nd.android.react.wrapper.core.shell.NdReactInstanceManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NdReactRootView extends ReactRootView {

    private Context mContext;
    protected String mBundleFileKey;
    protected String mJsModuleName;
    protected boolean mIsDebug;
    protected String mMainModuleName;
    protected List<String> mBundleNames;
    private NdReactInstance mNdReactInstance;
    protected IInfoProvider mInfoProvider;
    protected DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    protected NdReactInstance.BusinessBundleLoadListener mLoadListener;
    /**
     * Filled from pageParam in the constructor; reload also writes the bundle key here.
     */
    private Map<String, Object> mParam = new HashMap<>();
    private DefJsBridge mDefJsBridge;

    NdReactRootView(Context context, DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler,
                    ISystemProxy systemProxy, IInfoProvider infoProvider, List<String> bundleNames, String jsModuleName, boolean isDebug,
                    Map<String, Object> pageParam, String mainModuleName, Map<String, Object> contextObjects,
                    IComponentContext componentContext, NdReactInstance.BusinessBundleLoadListener loadListener) {
        super(context);

        mContext = context;
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
        mInfoProvider = infoProvider;
        mBundleNames = bundleNames;
        // The last bundle path is the key, for example ["base", "biz"] gives "biz"; an empty list
        // throws IndexOutOfBoundsException.
        mBundleFileKey = bundleNames.get(bundleNames.size()- 1);
        mJsModuleName = jsModuleName;
        mIsDebug = isDebug;
        mMainModuleName = mainModuleName;

        if(pageParam != null){
            mParam.putAll(pageParam);
        }

        // Built before the injection calls, which all go through this bridge.
        mDefJsBridge = new DefJsBridge(systemProxy, contextObjects, componentContext);

        injectCoreModule();
        injectCustomModule();
        injectCustomClass();

        // Binding happens after injection, so the instance receives a bridge that already holds
        // every module and class.
        mNdReactInstance = NdReactInstanceManager.getInstance().popNdReactInstance();
        mNdReactInstance.bindEnvParam(mDefJsBridge, mParam);
        mNdReactInstance.setDefaultHardwareBackBtnHandler(mDefaultHardwareBackBtnHandler);

        // Assigned last; load must be called after construction for the listener to be used.
        mLoadListener = loadListener;
    }

    /**
     * 加载业务包与主模块
     */
    public void load(){
        mNdReactInstance.loadBusinessScript(mContext, mBundleNames, this, mMainModuleName, mLoadListener);
    }

    /**
     * 刷新平台场景
     * @param bundleNameList 需要刷新的业务包的具体路径(sdcard/assets)
     * @param isForce 是否当刷新的业务包路径与原业务包一致时，依然强制刷新
     */
    public boolean reload(ArrayList<String> bundleNameList, boolean isForce) {

        if (bundleNameList == null) {
            Log.w("NdReactNative", "reload err, bundleNameList is null");
            return false;
        }

        Log.d("NdReactNative", "[NdReactRootView] rebuild");

        boolean reloadFlag = false;
        // Reloads when sizes differ, when the new list has an entry not in the old one, or when
        // forced: old [a,b] and new [b,a] match and skip, while [a,b] to [a,c] reloads.
        if (mBundleNames.size() != bundleNameList.size()|| !mBundleNames.containsAll(bundleNameList)||isForce){
            mBundleNames = bundleNameList;
            // A non-empty list is required here, since the key is again its last entry.
            mBundleFileKey = mBundleNames.get(bundleNameList.size()-1);
            // Only reload puts this key into the parameters; the constructor never sets it.
            mParam.put("_maf_bundle_uri", mBundleFileKey);

            load();
            reloadFlag = true;
        }

        return reloadFlag;
    }

    public boolean onKey(int keyCode, KeyEvent event){

        boolean isHook = false;

        // Only the menu key in debug mode is consumed, opening the developer options; every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_MENU && mNdReactInstance != null && mIsDebug) {
            mNdReactInstance.showDevOptionsDialog();
            isHook = true;
        }
        return isHook;
    }

    public void onBackPressed(){

        if(mNdReactInstance != null){
            mNdReactInstance.onBackPressed();
        }
    }

    /**
     * Unlike onDestroy, onResume and onPause do not check for a null instance.
     */
    public void onResume(Activity activity){
        mNdReactInstance.onResume(activity, mDefaultHardwareBackBtnHandler);
    }

    public void onPause(Activity activity){
        mNdReactInstance.onPause(activity);
    }

    public void onDestroy(Activity activity){

        if(mNdReactInstance != null){
            mNdReactInstance.onDestroy(activity);
        }
    }

    public void onOpenHardwareAccelerate(Window window){
        // Setting both flag and mask to the same value turns hardware acceleration on and leaves
        // other window flags untouched.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public boolean isBusinessLoaded() {
        // False while no instance is held or the instance has not finished loading.
        return mNdReactInstance != null && mNdReactInstance.isBusinessLoaded();
    }

    protected void injectCoreModule(){
        ProgressDialogModule progressDialogModule = new ProgressDialogModule(mContext);
        injectBridge(progressDialogModule);
    }

    protected void injectCustomModule() {

        List<IJsModule> customObjs = mInfoProvider.getInjectObjects();
        if (customObjs != null) {
            for (IJsModule module : customObjs) {
                injectBridge(module);
            }
        }
    }

    protected void injectBridge(IJsModule jsNewInstance){
        // Null modules are skipped; each one is registered under its own getEntryName.
        if(jsNewInstance != null){
            mDefJsBridge.injectToJs(jsNewInstance.getEntryName(), jsNewInstance);
        }
    }

    protected void injectCustomClass(){
        Map<String, Class<? extends IJsNewInstance>> customClasses = mInfoProvider.getInjectClasses();
        if (customClasses != null) {
            for (Map.Entry<String, Class<? extends IJsNewInstance>> customClass : customClasses.entrySet()) {
                // Each class is injected inside its own try, so a JSONException is logged and the
                // remaining classes are still injected.
                try {
                    injectClass(customClass.getKey(), customClass.getValue());
                } catch (JSONException e) {
                    Logger.e(getClass(), "inject class failure:" + customClass.getKey());
                    e.printStackTrace();
                }
            }
        }
    }

    protected void injectClass(String clsName, Class<? extends IJsNewInstance> clazz) throws JSONException{
        // A null class under a name is skipped without error.
        if(clazz != null){
            mDefJsBridge.injectClassToJs(clsName, clazz);
        }
    }

    public String getBundleFileKey() {
        return mBundleFileKey;
    }
}
