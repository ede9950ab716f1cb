/*
 * Merchant for non-consumption certificates. pay() resolves the channel the same way
 * ConsumeMerchant does: the explicit payment_channel first, then the payment type. Friend pay and
 * point channels take the shared flows. Other channels go to payCertFicate, which copies order
 * fields from pay_params to the top level of the certificate and then hands it to the matching
 * voucher flow or a registered payment component. When no channel can be resolved, the order is
 * reported as an unsupported channel.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;

import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.PayChannelReghelper;
import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

public class NonConsumeMerchant extends BasePaymentMerchant {
    /**
     * This is the fixed id that marks a certificate for this merchant.
     */
    public static final String merchatId = "payCertificate"; //此 id 协议中确定

    /**
     * Remembers the channel resolved by the most recent pay() call.
     */
    private String channel;

    public NonConsumeMerchant(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void pay() {
        // An empty or null explicit channel falls back to the payment type, which may still be
        // null.
        channel = NdPaymentManager.getPaymentChannelFromPaycert(payCert);
        //根据用户选择的payment_channel判断 查询支持的点币
        if (channel == null || (new String("")).equals(channel)) {
            channel = NdPaymentManager.getPaymentTypeFromPaycert(payCert);

        }
        if("CHANNEL_FRIEND_PAY".equals(channel))
        {
            NdPaymentManager.payFriendPay(mContext, payCert);
        }
        else {
		    //若channel为点币类，则走getSupportPointChannel流程
			if (channel != null && ("CHANNEL_POINT".equals(channel) ||
							"CHANNEL_GOLD".equals(channel) ||
							"CHANNEL_GUARDCOIN".equals(channel) )) {
						// Point-coin channels first check that the order supports the channel
						// before paying.
						getSupportPointChannel(payCert);
			} else {
						// A null channel gets here too, and payCertFicate handles it by reporting
						// it as unsupported.
						payCertFicate(channel);
			}
		}
    }

    /***
     * 易邮币、支付宝、微信等支付渠道的支持
     */
    private void payCertFicate(String channel) {
        try {
            //添加易邮币、支付宝等支付渠道支持（预分订单）
            if (channel != null) {
                // pay_params must hold a JSON string. A parse or cast failure is caught at the
                // end, and the exception is only printed.
                JSONObject payParamsJson = new JSONObject((String) this.payCert.get("pay_params"));
                //添加预分订单支付宝等返回字段
                payCert.put("order_id", payParamsJson.opt("order_id"));

                if ("CHANNEL_ALIPAY".equals(channel) ||
                                channel.equals("CHANNEL_WECHAT") ||
                                channel.equals("CHANNEL_WECHAT_WISE") ||
                                channel.equals("CHANNEL_ALIPAY_WISE") ||
                                channel.equals("CHANNEL_ADYEN_WEB")) {
                    // For these channels the top-level payment_channel is taken from pay_params
                    // and not from the resolved channel. If pay_params has no such key, opt
                    // returns null.
                    payCert.put("payment_channel", payParamsJson.opt("payment_channel"));
                    NdPaymentManager.payWithNewVoucher(mContext, payCert);
                }
                else if("CHANNEL_PAYPAL".equals(channel) ||
						"CASH_GBP".equals(channel) ||
						"CASH_THB".equals(channel) ||
						"CASH_TWD".equals(channel) ||
						"CASH_USD".equals(channel))
                {
                    // PayPal and every listed CASH_ currency are forced to CHANNEL_PAYPAL. For
                    // example, "CASH_USD" is sent as CHANNEL_PAYPAL.
                    payCert.put("payment_channel", "CHANNEL_PAYPAL");
                    NdPaymentManager.payWithNewVoucher(mContext, payCert);
                } else {
                    /**
                     * 根据payment_channel获取具体支付的payment_com_id
                     */
                    PayChannelReghelper.dealPayComponentRegToPaymentCom(mContext, channel, payCert);
                }
            } else {
                // Reached only when no channel could be resolved. The whole certificate goes along
                // as extra info.
                PayResultNotification.applyPayChannelNotSurpport(mContext, payCert, getOrderId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
