/*
 * Process-wide static settings for the emotion library: the emotion types value, the emotion mall
 * flag, the app environment name, and the last uid seen, which isUserChanged compares with the
 * current account. The fields are plain statics with no synchronization.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class EmotionGlobalParams {
    private static final String TAG = "EmotionGlobalParams";

    private EmotionGlobalParams() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    // 显示哪些表情的类型(static、new、most、collectonOfPhoto、collecitonOfCustom)
    public static int mEmotionTypes = 14;

    /**
     * 获取显示的表情的类型(static、new、most、collectonOfPhoto、collecitonOfCustom)
     * @return 所有显示表情的类型
     */
    public static int getEmotionTypes() {
        return mEmotionTypes;
    }

    /**
     * 设置显示的表情的类型(static、new、most、collectonOfPhoto、collecitonOfCustom)
     * @param pEmotionTypes 所有表情的类型
     */
    public static void setEmotionTypes(final int pEmotionTypes) {
        EmotionGlobalParams.mEmotionTypes = pEmotionTypes;
    }

    /**
     * Starts at 0, the same value getCurrentUid returns without a user, so with no one logged in
     * the first check reports no change.
     */
    private static long mLastUid = 0;
    
    private static long getLastUid() {
        return mLastUid;
    }

    private static void setLastUid(long pUid) {
        EmotionGlobalParams.mLastUid = pUid;
    }

    public static String getAppEnvironment() {
    	// Returned as is when the config lookup throws.
    	String appInfo = "*";
        try {
        	appInfo = AppFactory.instance().getConfigManager().getEnvironment().name();
        } catch (Exception e) {
            Log.w(TAG, "getAppEnvironment Exception", e); 
        }
        return appInfo;
	}
    
    
    private static boolean mNeedEmotionMall = false;
    public static boolean isNeedEmotionMall() {
		return mNeedEmotionMall;
	}
    public static void setNeedEmotionMall(boolean pNeedEmotionMall) {
		EmotionGlobalParams.mNeedEmotionMall = pNeedEmotionMall;
	}
    
    
    /**
     * 检查用户是否变更
     * 		1、更新最新uid
     * @return 用户变更时返回true
     */
    public static boolean isUserChanged() {
    	if (ImUtil.getCurrentUid() == getLastUid()) {
    		return false;
    	}
    	// Records the new uid, so only the first call after a switch returns true: last 0 and
    	// current 1001 give true, and the next call gives false.
    	setLastUid(ImUtil.getCurrentUid());
    	return true;
    }
}
