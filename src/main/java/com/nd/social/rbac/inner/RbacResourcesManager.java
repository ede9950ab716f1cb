/*
 * Keeps one resource list in memory and hands it out as an RxJava stream. When the stored expiry
 * has passed or an update is forced, it also runs a data-retrieval command. getResourceObservable
 * first emits the in-memory items. If a fetch is needed, RbacDataRetrieveListener relays the cache
 * and server results, stores them through updateResourceList and ends the stream. mResourceList
 * and mExpireTime are shared state guarded by mLock, and reset clears both. forceUpdateResources
 * persists a flag that forces the next fetch regardless of expiry, until a server result clears
 * it.
 */
package com.nd.social.rbac.inner;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social.rbac.utils.SharedPreferenceUtil;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RbacResourcesManager implements IRbacResourceControl {
    private final static String TAG = "RbacResourcesManager";

    static {
        // Runs once when the class loads. If both the config manager and the component's service
        // config exist, the RBAC_URL property (default empty) becomes the SDK's service address;
        // otherwise the SDK config is left untouched.
        IConfigManager mConfigMgr = AppFactory.instance().getConfigManager();
        if (mConfigMgr != null) {
            //获取组件的Config
            IConfigBean mRbacConfig = mConfigMgr.getServiceBean("com.nd.sdp.component.rbaccmp");
            if (mRbacConfig != null) {
                //设置RBAC服务地址
                RBACConfigManager.INSTANCE.setConfig(mRbacConfig.getProperty("RBAC_URL", ""));
            }
        }
    }
    private Context mContext;
    /**
     * Guards mResourceList and mExpireTime together, so a reader never sees one list paired with
     * another list's expiry.
     */
    private final Object mLock = new Object();
    protected ResourceList mResourceList;
    /**
     * Epoch milliseconds taken from the list's date; fetches before this instant are skipped
     * unless forced, and zero means the list is already due.
     */
    protected long mExpireTime;

    public RbacResourcesManager(Context context) {
        // Only the application context is kept, so this long-lived manager holds no reference to
        // the possibly shorter-lived context passed in.
        this.mContext = context.getApplicationContext();

    }

    @Override
    public void reset() {
        synchronized (mLock) {
            this.mResourceList = null;
            this.mExpireTime = 0;
        }
    }

    @Override
    public void forceUpdateResources() {
        // Only persists the flag; nothing is fetched until a later subscription to
        // getResourceObservable reads it.
        saveForceUpdateFlag(true);
    }

    /*force update flag*/
    private void saveForceUpdateFlag(boolean b) {
        SharedPreferenceUtil.saveBooleanPreference(mContext, b);
    }

    @WorkerThread
    private boolean getForceUpdateFlag() {
        // Returns false when nothing has been stored; it is marked as worker-thread because it
        // reads shared preferences.
        return SharedPreferenceUtil.getBooleanPreference(mContext, false);
    }

    /**
     * 异步获取权限列表 会尝试使用缓存
     */
    public void getMyResourceList(boolean bForceUpdate, RbacResourceUpdateListener listener) {
        Logger.i(TAG, "begin getMyResourceList");
        getResource(bForceUpdate, listener);
    }

    public void updateResourceList(ResourceList list) {
        synchronized (mLock) {
            Logger.i(TAG, "updateResourceList");
            this.mResourceList = list;
            // A null list, or one without a date, sets the expiry to 0, so the next non-forced
            // subscription still fetches.
            if (mResourceList != null && mResourceList.getDate() != null) {
                mExpireTime = mResourceList.getDate().getTime();
            } else {
                mExpireTime = 0;
            }
        }
    }

    private void getResource(boolean bForceUpdate, final RbacResourceUpdateListener updateListener) {

        // Subscription and delivery both run on the io scheduler. The listener is therefore called
        // off the main thread and may receive onUpdate twice: once from memory and once from the
        // fetch.
        getResourceObservable(0, bForceUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<List<?>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (updateListener != null) {
                            updateListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<?> list) {
                        if (updateListener != null) {
                            updateListener.onUpdate((List<ResourceListItem>) list);
                        }
                    }
                });
    }

    public Observable<List<?>> getResourceObservable(final long version, final boolean bForceUpdate) {
        // mExpireTime is read when the observable is built, not when it is subscribed, so a list
        // stored in between does not change this stream's decision.
        return getResourceObservable(version, bForceUpdate, mExpireTime);
    }

    public Observable<List<?>> getResourceObservable(final long version, final boolean bForceUpdate, final long expireTime) {

        return Observable.create(new Observable.OnSubscribe<List<?>>() {
            @Override
            public void call(Subscriber<? super List<?>> subscriber) {
                // Records whether memory has already emitted, so the cache callback does not later
                // emit a second copy.
                boolean bNotifyList = false;
                //优先取内存中的列表
                synchronized (mLock) {
                    if (mResourceList != null) {
                        Logger.i(TAG, "get resource from list memory");
                        subscriber.onNext(mResourceList.getItems());
                        bNotifyList = true;
                    }
                }

                boolean bForce = false;
                // Either the caller's argument or the persisted flag from forceUpdateResources
                // forces a fetch.
                if (bForceUpdate || getForceUpdateFlag()) {
                    bForce = true;
                }

                // Example: expireTime is now + 60000 ms and nothing forces a fetch; the stream
                // completes right after the memory emission, or with no items if memory is empty.
                if (!bForce && (System.currentTimeMillis() < expireTime)) {
                    Logger.i(TAG, "no need to get from server");
                    subscriber.onCompleted();
                } else {
                    //数据已到期时也强制从服务端获取
                    bForce = bForce || (System.currentTimeMillis() >= expireTime);
                    CommandHandler.postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
                                                   @Override
                                                   public void retrieveData(IDataRetrieveListener iDataRetrieveListener, Map<String, Object> map, boolean forceRetrieveData) {
                                                       RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).get(iDataRetrieveListener, map, forceRetrieveData);
                                                   }
                                               }, new RbacDataRetrieveListener(subscriber, bNotifyList)
                            , null, bForce);
                }
            }
        });

    }

    /**
     * Bridges the data layer's callbacks to the Rx subscriber. A cache result is emitted only if
     * nothing was emitted yet, a server result is always emitted, and done() completes the stream.
     */
    private class RbacDataRetrieveListener implements IDataRetrieveListener<ResourceList> {

        private Subscriber<? super List<?>> mSubscriber;
        private boolean mHasNotify;

        RbacDataRetrieveListener(Subscriber<? super List<?>> subscriber, boolean bNotifyList) {
            mSubscriber = subscriber;
            mHasNotify = bNotifyList;
        }

        @Override
        public void onException(Exception e) {
            Logger.i(TAG, "get resource while exception occoured:" + e.getMessage());
            mSubscriber.onError(e);
        }

        @Override
        public void onCacheDataRetrieve(ResourceList resourceList, boolean expire) {
            Logger.i(TAG, "get resource from cache");
            if (resourceList != null && !mHasNotify) {
                mSubscriber.onNext(resourceList.getItems());
                // A cached list also replaces the in-memory list and its expiry, but it leaves the
                // persisted force flag as it was.
                updateResourceList(resourceList);
                mHasNotify = true;
            }
        }

        @Override
        public void onServerDataRetrieve(ResourceList resourceList) {
            Logger.i(TAG, "get resource from server");

            if (resourceList != null) {
                mSubscriber.onNext(resourceList.getItems());
                mHasNotify = true;
                updateResourceList(resourceList);
                // Only a non-null server result clears the persisted force flag; a null result or
                // an exception leaves it set for the next call.
                saveForceUpdateFlag(false);
            }
        }

        @Override
        public void done() {
            Logger.i(TAG, "get resource done");
            mSubscriber.onCompleted();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }


    }


}
