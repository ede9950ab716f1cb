/*
 * Shows toasts through NDToastManager, from either a string or a string resource ID. The
 * two-argument overloads use the given context and do nothing when it is null. The one-argument
 * overloads use the application context from AppFactory, for callers that have no context at hand.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.content.res.Resources;

import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 吐司工具类。
 * 封装吐司全局所用，修改提示样式在{@link NDToastManager}所提供的方法中修改
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if(context != null) {
            NDToastManager.showToast(context, message);
        }
    }

    public static void show(Context context, int messageId) {
        if(context != null) {
            // A bad resource ID or any other failure is logged, and no toast is shown.
            try {
                Resources resources = context.getResources();
                String message = resources.getString(messageId);
                NDToastManager.showToast(context, message);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void show(int messageId){
        try {
            Context context = AppFactory.instance().getApplicationContext();
            if(context != null){
                String message = context.getString(messageId);
                NDToastManager.showToast(context,message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String message){
        Context context = AppFactory.instance().getApplicationContext();
        // Nothing is shown when the application context or the message is null.
        if(context != null && message != null){
            NDToastManager.showToast(context,message);
        }
    }
}
