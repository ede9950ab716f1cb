/*
 * Contract for one remind request: its ID, auth status and expiry check, plus observables that
 * accept or refuse it.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;

import rx.Observable;

public interface IRemindRequest extends IBaseAlarmInfo {
    public String getRemindID();
    public String getAuthStatus();
    public boolean isExpired();
    public Observable<Boolean> accept();
    public Observable<Boolean> refuse();
}
