/*
 * Fetches the wallet component's RBAC permission result and decides from it whether a payment
 * channel may be offered. Callers take the shared instance, call getRbacResourceCodes, and in the
 * callback pass the received result to the static isEnableChannel for each channel key.
 */
package com.nd.sdp.android.ndpayment.util;

import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Rbac工具类
 *
 */
public class ChannelsRbacCodeUtil {

    public static final String COMPONENT_NAME = "com.nd.sdp.component.payment";
    //钱包组件名，用于获取RBAC权限
    private static final String WALLET_COMPONENT_NAME_FOR_RBAC = "com.nd.sdp.component.wallet";

    private static final String RBAC_CHANNEL_PREFIX = "RBAC_";

    /**
     * Created lazily by getInstance; volatile so other threads see the published reference.
     */
    private static volatile ChannelsRbacCodeUtil mInstance;
    private Subscription mSubscription;

    public static ChannelsRbacCodeUtil getInstance() {
        if (mInstance == null) {
            synchronized (ChannelsRbacCodeUtil.class) {
                mInstance = new ChannelsRbacCodeUtil();
            }
        }
        return mInstance;
    }

    public ChannelsRbacCodeUtil() {
    }

    /**
     * 获取钱包的RBAC权限结果
     *
     * @param callBack 接收结果的回调，失败时回调null
     */
    public void getRbacResourceCodes(final IGetRbacResultCallBack callBack) {
        // Cancelling an unfinished earlier request means its callback never fires, so only the
        // latest caller is answered.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RbacManager.instance()
                .getResourceManager()
                .getResourcesWithCmpNameObservable(WALLET_COMPONENT_NAME_FOR_RBAC)
                .observeOn(Schedulers.io())
                .take(1)
                .subscribe(new Subscriber<RbacResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (callBack != null) {
                            // A failure is reported as null, which isEnableChannel treats as not
                            // permitted.
                            callBack.getRbacResult(null);
                        }
                    }

                    @Override
                    public void onNext(RbacResult rbacResult) {
                        if (callBack != null) {
                            callBack.getRbacResult(rbacResult);
                        }
                    }
                });
    }

    public interface IGetRbacResultCallBack {
        public void getRbacResult(RbacResult rbacResult);
    }


    /**
     * 判断当前渠道是否有权限，传入将被校验的渠道
     *
     * @param strChannel 需要校验的通道key
     * @return 渠道是否可用
     */
    public static boolean isEnableChannel(RbacResult rbacResult, String strChannel) {

        if (rbacResult != null) {
            int resultCode = rbacResult.getResultCode();
            Set<String> resultResources = rbacResult.getResultResources();
            if (!RbacResult.isEnable(resultCode)) {
                //没有通道权限限制的，默认可用
                return true;
            }
            // Under an active restriction the channel needs its prefixed resource, e.g.
            // CHANNEL_GOLD passes only if "RBAC_CHANNEL_GOLD" is in the set; a null set denies.
            return resultResources != null && resultResources.contains(RBAC_CHANNEL_PREFIX + strChannel);
        }

        return false;
    }
}
