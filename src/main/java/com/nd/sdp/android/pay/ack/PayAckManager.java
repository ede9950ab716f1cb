/*
 * Process-wide singleton that holds per-order state for the ACK mechanism in three lazily created
 * maps: order id to BusinessSideUsedAck, order id to PaySideUsedAck, and order id to pay status
 * code. The get...Ack methods create an entry on first lookup. The ACK objects remove themselves
 * when their exchange completes or times out, so isOrderUseAck is true only while a pay-side entry
 * exists. Pay status entries are never removed here, so they last for the whole process. The maps
 * are plain HashMaps and their access is not locked.
 */
package com.nd.sdp.android.pay.ack;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * DESC：PayAck机制管理端
 */
public final class PayAckManager {

    /**
     * Values stored in the pay status map; getPayStatus returns -1 when no status has been
     * recorded.
     */
    public interface OrderPayStatus{
        /**
         * 待支付状态（即收到支付结果，但未处理交易结果，这里可以用于防止组件二次交易事件的处理,
         * 防止组件重复发送交易结果，从而导致交易结果的多次回调的bug）
         */
        int TO_PAY = 0;

        /**
         * 支付成功
         */
        int PAY_SUCCESS = 1;

        /**
         * 支付失败
         */
        int PAY_FAILED = 2;
    }


    private static volatile PayAckManager sInstance;

    /**
     * 专用于业务方请求支付时的ACK回调 Map引用
     */
    private Map<String, BusinessSideUsedAck> mMapBusinessSideAcks;

    /**
     * 专用于请求支付时的ACK回调 Map引用
     */
    private Map<String, PaySideUsedAck> mMapPaySideAcks;

    /**
     * 用于记录每个订单返回的支付结果，可以用于防止多次支付结果回调操作
     */
    private Map<String, Integer> mMapPayStatus;

    private Map<String, Integer> getMapPayStatus() {
        if (mMapPayStatus == null) {
            mMapPayStatus = new HashMap<>();
        }

        return mMapPayStatus;
    }

    public int getPayStatus(String strOrderId) {
        // Returns -1 for unknown ids, so callers can tell "never seen" apart from TO_PAY (0).
        return !getMapPayStatus().containsKey(strOrderId) ? -1 : getMapPayStatus().get(strOrderId);
    }

    public void setPayStatus(String strOrderId, int status) {
        // Empty ids are ignored, so getPayStatus for them stays -1.
        if (!TextUtils.isEmpty(strOrderId)) {
            getMapPayStatus().put(strOrderId, status);
        }
    }


    private PayAckManager() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static PayAckManager getInstance() {
        if (sInstance == null) {
            synchronized (PayAckManager.class) {
                if (sInstance == null) {
                    sInstance = new PayAckManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns null for an empty id; otherwise repeated calls with the same id return one instance
     * until removeBusinessSideAck drops it.
     */
    public BusinessSideUsedAck getBusinessSideAck(String strOrderId) {
        if (TextUtils.isEmpty(strOrderId)) {
            return null;
        } else {
            if (!getBusinessSideMapAcks().containsKey(strOrderId)) {
                getBusinessSideMapAcks().put(strOrderId, new BusinessSideUsedAck(strOrderId));
            }
        }

        return getBusinessSideMapAcks().get(strOrderId);
    }

    public PaySideUsedAck getPaySideAck(String strOrderId) {
        if (TextUtils.isEmpty(strOrderId)) {
            return null;
        } else {
            if (!getPaySideMapAcks().containsKey(strOrderId)) {
                getPaySideMapAcks().put(strOrderId, new PaySideUsedAck(strOrderId));
            }
        }

        return getPaySideMapAcks().get(strOrderId);
    }

    /**
     * True only between getPaySideAck and the pay-side entry's removal after a result ACK or a
     * timeout.
     */
    public boolean isOrderUseAck(String strOrderId) {
        return getPaySideMapAcks().containsKey(strOrderId);
    }

    public void removeBusinessSideAck(String strOrderId) {
        getBusinessSideMapAcks().remove(strOrderId);
    }

    public void removePaySideAck(String strOrderId) {
        getPaySideMapAcks().remove(strOrderId);
    }

    private Map<String, BusinessSideUsedAck> getBusinessSideMapAcks() {
        if (mMapBusinessSideAcks == null) {
            mMapBusinessSideAcks = new HashMap<>();
        }

        return mMapBusinessSideAcks;
    }

    private Map<String, PaySideUsedAck> getPaySideMapAcks() {
        if (mMapPaySideAcks == null) {
            mMapPaySideAcks = new HashMap<>();
        }
        return mMapPaySideAcks;
    }
}
