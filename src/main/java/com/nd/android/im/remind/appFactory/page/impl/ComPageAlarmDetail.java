/*
 * Handles the "alarm_detail" page by showing the server-side detail of one alarm through the view
 * provider of the alarm business named in the URI.
 */
package com.nd.android.im.remind.appFactory.page.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAuthenticAlarmBusiness;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class ComPageAlarmDetail extends BaseComponentPage {
    private static final String Page_Alarm_Detail = "alarm_detail";
    public ComPageAlarmDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return Page_Alarm_Detail;
    }

    @Override
    public void goPage(Context cxt, PageUri pageUrl) {
        // Nothing happens when the parameter map is missing, when either "biz" or "alarm_id" is
        // empty, or when no business or view provider exists for the code.
        Map<String, String> param = pageUrl.getParam();
        if(param != null) {
            String bizCode = param.get(Key_Biz);
            String alarmId = param.get(Key_Alarm_ID);
            if(!TextUtils.isEmpty(bizCode) && !TextUtils.isEmpty(alarmId)) {
                // The business registered for this code must implement IAuthenticAlarmBusiness, or
                // this cast throws ClassCastException.
                IAuthenticAlarmBusiness alarmBiz = (IAuthenticAlarmBusiness) RemindManager.getInstance().getAlarmBusiness(bizCode);
                if(alarmBiz != null && alarmBiz.getViewProvider() != null) {
                    alarmBiz.getViewProvider().showAlarmServerDetail(cxt, alarmId);
                }
            }

        }
    }
}
