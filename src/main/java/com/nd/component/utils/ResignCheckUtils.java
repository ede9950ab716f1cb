/*
 * Builds what is needed to compare the installed APK's MD5 with a checksum held on an update
 * server. getCheckMd5Url joins the host, package name, env and version code into a versions
 * endpoint. getHost prefers a configured update_host and otherwise picks a fixed URL by stage
 * through getPreUpdataUrl. getMd5FromServer fetches that endpoint and reads its checksum field,
 * and getInstalledApkMD5 hashes the installed package file, so a caller can compare the two
 * strings. All members are static and share no state, and the lookup failures they check are
 * logged and reported as null.
 */
package com.nd.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.common.update.AppUpdate;
import com.nd.sdp.android.increment.PatchUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResignCheckUtils {

    private static final String TAG = ResignCheckUtils.class.getSimpleName();

    public ResignCheckUtils() {
    }

    /**
     * 返回查询checkSum接口的url
     *
     * @return
     */
    public static String getCheckMd5Url() {
        // Each missing part is only logged, and the URL is still built from it.
        Context context = AppContextUtils.getContext();
        String host = getHost();
        if(host == null || TextUtils.isEmpty(host.trim())){
            Logger.w(TAG, "getCheckMd5Url:host is unavailable");
        }
        String packageName = getPackageName(context);
        if(packageName == null || TextUtils.isEmpty(packageName.trim())){
            Logger.w(TAG, "getCheckMd5Url:packageName is unavailable");
        }
        String env = getEnv();
        if(env == null || TextUtils.isEmpty(env.trim())){
            Logger.w(TAG, "getCheckMd5Url:env is unavailable");
        }
        String version = getVersion(context);
        if(version == null || TextUtils.isEmpty(version.trim())){
            Logger.w(TAG, "version:host is unavailable");
        }

        String url = host + "/v1.0/versions/"+packageName+"/"+env+"/"+version;
        Logger.i(TAG, "getCheckMd5Url:url == " + url);
        return url;
    }


    public static String getVersion(Context context) {

        if (context == null) {
            Log.w(TAG, "getVersion: context is null");
            return null;
        }

        // A version code of 0 counts as failure, so an app whose real version code is 0 also gets
        // null here.
        int versionCode = Tools.getVersionCode(context);
        if (versionCode == 0) {
            Log.w(TAG, "getVersion: get version code failed");
            return null;
        }

        return String.valueOf(versionCode);
    }
    public static String getEnv() {

        // The env path segment comes from the AppUpdate environment value under the key
        // "env_client".
        return AppUpdate.instance().getEnvironment("env_client");
    }
    public static String getPackageName(Context context) {

        if (context == null) {
            Log.w(TAG, "getPackageName: context is null");
            return null;
        }

        return context.getPackageName();

    }

    /**
     * 获取检查更新的域名
     * @return
     */
    public static String getHost() {
        // The stage is read before the host, but it is only used when no usable update_host is
        // configured.
        String stage = AppUpdate.instance().getEnvironment("stage");
        String host = AppUpdate.instance().getEnvironment("update_host");
        if (host != null) {
            host = host.trim();
            if (!TextUtils.isEmpty(host)) {
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
                return host;
            }
        }
        host = getPreUpdataUrl(stage);
        return host;
    }

    public static String getPreUpdataUrl(String stage){
        String devUpdateUrl = "http://update-dev.example";
        String testUpdateUrl = "http://update-debug.example";
        String releaseUpdateUrl = "http://update-release.example";
        String awsUpdateUrl = "http://update-aws.example";
        // Release is the default, so a null, empty or unknown stage such as "prod" maps to the
        // release URL. Matching ignores surrounding whitespace and case, so " Debug " selects the
        // debug URL.
        String returnValue = releaseUpdateUrl;
        if(!TextUtils.isEmpty(stage)){
            stage = stage.trim().toLowerCase();
            if("dev".equals(stage)){
                returnValue = devUpdateUrl;
            }else if("debug".equals(stage)){
                returnValue = testUpdateUrl;
            }else if("aws".equals(stage)){
                returnValue = awsUpdateUrl;
            }
        }
        return returnValue;
    }

    /**
     * 获取已安装包的MD5值
     * @param context
     * @return
     */
    public static String getInstalledApkMD5(Context context){
        // Without an installed path this returns null; otherwise it returns whatever
        // MD5.getFileMD5 gives for that file.
        String installedApkPath = PatchUtils.getInstalledApkPath(context);
        if(TextUtils.isEmpty(installedApkPath)){
            Logger.w(TAG,"应用重签名检查：获取系统安装包失败！");
            return null;
        }
        File installedFile = new File(installedApkPath);
        String fileMD5 = MD5.getFileMD5(installedFile);
        return fileMD5;
    }

    public static String getMd5FromServer(){

        try{
            String requestUrl = getCheckMd5Url();
            if(requestUrl == null || requestUrl.trim().isEmpty()){
                Logger.w(TAG,"应用重签名检查：获取查询md5接口地址失败");
                return null;
            }
            // This is a blocking GET. A ResourceException from the request, or a JSONException
            // from parsing or from a missing "checksum" key, ends in a logged warning and null.
            ClientResource cr = new ClientResource(requestUrl);
            String jsonString = cr.get();
            JSONObject jsObj = new JSONObject(jsonString);
            String checksum = jsObj.getString("checksum");
            return checksum;
        }catch(ResourceException e){
            Logger.w(TAG, e.getMessage());
        }catch (JSONException e){
            Logger.w(TAG, e.getMessage());
        }
        return null;
    }

}
