/*
 * Base for alarm lists: keeps the business code that scopes a list, empty by default, and gives
 * subclasses the alarm HTTP service from the factory singleton.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;

import java.io.Serializable;

public class BaseAlarmList implements Serializable {
    protected String mBizCode = "";

    public BaseAlarmList() {}

    public BaseAlarmList(String pBizCode){
        this.mBizCode = pBizCode;
    }
    protected IAlarmHttpService getHttpService(){
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }
}
