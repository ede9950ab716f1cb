/*
 * Reads the current account from UCManager, logging and swallowing any exception, and exposes its
 * uid either as a long with 0 as the fallback or as a string with an empty fallback.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * IM 公用工具
 */
public final class ImUtil {
    
    private static final String LOG_TAG = "ImUtil";
    
    private ImUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 获取当前用户信息
     * @return 返回当前用户
     *
     */
    private static final CurrentUser getCurrentUser(){
        // Stays null when the lookup throws, which both uid getters check for.
        CurrentUser user = null;
        try {
            user = UCManager.getInstance().getCurrentUser();
        } catch (Exception e) {
            Log.w(LOG_TAG, "getCurrentUser Exception", e); 
        }
        return user;
    }
    
    /**
     * 获取当前的用户id
     * @return long 
     */
    public static long getCurrentUid(){        
        try {
            CurrentUser user = getCurrentUser();
            // Both the account and its user object must be present before the uid is read.
            if(user!=null&&user.getUser()!=null)
                return user.getUser().getUid();
        } catch (Exception e) {
            Log.w(LOG_TAG, "getCurrentUid Exception", e); 
        }
        return 0;
    }
    
    public static String getCurrentUidStr() {
        try {
            CurrentUser user = getCurrentUser();
            if(user!=null&&user.getUser()!=null) {
                return String.valueOf(user.getUser().getUid());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e.toString());
        }
        // No user gives an empty string here, while getCurrentUid gives 0 for the same case.
        return "";
    }

}
