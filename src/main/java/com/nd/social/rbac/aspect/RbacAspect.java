/*
 * AspectJ advice that gates annotated methods on permission codes. Methods marked @RbacCheck are
 * checked synchronously against RbacCheckManager's in-memory cache. Void methods marked
 * @RbacCheckAsyn are checked against a freshly requested result and run later from the subscriber.
 * Methods marked @RbacUpdate first ask the manager to refresh the listed components and then run.
 * Each advice skips its check when isNeedRbacCheck is false. A denial shows a toast chosen by
 * string-resource name, posted to the app's UI handler when it is raised off the main thread.
 */
package com.nd.social.rbac.aspect;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.R;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social.rbac.bean.RbacResult;

import java.lang.reflect.Method;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *  RBAC加入到AOP中
 */
@Aspect
public class RbacAspect {

    /**
     * The singleton that woven advice calls (what ajc adds to a singleton aspect).
     */
    private static final RbacAspect INSTANCE = new RbacAspect();

    public static RbacAspect aspectOf() {
        return INSTANCE;
    }

    public RbacAspect() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheck * *(..))")
    public void checkMethod() {
    }

    /**
     * Only void methods match, because the advice returns null before the real call runs and so
     * could not supply a return value.
     */
    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheckAsyn void *..*.*(..))")
    public void checkMethodAsyn() {
    }

    @Around("checkMethod()")
    public Object checkRbac(ProceedingJoinPoint joinPoint) throws Throwable {

        // With checks off, the method runs unchanged and its return value is passed through.
        if(!RbacCheckManager.instance().isNeedRbacCheck()){
            return joinPoint.proceed();
        }

        Signature signature = joinPoint.getSignature();

        //一、获取到调用的方法
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

        //二、获取到方法上的注解
        RbacCheck rbacCheck = method.getAnnotation(RbacCheck.class);

        Log.i("checkRbac","checkRbac");

        String code = rbacCheck.code();
        String componentId = rbacCheck.componentId();
        String msgResName = rbacCheck.msgResName();

        // Checks the cache that updateRbac fills. A component whose codes were never cached has a
        // null set, so a plain code is denied and a "!"-prefixed code is allowed.
        if(RbacCheckManager.instance().hasRbac(componentId, code)){
            return joinPoint.proceed();
        }else{
            toastMsg(msgResName);
            // On denial the method body does not run and the caller receives null.
            return null;
        }

    }

    @Around("checkMethodAsyn()")
    public Object checkRbacAsyn(final ProceedingJoinPoint joinPoint) throws Throwable {

        if(!RbacCheckManager.instance().isNeedRbacCheck()){
            return joinPoint.proceed();
        }
        // The calling thread is recorded before subscribing. Results are moved to the main thread
        // only when the call came from it; otherwise the observable's own scheduling applies.
        boolean isMainThread = isMainThread();

        Signature signature = joinPoint.getSignature();
        //一、获取到调用的方法
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

        //二、获取到方法上的注解
        RbacCheckAsyn rbacCheck = method.getAnnotation(RbacCheckAsyn.class);

        Log.i("checkRbacAsyn","checkRbacAsyn");

        final String code = rbacCheck.code();
        String componentId = rbacCheck.componentId();
        final String msgResName = rbacCheck.msgResName();
        Observable<RbacResult> observable = RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(componentId);
        if(isMainThread){
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        // take(1) uses only the first result. The subscription does not block, so this advice
        // returns null at once, and the original method runs, if it runs at all, from the
        // callbacks.
        observable.take(1)
                .subscribe(new Subscriber<RbacResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(RbacCheckManager.class,e.getMessage());
                // A DaoException, such as a network failure, lets the method run. Any other error
                // drops the call after logging it.
                if(e instanceof DaoException){
                    joinPointProceed(joinPoint);
                }
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                boolean enable = RbacResult.isEnable(rbacResult.getResultCode());
                if(enable){
                    Set<String> resultSet = rbacResult.getResultResources();
                    if(RbacCheckManager.instance().hasRbac(resultSet, code)){
                        joinPointProceed(joinPoint);
                    }else{
                        toastMsg(msgResName);
                    }
                }else{
                    // A result that is not enabled lets the method run without any code check.
                    joinPointProceed(joinPoint);
                }
            }
        });
        return null;
    }

    /**
     * Looks up a string resource by name in the app package. If the name is unknown, getIdentifier
     * returns 0 and getString throws, so the default rbac_not_has_rbac text is used instead.
     */
    private String getMsgByResName(String msgResName){
        Context context = AppFactory.instance().getApplicationContext();
        String resultMsg;
        try {
            int resId = context.getResources().getIdentifier(msgResName,"string",context.getPackageName());
            resultMsg = context.getString(resId);
        }catch (Exception e){
            resultMsg = context.getString(R.string.rbac_not_has_rbac);
            Logger.e(RbacAspect.class, e.getMessage());
        }
        return resultMsg;
    }

    private void toastMsg(final String msgResName){
        if(isMainThread()){
            doToastMsg(msgResName);
        }else{
            AppFactory.instance().getUiHandler().
                    post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            doToastMsg(msgResName);
                        }
                    });

        }
    }

    private void doToastMsg(final String msgResName){
        Context context = AppFactory.instance().getApplicationContext();
        // An empty or null resource name means no toast is shown.
        if(!TextUtils.isEmpty(msgResName)){
            String resultMsg = getMsgByResName(msgResName);
            Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exceptions from the deferred method are logged and swallowed, because no caller is left
     * waiting to receive them.
     */
    private void joinPointProceed(ProceedingJoinPoint joinPoint){
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            Logger.e(RbacCheckManager.class, throwable.getMessage());
        }
    }

    /**
     * Compares the current thread with the main looper's thread.
     */
    private boolean isMainThread(){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 先更新注解中声明的组件的rbac缓存，再执行原方法
     * @param joinPoint
     * @throws Throwable
     */
    @Around("updateMethod()")
    public Object updateRbac(ProceedingJoinPoint joinPoint) throws Throwable {

        if(!RbacCheckManager.instance().isNeedRbacCheck()){
            return joinPoint.proceed();
        }

        Signature signature = joinPoint.getSignature();

        //一、获取到调用的方法
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

        //二、获取到方法上的注解
        RbacUpdate rbacCheck = method.getAnnotation(RbacUpdate.class);

        Log.i("updateRbac","updateRbac");

        String componentIds = rbacCheck.componentIds();

        // updateRbac subscribes without waiting for the results. Unless the observable emits
        // synchronously, the method below may run before the cache holds the new codes.
        RbacCheckManager.instance().updateRbac(componentIds);

        return joinPoint.proceed();

    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacUpdate * *(..))")
    public void updateMethod() {
    }

}
