/*
 * Lets an object hand back the alarm business it belongs to.
 */
package com.nd.android.im.remind.sdk.domainModel;

public interface IBusinessRetriever {
    IAlarmBusiness getBusiness();
}
