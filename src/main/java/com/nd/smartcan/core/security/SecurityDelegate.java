/*
 * Process-wide singleton holding the hooks the networking layer calls around each request.
 * Before-send handlers run in registration order, followed by an optional final before-send
 * handler. Per-module send interceptors can cancel a request with an exception, and error handlers
 * are consulted newest first to decide whether to resubmit. It also holds a MAC-content calculator
 * and ordered lists of application and network interceptors. Each collection has its own guard: a
 * synchronized list, the instance lock for the interceptor maps, a copy-on-write list for error
 * handlers, and each interceptor list's own monitor.
 */
package com.nd.smartcan.core.security;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <pre>
 * 安全代理，目前主要用于：
 * 1.调用ICalculateMACContent,用于计算MAC内容，由调用者注册计算器。
 * 2.BeforeSendHandler,注册一个处理器以便于在每次发送前对发送请求调用。
 * </pre>
 */
public final class SecurityDelegate {
    private static final String TAG = "SecurityDelegate";

	@Deprecated
    public static final String DEFAULT_BEFORE_SEND_HANDLER_KEY = "DEFAULT_BEFORE_SEND_HANDLER_KEY";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SecurityDelegate sInstance;

    /**
     * 用于计算MAC内容的回调
     */
    private volatile ICalculateMACContent mCalculateMACContent;

    /**
     * mBeforeSendHandlers
     */
    private List<BeforeSendHandler> mBeforeSendHandlers = Collections
            .synchronizedList(new ArrayList<BeforeSendHandler>());

    /**
     * Holds at most one handler; setting another replaces it, and setting null disables the final
     * step.
     */
    private IFinalBeforeSendHandler finalBeforeSendHandler = null;

    /**
     * Per-module on/off switches. An interceptor runs only when its module is present here with
     * true and also has an entry in mSendInterceptorMap. Both maps are plain HashMaps, read and
     * written only under the instance lock.
     */
    private Map<String, Boolean> mSendInterceptorStatusMap = new HashMap<String, Boolean>();

    /**
     * Registering a second interceptor under the same module name replaces the first.
     */
    private Map<String, SendInterceptor> mSendInterceptorMap = new HashMap<String, SendInterceptor>();

    /**
     * mErrorHandlers
     */
    private List<ErrorHandler> mErrorHandlers = new CopyOnWriteArrayList<ErrorHandler>();

    /**
     * Plain lists guarded by synchronizing on the list itself during register and copy.
     */
    private List<Interceptor> mApplicationInterceptors = new ArrayList<Interceptor>();
    private List<Interceptor> mNetworkInterceptors = new ArrayList<Interceptor>();


    /**
     * private construction function
     */
    private SecurityDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getInstance
     *
     * @return SecurityDelegate
     */
    public static SecurityDelegate getInstance() {
        // The unlocked read skips locking once the instance exists. The second check inside the
        // lock stops two racing threads from each creating one.
        if (null == sInstance) {
            synchronized (SecurityDelegate.class) {
                if (null == sInstance) {
                    sInstance = new SecurityDelegate();
                }
            }
        }
        return sInstance;
    }

    /**
     * handleBeforeSend
     *
     * @param requestDelegate RequestDelegate
     * @throws ResourceException 异常
     */
    public void handleBeforeSend(IRequestDelegate requestDelegate)
            throws ResourceException {

        // Handlers run in the order added while the list lock is held, so an add or delete from
        // another thread waits until the loop ends. A ResourceException from any handler stops the
        // loop and propagates, and the remaining handlers are skipped.
        synchronized (mBeforeSendHandlers) {
            for (BeforeSendHandler handler : mBeforeSendHandlers) {
                handler.handle(requestDelegate);
            }
        }
    }

    /**
     * finalHandleBeforeSend
     *
     * @param requestDelegate RequestDelegate
     * @throws ResourceException 异常
     */
    public void finalHandleBeforeSend(IExtendedRequestDelegate requestDelegate)
            throws ResourceException {
        // Does nothing when no final handler has been set.
        if (finalBeforeSendHandler != null) {
            finalBeforeSendHandler.handle(requestDelegate);
        }
    }

    /**
     * do intercept
     */
    public void doIntercept() throws ResourceException {
        // Takes the same lock as the register and unregister methods, so neither map changes
        // during the scan.
        synchronized (this) {
            if (!mSendInterceptorStatusMap.isEmpty()
                    && !mSendInterceptorMap.isEmpty()) {
                // The scan walks the status map, so an interceptor with no status entry is never
                // run. With statuses {a: true, b: false} and interceptors for both, only a's runs.
                // HashMap key order is unspecified, so which of several enabled interceptors runs
                // first is not defined.
                for (String key : mSendInterceptorStatusMap.keySet()) {
                    boolean sendIntercetorStatus = mSendInterceptorStatusMap
                            .get(key).booleanValue();
                    if (sendIntercetorStatus
                            && mSendInterceptorMap.containsKey(key)) {
                        SendInterceptor sendInterceptor = mSendInterceptorMap
                                .get(key);
                        if (null != sendInterceptor) {
                            boolean result = false;
                            // An interceptor that throws is logged and treated as not
                            // intercepting, so the request continues.
                            try {
                                result = sendInterceptor.intercept();
                            } catch (Exception e) {
                                LogHandler.w(TAG,
                                        "handleBeforeSend:" + e.getMessage());
                            }
                            if (result) {
                                LogHandler.w(
                                        TAG,
                                        "sendInterceptor:"
                                                + sendInterceptor.getClass()
                                                .getName()
                                                + " intercept the request!");
                                // The first interceptor returning true cancels the request with
                                // code 1101. The extra info message is the status description plus
                                // ":" and the interceptor class name. getMessage on this exception
                                // reports that text first.
                                ResourceException resourceException = new ResourceException(
                                        Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR);
                                resourceException.setExtraErrorInfo(new ExtraErrorInfo(
                                        "CUSTOMIZE_CANCLE_BY_INTERCEPTOR",
                                        Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR
                                                .getDescription()
                                                + ":"
                                                + sendInterceptor.getClass()
                                                .getName(), "", "", "", null));
                                throw resourceException;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * handleError 暂时全部通过开放给用户注册处理的方式来集中处理了
     *
     * @param requestDelegate RequestDelegate
     * @param exception       ResourceException
     * @return 0: 不处理，1： 要求用新设置的头重新提交请求
     */
    public int handleError(IRequestDelegate requestDelegate,
                           ResourceException exception) {
        int nRet = ErrorHandler.HANDLE_METHOD_NONE;
        if (null != mErrorHandlers && mErrorHandlers.size() > 0) {
            // Walks from the most recently added handler back to the first. The first handler
            // returning HANDLE_METHOD_CONTINUE ends the walk and makes the result CONTINUE; any
            // other return value counts as no handling. With handlers [A, B] where B returns 1, A
            // is never called.
            for (int pos = mErrorHandlers.size() - 1; pos >= 0; --pos) {
                ErrorHandler handler = mErrorHandlers.get(pos);
                if (null != handler
                        && ErrorHandler.HANDLE_METHOD_CONTINUE == handler
                        .handle(requestDelegate, exception)) {
                    nRet = ErrorHandler.HANDLE_METHOD_CONTINUE;
                    break;
                }
            }
        }
        return nRet;
    }

    /**
     * addBeforeSendHandler
     * <p/>
     * 注册BeforeSendHandler，在每次发送请求前调用，由框架的使用者按所用的认证方式注册。
     *
     * @param handler BeforeSendHandler实例
     */
    public void addBeforeSendHandler(BeforeSendHandler handler) {
        // Null is ignored, and a handler already present by equals is not added a second time.
        if (null != handler) {
            Logger.w(TAG, "addBeforeSendHandler:"
                    + handler.getClass().getName());
            if (!mBeforeSendHandlers.contains(handler)) {
                mBeforeSendHandlers.add(handler);
            }
        }
    }

    public void setFinalBeforeSendHandler(IFinalBeforeSendHandler callback) {
        Logger.i(TAG,
                "setFinalBeforeSendHandler  "
                        + (callback == null ? "设置进来的是null" : callback.getClass()
                        .getName()));
        finalBeforeSendHandler = callback;
    }

    public void registerSendInterceptor(String moduleName,
                                        SendInterceptor sendInterceptor) {
        // Null interceptors are ignored; use unregisterSendInterceptor to remove one.
        if (sendInterceptor != null) {

            Logger.w(TAG,
                    "registerSendInterceptor:" + sendInterceptor.getClass().getName());
            synchronized (this) {
                mSendInterceptorMap.put(moduleName, sendInterceptor);
            }
        }
    }

    public void unregisterSendInterceptor(String moduleName) {
        synchronized (this) {
            mSendInterceptorMap.remove(moduleName);
        }
    }

    /**
     * if true all the request will execute the intercept of interceptor, else
     * will execute directly.
     *
     * @param moduleName      the module name,commonly with the interceptor class name. all
     *                        with the interceptor of the same module name will overwrite.
     * @param interceptStatus if true will execute the interceptor,opposite will execute directly.
     */
    public void registerSendInterceptorStatus(String moduleName,
                                              boolean interceptStatus) {
        synchronized (this) {
            // Overwrites any earlier status for the module, so the last call wins. A module
            // registered with false keeps its interceptor but skips it.
            mSendInterceptorStatusMap.put(moduleName, interceptStatus);
        }
    }

    public void unregisterSendInterceptorStatus(String moduleName) {
        synchronized (this) {
            mSendInterceptorStatusMap.remove(moduleName);
        }
    }

    /**
     * deleteBeforeSendHandler
     * <p/>
     * remove已经注册的BeforeSendHandler
     *
     * @param handler BeforeSendHandler实例
     */
    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        if (null != handler) {
            Logger.w(TAG,
                    "deleteBeforeSendHandler:" + handler.getClass().getName());
            // Removes by equals; removing a handler that was never added changes nothing.
            mBeforeSendHandlers.remove(handler);
        }
    }

    /**
     * addErrorHandler
     *
     * @param handler ErrorHandler
     */
    public void addErrorHandler(ErrorHandler handler) {
        if (null != handler) {
            Logger.w(TAG, "addErrorHandler:" + handler.getClass().getName());
            // Skipping duplicates ensures one handler is asked at most once per error.
            if (!mErrorHandlers.contains(handler)) {
                mErrorHandlers.add(handler);
            }
        }
    }

    /**
     * deleteErrorHandler
     *
     * @param handler ErrorHandler
     */
    public void deleteErrorHandler(ErrorHandler handler) {
        if (null != handler) {
            Logger.w(TAG,
                    "deleteErrorHandler:" + handler.getClass().getName());
            mErrorHandlers.remove(handler);
        }
    }

    /**
     * setCalculateMACContent各个调用MACHandler接口在这
     *
     * @param macContext MAC内容回调
     */
    public void setCalculateMACContent(ICalculateMACContent macContext) {
        Logger.w(TAG, "deleteErrorHandler:" + (macContext == null ? "null"
                : macContext.getClass().getName()));
        // Setting null clears the calculator, after which calculateMACContent returns "".
        mCalculateMACContent = macContext;
    }

    /**
     * calculateMACContent
     *
     * @param method         请求方法
     * @param host           请求host
     * @param resourceID     请求资源ID
     * @param tokenIsTimeout invalid token
     * @return MAC内容，异常返回空请求时候需要忽略的
     */
    public String calculateMACContent(int method, String host,
                                      String resourceID, boolean tokenIsTimeout) {
        String strMACContent = "";
        // A null host, a null resource ID or no registered calculator yields "". Otherwise the
        // calculator receives a delegate built from these three values, plus the token flag.
        if (null != host && null != resourceID) {
            if (null == mCalculateMACContent) {
                // 未注册计算器时返回空内容
            } else {
                // A new delegate per call carries only the method, host and URI. Its
                // setRequestHead ignores headers, so the calculator cannot alter a real request
                // through it.
                IRequestDelegate delegate = new CalculateRequestDelegate(
                        method, host, resourceID);
                strMACContent = mCalculateMACContent.getMACContent(delegate,
                        tokenIsTimeout);
            }
        }
        return strMACContent;
    }

    public void registerApplicationInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            // Appended in call order with no duplicate check, so the same instance can be
            // registered twice.
            synchronized (mApplicationInterceptors) {
                mApplicationInterceptors.add(interceptor);
            }
        }
    }

    @Nullable
    public List<Interceptor> getApplicationInterceptor() {
        List<Interceptor> interceptorList = null;
        // Returns null rather than an empty list when nothing is registered, so callers must check
        // for null. Otherwise it returns a new list copied under the lock, which callers can
        // change without touching the registry.
        if (null == mApplicationInterceptors || mApplicationInterceptors.size() == 0) {
            return interceptorList;
        }

        interceptorList = new ArrayList<>();
        synchronized (mApplicationInterceptors) {
            interceptorList.addAll(mApplicationInterceptors);
        }

        return interceptorList;
    }

    public void registerNetworkInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            // Appended in call order with no duplicate check, like application interceptors.
            synchronized (mNetworkInterceptors) {
                mNetworkInterceptors.add(interceptor);
            }
        }
    }

    @Nullable
    public List<Interceptor> getNetworkInterceptor() {
        List<Interceptor> interceptorList = null;
        // Same contract as getApplicationInterceptor: null when empty, otherwise a new copied
        // list.
        if (null == mNetworkInterceptors || mNetworkInterceptors.size() == 0) {
            return interceptorList;
        }

        interceptorList = new ArrayList<>();
        synchronized (mNetworkInterceptors) {
            interceptorList.addAll(mNetworkInterceptors);
        }

        return interceptorList;
    }

    /**
     * <pre>
     * 返回一个已经初始化的IRequestDelegate，有两点原因：
     * 1.IRequestDelegate由于封装有如果调用接口，在初始化的时候调用比较麻烦，因为 需要
     *   高频繁调用，故提供初始化的类以便于使用。
     * 2.避免外部引用的IRequestDelegate新增加接口后编译不通过；而此类作为内部使用，
     *   增加接口的时候方便同步。
     * </pre>
     */
    private static class CalculateRequestDelegate implements IRequestDelegate {

        /**
         * 请求方式
         */
        private int mMethod;

        private String mHost;

        /**
         * Returned by getURI, so the calculator sees the resource ID as the request URI.
         */
        private String mResourceID;

        /**
         * 构造函数
         *
         * @param method   请求方式
         * @param host     请求host
         * @param resoruID 资源ID
         */
        public CalculateRequestDelegate(int method, String host,
                                        String resoruID) {
            mMethod = method;
            mHost = host;
            mResourceID = resoruID;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getMethod() {
            return mMethod;
        }

        @Override
        public void setRequestHead(String strKey, String strValue) {
            // 仅用于计算MAC内容，不设置请求头
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public String getURI() {
            return mResourceID;
        }

    }
}
