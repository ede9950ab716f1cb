/*
 * Holds the parameters for requesting a payment voucher, which are the order id, public key,
 * client signature, wallet signature and payment channel. It also computes the client signature
 * from the channel, the order id and the current user id.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;

public class PaymentGetAlipayVoucherParam {
    //  订单ID
    private String order_id;
    //  公钥
    private String public_key;
    //  签名 由支付渠道和uid和order_id  md5加密
    private String sign;
    //  钱包服务端的签名
    private String wallet_sign;
    //  交易渠道
    private String payment_channel;

    public PaymentGetAlipayVoucherParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getWallet_sign() {
        return wallet_sign;
    }

    public void setWallet_sign(String wallet_sign) {
        this.wallet_sign = wallet_sign;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    /**
     * The hash input is payment_channel, order_id and uid joined in that order with no separator.
     * For example, "CHANNEL_ALIPAY", "123" and uid 42 give "CHANNEL_ALIPAY12342". If a field is
     * null or the user lookup throws, Java string concatenation inserts the text "null" in its
     * place.
     */
    public String calSign() {
        String uid = null;
        try {
            uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MD5.getMD5(payment_channel + order_id + uid);
    }
}
