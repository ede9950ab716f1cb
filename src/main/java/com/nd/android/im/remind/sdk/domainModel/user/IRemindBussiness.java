/*
 * Contract for a reminder business: an enabled flag plus its received and created remind lists.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.domainModel.remindList.ICreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRecvRemindList;

public interface IRemindBussiness {
    boolean isEnable();

    IRecvRemindList getReceivedRemindList();

    ICreatedRemindList getCreatedRemindList();
}
