/*
 * Contract for a user list of one kind. Rx calls load, add, delete and check the recent do-not-ask
 * state, and getUser is a direct lookup by ID.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface IUserList extends Serializable {
    Observable<List<RemindReqUser>> getUserList();

    Observable<Boolean> donotAskRecent(Long userID);

    Observable<RemindReqUser> addUser(Long user);

    Observable<List<RemindReqUser>> addUsers(List<Long> users);

    Observable<RemindReqUser> delUser(Long user);

    Observable<List<RemindReqUser>> delUsers(List<Long> users);

    Observable<Boolean> isNeedAsk(Long uid);

    RemindReqUser getUser(Long uid);
}
