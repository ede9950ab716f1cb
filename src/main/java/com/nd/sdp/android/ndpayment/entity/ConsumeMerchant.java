/*
 * Merchant for consumption certificates. pay() picks a route from the chosen payment channel,
 * falling back to the payment type. Friend pay and point-coin channels go through their dedicated
 * flows, and every other value, including null, opens the order detail screen.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ConsumeMerchant extends BasePaymentMerchant {

    /**
     * Remembers the channel resolved by the most recent pay() call.
     */
    private String mstrChannel;

    /**
     * This is the fixed id that marks a certificate for this merchant.
     */
    public static final String merchatId = "payConsumeCertificate"; //此 id 协议中确定

    public ConsumeMerchant(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 进入订单详情界面
     */
    @Override
    public void pay() {
        // An explicit payment_channel takes precedence. An empty or null one falls back to the
        // certificate's payment type, which may itself be null.
        mstrChannel = NdPaymentManager.getPaymentChannelFromPaycert(payCert);
        //根据用户选择的payment_channel判断 查询支持的点币
        //未选择
        if (mstrChannel == null || (new String("")).equals(mstrChannel)) {
            mstrChannel = NdPaymentManager.getPaymentTypeFromPaycert(payCert);
        }

        // The constants are compared on the left, so a null channel is safe and drops through to
        // the order detail screen.
        if("CHANNEL_FRIEND_PAY".equals(mstrChannel))
        {
            NdPaymentManager.payFriendPay(mContext, payCert);
        }
        else
        if ("CHANNEL_POINT".equals(mstrChannel) ||
                "CHANNEL_GOLD".equals(mstrChannel) ||
                "CHANNEL_GUARDCOIN".equals(mstrChannel) ) {
            //判断该支付渠道的支持情况
            getSupportPointChannel(payCert);
        } else {
            // Any channel other than friend pay or a point channel, such as a third-party one, is
            // left to the order detail screen.
            goPaymentOrderDetail();
        }
    }

    private void goPaymentOrderDetail()
    {
        String sourceComid = (String) this.payCert.get("source_component_id");
        String payParams = (String) this.payCert.get("pay_params");
        String order_detail = (String) this.payCert.get("order_detail");
        Intent jumpToOederDetail = new Intent(mContext, PaymentOrderDetailAcvitity.class);
        jumpToOederDetail.putExtra("source_component_id", sourceComid);
        jumpToOederDetail.putExtra("order_detail", order_detail);
        jumpToOederDetail.putExtra("pay_params", payParams);
        // mContext may not be an Activity, and Android requires this flag to start an activity
        // from a non-Activity context.
        jumpToOederDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(jumpToOederDetail);
    }
}
