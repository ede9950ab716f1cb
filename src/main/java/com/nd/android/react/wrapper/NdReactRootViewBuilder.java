/*
 * Gathers the settings for an NdReactRootView through chained setters that each return the same
 * builder, then hands them all to the NdReactRootView constructor in build(). The constructor
 * seeds defaults for the bundle list, JS module name, main module name, debug flag and an empty
 * page-parameter map. The setters for those fields keep the current value when given a null or
 * empty one, while the remaining setters store whatever they receive, including null. build()
 * checks six required references, but a missing one only produces an error log before the view is
 * constructed anyway.
 */
package com.nd.android.react.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.shell.NdReactInstance;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.event.IComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdReactRootViewBuilder {

    protected ISystemProxy mISystemProxy;

    protected IInfoProvider mInfoProvider;

    /**
     * Starts as an empty map and is replaced only by a non-empty one in setPageParam, so it stays
     * non-null unless a subclass assigns it directly.
     */
    protected Map<String, Object> mPageParam;

    protected String mMainModuleName;

    protected String mJsModuleName;

    protected boolean mIsDebug;

    /**
     * Starts as a one-element list holding DEFAULT_BUNDLE_NAME and is replaced only by a list that
     * passes isValidList.
     */
    protected List<String> mBundleNames;

    protected DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;

    protected Context mContext;

    protected Map<String, Object> mContextObjects;

    protected IComponentContext mComponentContext;

    protected NdReactInstance.BusinessBundleLoadListener mLoadListener;

    protected static final String DEFAULT_BUNDLE_NAME = "assets://index.android.bundle";

    protected static final String DEFAULT_JS_MODULE_NAME = "index";

    protected static final String DEFAULT_MODULE_NAME = "NdReactProject";

    @Override
	public String toString() {
		// Shows five of the six references isValid requires, leaving out mComponentContext, so the
		// log written by build() reveals which of those five are null.
		return "[Data list]Context=" + mContext + ",DefaultHardwareBackBtnHandler="

				+ mDefaultHardwareBackBtnHandler + ",ISystemProxy=" + mISystemProxy + ",IInfoProvider=" + mInfoProvider

				+ ",ContextObjects=" + mContextObjects;
	}

    /**
     * Package-private, so only code in this package can create a builder.
     */
    NdReactRootViewBuilder(){
        mPageParam = new HashMap<>();
        mBundleNames = getSimpleList(DEFAULT_BUNDLE_NAME);
        mJsModuleName = DEFAULT_JS_MODULE_NAME;
        mIsDebug = false;
        mMainModuleName = DEFAULT_MODULE_NAME;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NdReactRootView build() {
        // An invalid builder is logged, not rejected: the view is still constructed and receives
        // the null references as they are.
        if (!isValid()) {
			Log.e("NdReactNative", "[NdReactRootViewBuilder] build err, builder is invalid!"

            + this.toString());

        }
        return new NdReactRootView(mContext, mDefaultHardwareBackBtnHandler, mISystemProxy, mInfoProvider,
                                    mBundleNames, mJsModuleName, mIsDebug, mPageParam, mMainModuleName,
                                    mContextObjects, mComponentContext, mLoadListener);
    }

    public NdReactRootViewBuilder setLoadListener(NdReactInstance.BusinessBundleLoadListener loadListener) {
        mLoadListener = loadListener;

        return this;
    }

    /**
     * DefaultHardwareBackBtnHandler此参数react native处理物理返回事件所需处理
	 * 设置DefaultHardwareBackBtnHandler
	 */
    public NdReactRootViewBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;

        return this;
    }

    /**
     * 设置ISystemProxy
     */
    public NdReactRootViewBuilder setISystemProxy(ISystemProxy ISystemProxy) {
        mISystemProxy = ISystemProxy;

        return this;
    }

    /**
     * 设置ContextObjects
     */
    public NdReactRootViewBuilder setContextObjects(Map<String, Object> objectMap) {
        mContextObjects = objectMap;

        return this;
    }

    /**
     * 设置InfoProvider
     */
    public NdReactRootViewBuilder setInfoProvider(IInfoProvider infoProvider) {
        mInfoProvider = infoProvider;

        return this;
    }

    /**
     * 设置平台组件上下文
     */
    public NdReactRootViewBuilder setComponentContext(IComponentContext context) {
        mComponentContext = context;

        return this;
    }

    /**
     * 设置Context
     */
    public NdReactRootViewBuilder setContext(Context context) {
        mContext = context;

        return this;
    }

    /**
     * 设置bundle名称列表，列表无效时保留默认值
     */
    public NdReactRootViewBuilder setBundleNames(List<String> moduleNames) {
        // A list with any null or empty entry is ignored as a whole rather than filtered; for
        // example ["a", ""] leaves the previous list in place.
        if (isValidList(moduleNames)) {
            mBundleNames = moduleNames;
        }

        return this;
    }

    /**
     * 设置入口JsModule
     * example:messageListApp
     */
    public NdReactRootViewBuilder setJsModuleName(String moduleName) {
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the current name.
        if (!TextUtils.isEmpty(moduleName)) {
            mJsModuleName = moduleName;
        }


        return this;
    }

    /**
     * 设置是否开启调试模式
     */
    public NdReactRootViewBuilder enableDebug(boolean isDebug) {
        mIsDebug = isDebug;


        return this;
    }

    /**
     * 设置主模块名称
     */
    public NdReactRootViewBuilder setMainModuleName(String mainModuleName) {
        if (isValidString(mainModuleName)) {
            mMainModuleName = mainModuleName;
        }

        return this;
    }

    /**
     * 设置PageParam
     */
    public NdReactRootViewBuilder setPageParam(Map<String, Object> pageParam) {
        // An empty map is ignored, so once page parameters are set they cannot be reset to empty
        // through this setter; the caller's map is stored by reference.
        if (isValidMap(pageParam)) {
            mPageParam = pageParam;
        }

        return this;
    }

    /**
     * Checks only the six references that have no defaults; the names, bundle list and page map
     * start non-empty and the setters never clear them.
     */
    protected boolean isValid() {
        if (mContext == null || mDefaultHardwareBackBtnHandler == null || mISystemProxy == null
                || mInfoProvider == null || mContextObjects == null || mComponentContext == null) {
            return false;
        }
        return true;
    }

    protected ArrayList<String> getSimpleList(String name){
        ArrayList<String> list = new ArrayList<>();
        if (name != null) {
            list.add(name);
        }
        return list;
    }

    protected boolean isValidMap(Map<String, Object> pageParam) {
        if (pageParam == null || pageParam.isEmpty()) {
            return false;
        }
        return true;
    }

    protected boolean isValidList(List<String> list) {
        // Rejects null, an empty list, and any list holding null or ""; a whitespace entry such as
        // " " still passes.
        if (list == null || list.isEmpty() || list.contains("") || list.contains(null)) {
            return false;
        }
        return true;
    }

    protected boolean isValidString(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }

        return true;
    }
}
