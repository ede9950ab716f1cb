/*
 * Issues the wallet's HTTP calls. Each public method checks connectivity, wraps one GET or POST in
 * an anonymous PaymentStarRequest, and hands it with a WalletHttpCallback to a WalletCommandHelper
 * built by the constructor. URL templates carry ${...} placeholders, and the methods store request
 * values with BaseParam.putGlobal under keys that match those placeholders. They do this inside
 * execute, just before the DAO call. The constructor decides from the Activity behind the context
 * whether the helper shows a loading dialog. Point payments are first turned into JSON and
 * RSA-encrypted by encryptData.
 */
package com.nd.sdp.android.ndpayment.http;

import android.app.Activity;
import android.content.Context;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.common.BaseParam;
import com.nd.sdp.android.ndpayment.common.URLConstants;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.android.ndpayment.entity.CommonRsaData;
import com.nd.sdp.android.ndpayment.entity.GetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentExchangeResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentGetAlipayVoucherParam;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.entity.PointPayResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointRequestParam;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfoV2;
import com.nd.sdp.android.ndpayment.entity.QueryPointBalanceResult;
import com.nd.sdp.android.ndpayment.util.Base64Utils;
import com.nd.sdp.android.ndpayment.util.FastJsonUtil;
import com.nd.sdp.android.ndpayment.util.NetworkUtil;
import com.nd.sdp.android.ndpayment.util.RSAUtils;
import com.nd.sdp.android.ndpayment.widget.PaymentLoadingDialog;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.HashMap;

/**
 * newpay插件 - 控制网络访问的切入点
 *
 */

public class PaymentServer {
    private final String Tag = "PaymentServer" ;

    private Context mContext = null;
    /**
     * Built once in the constructor and used by every request method. It also holds the loading
     * dialog that getDialog returns.
     */
    private WalletCommandHelper httpHelper = null;

    /**
     * Enables the loading dialog only when the context resolves to a plain Activity. A
     * WebViewActivity, or a context that cannot be resolved, gets a helper without it.
     */
    public PaymentServer(Context context) {
        mContext = context;
        Activity activity = null;

        // If the conversion throws IllegalArgumentException, the exception is swallowed and
        // activity stays null, which sends control to the last branch.
        try {
            activity = StyleUtils.contextThemeWrapperToActivity(context);
        } catch (IllegalArgumentException e) {

        }

        // Checked before the general Activity case so that a WebViewActivity never gets the
        // dialog.
        if (activity instanceof WebViewActivity) {
            httpHelper = new WalletCommandHelper(mContext, false);
        } else if (activity instanceof Activity) {
            httpHelper = new WalletCommandHelper(mContext, true);
        } else {
            httpHelper = new WalletCommandHelper(mContext, false);
        }
    }

    /**
     * Resolves the context the same way as the one-argument constructor, but isShowLoadingDialog
     * decides the dialog for a plain Activity. The other two cases still force it off, e.g.
     * passing true with a WebViewActivity context still gives no dialog.
     */
    public PaymentServer(Context context, boolean isShowLoadingDialog) {
        mContext = context;

        Activity activity = null;

        try {
            activity = StyleUtils.contextThemeWrapperToActivity(context);
        } catch (IllegalArgumentException e) {

        }

        if (activity instanceof WebViewActivity) {
            httpHelper = new WalletCommandHelper(mContext, false);
        } else if (activity instanceof Activity) {
            httpHelper = new WalletCommandHelper(mContext, isShowLoadingDialog);
        } else {
            httpHelper = new WalletCommandHelper(mContext, false);
        }
    }

    /**
     * Returns the helper's dialog, whose use was fixed when this server was constructed.
     */
    public PaymentLoadingDialog getDialog() {
        return httpHelper.getDialog();
    }

    /**
     * 查询支付参数
     * @param param
     * @param callback
     */
    public void queryPayparams(final PaymentGetAlipayVoucherParam param,
                               WalletHttpCallback<CashPayParam> callback) {
        // Without a network only a toast is shown and the callback is not called. payPointOrder,
        // queryPointBalance, getOrderPaymentChannels, queryOrderStatus, queryOrderStatusV02,
        // queryExchageRate and querySupportCoin follow the same pattern.
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<CashPayParam> request = new PaymentStarRequest<CashPayParam>() {
                @Override
                public CashPayParam execute() throws Exception {
                    // Posts param as the request body and maps the reply to CashPayParam.
                    return getDao().doPost(
                            "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/payvoucher", param, null, CashPayParam.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 查询充值dynamickey
     */
    public void queryDynamicKey(WalletHttpCallback<GetDynamicKeyResultInfo> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            // Unlike the toast-only methods, this reports a missing network through onHttpFail
            // with the localized message, and it skips the call when the callback is null.
            if (callback != null) {
                callback.onHttpFail(new Exception(mContext.getString(R.string.module_ndpayment_net_work_err)));
            }
        } else {
            PaymentStarRequest<GetDynamicKeyResultInfo> request =
                    new PaymentStarRequest<GetDynamicKeyResultInfo>() {
                @Override
                public GetDynamicKeyResultInfo execute() throws Exception {
                    // A plain GET whose URL needs no request values, so no globals are set first.
                    return getDao().doGet(
                            "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/dynamickey", null, GetDynamicKeyResultInfo.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 积分抵扣
     * @param param
     */
    public void payPointOrder(final PointRequestParam param,
                              WalletHttpCallback<PointPayResultInfo> callBack) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<PointPayResultInfo> request = new PaymentStarRequest<PointPayResultInfo>() {
                @Override
                public PointPayResultInfo execute() throws Exception {
                    //加密请求参数
                    CommonRsaData data = encryptData(param);
                    // The body is the encrypted wrapper, not param itself. If conversion or
                    // encryption fails inside encryptData, what gets posted is null or a wrapper
                    // with no data set.
                    return getDao().doPost("${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/payPointOrder",
                            data , null, PointPayResultInfo.class);
                }
            };

            httpHelper.doHttpCommand(request, callBack);
        }
    }

    /**
     * 积分余额查询
     * @param paymentChannel
     */
    public void queryPointBalance(final String paymentChannel,
                                  WalletHttpCallback<QueryPointBalanceResult> callBack) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<QueryPointBalanceResult> request = new PaymentStarRequest<QueryPointBalanceResult>() {
                @Override
                public QueryPointBalanceResult execute() throws Exception {
                    // Written right before the GET so that the ${_paymentchannel} placeholder in
                    // the path has a key holding this call's channel.
                    BaseParam.putGlobal("_paymentchannel", paymentChannel);
                    return getDao().doGet("${_wallet_host}/v0.1/${_wallet_orgName}/point/${_paymentchannel}/num",
                            null, QueryPointBalanceResult.class);
                }
            };

            httpHelper.doHttpCommand(request, callBack);
        }
    }

    /**
     * 获取订单的支付渠道
     * @param componentId
     * @param orderId
     * @param appProductId
     * @param callBack
     */
    public void getOrderPaymentChannels(final String componentId,
                                        final String orderId,
                                        final String appProductId,
                                        WalletHttpCallback<HashMap> callBack) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<HashMap> request = new PaymentStarRequest<HashMap>() {
                @Override
                public HashMap execute() throws Exception {
                    // Each of the three values goes under the key that its placeholder uses in the
                    // query string.
                    BaseParam.putGlobal("_componentId", componentId);
                    BaseParam.putGlobal("_orderId", orderId);
                    BaseParam.putGlobal("_appProductServiceId", appProductId);

                    // The reply is parsed into a raw HashMap, so callers read the channel data by
                    // key instead of through an entity.
                    return getDao().doGet("${_wallet_host}/v0.2/${_wallet_orgName}/wallet/queryPayChannel?componetId=${_componentId}&orderId=${_orderId}&appProductServiceId=${_appProductServiceId}",
                            null, HashMap.class);
                }
            };

            httpHelper.doHttpCommand(request, callBack);
        }
    }

    /**
     * 查询订单状态
     * @param orderId
     * @param callback
     */
    public void queryOrderStatus(final String orderId, WalletHttpCallback<QueryOrderStatusResultInfo> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<QueryOrderStatusResultInfo> request = new PaymentStarRequest<QueryOrderStatusResultInfo>() {
                @Override
                public QueryOrderStatusResultInfo execute() throws Exception {
                    // The _orderId key is also written by queryOrderStatusV02 and
                    // queryOrderDetail. It is set inside execute, right before this request,
                    // rather than when the method is called.
                    BaseParam.putGlobal("_orderId", orderId);

                    return getDao().doGet("${_wallet_host}/v0.1/${_wallet_orgName}/wallet/queryOrderStatus/${_orderId}",
                            null, QueryOrderStatusResultInfo.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 查询订单状态（V0.2接口）
     * @param orderId
     * @param strRecieveUid
     * @param callback
     */
    public void queryOrderStatusV02(final String orderId, final String strRecieveUid,
                                  WalletHttpCallback<QueryOrderStatusResultInfoV2> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<QueryOrderStatusResultInfoV2> request = new PaymentStarRequest<QueryOrderStatusResultInfoV2>() {
                @Override
                public QueryOrderStatusResultInfoV2 execute() throws Exception {
                    // The receiver uid reaches the query string through _recieve_uid. The reply is
                    // the v0.2 wrapper, whose data holds the v0.1 status fields.
                    BaseParam.putGlobal("_orderId", orderId);
                    BaseParam.putGlobal("_recieve_uid", strRecieveUid);

                    return getDao().doGet("${_wallet_host}/v0.2/${_wallet_orgName}/wallet/orders/${_orderId}?recieve_uid=${_recieve_uid}",
                            null, QueryOrderStatusResultInfoV2.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 查询订单详情
     * @param orderId
     * @param callback
     */
    public void queryOrderDetail(final String orderId, WalletHttpCallback<PaymentOrderDetail> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            // The callback is used without a null check here, so it must be non-null when the
            // network is down.
            callback.onHttpFail(new Exception(mContext.getString(R.string.module_ndpayment_net_work_err)));
        } else {
            PaymentStarRequest<PaymentOrderDetail> request = new PaymentStarRequest<PaymentOrderDetail>() {
                @Override
                public PaymentOrderDetail execute() throws Exception {
                    BaseParam.putGlobal("_orderId", orderId);

                    // Uses a URL constant instead of an inline template. _orderId is written just
                    // before, as in the other order queries.
                    return getDao().doGet(URLConstants.PAYMENT_GET_ORDER_DETAIL,
                            null, PaymentOrderDetail.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 发送好友代付消息
     * @param msg
     */
    public void sendFriendPay(final PaymentFriendPayMsg msg, WalletHttpCallback<PaymentSendFriendPayResult> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            // Like queryDynamicKey, this reports a missing network through onHttpFail and skips
            // the call when the callback is null.
            if (callback != null) {
                callback.onHttpFail(new Exception(mContext.getString(R.string.module_ndpayment_net_work_err)));
            }
        } else {
            PaymentStarRequest<PaymentSendFriendPayResult> request = new PaymentStarRequest<PaymentSendFriendPayResult>() {
                @Override
                public PaymentSendFriendPayResult execute() throws Exception {
                    // Posts msg unchanged as the body. The reply's code, message and optional
                    // detail come back in PaymentSendFriendPayResult.
                    return getDao().doPost(URLConstants.PAYMENT_SEND_FRIEND_PAY_MSG,
                            msg, null, PaymentSendFriendPayResult.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 查询汇率换算
     * @param currencyNum
     * @param from_currency
     * @param target_currency
     * @param callback
     */
    public void queryExchageRate(final String currencyNum,
                                 final String from_currency,
                                 final String target_currency,
                                 WalletHttpCallback<PaymentExchangeResultInfo> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<PaymentExchangeResultInfo> request = new PaymentStarRequest<PaymentExchangeResultInfo>() {
                @Override
                public PaymentExchangeResultInfo execute() throws Exception {
                    // The amount lands under _price for the path, and the two currency codes land
                    // under keys matching the from and target placeholders in the query.
                    BaseParam.putGlobal("_price", currencyNum);
                    BaseParam.putGlobal("from_currency", from_currency);
                    BaseParam.putGlobal("target_currency", target_currency);

                    return getDao().doGet("${_wallet_host}/v0.1/${_wallet_orgName}/wallet/priceReal/${_price}?from=${from_currency}&target=${target_currency}",
                            null, PaymentExchangeResultInfo.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * Asks for the currencies that a component and app product service support. The reply is
     * handed back as a raw String with no entity parsing.
     */
    public void querySupportCoin(final String componentId,
                                 final String appServiceId,
                                 WalletHttpCallback<String> callback) {
        if (!NetworkUtil.checkNetWorkState(mContext)) {
            ToastUtil.show(R.string.module_ndpayment_net_work_err);
        } else {
            PaymentStarRequest<String> request = new PaymentStarRequest<String>() {
                @Override
                public String execute() throws Exception {
                    // These keys have no leading underscore, unlike most other methods here, but
                    // they match this URL's placeholders.
                    BaseParam.putGlobal("component_id", componentId);
                    BaseParam.putGlobal("app_product_service_id", appServiceId);

                    return getDao().doGet("${_wallet_host}/v0.2/${_wallet_orgName}/wallet/c/queryCurrencies?appProductServiceId=${app_product_service_id}&componentId=${component_id}",
                            null, String.class);
                }
            };

            httpHelper.doHttpCommand(request, callback);
        }
    }

    /**
     * 将对象转为json后用RSA公钥加密，结果以base64存入CommonRsaData
     * @param obj
     * @return
     */
    private CommonRsaData encryptData(Object obj) throws Exception {
        // Stays null if obj2json throws, because the wrapper is created only after the JSON
        // conversion returns.
        CommonRsaData data = null;
        try {
            //先转换为json
            String jsonStr = FastJsonUtil.obj2json(obj);
            data = new CommonRsaData();
            //校验key的正确性
            String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\n" +
                    "avEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\n" +
                    "ULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\n" +
                    "tOosAeWrPpnOnx6gyQIDAQAB\n";
            // Encrypts only when the MD5 digest of the embedded public key equals the expected
            // constant. Otherwise the wrapper is returned with no data set.
            if ("e5dc2de2a2cc7a63d32acdcd50957bbe".equals(MD5.getMD5(key))) {
                // The JSON is turned into bytes with the platform default charset, and those bytes
                // are encrypted with the embedded public key.
                byte[] encrytData = RSAUtils.encryptByPublicKey(jsonStr.getBytes(), key);
                // Base64 turns the binary ciphertext into text so it can be stored in the
                // wrapper's string field.
                String base64 = Base64Utils.encode(encrytData);
                data.setData(base64);
            }

        } catch (Exception e) {
            // Any failure is only printed, and the caller still gets whatever data holds, e.g. an
            // empty wrapper if the RSA step throws.
            e.printStackTrace();
        }


        return data;
    }
}
