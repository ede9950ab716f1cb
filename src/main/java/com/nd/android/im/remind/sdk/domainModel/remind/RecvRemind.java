/*
 * Remind received from someone else, which only offers the pause, restart and finish operations it
 * inherits. The constructor rejects null services through its superclass.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.sdp.imapp.fix.Hack;

/**
 * RecvRemind
 */
public class RecvRemind extends BaseOnlineRemind implements IRecvRemind {

    public RecvRemind(RemindBean pData, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pData, pHttpService, pDbService);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
