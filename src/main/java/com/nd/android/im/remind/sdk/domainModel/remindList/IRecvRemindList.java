/*
 * Remind list for received reminds, adding no methods of its own.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.domainModel.remind.IRecvRemind;

public interface IRecvRemindList extends IRemindList<IRecvRemind> {
}
