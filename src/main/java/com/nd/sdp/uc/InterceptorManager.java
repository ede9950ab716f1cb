/*
 * Builds ordered lists of interceptors for two user-center flows and hands each list, with the
 * caller's parameter and callback, to a new InterceptorServiceImpl to run. The third-party login
 * flow checks the login page's third_login_bind_mobile switch. When it is off, only the
 * third-party login step runs; when it is on, mobile registration comes before that step and
 * mobile binding plus password setup come after. The bind-mobile flow always queues a prompt step
 * followed by binding. No instance state exists, so each call starts from a fresh list.
 */
package com.nd.sdp.uc;

import com.nd.sdp.uc.impl.BindMobileInterceptor;
import com.nd.sdp.uc.impl.BindMobilePromptInterceptor;
import com.nd.sdp.uc.impl.RegisterUserByMobileInterceptor;
import com.nd.sdp.uc.impl.SetPasswordInterceptor;
import com.nd.sdp.uc.impl.ThirdLoginToUcInterceptor;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.interceptor.InterceptorService;
import com.nd.sdp.uc.interceptor.InterceptorServiceImpl;
import com.nd.sdp.uc.utils.UcComponentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 拦截器相关管理类
 */
public final class InterceptorManager {

    /**
     * volatile is required for the double-checked locking below, so no thread sees a partly
     * constructed instance.
     */
    private static volatile InterceptorManager instance;

    private InterceptorManager() {

    }
    /**
     * DCL单例模式
     * @return
     */
    public static InterceptorManager getInstance() {
        if (instance == null) {
            synchronized (InterceptorManager.class) {
                if (instance == null) {
                    instance = new InterceptorManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * 通用三方登录并注册绑定UC业务的拦截器集合
     * @param interceptorParam
     * @param callback
     */
    public void doThirdLoginToUcWithInterceptions(InterceptorParam interceptorParam, InterceptorCallback callback) {
        List<Interceptor> interceptors = new ArrayList<>();
        //Config: 三方登录绑定手机号
        boolean bindMobile = UcComponentUtils.getLoginPageConfig().getPropertyBool("third_login_bind_mobile", false);
        if(bindMobile){
            interceptors.add(new RegisterUserByMobileInterceptor());
        }
        // List order is the order handed to the service, so this step must stay between
        // registration and binding.
        interceptors.add(new ThirdLoginToUcInterceptor());
        if(bindMobile){
            interceptors.add(new BindMobileInterceptor());
            interceptors.add(new SetPasswordInterceptor());
        }

        InterceptorService interceptorService = new InterceptorServiceImpl(interceptors);

        interceptorService.doInterceptions(interceptorParam, callback);
    }

    /**
     *
     * 绑定手机号业务拦截器集合
     * @param interceptorParam
     * @param callback
     */
    public void doBindMobileWithInterceptions(InterceptorParam interceptorParam, InterceptorCallback callback) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new BindMobilePromptInterceptor());
        interceptors.add(new BindMobileInterceptor());

        InterceptorService interceptorService = new InterceptorServiceImpl(interceptors);
        interceptorService.doInterceptions(interceptorParam, callback);
    }
}
