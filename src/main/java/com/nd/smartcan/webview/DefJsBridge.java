/*
 * Routes calls from web pages to native objects by reflection. Native code fills the entry and
 * class maps through injectToJs, the page asks require for a module's annotated methods (loading
 * the module from a JS SDK package on a miss), and then calls invokeMethod or invokeMethodAsync.
 * Both go through invoke, which looks up the entry, finds the annotated method, checks access,
 * parses the JSON and then calls the method at once or on an AsyncTask. Every call gets a
 * WebNativeContext whose answers become Bridge callback scripts run in the web view, except under
 * invokeMethod, whose context keeps the answer and returns it. The maps are guarded by the
 * bridge's own lock, since native and page calls can come from different threads.
 */
package com.nd.smartcan.webview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IJsSdkProvider;
import com.nd.smartcan.webview.outerInterface.IMessageFromJsToNative;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.utils.JsSdkManager;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.AbsNativeContext;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JS bridge of the web container: the object a page reaches as
 * {@link IWebView#ANDROID_INTERFACE_NAME}. Native objects are injected under entry names; a page
 * calls their {@link JsMethod} methods by entry and method name with a JSON parameter. A method
 * takes (INativeContext, JSONObject) or (INativeContext); what a sync method returns is the
 * result of the call, while async calls answer through Bridge.callbackSuccess / callbackFail /
 * callbackListen with the page's callback id.
 */
public class DefJsBridge implements IGlobBridge {

    private static final String TAG = "DefJsBridge";
    /**
     * Each error is both the return value of a failed sync call and the JSON handed to the page's
     * fail callback; invoke checks entry, method, access and param in that order, so the first
     * failing check decides which one is reported.
     */
    static final String ERROR_NO_ENTRY = "{\"message\":\"entry_not_found\"}";
    static final String ERROR_NO_METHOD = "{\"message\":\"method_not_found\"}";
    static final String ERROR_NO_ACCESS = "{\"message\":\"access_denied\"}";
    static final String ERROR_METHOD = "{\"message\":\"method_error\"}";
    static final String ERROR_PARAM = "{\"message\":\"param_error\"}";

    /** entry name -> injected object */
    private final Map<String, Object> mObjects = new HashMap<String, Object>();
    /** entry name -> class whose instances a page creates with newInstance */
    private final Map<String, String> mClasses = new HashMap<String, String>();
    /**
     * Objects put by called methods through putContextObject, shared by all later calls of any
     * entry and read with getValue; a later put under the same key replaces the earlier one.
     */
    private final Map<String, Object> mContextObjects = new HashMap<String, Object>();
    /**
     * Listeners waiting for onInjectSuccess; copy-on-write lets onInjectSuccess iterate while
     * listeners are added or removed from other threads.
     */
    private final List<BridgeListener> mBridgeListeners = new CopyOnWriteArrayList<BridgeListener>();
    private IWebViewContainer mContainer;
    private AbsActivity mAbsActivity;
    private IJsAccessControl mAccessControl;
    /**
     * Written by onInjectSuccess from the page and read by native callers, hence volatile; cleared
     * by resetBridge.
     */
    private volatile boolean mHasInjectBridge;
    /**
     * Shared by all classes, so ids run on across entries: a first camera instance gets camera_1
     * and a following map instance gets map_2.
     */
    private int mInstanceCount;

    /**
     * Must run before a page can call in: invoke, the callbacks and the event methods read the
     * container, activity and access control set here, and treat a null container or activity as
     * absent.
     */
    @Override
    public void init(IWebViewContainer container, AbsActivity absActivity, IJsAccessControl accessControl) {
        mContainer = container;
        mAbsActivity = absActivity;
        mAccessControl = accessControl;
    }

    @Override
    public boolean hasInjectBridge() {
        return mHasInjectBridge;
    }

    @Override
    public void resetBridge() {
        // Listeners are dropped, not notified, so a listener waiting here is never told of a later
        // injection unless it listens again.
        mHasInjectBridge = false;
        mBridgeListeners.clear();
    }

    // ---- native side (IBridge) ----

    /**
     * Injects an object under the entry (a comma list gives several names). A String value is
     * the name of an {@link IJsInstance} class whose instances the page creates with newInstance.
     */
    @Override
    public synchronized void injectToJs(String key, Object obj) {
        // Blank keys and null objects are ignored without any log.
        if (TextUtils.isEmpty(key) || obj == null) {
            return;
        }
        // Spaces are removed before splitting, so "a, b" injects under a and b, and empty pieces
        // such as the middle of "a,,b" are skipped; a name already in use is overwritten.
        for (String name : key.replace(" ", "").split(",")) {
            if (name.length() == 0) {
                continue;
            }
            // A String is not callable itself; it becomes a class entry that only newInstance
            // turns into an object.
            if (obj instanceof String) {
                mClasses.put(name, (String) obj);
            } else {
                mObjects.put(name, obj);
            }
        }
    }

    @Override
    public void injectToJs(Map<String, Object> target) {
        // A null map is ignored; each pair goes through the single-entry rules, so comma keys and
        // String values work here too.
        if (target != null) {
            for (Map.Entry<String, Object> e : target.entrySet()) {
                injectToJs(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public synchronized void injectContextObject(String key, Object obj) {
        mContextObjects.put(key, obj);
    }

    @Override
    public void listenBridgeJS(BridgeListener listener) {
        // After injection the listener is called at once and not kept; before it, the listener is
        // queued once, duplicates being skipped by equals.
        if (mHasInjectBridge) {
            listener.onBridgeInjectSuccess();
        } else if (!mBridgeListeners.contains(listener)) {
            mBridgeListeners.add(listener);
        }
    }

    @Override
    public void stopListenBridgeJs(BridgeListener listener) {
        mBridgeListeners.remove(listener);
    }

    // ---- page side (IJsBridge) ----

    @Override
    @android.webkit.JavascriptInterface
    public String invokeMethod(String pluginName, String methodName, String json) {
        // The anonymous context overrides answer so that whatever the method reports through
        // success, fail or notify is kept here instead of going to a callback; the last report
        // wins.
        final String[] result = new String[1];
        WebNativeContext context = new WebNativeContext(null) {
            @Override
            void answer(String kind, String value) {
                result[0] = value;
            }
        };
        // forceSync runs even async-annotated methods on this thread. The method's own return
        // value takes precedence; the kept report is returned only when the method returned null,
        // and failed lookups return their error string.
        String ret = invoke(pluginName, methodName, json, context, true);
        return ret != null ? ret : result[0];
    }

    @Override
    @android.webkit.JavascriptInterface
    public String invokeMethodAsync(String instanceId, String methodName, String json, String callbackId) {
        // Returns null once the call is queued on an AsyncTask, or the method's return value for
        // sync methods; async results reach the page only through the callback id.
        return invoke(instanceId, methodName, json, new WebNativeContext(callbackId), false);
    }

    @Override
    @android.webkit.JavascriptInterface
    public synchronized String newInstance(String pluginName) {
        // Only names injected with a String value are found here; object entries give null.
        String className = mClasses.get(pluginName);
        if (className == null) {
            Logger.w(TAG, "newInstance: no class injected as " + pluginName);
            return null;
        }
        try {
            // Needs a public no-argument constructor; any reflection failure is logged and the
            // page gets null.
            Object instance = Class.forName(className).newInstance();
            String id = pluginName + "_" + (++mInstanceCount);
            // The instance lives in the entry map under its id, so the page then calls it like any
            // entry until deleteInstance removes it.
            mObjects.put(id, instance);
            return id;
        } catch (Exception e) {
            Logger.e(TAG, "newInstance " + className + ": " + e);
            return null;
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public synchronized void deleteInstance(String instanceName) {
        mObjects.remove(instanceName);
    }

    @Override
    @android.webkit.JavascriptInterface
    public void registerListener(String type, String moduleName) {
        // Without a container or event center the registration is dropped.
        JsEventCenter center = mContainer == null ? null : mContainer.getJsEventCenter();
        if (center != null) {
            center.registerListener(type, moduleName);
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public void triggerEvent(String pluginName, String methodName) {
        Logger.d(TAG, "triggerEvent from page: " + pluginName + " " + methodName);
        // Only a WebViewContainer takes page events; other containers get just the log line.
        if (mContainer instanceof WebViewContainer) {
            ((WebViewContainer) mContainer).triggerEventFromPage(pluginName, methodName);
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public void unRegisterListener(String type, String moduleName) {
        JsEventCenter center = mContainer == null ? null : mContainer.getJsEventCenter();
        if (center != null) {
            center.unRegisterListener(type, moduleName);
        }
    }

    /**
     * Returns the methods of a module as {"method":{"type":"sync"|"async"}}, injecting it first
     * from its JS SDK package when it was not injected yet; null when no package has it.
     */
    @Override
    @android.webkit.JavascriptInterface
    public String require(String moduleName) {
        // The lock is held only for the lookups, so the SDK injection in between runs unlocked;
        // injectToJs takes the lock itself.
        Object obj;
        synchronized (this) {
            obj = mObjects.get(moduleName);
        }
        if (obj == null) {
            // A miss loads the module's whole package, so the other modules and instance classes
            // of that package are injected too.
            injectFromSdk(moduleName);
            synchronized (this) {
                obj = mObjects.get(moduleName);
            }
        }
        if (obj == null) {
            return null;
        }
        JSONObject methods = new JSONObject();
        try {
            // getMethods lists public methods including inherited ones, so an annotated superclass
            // method also appears; a page sees e.g. {"getInfo":{"type":"sync"}}.
            for (Method m : obj.getClass().getMethods()) {
                JsMethod anno = m.getAnnotation(JsMethod.class);
                if (anno != null) {
                    methods.put(m.getName(), new JSONObject().put("type", anno.sync() ? "sync" : "async"));
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, "require: " + e.getMessage());
        }
        return methods.toString();
    }

    private void injectFromSdk(String moduleName) {
        // No provider, no package that knows the module, or no injector each leave the bridge
        // unchanged.
        IJsSdkProvider provider = JsSdkManager.instance().getJsSdkProvider();
        if (provider == null) {
            return;
        }
        String packageName = provider.searchJsInjectorProvider(moduleName);
        CommonJsInjectorProvider injector = packageName == null ? null : provider.getJsInjectorProvider(packageName);
        if (injector == null) {
            return;
        }
        List<IJsModule> modules = injector.getJsModulesList();
        if (modules != null) {
            for (IJsModule module : modules) {
                // Modules register under their own entry names, which may differ from the name
                // asked for; require then still finds nothing under that name.
                injectToJs(module.getEntryName(), module);
            }
        }
        List<Class<? extends IJsInstance>> classes = injector.getJsInstanceList();
        if (classes != null) {
            for (Class<? extends IJsInstance> c : classes) {
                try {
                    // A throwaway instance is built only to read its entry name; the class name is
                    // what gets injected, for newInstance to build the real instances.
                    injectToJs(c.newInstance().getEntryName(), c.getName());
                } catch (Exception e) {
                    Logger.w(TAG, "injectFromSdk " + c + ": " + e);
                }
            }
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public void printLog(String msg) {
        Log.i(TAG, "webview print log: " + msg);
    }

    @Override
    @android.webkit.JavascriptInterface
    public void onInjectSuccess() {
        // The flag is set before listeners run, so a listener that calls listenBridgeJS is
        // answered at once instead of being queued again; queued listeners stay listed, so a
        // second onInjectSuccess notifies them again.
        mHasInjectBridge = true;
        IWebView webView = mContainer == null ? null : mContainer.getWebView();
        if (webView != null) {
            webView.setHasInjectBridge(true);
        }
        for (BridgeListener listener : mBridgeListeners) {
            listener.onBridgeInjectSuccess();
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public void screenModeChange() {
        Logger.d(TAG, "screenModeChange");
    }

    @Override
    @android.webkit.JavascriptInterface
    public void onBridgeInjectSuccess(String bridgeName) {
        // Records the named adapter on the web view, where hasInjectBridge(adapter) reads it until
        // the next page starts.
        IWebView webView = mContainer == null ? null : mContainer.getWebView();
        if (webView != null) {
            webView.addHasInjectBridge(bridgeName);
        }
    }

    @Override
    @android.webkit.JavascriptInterface
    public void sendMessageToNative(String clientID, String params) {
        Context context = mAbsActivity == null ? null : mAbsActivity.getContext();
        // Messages reach only an activity context that implements IMessageFromJsToNative;
        // otherwise they are logged and lost.
        if (context instanceof IMessageFromJsToNative) {
            ((IMessageFromJsToNative) context).sendMessageToNative(clientID, params);
        } else {
            Logger.w(TAG, "sendMessageToNative: the activity takes no messages");
        }
    }

    // ---- calls ----

    private String invoke(String entry, String methodName, String json, final WebNativeContext context,
                          boolean forceSync) {
        Object target;
        synchronized (this) {
            // Only objects are looked up; an entry injected as a class name gives entry_not_found
            // until newInstance creates an instance id.
            target = mObjects.get(entry);
        }
        if (target == null) {
            context.fail(ERROR_NO_ENTRY);
            return ERROR_NO_ENTRY;
        }
        final Method method = findMethod(target, methodName);
        if (method == null) {
            context.fail(ERROR_NO_METHOD);
            return ERROR_NO_METHOD;
        }
        // The access check gets the target's class, the method name and the activity context's
        // class, or null for the last when there is no activity.
        if (mAccessControl != null
                && !mAccessControl.allowAccessMethod(target.getClass().getName(), methodName, topClassName())) {
            context.fail(ERROR_NO_ACCESS);
            return ERROR_NO_ACCESS;
        }
        final JSONObject param;
        try {
            // Empty or null JSON becomes an empty object, so methods always get a non-null
            // parameter.
            param = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            context.fail(ERROR_PARAM);
            return ERROR_PARAM;
        }
        final Object instance = target;
        // findMethod only returns annotated methods, so the annotation is never null here.
        if (forceSync || method.getAnnotation(JsMethod.class).sync()) {
            return call(instance, method, context, param);
        }
        // The method runs on a background thread; onPostExecute then runs on the main thread and
        // sends a non-empty return value as success, while a null return leaves the page with only
        // what the method reported through the context.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return call(instance, method, context, param);
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
                    context.success(result);
                }
            }
        }.execute();
        return null;
    }

    private String topClassName() {
        Context context = mAbsActivity == null ? null : mAbsActivity.getContext();
        return context == null ? null : context.getClass().getName();
    }

    private static Method findMethod(Object target, String name) {
        // The first public annotated method with the name wins; among overloads the pick follows
        // getMethods order, which Java leaves unspecified.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getAnnotation(JsMethod.class) != null) {
                return m;
            }
        }
        return null;
    }

    /** @return the method's result as a string, or null when it returned nothing */
    private static String call(Object instance, Method method, WebNativeContext context, JSONObject param) {
        try {
            // Methods with two or more parameters get (context, param), all others only the
            // context.
            Object result = method.getParameterTypes().length >= 2
                    ? method.invoke(instance, context, param) : method.invoke(instance, context);
            // The return value is sent as toString, so a JSONObject becomes its JSON text and a
            // Boolean becomes "true" or "false".
            return result == null ? null : result.toString();
        } catch (InvocationTargetException e) {
            Logger.e(TAG, method.getName() + ": " + e.getTargetException());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, method.getName() + ": " + e);
        }
        // Both exception branches end here: the page's fail callback gets method_error and the
        // same string is returned.
        context.fail(ERROR_METHOD);
        return ERROR_METHOD;
    }

    /**
     * The context of one call: what the method reports goes back to the page's callback.
     */
    class WebNativeContext extends AbsNativeContext {
        /**
         * Null for sync calls, so their answers never reach a script.
         */
        private final String mCallbackId;

        WebNativeContext(String callbackId) {
            mCallbackId = callbackId;
        }

        void answer(String kind, String value) {
            IWebView webView = mContainer == null ? null : mContainer.getWebView();
            // Without a callback id or a web view the answer is only logged.
            if (mCallbackId == null || webView == null) {
                Logger.w(TAG, kind + " without a callback: " + value);
                return;
            }
            final String script;
            // Any kind other than fail or notify is sent as success.
            if ("fail".equals(kind)) {
                script = JsMethodUtil.toErrorCallbackString(mCallbackId, value);
            } else if ("notify".equals(kind)) {
                script = JsMethodUtil.toListenCallbackString(mCallbackId, value);
            } else {
                script = JsMethodUtil.toSuccessCallbackString(mCallbackId, value);
            }
            final IWebView view = webView;
            // Posting to the activity's handler moves the script onto that handler's thread, since
            // answers can come from AsyncTask or JS-interface threads; without an activity it runs
            // on the caller's thread.
            if (mAbsActivity != null) {
                mAbsActivity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.evaluateJavascript(script);
                    }
                });
            } else {
                view.evaluateJavascript(script);
            }
        }

        public Context getContext() {
            return mAbsActivity == null ? null : mAbsActivity.getContext();
        }

        @Override
        public void putContextObject(String key, Object obj) {
            // Context objects go into the bridge-wide map, so every later call can read them, not
            // only this one.
            injectContextObject(key, obj);
        }

        @Override
        public void putContextObjectMap(Map<String, Object> objMap) {
            if (objMap != null) {
                for (Map.Entry<String, Object> e : objMap.entrySet()) {
                    injectContextObject(e.getKey(), e.getValue());
                }
            }
        }

        public Object getValue(String key) {
            // Locks the outer bridge because injectContextObject writes the map under that same
            // lock.
            synchronized (DefJsBridge.this) {
                return mContextObjects.get(key);
            }
        }

        public void success(String jsonValue) {
            answer("success", jsonValue);
        }

        public void success(JSONObject data) {
            // String.valueOf turns a null object into the text null rather than failing.
            success(String.valueOf(data));
        }

        public void fail(String jsonValue) {
            answer("fail", jsonValue);
        }

        public void fail(JSONObject data) {
            fail(String.valueOf(data));
        }

        public void notify(String jsonValue) {
            answer("notify", jsonValue);
        }

        public void notify(JSONObject data) {
            notify(String.valueOf(data));
        }

        /**
         * Old name kept as a plain alias of notify.
         */
        @Deprecated
        public void callListener(String value) {
            notify(value);
        }

        @Deprecated
        public void callListener(JSONObject data) {
            notify(data);
        }

        public IActivityProxy getActivity() {
            return mAbsActivity;
        }

        public IContainerProxy getContainer() {
            // Only a WebViewContainer hands out a proxy; other containers give null.
            return mContainer instanceof WebViewContainer ? ((WebViewContainer) mContainer).getProxy() : null;
        }
    }
}
