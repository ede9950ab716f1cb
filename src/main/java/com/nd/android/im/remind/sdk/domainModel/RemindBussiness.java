/*
 * Remind-only business that builds its created and received remind lists from the biz code with no
 * HTTP or database service. It overrides the AlarmBusiness getters that would pass the factory
 * services.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.remindList.ICreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyCreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;

public abstract class RemindBussiness extends AlarmBusiness implements IRemindBussiness {

    /**
     * These fields hide the AlarmBusiness fields of the same name, so lists cached here are
     * separate from those the superclass getters would cache.
     */
    protected ICreatedRemindList mCreatedRemindList = null;
    protected IRecvRemindList mRecvRemindList = null;

    public RemindBussiness(String pBizCode, String pBizName, int pBizResID) {
        super(pBizCode, pBizName, pBizResID);
    }

    @Override
    public ICreatedRemindList getCreatedRemindList() {

        if (mCreatedRemindList == null) {
            // Both services are passed as null; how the list behaves without them is decided by
            // MyCreatedRemindList.
            mCreatedRemindList = new MyCreatedRemindList(mBizCode
                    , null
                    , null);
        }

        return mCreatedRemindList;
    }


    @Override
    public IRecvRemindList getReceivedRemindList() {

        if (mRecvRemindList == null) {
            mRecvRemindList = new MyRecvRemindList(mBizCode
                    , null
                    , null);
        }

        return mRecvRemindList;
    }

}
