/*
 * Gathers user-info requests and serves them in batches. postRequest wraps each call in a
 * StatusInfoKey and posts it to a BufferHandler on a dedicated HandlerThread, whose receiver
 * passes the gathered keys to sendRequest. sendRequest merges their template requests into a
 * shared pending list and fetches the templates on an io thread. It then clears the batch from the
 * pending list on the buffer thread and, on the main thread, loads each key's user data. Templates
 * older than the instance-wide update time are fetched again, and their users' data is
 * re-requested through IBuffer when rows are missing or due.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.ent.BufferHandler;
import com.nd.ent.IReceiver;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.TemplateRequest;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizTemplate;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizUserData;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.sdp.userinfoview.single.utils.BufferUtil;
import com.nd.sdp.userinfoview.single.utils.Util;

import dagger.Lazy;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户信息请求Buffer，负责将请求缓冲之后统一处理
 *
 */
public class UserInfoBuffer implements IUserInfoBuffer {

    private static final String TAG = "UserInfoBuffer";

    /**
     * Milliseconds handed to BufferHandler together with the buffer looper.
     */
    private static final int DELAY_MILLIS = 50;

    /**
     * Pending template requests. They are only touched on the buffer looper thread: they are
     * filled in sendRequest and each batch's entries are removed by the doOnCompleted and
     * doOnError steps, which are moved onto that thread.
     */
    private final List<TemplateRequest> mTemplateRequests = new ArrayList<>();

    /**
     * Scheduler bound to the buffer thread's looper. The pending-list cleanup observes on it, so
     * mTemplateRequests is changed only from the thread that fills it.
     */
    private final Scheduler mBufferHandlerScheduler;

    /**
     * Runs on the buffer looper and hands each gathered list of StatusInfoKeys to sendRequest
     * through its receiver.
     */
    private final BufferHandler<StatusInfoKey> mBufferHandler;

    /**
     * Source of templates and user data. Its getTemplate calls are made on io threads in this
     * class.
     */
    @Inject
    /* package */ IUIVSOperator mIUIVSOperator;

    /**
     * Age in milliseconds after which cached rows count as due. It is subtracted from the current
     * time in refreshDbExpiredTemplate and passed on to BufferUtil.
     */
    @Inject
    /* package */ @InvalidDuration
    long mInvalidDuration;

    @Inject
    /* package */ IUserInfoViewManagerInternal mManagerInternal;

    @Inject
    /* package */ Lazy<IUserInfoBuffer> mUserInfoBufferLazy;

    @Inject
    /* package */ IViewManagerG mIViewManagerG;

    /**
     * Resolved only when user data is requested or re-requested, through get().
     */
    @Inject
    /* package */ Lazy<IBuffer> mIBufferLazy;


    /**
     * Private, so instances come only from Module.buffer. Injection runs before the thread starts,
     * so the injected fields are set before sendRequest can run.
     */
    private UserInfoBuffer() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);

        // A single dedicated looper backs both the scheduler and the BufferHandler, so receiving
        // keys and cleaning up the pending list happen on one thread.
        HandlerThread handlerThread = new HandlerThread("UIV/UserInfoBuffer");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();

        mBufferHandlerScheduler = AndroidSchedulers.from(looper);
        mBufferHandler = new BufferHandler<>(looper, DELAY_MILLIS, new IReceiver<StatusInfoKey>() {
            @Override
            public void receive(List<StatusInfoKey> msgObjList) {
                sendRequest(msgObjList);
            }
        });
    }

    /**
     * May be called from any thread. It only builds the key and sends a message, so sendRequest
     * runs later on the buffer thread. dataStatus travels in the StatusInfoKey and becomes the
     * status of the TemplateRequest.
     */
    @Override
    public void postRequest(String templateId, long uid, Map<String, String> extraParam, int dataStatus, String dataReqSource) {
        Log.d(TAG, "postRequest cmp=" + templateId + ", uid=" + uid + ", ext=" + UIVSUtil.flat(extraParam));
        InfoKey infoKey = new InfoKey(templateId, uid, extraParam);
        StatusInfoKey statusInfoKey = new StatusInfoKey(infoKey, dataStatus, dataReqSource);
        Message msg = mBufferHandler.obtainMessage(R.id.entbuffer_add_request);
        msg.obj = statusInfoKey;
        mBufferHandler.sendMessage(msg);
    }

    /**
     * Runs on the buffer thread with the keys BufferHandler gathered. Template requests are
     * deduplicated through TemplateRequest.equals before the fetch.
     */
    final void sendRequest(final List<StatusInfoKey> statusInfoKeys) {

        for (StatusInfoKey statusInfoKey : statusInfoKeys) {
            final String templateId = statusInfoKey.getInfoKey().getComponent();
            final TemplateRequest templateRequest = new TemplateRequest(templateId, statusInfoKey.getDataStatus());

            // Keys for several users of the same template and status add a single entry. For
            // example, uids 1 and 2 on one template yield one request.
            if (!mTemplateRequests.contains(templateRequest)) {
                mTemplateRequests.add(templateRequest);
            }
        }

        // The snapshot also holds requests left pending by earlier batches that have not finished.
        // An overlapping batch can therefore fetch a template again. Cleanup later removes exactly
        // this snapshot's entries.
        final List<TemplateRequest> batchRequests = new ArrayList<>(mTemplateRequests);

        Observable.create(new Observable.OnSubscribe<List<BizTemplate>>() {

            @Override
            public void call(Subscriber<? super List<BizTemplate>> subscriber) {
                try {
                    // Reads this batch's own copy of the pending requests on an io thread.
                    final List<BizTemplate> bizTemplateList = mIUIVSOperator.getTemplate(batchRequests);
                    subscriber.onNext(bizTemplateList);
                    subscriber.onCompleted();
                } catch (UIVException e) {
                    Log.e(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(mBufferHandlerScheduler).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Without this removal, the entries would stay pending and every later batch would
                // request these templates again.
                mTemplateRequests.removeAll(batchRequests);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failed entries are dropped as well, so a template is tried again only when a new
                // key for it arrives.
                mTemplateRequests.removeAll(batchRequests);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<BizTemplate>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, throwable.getMessage(), throwable);
                // UIVUnCatchableException is rethrown on the main thread; any other error ends
                // with the log line.
                if (throwable instanceof UIVUnCatchableException) {
                    throw (UIVUnCatchableException) throwable;
                }
            }

            @Override
            public void onNext(List<BizTemplate> bizTemplateList) {

                // Runs on the main thread after the batch's pending entries have been removed.
                for (BizTemplate bizTemplate : bizTemplateList) {
                    // Each returned template is paired only with the keys that asked for it.
                    getUserData(bizTemplate, statusInfoKeys);
                }

                // Runs after user data has been requested for every returned template, using the
                // same keys.
                refreshDbExpiredTemplate(bizTemplateList, statusInfoKeys);
            }
        });
    }

    /**
     * A template is expired when its updatedTime is earlier than UIVSInstance's template update
     * time. For example, updatedTime 1000 against an update time of 2000 is refetched, while 2000
     * is not. Expired ids are requested again with data status 1 on an io thread.
     */
    private void refreshDbExpiredTemplate(final List<BizTemplate> bizTemplateList, final List<StatusInfoKey> statusInfoKeyList) {
        final List<TemplateRequest> cacheExpireList = new ArrayList<>(bizTemplateList.size());
        for (BizTemplate bizTemplate : bizTemplateList) {
            if (bizTemplate.getUpdatedTime() < UIVSInstance.instance().getTemplateUpdateTime()) {
                cacheExpireList.add(new TemplateRequest(bizTemplate.getTemplateId(), 1));
            }
        }

        // Nothing is scheduled when no template has expired.
        if (!cacheExpireList.isEmpty()) {
            Observable.create(new Observable.OnSubscribe<List<BizTemplate>>() {

                @Override
                public void call(Subscriber<? super List<BizTemplate>> subscriber) {
                    try {
                        List<BizTemplate> bizTemplateList = mIUIVSOperator.getTemplate(cacheExpireList);

                        for (BizTemplate bizTemplate : bizTemplateList) {
                            // Item ids defined by the freshly fetched template, used to query
                            // memory and to count the rows expected per user.
                            List<String> itemIdList = new ArrayList<>(bizTemplate.getTemplateList().size());
                            for (DBTemplate dbTemplate : bizTemplate.getTemplateList()) {
                                itemIdList.add(dbTemplate.getItemId());
                            }

                            for (StatusInfoKey statusInfoKey : statusInfoKeyList) {
                                if (!bizTemplate.getTemplateId().equals(statusInfoKey.getInfoKey().getComponent())) {
                                    continue;
                                }
                                long uid = statusInfoKey.getInfoKey().getUid();
                                Map<String, String> extraParam = statusInfoKey.getInfoKey().getExtraParams();
                                String requestSourceType = statusInfoKey.getRequestSourceType();
                                String templateId = bizTemplate.getTemplateId();

                                BizUserData bizUserData = mIUIVSOperator.getUserDataFromMemory(templateId, uid, itemIdList, extraParam);

                                // Users with no data in memory, or whose row count equals the
                                // template's item count, are skipped. For example, 5 items with 3
                                // rows goes on to the checks below, while 5 with 5 does not.
                                if (bizUserData == null || bizUserData.getUserDataList().size() == itemIdList.size()) {
                                    continue;
                                }

                                // Rows updated before the current time minus mInvalidDuration
                                // are due: the buffer asks for the template's data again (its
                                // requests name the template, not items).
                                List<String> needRefreshItemIdList = Util.getNoNeedRefreshItemIdList(bizUserData.getUserDataList(), System.currentTimeMillis()- mInvalidDuration);
                                if (needRefreshItemIdList != null && !needRefreshItemIdList.isEmpty()) {
                                    // The re-request goes to IBuffer, not back to this buffer, and
                                    // carries the original key's uid, parameters and request
                                    // source type.
                                    mIBufferLazy.get().postRequest(templateId, uid, extraParam, -1, 1, requestSourceType);
                                }

                                // Items in the template that have no cached row: the template's
                                // data is asked for again as well.
                                List<String> noCacheItemIdList = Util.getNoCacheItemIdList(itemIdList, bizUserData.getUserDataList());
                                if (noCacheItemIdList != null && !noCacheItemIdList.isEmpty()) {
                                    mIBufferLazy.get().postRequest(templateId, uid, extraParam, -1, 1, requestSourceType);
                                }
                            }
                        }

                        // The subscriber ignores the emitted list; all the work happens inside
                        // this call.
                        subscriber.onNext(bizTemplateList);
                        subscriber.onCompleted();
                    } catch (UIVException e) {
                        Log.e(TAG, e.getMessage(), e);
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<BizTemplate>>() {
                @Override
                public void onCompleted() {
                    //NO-OP
                }

                @Override
                public void onError(Throwable e) {
                    // Errors here are only logged. Unlike sendRequest, no exception type is
                    // rethrown.
                    Log.e(TAG, e.getMessage(), e);
                }

                @Override
                public void onNext(List<BizTemplate> bizTemplateList) {
                    //NO-OP
                }
            });
        }
    }


    /**
     * For every key that names this template, hands the template, uid, parameters and source type
     * to BufferUtil.getBizUserDataAfterBizTemplate, together with the operator, the invalid
     * duration and IBuffer. Keys for other templates are skipped, so a template with no matching
     * key does nothing.
     */
    private void getUserData(final BizTemplate bizTemplate, final List<StatusInfoKey> statusInfoKeys) {
        for (StatusInfoKey statusInfoKey : statusInfoKeys) {
            if (!bizTemplate.getTemplateId().equals(statusInfoKey.getInfoKey().getComponent())) {
                continue;
            }
            Log.d(TAG, "get user data after bizTemplate id = " + bizTemplate.getTemplateId()
                    + ", uid = " + statusInfoKey.getInfoKey().getUid());
            long uid = statusInfoKey.getInfoKey().getUid();

            Map<String, String> extraParam = statusInfoKey.getInfoKey().getExtraParams();
            String requestSourceType = statusInfoKey.getRequestSourceType();

            if (bizTemplate != null) {
                BufferUtil.getBizUserDataAfterBizTemplate(bizTemplate, uid, extraParam, requestSourceType, null, mIUIVSOperator, mInvalidDuration, mIBufferLazy.get());
            }
        }
    }




    @dagger.Module
    public static class Module {

        @Singleton
        @Provides
        IUserInfoBuffer buffer() {
            return new UserInfoBuffer();
        }

    }
}
