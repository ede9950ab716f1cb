/*
 * Turns two guard upgrade events into HTTP POSTs and reports each outcome as a matching "_result"
 * event. The boost request is rebuilt from three fields of params and signed with an MD5 digest.
 * The plain level request posts params as given. postCmd runs the request through BaseCmd and
 * echoes the original params in both the success and failure events, so listeners can match
 * replies to calls. registerEvent also adds four key-value providers to the app data center.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.provider.GuardBoostRuleProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardCoinProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardInfoProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardMergeRuleProvider;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.util.ReflectHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.HashMap;
import java.util.Map;

public class GuardComponent extends EventReceiver {

    @Override
    public void registerEvent(String componentName) {
        registerEvent(componentName, "event_pblcomponent_guard_boost_level");
        registerEvent(componentName, "event_pblcomponent_guard_level");
        // The providers are added again on each registerEvent call.
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardBoostRuleProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardCoinProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardInfoProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new GuardMergeRuleProvider());
    }

    @Override
    public MapScriptable receiveEvent(Context context, String str, MapScriptable data) {
        if ("event_pblcomponent_guard_boost_level".equals(str)) {
            if (data!=null && data.get("params")!=null) {
                Object params = data.get("params");
                // sid holds the whole params object, not its sid field. It is echoed back as
                // "params" in the result event.
                Object sid = params;
                Map<String,Object> valueMap = new HashMap<>();
                // Each field is read by reflection from whatever object params is. A missing field
                // is stored as null and still posted.
                valueMap.put("sid", ReflectHelper.getValue(params, "sid"));
                valueMap.put("guard_coin",  ReflectHelper.getValue(params, "guard_coin"));
                valueMap.put("unique_no", ReflectHelper.getValue(params, "unique_no"));
                // The sign input is guard_coin, then sid, then unique_no, then the user id, with
                // null fields skipped. For example, coin 10, sid "s1" and unique_no "u9" give
                // "10s1u9" followed by the id. Any change to the order alters the digest.
                StringBuilder sbContent = new StringBuilder();
                if (valueMap.get("guard_coin") != null) {
                    sbContent.append(valueMap.get("guard_coin"));
                }
                if (valueMap.get("sid") != null) {
                    sbContent.append(valueMap.get("sid"));
                }
                if (valueMap.get("unique_no") != null) {
                    sbContent.append(valueMap.get("unique_no"));
                }
                sbContent.append(URLParam.getUserId());

                valueMap.put("sign", MD5.getMD5(sbContent.toString()));

                String url = "${_guardUrl}/v0.1/slaves/boostUpgrade";
                postCmd(url,valueMap, context, "event_pblcomponent_guard_boost_level_result", sid);
            }
            // Returns an empty map whenever the name matches, even if nothing was posted.
            return new MapScriptable();
        } else if ("event_pblcomponent_guard_level".equals(str)) {
            if (data!=null&&data.get ("params")!=null) {
                String url = "${_guardUrl}/v0.1/slaves/upgrade";
                // params serves both as the request body and as the echoed params.
                postCmd(url, data.get("params"), context,"event_pblcomponent_guard_level_result", data.get("params"));
            }
            return new MapScriptable();
        } else {
            return null;
        }
    }

    private void postCmd(final String url, final Object body, final Context context, final String event, final Object params) {
        BaseCmd.doHttpCommand(new BaseRequest<HashMap>() {
			@Override
			public HashMap execute() throws Exception {
				URLParam param = URLParam.getGlobalParam();
		        // Global URL parameters are read when the request runs, not when the event
		        // arrived.
		        return getDao().doPost(url, body, param, HashMap.class);
			}
		}, new StarCallBack<HashMap>() {
			@Override
			public void onSuccess(HashMap result) {
				MapScriptable mapScriptable = new MapScriptable();
	            mapScriptable.put("success", true);
	            mapScriptable.put("params", params);
	            mapScriptable.put("result", result);
	            AppFactory.instance().triggerEvent(context, event, mapScriptable);
			}

			@Override
			public void onFail(Exception exception) {
				MapScriptable mapScriptable = new MapScriptable();
	            mapScriptable.put("success", false);
	            mapScriptable.put("params", params);
	            // On failure, "result" holds the message and the exception. status and
	            // extraErrorInfo are added only for StarCmdException.
	            Map<String, Object> map = new HashMap<>();
	            mapScriptable.put("result", map);
	            map.put("message", exception.getMessage());
	            map.put("error", exception);
	            if (exception instanceof StarCmdException) {
	                map.put("status", ((StarCmdException) exception).getStatus());
	                map.put("extraErrorInfo", ((StarCmdException) exception).getExtraErrorInfo());
	            }
	            AppFactory.instance().triggerEvent(context, event, mapScriptable);
			}
        });

    }

}
