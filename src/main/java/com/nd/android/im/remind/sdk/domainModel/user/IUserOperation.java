/*
 * Per-user Rx calls that mark recent no-ask and check whether asking is needed.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import rx.Observable;

public interface IUserOperation {
    Observable<Boolean> recentNoAsk();

    Observable<Boolean> isNeedAsk();
}
