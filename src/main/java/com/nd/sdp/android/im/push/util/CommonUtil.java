package com.nd.sdp.android.im.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.sdp.android.im.push.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class CommonUtil {
    public CommonUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 处理事件URL
     *
     * @param context Context
     * @param uri
     * @return 处理结果<br>
     * true：成功处理<br>
     * false：未处理
     */
    public static boolean handleUrlEventAndCMP(Context context, String uri) {
        if (null == context || TextUtils.isEmpty(uri)) {
            return false;
        }
        boolean ret = false;
        PageUri pageUri = new PageUri(uri);
        if (TextUtils.isEmpty(pageUri.getProtocol())) {
            uri = "http://" + uri;
        }

        if (uri.startsWith("event://")) {
            String host = RequestUtils.getHostPath(uri);
            Map<String, String> paramMap = RequestUtils.getUriParams(uri);
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.putAll(paramMap);
            //直接触发事件
            AppFactory.instance().triggerEvent(context, host, mapScriptable);
            ret = true;
        } else {
            ret = AppFactory.instance().urlAvailable(uri);
            // A false result is also what this method returns, after the toast.
            if (ret) {
                AppFactory.instance().goPage(context, uri);
            } else {
                Logger.w("CommonUtils", "handleUrlEventAndCMP uri is not valid, uri=" + uri);
                Toast.makeText(context, R.string.im_push_fun_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        return ret;
    }
}
