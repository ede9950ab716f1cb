/*
 * Query contract for remind requests, with observables for the whole list, one request by ID, and
 * subsets filtered to unprocessed, accepted or refused status.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface IRemindRequestList extends Serializable{
    public Observable<List<IRemindRequest>> getUnProcessRequest();
    public Observable<IRemindRequest> getRequestByID(String pReqmindID);
    public Observable<List<IRemindRequest>> getAcceptRequest();
    public Observable<List<IRemindRequest>> getRefusedRequest();
    public Observable<List<IRemindRequest>> getAllRequests();
}
