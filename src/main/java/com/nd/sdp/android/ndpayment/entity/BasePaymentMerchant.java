/*
 * Holds a payment certificate map and a context, and supplies the shared steps that each subclass
 * combines in its pay(): reading the order and source ids from the certificate, querying order
 * status, checking whether an order accepts a chosen point-coin channel, and starting a point-coin
 * payment. The certificate's "pay_params" entry is a JSON string that the helpers parse on every
 * read. replacePayCert rewrites that string with server data, so any read after a status query
 * sees the server's values. Network steps go through PaymentServer with a WalletHttpCallback, and
 * on failure they only show an exception message.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;

import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.sdp.android.ndpayment.view.PaymentHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses decide the payment route in pay(). The helpers here may mutate payCert, which is the
 * same map the caller passed in.
 */
public abstract class BasePaymentMerchant {
    /**
     * Expected keys are "pay_params" (a JSON string), "source_component_id" and, for some flows,
     * "order_detail". Every reader casts the values it takes to String.
     */
    protected MapScriptable<String, Object> payCert;
    /**
     * Used both for HTTP calls and for starting activities, so it may not be an Activity.
     */
    protected Context mContext;

    public BasePaymentMerchant(MapScriptable<String, Object> payCert, Context context) {
        this.payCert = payCert;
        mContext = context;

        // The source id is published into a static field of PayResultNotification. That value is
        // shared, so each newly constructed merchant overwrites the id left by the previous one.
        String sourceComId = getSrcCmpId();
        PayResultNotification.mSourceComId = sourceComId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 负责查单
     * @param cb
     */
    protected void queryOrderStatus(final QueryOrderStatusCallback cb) {
        // The callback below runs only when the HTTP call completes. On failure it shows the
        // exception and never calls cb.
        PaymentServer payServer = new PaymentServer(mContext);
        WalletHttpCallback<QueryOrderStatusResultInfo> queryOrderStatusCB = new WalletHttpCallback<QueryOrderStatusResultInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(QueryOrderStatusResultInfo qOSRInfo) {
                // The certificate is patched before cb runs, so the callback and any later
                // getOrderId call see the server's order fields.
                replacePayCert(qOSRInfo);
                cb.onExecute(qOSRInfo);
            }

            @Override
            public void onHttpFail(Exception e) {
                PaymentShowExceptionMsgUtil.showExceptionMessage(mContext.getApplicationContext(), e);
            }
        }.initDialog(payServer.getDialog());

        // getOrderId may return null when payCert is missing or its pay_params cannot be parsed.
        payServer.queryOrderStatus(getOrderId(), queryOrderStatusCB);
    }

    /**
     * 获取order id
     * @return
     */
    protected String getOrderId() {
        // Returns null if payCert is null or parsing throws. It returns "" if pay_params parses
        // but has no "order_id" key.
        String strOrderId = null;
        if (payCert != null) {
            try {
                JSONObject payParams = new JSONObject((String) payCert.get("pay_params"));
                strOrderId = payParams.optString("order_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strOrderId;
    }

    /**
     * 获取Source component id
     * @return
     */
    protected String getSrcCmpId() {
        // Defaults to "", so the static id set in the constructor is never null when the key is
        // absent.
        String strRet = "";
        if (payCert != null && payCert.containsKey("source_component_id")) {
            strRet = (String) payCert.get("source_component_id");
        }
        return strRet;
    }

    /**
     * Overwrites these nine keys in pay_params and keeps any other keys, then stores the result
     * back as a string. A null result leaves payCert untouched. A null payCert or a non-JSON
     * pay_params throws inside the try, and the exception is only printed.
     */
    protected void replacePayCert(QueryOrderStatusResultInfo qOrderStatusResult) {
        if (qOrderStatusResult != null) {
            try {
                JSONObject payParamObj = new JSONObject((String) payCert.get("pay_params"));
                payParamObj.put("status_code", qOrderStatusResult.getStatus_code());
                payParamObj.put("msg", qOrderStatusResult.getMsg());
                payParamObj.put("success", qOrderStatusResult.isSuccess());
                payParamObj.put("order_id", qOrderStatusResult.getOrder_id());
                payParamObj.put("order_no", qOrderStatusResult.getOrder_no());
                payParamObj.put("payment_channel", qOrderStatusResult.getPayment_channel());
                payParamObj.put("exempt", qOrderStatusResult.isExempt());
                payParamObj.put("public_key", qOrderStatusResult.getPublic_key());
                payParamObj.put("wallet_sign", qOrderStatusResult.getWallet_sign());
                payCert.put("pay_params", payParamObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The supplied certificate is used in place of the field, and it is captured by the callback
     * so that payPointCoin gets the same map. Only a JSONException from parsing pay_params is
     * caught here.
     */
    protected void getSupportPointChannel(final MapScriptable<String, Object> payCert) {
        // 先调用getPaymentChannelFromPaycert获取用户选择的支付渠道payment_channel
        if (payCert != null) {
            try {
                String sourceComid = (String) payCert.get("source_component_id");
                final String paymentChannel = NdPaymentManager.getPaymentChannelFromPaycert(payCert);
                String payParams = (String) payCert.get("pay_params");
                JSONObject payParamsJson;
                payParamsJson = new JSONObject(payParams);
                final String order_id = payParamsJson.optString("order_id");

                //判断订单是否支持所选的点币渠道
                PaymentServer paymentServer = new PaymentServer(mContext);
                WalletHttpCallback<HashMap> walletHttpCallback = new WalletHttpCallback<HashMap>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onHttpSuccess(HashMap hashMap) {
                        if (hashMap != null) {
                            // The response is expected to map "payment_channel" to a map whose
                            // channel keys hold lists of supported points.
                            HashMap payment_channel = (HashMap) hashMap.get("payment_channel");
                            List goldPoint = (List) payment_channel.get("CHANNEL_GOLD");
                            List guardCoinPoint = (List) payment_channel.get("CHANNEL_GUARDCOIN");
                            //如果支付的是金币
                            if ((goldPoint == null || goldPoint.size() < 1) && "CHANNEL_GOLD".equals(paymentChannel)) {
                                applyPayOrderNotSupport(mContext, sourceComid, order_id);
                                return;
                            } else//如果支付的是守护币
                                if ((guardCoinPoint == null || guardCoinPoint.size() < 1) && "CHANNEL_GUARDCOIN".equals(paymentChannel)) {
                                    applyPayOrderNotSupport(mContext, sourceComid, order_id);
                                    return;
                                }
                                else
                                {
                                    payPointCoin(paymentChannel, payCert);
                                }
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        PaymentShowExceptionMsgUtil.showExceptionMessage(mContext.getApplicationContext(), e);
                    }
                }.initDialog(paymentServer.getDialog());

                // Asks the server which payment channels the order supports. The result arrives
                // asynchronously in the callback above.
                paymentServer.getOrderPaymentChannels(sourceComid, order_id, "", walletHttpCallback);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 申请接口不支持 用于主动选择的payment_channel 不符合用户支付余额接口
     *
     * @param mContext
     * @param source_com_id
     * @param strOrderId
     */
    protected void applyPayOrderNotSupport(Context mContext, String source_com_id, String strOrderId) {
        // Only the source id goes into the extra info, and the order id is passed separately.
        MapScriptable<String, String> extraInfo = new MapScriptable<String, String>();
        extraInfo.put("source_component_id", source_com_id);
        PayResultNotification.applyPayChannelNotSurpport(mContext, extraInfo, strOrderId);

    }


    /**
     * 支付点币午余额
     *
     * @param point_name point-type
     * @param payCert
     */
    protected void payPointCoin(String point_name, MapScriptable<String, Object> payCert) {
        if (payCert != null) {
            try {
                // uid is sent as a decimal string, e.g. 42 becomes "42". Any exception, including
                // a failed user lookup or bad pay_params JSON, is printed and no payment starts.
                long uid = UCManager.getInstance().getCurrentUserId();
                String sourceComid = (String) payCert.get("source_component_id");
                String payParams = (String) payCert.get("pay_params");
                JSONObject payParamsJson;
                payParamsJson = new JSONObject(payParams);
                String order_id = payParamsJson.optString("order_id");
                MapScriptable<String, Object> goldMap = new MapScriptable<String, Object>();
                goldMap.put("source_component_id", sourceComid);
                goldMap.put("uid", uid + "");
                goldMap.put("order_id", order_id);
                //增加point_name属性便于区分金币或者守护币
                goldMap.put("point_name", point_name);

                PaymentHelper payHelper = new PaymentHelper(mContext);
                payHelper.payGoldCoin(goldMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Entry point that each concrete merchant implements to route the certificate to a payment
     * flow.
     */
    public abstract void pay();

    /**
     * Receives the order status once the certificate has already been updated from it.
     */
    public interface QueryOrderStatusCallback {
        public void onExecute(QueryOrderStatusResultInfo qOSRInfo);
    }
}
