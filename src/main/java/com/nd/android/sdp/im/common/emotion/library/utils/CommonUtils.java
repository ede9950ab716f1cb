/*
 * Small shared helpers: dp/px conversion through the display density, a check for whether the
 * emotion mall component is registered with AppFactory, and a mapping from the default locale
 * language to a language tag.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * 公用类
 */
public class CommonUtils {
    
    private static final String EMOTION_MALL_COMPONENT_ID = "com.nd.social.emotionmall";

    public CommonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将dp转换成px
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转换成dip
     * @param context 上下文
     * @param pxValue px值
     * @return dip值
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    
    /**
     * 是否存在表情商城
     * @return 存在表情商城组件时返回true
     */
    public static boolean hasEmotionMall(){
        boolean b = false;
        try {
            Object client = AppFactory.instance().getComponent(EMOTION_MALL_COMPONENT_ID);
            b= client !=null;
        } catch (Exception e) {
            // Any exception is treated as the mall being absent, so false is returned.
            Log.w("EmotionLibrary", "hasEmotionMall Exception", e); 
        }
        return b;
    }
    
    public static String getCurrSysLanguage() {
		String lan = "en";
		
		// Java reports Indonesian as the legacy code "in", which is mapped here to "id"; languages
		// other than zh, in and th fall back to "en".
		String language = Locale.getDefault().getLanguage();
		switch(language){
		case "zh":
			lan = "zh-CN";
			break;
		case "in":
			lan = "id";
			break;
		case "th":
			lan = "th";
			break;
		default:
			break;
		}
		
		return lan;
	}
}
