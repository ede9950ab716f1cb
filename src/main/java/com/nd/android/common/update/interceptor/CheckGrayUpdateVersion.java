/*
 * Implements ICheckVersion for gray updates. It fetches version info by POSTing gray-update
 * parameters to the URL from IParseVersionInfo on the AppUpdate executor, parses the reply with
 * json2pojo and hands the result to the callback. Failures become a CustomVersionEntiry with null
 * data, so callers get a code and a message but no version info; slow requests and failures are
 * also uploaded through ExceptionUtils. The remaining methods compare integer version codes, read
 * the installed version code and fire a have-new-version event.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.CustomVersionEntiry;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.ICheckVersion;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

/**
 * 灰度更新版本信息检查器
 */
public class CheckGrayUpdateVersion implements ICheckVersion {

    /**
     * A null parseVersionInfo returns without calling the callback, so the caller never hears
     * back.
     */
    @Override
    public void getRemoteVersion(IParseVersionInfo parseVersionInfo, IRemoteCallBack remoteCallBack) {
        if (parseVersionInfo == null) {
            return;
        }
        final String updateUrl = parseVersionInfo.getUrl();
        // Extra data attached to every exception report from this request.
        Map<String, Object> exceptionExtra = new HashMap<>();
        exceptionExtra.put("module", "sdp-common-update");
        AppUpdate.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ClientResource clientResource = new ClientResource(updateUrl);
                String remoteVersionInfos;
                long requestStartTime;
                try {
                    requestStartTime = System.currentTimeMillis();
                    // In crash-fixing mode the flag is added to the existing options, or to a new
                    // map when there are none.
                    if (AppUpdate.instance().isFixingCrash()) {
                        Map<String, Object> options = clientResource.getOptions();
                        if (options == null) {
                            options = new HashMap<>();
                        }
                        options.put("apf-private-test-safe-mode", "true");
                        clientResource.setOptions(options);
                    }
                    clientResource.addField(ToolsUtil.getGrayUpdateParams());
                    remoteVersionInfos = clientResource.post();
                    // A request slower than the reporter's limit is uploaded as warning 1010, but
                    // its result is still used.
                    long time = System.currentTimeMillis() - requestStartTime;
                    if (time > ExceptionReporterUtils.getRequestLimit()) {
                        ExceptionUtils.uploadException("maincomponentgradle", 1010, new Exception(), ExcLevel.WARN, clientResource.getTraceId(), exceptionExtra);
                    }
                    // json2pojo's result goes to the callback unchanged; the interceptor treats a
                    // null entity as OTHER_ERROR.
                    remoteCallBack.sendResult(parseVersionInfo.json2pojo(remoteVersionInfos));
                } catch (ResourceException e) {
                    ExceptionUtils.uploadException("maincomponentgradle", 1012, e, ExcLevel.ERROR, clientResource.getTraceId(), exceptionExtra);
                    ToolsUtil.saveExceptionInfo(e);
                    String code = String.valueOf(e.getStatus().getCode());
                    String msg = "";
                    if (e.getExtraErrorInfo() != null) {
                        msg = e.getExtraErrorInfo().getMessage();
                    }
                    ExceptionUtils.logException(e);
                    remoteCallBack.sendResult(new CustomVersionEntiry(code, msg, null));
                } catch (Exception e) {
                    ExceptionUtils.uploadException("maincomponentgradle", 1012, e, ExcLevel.ERROR, clientResource.getTraceId(), exceptionExtra);
                    ToolsUtil.saveExceptionInfo(e);
                    String code = "OTHER_ERROR";
                    String msg = e.getMessage();
                    ExceptionUtils.logException(e);
                    remoteCallBack.sendResult(new CustomVersionEntiry(code, msg, null));
                }
            }
        });
    }

    /**
     * Example: server code "120" against local 119 gives 120 > 119, so a force or non-force update
     * by isForceUpdate; server 119 or lower gives LATEST.
     */
    @Override
    public ChainState.CheckUpdateState checkVersionStatus(IVersionInfo serverVersion, int localVersion) {
        if (serverVersion == null) {
            return ChainState.CheckUpdateState.REQUEST_ERROR;
        } else if (StringUtils.toInt(serverVersion.getVersionCode()) > localVersion) {
            return serverVersion.isForceUpdate() ? ChainState.CheckUpdateState.NEED_FORCE_UPDATE : ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE;
        } else {
            return ChainState.CheckUpdateState.LATEST;
        }
    }

    @Override
    public int getAppVersionCode(Context context) {
        return ToolsUtil.getAppVersionCode(context);
    }

    /**
     * Fires the fixed component event with have_new_version set to showUpdate.
     */
    @Override
    public void sendUpdateEvent(Context context, boolean showUpdate) {
        MapScriptable data = new MapScriptable();
        data.put("have_new_version", showUpdate);
        AppUpdate.instance().triggerEvent(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version", data);
    }

}
