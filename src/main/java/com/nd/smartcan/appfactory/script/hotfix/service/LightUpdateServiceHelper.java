/*
 * Builds the update query address for this app, fetches the list of light component versions it
 * points to, and resolves each version's package and md5 file addresses.
 * getVersionInfoFromServer(Context) calls getUpdateServerUrl and passes the result to the String
 * overload. That overload sends a GET through ClientResource; the reply names a second address,
 * which is loaded and parsed into LightVersionInfo items. Later, setFileUrlAndMd5 is called for
 * each item and uses getServiceNotAuthInfo to read the item's versionUrl document. It fills in the
 * download address and the md5 file only when both are present.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LightUpdateServiceHelper {
    /**
     * 轻应用更新信息
     */
    private static final String UPDATE_SERVER_URL = "/v0.1/app/%s/android/%d/coms?userId=%d";

    public LightUpdateServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取更新信息接口
     * */
    public static String getUpdateServerUrl(Context context, long uid) {
        //获取轻应用组件的更新地址
        String updateHost = AppFactory.instance().getConfigManager().getEnvironment("lite_app_host");
        // Stays null if the package lookup fails. getVersionInfoFromServer treats a null address
        // as empty and returns an empty list.
        String result = null;
        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // The template takes the package name, versionCode and user id in that order. For
            // package pkg.name, versionCode 12 and uid 345 it gives
            // "/v0.1/app/pkg.name/android/12/coms?userId=345", appended to the lite_app_host
            // value.
            result = updateHost + String.format(UPDATE_SERVER_URL, packageName, versionCode, uid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<LightVersionInfo> getVersionInfoFromServer(Context context) throws JSONException, IOException, ResourceException {
        // Uses the uid currently held by AppFactory, so the query is made per user.
        String updateServerUrl = getUpdateServerUrl(context, AppFactory.instance().getUid());
        return getVersionInfoFromServer(updateServerUrl);
    }

    /**
     * 解析服务器返回的组件信息
     */
    public static List<LightVersionInfo> getVersionInfoFromServer(String updateServerUrl) throws JSONException, IOException, ResourceException {
        List<LightVersionInfo> lightVersionInfos = new ArrayList<>();
        Logger.i("LightUpdateService", "updateServerUrl : " + updateServerUrl);
        // A null or empty address returns the empty list without any network call.
        if(!TextUtils.isEmpty(updateServerUrl)) {
            LightAppLog.i("更新的请求地址为：" + updateServerUrl);
            //创建请求资源,传入请求地址
            Map<String, Object> resourceOptions = new HashMap<String, Object>();
            // Set before the GET; the map is handed to ClientResource as its options.
            resourceOptions.put("_maf_no_authorization", true);
            ClientResource clientResource = new ClientResource(updateServerUrl);
            clientResource.setOptions(resourceOptions);
            //获取服务器返回的请求地址
            String resStr = clientResource.get();
            // The first reply is a JSON object whose cs_url field is the address of the actual
            // component array. A missing field throws JSONException to the caller.
            String querFileUrl = new JSONObject(resStr).getString("cs_url");
            // The component array is loaded through SecurityUtils.loadJson, the same loader
            // getServiceNotAuthInfo uses.
            String response = SecurityUtils.loadJson(querFileUrl);
            JSONArray componentsJsonArray = new JSONArray(response);
            // Walks the array from its last element to its first, so the returned list is in
            // reverse server order. With three entries the indexes read are 2, 1, 0.
            for(int i = componentsJsonArray.length(); i > 0; i--) {
                LightVersionInfo lightVersionInfo = new LightVersionInfo();
                JSONObject componentJson = componentsJsonArray.getJSONObject(i - 1);
                // Every field is read with getString or getLong, so one entry missing any of these
                // keys throws JSONException and discards the whole list.
                lightVersionInfo.setComponentId(ProtocolUtils.getComId(componentJson.getString("namespace"), componentJson.getString("bizName")));
                lightVersionInfo.setVersionType(componentJson.getString("version"));
                lightVersionInfo.setType(componentJson.getString("componentType"));
                lightVersionInfo.setHost(componentJson.getString("host"));
                lightVersionInfo.setUpdateTime(componentJson.getLong("updateTime"));
                lightVersionInfo.setVersionUrl(componentJson.getString("versionUrl"));
                lightVersionInfos.add(lightVersionInfo);
            }
            return lightVersionInfos;
        } else {
            return lightVersionInfos;
        }
    }

    /**
     * 从服务器的接口获取 JSONObject
     * @param url version url
     * @return JSONObject 可能为null
     */
    @Nullable
    public static JSONObject getServiceNotAuthInfo(@NonNull String url) {
        // Returns null instead of throwing in three cases: a blank url, a blank reply, or any
        // exception during loading or parsing, which is logged with the url.
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        try {
            String updateInfoStr = SecurityUtils.loadJson(url);
            if (updateInfoStr == null || updateInfoStr.trim().isEmpty()) {
                return null;
            }

            JSONObject updateInfo = new JSONObject(updateInfoStr);
            return updateInfo;
        } catch (Exception e) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 " + url + e.getMessage());
            return null;
        }
    }

    /**
     * @return 能否获取 zip 与 md5
     */
    public static boolean setFileUrlAndMd5 (@NonNull LightVersionInfo item) {
        // The item is changed only when every check passes, so a false result leaves its download
        // url and md5 file untouched.
        if (item == null) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 item=null");
            return false;
        }
        String versionUrl = item.getVersionUrl();
        if (versionUrl == null || versionUrl.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 item.getVersionUrl() is null");
            return false;
        }
        JSONObject serverInfo = getServiceNotAuthInfo(versionUrl);
        if (serverInfo == null) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 getServiceNotAuthInfo is null");
            return false;
        }

        // optString yields an empty string for a missing key, so the blank check below also covers
        // an absent zip field.
        String fileNameRSA = serverInfo.optString("zip");
        if (fileNameRSA == null || fileNameRSA.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 zip is null " + item.getVersionUrl());
            return false;
        }
        String md5FileNameRSA = serverInfo.optString("md5FileRSA");
        if (md5FileNameRSA == null || md5FileNameRSA.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 md5 is null " + item.getVersionUrl());
            return false;
        }
        // These are the two values the download task reads next: downUrl for the package and
        // md5FileRSA for checking md5.json.
        item.setDownUrl(fileNameRSA);
        item.setMd5FileRSA(md5FileNameRSA);

        return true;
    }
}
