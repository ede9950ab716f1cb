/*
 * Adds remind creation to the generic remind list, for reminds queried by the current user as
 * sender.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;

import rx.Observable;

public interface ICreatedRemindList extends IRemindList<ICreatedRemind> {
    Observable<ICreatedRemind> createRemind(CreateRemindParam pParam);
}
