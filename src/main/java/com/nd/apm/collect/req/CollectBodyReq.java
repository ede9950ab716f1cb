/*
 * Common request body for collect calls, carrying device and app identity under snake_case JSON
 * keys. The protected constructor, meant for subclasses, fills every field at construction time
 * from device settings, Build constants, the config and the package manager. Unknown properties
 * are ignored when deserializing.
 */
package com.nd.apm.collect.req;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.AppUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class CollectBodyReq extends MarsNetEntity {
    @JsonProperty("client_id")
    private String client_id;
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("model")
    private String model;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("app_id")
    private String app_id;
    @JsonProperty("app_name")
    private String app_name;
    @JsonProperty("bundle_id")
    private String bundle_id;

    protected CollectBodyReq(Context context, PlutoApmConfig plutoApmConfig) {
        //android id
        String clientId = "";
        try {
            // Any exception while reading the ID is swallowed, and client_id stays empty.
            clientId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
        }
        this.client_id = clientId;
        //platform
        this.platform = "android";
        //model
        this.model = Build.MODEL;
        //brand
        this.brand = Build.BRAND;
        //timestamp
        this.timestamp = System.currentTimeMillis();
        //appId
        this.app_id = plutoApmConfig.getAppID();
        //应用名称
        try {
            // If the app name lookup throws NameNotFoundException, the stack trace is printed and
            // app_name stays null.
            this.app_name = AppUtils.getAppName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //应用包名
        this.bundle_id = AppUtils.getAppPackageName(context);
    }
}
