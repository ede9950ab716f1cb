package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

/**
 * 本地闹铃中某一业务的接口 即单轨方案；
 *
 */
public interface ILocalBusiness extends IAlarmBusiness {
     /**
     * 提醒列表；
     *
     * @return 提醒列表
     */
    ILocalRemindList getRemindList();
    
    /**
     * 接收新的（本地闹铃）remind；
     *
     * @param pRemind
     */
    void onReceived(ILocalRemind pRemind);
    
    
}
