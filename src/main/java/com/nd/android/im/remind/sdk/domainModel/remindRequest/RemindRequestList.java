/*
 * Fetches remind requests for one business code from the remind request HTTP service and wraps
 * each bean in a RemindRequest. getAllRequests is the single fetch path: each status query maps
 * its result through a case-insensitive auth-status filter. As a result, every subscription to any
 * of them makes a fresh network call and, when items come back, refreshes the shared
 * RemindRequestCache. getRequestByID fetches one request and adds it to the cache. All observables
 * are built with Observable.create, so work runs on subscription, on the subscriber's thread.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.enumConst.RemindAuthStatus;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 提醒请求
 *
 */
public class RemindRequestList implements IRemindRequestList {
    /**
     * Business code passed to getRequestList on every full fetch.
     */
    private String mBizCode = "";

    private RemindRequestCache getRequestCache(){
        return RemindRequestCache.getInstance();
    }

    private IRemindRequestHttpService getRequestHttpService(){
        return RemindServiceFactory.getInstance().getRemindRequestHttpService();
    }

    public RemindRequestList(){
        mBizCode = "";
    }

    public RemindRequestList(String pBizCode){
        mBizCode = pBizCode;
    }

    @Override
    public Observable<List<IRemindRequest>> getUnProcessRequest(){
        // Keeps only UnAuthorize requests; a null list from getAllRequests passes through as null.
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.UnAuthorize);
            }
        });
    }

    @Override
    public Observable<List<IRemindRequest>> getAcceptRequest(){
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.Accept);
            }
        });
    }

    @Override
    public Observable<List<IRemindRequest>> getRefusedRequest(){
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.Refuse);
            }
        });
    }

    public Observable<List<IRemindRequest>> getAllRequests(){
        return Observable.create(new Observable.OnSubscribe<List<IRemindRequest>>() {
            @Override
            public void call(Subscriber<? super List<IRemindRequest>> pSubscriber) {
                try{
                    RemindRequestListBean listBean = getRequestHttpService().getRequestList(mBizCode);
                    // Only a non-empty item list updates the cache; a null response or empty items
                    // emits null instead of an empty list and leaves earlier cache contents in
                    // place, so subscribers must handle null.
                    if(listBean != null &&
                            listBean.getItems() != null &&
                            listBean.getItems().size() > 0 ) {
                        List<IRemindRequest> list = new ArrayList<>();
                        for(RemindRequestBean beanReq : listBean.getItems()){
                            IRemindRequest remindRequest = new RemindRequest(beanReq);
                            list.add(remindRequest);
                        }
                        //set to cache
                        getRequestCache().setRequestList(list);

                        //notify to all the user.
                        pSubscriber.onNext(list);
                        pSubscriber.onCompleted();
                    }else{
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                    }
                }catch(DaoException pE){
                    pE.printStackTrace();
                    // The DaoException becomes onError, and the cache is left unchanged.
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    public Observable<IRemindRequest> getRequestByID(final String pReqmindID){
        return Observable.create(new Observable.OnSubscribe<IRemindRequest>() {
            @Override
            public void call(Subscriber<? super IRemindRequest> pSubscriber) {
                try{
                    RemindRequestBean beanReq = getRequestHttpService().getRequest(pReqmindID);
                    IRemindRequest remindRequest = new RemindRequest(beanReq);
                    //set to cache
                    getRequestCache().addRequest(remindRequest);
                    //notify to all the user.
                    pSubscriber.onNext(remindRequest);
                    pSubscriber.onCompleted();
                }catch(DaoException pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * Keeps requests whose auth status equals the given status value ignoring case, in their
     * original order; null input returns null and an empty list returns an empty list.
     */
    private List<IRemindRequest> getRequestListByStatus(List<IRemindRequest> pList, RemindAuthStatus pAuthStatus){
        if(pList == null){
            return null;
        }

        List<IRemindRequest> statusList = new ArrayList<>();
        for(IRemindRequest remindRequest : pList){
            if(remindRequest.getAuthStatus().equalsIgnoreCase(pAuthStatus.getValue())){
                statusList.add(remindRequest);
            }
        }
        return statusList;
    }

}
