/*
 * Exposes basic system services to JavaScript under the names sys and sdp.sys: the platform name,
 * a toast message, and the device location. getPlatform and toast are synchronous and return their
 * answer directly, while getLocation is asynchronous and reports through the INativeContext
 * success or fail callbacks. Both toast and getLocation need the caller's context to be an
 * Activity, because they post their work to its UI thread with runOnUiThread.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.LocationHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统基础服务基类模块:把系统的一些基础服务单独作为一个模块来处理
 */
public class SysModule implements IJsModule {
    /**
     * 模块名称
     */
    public static final String MODULE_NAME = "sys,sdp.sys";

    /**
     * 平台字符串
     */
    public static final String PLATFORM_NAME = "Android";

    /**
     * 需求传入的参数为null
     */
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    private static final String TAG = "SysModule";

    public SysModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /***
     * 获得本模块的名字,必须要实现的一个方法。 与js平台的模块名一致
     *
     * @return 返回相关的模块名
     */
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /***
     * 获得平台的名字
     * <p>控制台的功能：</p>
     * 无入参，如：sys.getPlantform()
     *
     * @param context
     *            上下文对象
     * @param param
     *            参数 ， 无参数
     */
    @JsMethod(sync = true)
    public String getPlatform(INativeContext context, JSONObject param) {
        // Returns null instead of the platform name when either argument is null, even though the
        // method reads neither of them.
        if (null == context || null == param) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return null;
        }

        return PLATFORM_NAME;
    }

    /**
     * 输出一个toast消息提示
     * <p>
     * 安卓扩展功能，实现js的消息提示与hybrid分离
     * </p>
     *
     * 控制台的功能：
     * 传入参数，{ "message" : "测试 Android toast"}
     *
     * @param context
     *            上下文对象
     * @param param
     *            参数 ， message 值输出msg
     */
    @JsMethod(sync = true)
    public String toast(INativeContext context, JSONObject param) {

        JSONObject result = new JSONObject();

        String message = param.optString("message");
        // Only a message with visible characters is shown; an empty or whitespace-only message
        // falls through to the false result below.
        if (null != message && 0 != message.trim().length()) {
            try {
                final Context realContext = context.getContext();
                if (realContext instanceof Activity) {
                    Activity ac = (Activity) realContext;
                    // The toast is posted to the UI thread because Android toasts must be shown
                    // from a thread with a looper, and this method may be called from the bridge
                    // thread.
                    ac.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            Toast.makeText(realContext, message, Toast.LENGTH_LONG).show();
                        }
                    });

                }
                // Returns {"result":true} right after posting, before the toast appears, and also
                // when the context is not an Activity and so no toast is posted.
                result.put("result", true);
                return result.toString();
            } catch (JSONException e) {
                Logger.i(TAG, "" + e.getMessage());
            }
        }

        // Reached for an invalid message or when building the true result failed, producing
        // {"result":false,"message":"invild param"}.
        try {
            result.put("result", false);
            result.put("message", "invild param");
        } catch (JSONException e) {
            Logger.w(TAG, "toast(),json put失败" + e.getMessage());
        }
        return result.toString();
    }

    @JsMethod(sync = false)
    public void getLocation(final INativeContext context, JSONObject param){
        
        Log.i("FileManager", "================= getLocation ================ " + param);
        // The callback may be invoked more than once by LocationHelper, so it keeps its own count
        // of successful reports.
        final LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult() {

            // Counts delivered successes; because it only moves from 0 to 1, later fixes after the
            // first are dropped.
            private int successCount = 0;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void gotLocation(Location location) {

                // A null location reports a failure on every call, independently of successCount,
                // so a failure can follow an earlier success.
                if (location == null) {
                    Log.w(TAG, "location == null !!!!");
                    context.fail("Cannot get the location!");
                } else {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("longitude", location.getLongitude());
                        jsonObject.put("latitude", location.getLatitude());
                    } catch (JSONException exception) {
                        context.fail("Get Location Fail : " + exception.getMessage());
                        return;
                    }

                    // 只回调第一次成功获取的位置
                    if (successCount == 0) {
                        context.success(jsonObject);
                        successCount ++;
                    }
                }


            }
        };

        // Location lookup starts only when the context is an Activity; it is run on that
        // Activity's UI thread.
        final Context realContext = context.getContext();
        if (realContext instanceof Activity) {
            Activity ac = (Activity)realContext;
            ac.runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    LocationHelper locationHelper = new LocationHelper();
                    // A false return means the lookup could not be started, and the caller gets a
                    // failure asking it to enable GPS; otherwise the result arrives later through
                    // gotLocation.
                    boolean isPrepared = locationHelper.getLocation(realContext, locationResult);
                    if (!isPrepared) {
                        context.fail("Please make sure the GPS is opened");
                    }
                }
            });
        }

    }
}
