/*
 * Batches user-info fetch requests on a dedicated handler thread and runs them through
 * IUIVSOperator. postRequest wraps each call in a StatusInfoKey and posts it to a BufferHandler,
 * which hands lists of queued keys to sendRequest. There, keys already in flight are dropped and
 * the rest are grouped into Request objects and fetched on the io scheduler. In-flight bookkeeping
 * returns to the buffer thread. Results are delivered on the main thread to both view managers,
 * and requested uids missing from a response are reported as failures to the group manager.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.ent.BufferHandler;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.R;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.sdp.userinfoview.single.utils.BufferUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缓冲。
 */
@SuppressWarnings("unused")
public final class Buffer implements IBuffer {
    private static final String TAG = "Buffer";

    /**
     * Delay in milliseconds given to BufferHandler, together with sendRequest as the callback that
     * receives lists of queued keys.
     */
    private static final int DELAY_MILLIS = 50;
    /**
     * Keys whose fetch is in flight: added in sendRequest and removed in completion and error
     * steps that are observed on the buffer looper's scheduler.
     */
    private final List<StatusInfoKey> mRequestingInfoKeys = new ArrayList<>();
    private final Scheduler mBufferHandlerScheduler;

    @dagger.Module
    public static class Module {

        public Module() {
        }

        @Provides
        @Singleton
        IBuffer buffer() {
            // The private constructor is reachable here because Module is nested in Buffer;
            // @Singleton scopes the result to one instance per component.
            return new Buffer();
        }
    }

    /**
     * These fields are package-private so that Buffer_MembersInjector, in the same package, can
     * assign them.
     */
    @Inject
    ILog mILog;
    @Inject
    IUIVSOperator mIUIVSOperator;

    private final BufferHandler<StatusInfoKey> mBufferHandler;
    @Inject
    IUserInfoViewManagerInternal mManagerInternal;
    @Inject
    IViewManagerG mIViewManagerG;

    /**
     * Injection runs first so the logger and managers are set before use. The thread must be
     * started before getLooper(), which returns null for a thread that is not running; that one
     * looper then backs both the scheduler and the handler.
     */
    private Buffer() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        final HandlerThread handlerThread = new HandlerThread("UIV/Buffer");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        this.mBufferHandlerScheduler = AndroidSchedulers.from(looper);
        mBufferHandler = new BufferHandler<>(looper, DELAY_MILLIS, this::sendRequest);
    }

    @Override
    public void postRequest(String componentKey, long uid, Map<String, String> extraParams, int count,
                            int dataStatus, String sourceType) {
        mILog.d(TAG, "postRequest cmp=" + componentKey + ", uid=" + uid + ", ext=" + UIVSUtil.flat(extraParams));
        final InfoKey infoKey = new InfoKey(componentKey, uid, extraParams);
        final StatusInfoKey statusInfoKey = new StatusInfoKey(infoKey, dataStatus, sourceType);
        // The key travels as the message object, tagged with the add-request id so the handler can
        // recognise and queue it.
        final Message message = mBufferHandler.obtainMessage(R.id.entbuffer_add_request);
        message.obj = statusInfoKey;
        mBufferHandler.sendMessage(message);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    final void sendRequest(List<StatusInfoKey> statusInfoKeys) {
        if (statusInfoKeys == null || statusInfoKeys.isEmpty()) {
            return;
        }
        final List<InfoKey> infoKeyList = new ArrayList<>(statusInfoKeys.size());
        final Iterator<StatusInfoKey> iterator = statusInfoKeys.iterator();
        while (iterator.hasNext()) {
            StatusInfoKey infoKey = iterator.next();
            infoKeyList.add(infoKey.getInfoKey());
            if (isRequesting(infoKey.getInfoKey())) {
                iterator.remove();
            }
        }
        mRequestingInfoKeys.addAll(statusInfoKeys);
        final List<Request> requests = BufferUtil.infoKeys2requests(statusInfoKeys);
        for (final Request request : requests) {
            logRequest(request);
            final Observable<List<DMUserInfo>> observableRequest = Observable.create(subscriber -> {
                try {
                    //noinspection CheckResult
                    List<DMUserInfo> dmUserInfos = mIUIVSOperator.getItems(request);
                    // The blocking getItems call runs on the io scheduler; a UIVException becomes
                    // onError, so the in-flight keys are still released.
                    subscriber.onNext(dmUserInfos);
                    subscriber.onCompleted();
                } catch (UIVException e) {
                    mILog.w(TAG, EntLog.getMessage(e), e);
                    subscriber.onError(e);
                }
            });
            //noinspection TryWithIdenticalCatches
            observableRequest
                    .subscribeOn(Schedulers.io())
                    .observeOn(mBufferHandlerScheduler)
                    .doOnCompleted(() -> {
                        // When any request of this batch finishes, every key of the batch is
                        // removed, so those keys can be requested again; this runs on the buffer
                        // looper because of the observeOn just before it.
                        mRequestingInfoKeys.removeAll(statusInfoKeys);
                    })
                    .doOnError(throwable -> {
                        mRequestingInfoKeys.removeAll(statusInfoKeys);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DMUserInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mILog.w(TAG, "onError " + EntLog.getMessage(e), e);
                            // Other errors are only logged; a UIVUnCatchableException is rethrown
                            // on the main thread instead.
                            if (e instanceof UIVUnCatchableException) {
                                throw (UIVUnCatchableException) e;
                            }
                        }

                        @Override
                        public void onNext(List<DMUserInfo> listMap) {
                            List<Long> suUidList = new ArrayList<>(listMap.size());
                            for (DMUserInfo dmUserInfo : listMap){
                                mILog.d(TAG,"success uid:" + dmUserInfo.getUid());
                                suUidList.add(dmUserInfo.getUid());
                                // Each manager is called in its own try block, so an exception in
                                // one neither skips the other nor stops the remaining items.
                                try {
                                    mIViewManagerG.dmUserInfoCallback(dmUserInfo);
                                }catch (Exception e){
                                    mILog.w(TAG, "mIViewManagerG " + EntLog.getMessage(e), e);
                                }
                                try {
                                    mManagerInternal.dmUserInfoCallback(dmUserInfo);
                                }catch (Exception e){
                                    mILog.w(TAG, "mManagerInternal " + EntLog.getMessage(e), e);
                                }
                            }
                            // Failures are found by comparing counts. For example, with requested
                            // uids 1, 2 and 3 and results for 1 and 3, the failure list becomes
                            // [2] and is reported to the group manager in one call.
                            if (listMap.size() != request.getStatusUids().size()) {
                                //获取成功和失败的信息
                                List<StatusUid> allUidList = request.getStatusUids();
                                List<Long> faUidList = new ArrayList<>(allUidList.size());
                                for (StatusUid statusUid : allUidList){
                                    faUidList.add(statusUid.getUid());
                                }

                                faUidList.removeAll(suUidList);
                                for (Long uid : faUidList){
                                    mILog.d(TAG,"error uid:"+uid);
                                }
                                mIViewManagerG.dmUserInfoFailCallback(request.mComponent,faUidList,request.mExtraParams);
                            }
                        }
                    });
        }
    }

    /**
     * Compares only the InfoKey, so a key with the same component, uid and extra params counts as
     * in flight whatever its data status or source type.
     */
    private boolean isRequesting(InfoKey key) {
        for (StatusInfoKey requesting : mRequestingInfoKeys) {
            if (requesting.getInfoKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private void logRequest(Request request) {
        mILog.d(TAG, "send request cmp=" + request.mComponent + ", uid=" + UIVSUtil.getUidStrings(request.mStatusUids) + ", ext=" + UIVSUtil.flat(request.mExtraParams));
    }
}
