/*
 * View provider that also decides synchronously whether an alarm should be shown.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

public interface ICheckShowViewProvider extends IViewProvider {
    boolean isNeedShowSync(IAlarm alarm);
}
