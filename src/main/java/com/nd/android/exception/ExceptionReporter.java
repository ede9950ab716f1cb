/*
 * A static entry point that stores a BusinessException through ExceptionReporterUtils once
 * reporting is enabled; setHost forwards to the same helper.
 */
package com.nd.android.exception;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 异常上报
 */
public class ExceptionReporter {



    private static final String TAG = "ExceptionReporter";

    /**
     * Off by default, so setEnabled(true) must come before any report is stored.
     */
    private static boolean sEnabled = false;

    /**构造方法*/
    public ExceptionReporter(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 上报异常的方法
     * @param exception 一个业务bean
     */
    public static boolean reportException(BusinessException exception){
        // Stays false unless reporting is enabled, the exception is non-null and canStore accepts
        // it; a refusal from canStore returns false without logging.
        boolean result = false;
        if (!sEnabled){
            Log.w(TAG,"异常上报设置为不可用");
        }else   if (exception == null){
            Log.w(TAG,"参数 exception 不能为空");
        }else if (ExceptionReporterUtils.canStore(exception)){
            Context context = AppContextUtils.getContext();
            ExceptionReporterUtils.storeException(context,exception);
            result = true;
        }
        return result;
    }

    public static boolean setHost(String host){
        return ExceptionReporterUtils.setHost(host);
    }


    /**设置是否可用*/
    public static void setEnabled(boolean enabled){
        sEnabled = enabled;
    }


}
