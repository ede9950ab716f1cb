/*
 * Registers the payment component's events, key-value providers and JS module with the app
 * factory, then routes incoming events to payment handlers. afterInit binds each event name to a
 * method name, and receiveEvent dispatches on that method name. A few names are handled first and
 * return early. The rest have a map-valued pay_params turned into a JSON string, are forwarded to
 * any per-order acknowledgement object, and then go to NdPaymentManager or PayChannelReghelper.
 * The payment SDK is initialised lazily on the main thread the first time a payment path or page
 * needs it, guarded by one instance flag.
 */
package com.nd.sdp.android.ndpayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.paysdk.CallBack;
import com.nd.paysdk.Pay;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.provider.PaymentChannelProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinExchangeProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinUnitProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentJsModule;
import com.nd.sdp.android.ndpayment.test.PaymentTestActivity;
import com.nd.sdp.android.ndpayment.util.FastJsonUtil;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayResultActivity;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.android.ndpayment.view.PaymentSurprisingOfPaidActivity;
import com.nd.sdp.android.ndpayment.widget.PaymentCommonToast;
import com.nd.sdp.android.ndpayment.widget.PaymentConfirmFriendPayInfoDlg;
import com.nd.sdp.android.pay.ack.PayACKServerDealer;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.android.pay.ack.PaySideUsedAck;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 云钱包组件
 * wallet
 */
public class NdPaymentComponent extends ComponentBase {
    private static final String TAG = "NdPaymentComponent";
    /**
     * Set before the SDK init is posted, so later calls skip it; it is reset only if creating the
     * handler or posting throws.
     */
    private boolean mbInit99SDKBefore = false;

    // 支付朋友页面
    private static final String PAGE_FRIEND_PAY_DETAIL = "friendpay-detail";

    /**
     * Key in the payment service config whose value becomes the acknowledgement server host.
     */
    private static String WALLET_HOST_KEY = "wallet_host";
    private static String WALLET_ENV_KEY = "payment_env";

    /**
     * Binds event names to the method names that receiveEvent later matches; every registration
     * passes true as its last argument.
     */
    @Override
    public void afterInit() {
        Log.d(TAG, "组件开始加载=================");
        long start = System.currentTimeMillis();
        super.afterInit();

        // 事件列表
        // 支付凭证事件
        AppFactory.instance().registerEvent(getContext(), "payment_event_pay_certificate", getId(), "payCertificate", true);
        // 消费支付凭证
        AppFactory.instance().registerEvent(getContext(), "payment_event_consume_pay_certificate", getId(), "payConsumeCertificate", true);

        // The toast event carries a content JSON with a toast text and optional per-language
        // texts, handled in the onPaymentToast branch.
        AppFactory.instance().registerEvent(getContext(), "payment_event_customize_popup_toast", getId(), "onPaymentToast", true);

        AppFactory.instance().registerEvent(getContext(), "wallet_event_change_channel", getId(), "onPayChannelChange", true);
        // Event name and method name are the same here; receiveEvent acts only on contents that
        // start with the friend-pay URL prefix.
        AppFactory.instance().registerEvent(getContext(), "qrcode_processcontent", getId(), "qrcode_processcontent", true);

        // 支付渠道注册
        AppFactory.instance().registerEvent(getContext(), "payment_event_reg_pay_channel", getId(), "onChannelReg", true);

        // 不另开页面，隐藏界面进行支付
        AppFactory.instance().registerEvent(getContext(), "payment_event_consume_pay_order", getId(), "payConsumeOrderWithouUiPage", true);
        AppFactory.instance().registerEvent(getContext(), "event_payment_close_paymentorder_page_from_emoney", getId(), "onClosePaymentOrder", true);


        // These result codes go to dealBusinessUnKnownCode, which maps friend-pay codes to pages
        // or toasts.
        AppFactory.instance().registerEvent(getContext(), "payment_event_pay_result_unknown", getId(), "onDealBusinessUnknownCode", true);

        // 注册KV
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentChannelProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinExchangeProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinUnitProvider(getContext()));

        // ACK events registered here feed the per-order acknowledgement forwarding in
        // receiveEvent.
        registerAckEvent();

        long end = System.currentTimeMillis();
        Log.d(TAG, "组件加载结束，总共用时【" + (end - start) + "】毫秒");

        // These two registrations come after the timing log, so their cost is not part of the
        // logged total.
        AppFactory.instance().registerEvent(getContext(), "event_payment_friend_pay_target", getId(), "event_payment_friend_pay_target", true);
        // onPaymentResult is consumed only when source_component_id equals this component's id;
        // otherwise it falls through to the base class.
        AppFactory.instance().registerEvent(getContext(), "payment_event_pay_result", getId(), "onPaymentResult", true);
    }

    /**
     * Registers the _ACK variants of the payment events. Apart from onReceivePayResult, none of
     * their method names matches an explicit branch in receiveEvent. They are therefore handled
     * only by the generic acknowledgement forwarding and the base class.
     */
    private void registerAckEvent() {
        AppFactory.instance().registerEvent(getContext(), "payment_event_pay_certificate_ACK", getId(), "payCertificate_ACK", true);

        AppFactory.instance().registerEvent(getContext(), "payment_event_consume_pay_certificate_ACK", getId(), "payConsumeCertificate_ACK", true);
        // 注册支付渠道结果返回
        AppFactory.instance().registerEvent(getContext(), "payment_event_reg_pay_channel_ACK", getId(), "onChannelReg_ACK", true);
        // unUI支付返回
        AppFactory.instance().registerEvent(getContext(), "payment_event_consume_pay_order_ACK", getId(), "payConsumeOrderWithouUiPage_ACK", true);
        AppFactory.instance().registerEvent(getContext(), "event_payment_close_paymentorder_page_from_emoney_ACK", getId(), "onClosePaymentOrder_ACK", true);

        // 支付结果返回
        AppFactory.instance().registerEvent(getContext(), "payment_ack_event_receive_pay_result", getId(), "onReceivePayResult", true);
    }

    /**
     * Runs the background part of start-up: activity tracking, which onClosePaymentOrder relies on
     * to find the order page, and the acknowledgement host.
     */
    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();

        ActivityStack.attach(getContext());
        initPayAckHost();
    }

    /**
     * On each login the JS module is injected. If the wallet coin provider exists, it then gets an
     * observer on emoneybalance and a read of that key.
     */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);

        // 注册js模块
        AppFactory.instance().injectJsModule(new PaymentJsModule());

        IKvDataProvider provider = AppFactory.instance().getDataCenter()
                .getKvProvider("com.nd.sdp.component.wallet:coin");
        // Only an app with the wallet component has its coin provider (as PayChannelReghelper
        // asks before a coin payment); without it the other components still get the login.
        if (provider == null) {
            return;
        }
        // The observer's onChange is empty, so balance changes are not acted on here.
        provider.addObserver("emoneybalance", new IKvDataObserver() {
            @Override
            public void onChange(KvDataProviderBase base, String key, String value) {
            }
        });
        // The returned value is not used.
        provider.getInt("emoneybalance");
    }

    /**
     * afterInitByAsyn attaches the activity stack again with the same context.
     */
    @Override
    public void onInit() {
        ActivityStack.attach(getContext());
    }

    @Override
    public void onDestroy() {}

    /**
     * Initialises the payment SDK at most once per component instance. The flag is set before
     * posting, so repeated events do not queue more inits. Only an exception while creating the
     * handler or posting clears the flag again.
     */
    private void init99SDKIfNot() {
        Logger.i(TAG, "CALL init99SDKIfNot");
        if (!mbInit99SDKBefore) {
            mbInit99SDKBefore = true;
            try
            {
                // Pay.initSdk runs on the main looper whichever thread delivered the event.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Pay.initSdk(NdPaymentComponent.this.getContext(), new CallBack() {
                            @Override
                            public void callback(boolean bResult) {
                                Logger.w(TAG, "支付SDK初始化失敗");
                            }
                        });
                    }
                });
            } catch (Exception e) {
              mbInit99SDKBefore = false;
              Log.e(TAG, e.getMessage());
              e.printStackTrace();
            }
        }
    }

    /**
     * The order of checks matters. Null params go straight to the base class. onPaymentResult,
     * qrcode_processcontent and event_payment_friend_pay_target are handled before pay_params is
     * converted. onDealBusinessUnknownCode returns after the conversion but before ack forwarding.
     * All other events are offered to a per-order ack, dispatched by method name, then passed to
     * the base class.
     */
    @Override
    protected MapScriptable receiveEvent(final Context context, final String methodName, final MapScriptable param) {
        if (param == null)
            return super.receiveEvent(context, methodName, param);

        // Returning null when the result was dealt with keeps the base class from also seeing it.
        if ("onPaymentResult".equals(methodName)) {
            boolean bDealSuccess = dealPaymentResult(param);
            if (bDealSuccess) {
                return null;
            } else {
                return super.receiveEvent(context, methodName, param);
            }
        }

        // Example: content made of the friend-pay prefix followed by order_id=12&src_cmp_id=abc
        // opens the friend-pay detail page with order_id 12 and src_cmp_id abc. Any other content
        // is ignored, yet still consumed by returning null.
        if ("qrcode_processcontent".equals(methodName)) {
            if (param.get("content") != null) {
                String content = param.get("content").toString();
                if (content.startsWith("http://im.wallet.example/s/payment/?")) {
                    init99SDKIfNot();
                    PageWrapper page = new PageWrapper(PaymentFriendPayDetailActivity.class.getName(), null);
                    page.setParam(transUrlParam2MapParam(content));
                    starActivityWithPageWrapper(context, page);
                }
            }
            return null;
        }

        if ("event_payment_friend_pay_target".equals(methodName)) {
            showFriendPayDlg(context, param);
            return null;
        }

        //准备参数
        if (param.get("pay_params") != null) {
            Object objPayParams = param.get("pay_params");
            if (objPayParams instanceof java.util.Map) {
                String pay_params = FastJsonUtil.obj2json(objPayParams);
                param.put("pay_params", pay_params);
            }
        }

        // 处理错误
        if ("onDealBusinessUnknownCode".equals(methodName)) {
            dealBusinessUnKnownCode(context, param);
            return null;
        }

        //对Ack进行转送
        if (!TextUtils.isEmpty(methodName)) {
            String strOrderId = NdPaymentManager.getOrderIdFromPayCert(param);
            Logger.i(TAG, "begin getPaySideAck");
            PaySideUsedAck paysideAck = PayAckManager.getInstance().getPaySideAck(strOrderId);
            Logger.i(TAG, "end getPaySideAck");
            if (paysideAck != null) {
                paysideAck.receivePay(param);
            }
        }

        // payCertificate and payConsumeOrderWithouUiPage share payCertificateDeal. Each payment
        // branch initialises the SDK first; channel registration and result handling do not.
        if (methodName.equals("payCertificate")) {
            init99SDKIfNot();
            NdPaymentManager.payCertificateDeal(context, param);
        } else if (methodName.equals("payConsumeCertificate")) {
            init99SDKIfNot();
            NdPaymentManager.payConsumeCertificate(context, param);
        } else if (methodName.equals("payConsumeOrderWithouUiPage")) {
            init99SDKIfNot();
            NdPaymentManager.payCertificateDeal(context, param);
        } else if (methodName.equals("onPayChannelChange"))
        {
            init99SDKIfNot();
            NdPaymentManager.payWhenCharge(context, param);
        } else if (methodName.equals("onChannelReg")) {
            PayChannelReghelper.payChannelRegDeal(param);
        } else if (methodName.equals("onReceivePayResult")) {
            // A result ack gets receivePayResultAck here, in addition to the receivePay call made
            // above for the same order.
            String strOrderId = NdPaymentManager.getOrderIdFromPayCert(param);
            PaySideUsedAck paysideAck = PayAckManager.getInstance().getPaySideAck(strOrderId);
            if (paysideAck != null)
            {
                paysideAck.receivePayResultAck(param);
            }
        } else if (methodName.equals("onPaymentToast"))
        {
            // The param is serialised and parsed back into a plain map, then its content value is
            // parsed again as JSON. Example: content {"toast":"Paid","langs":{"en":"Paid!"}} with
            // app language en shows Paid!; with any other language the toast text Paid is shown.
            String json;
            Map obj;
            Map content;
            String toast;
            try {
                json = JsonUtils.obj2json(param);
                obj = JsonUtils.json2map(json);
                content = JsonUtils.json2map(String.valueOf(obj.get("content")));
                Map langs = (Map) content.get("langs");
                toast = String.valueOf(content.get("toast"));
                String appLanguageType = AppFactory.instance().getAppLanguageType();

                String tips = "";
                if (langs != null) {
                    tips = String.valueOf(langs.get(appLanguageType));
                }

                // String.valueOf turns a missing language entry into the text null, so that text
                // is treated like an empty tip and replaced by the toast.
                if (tips == null || "".equals(tips) || "null".equals(tips)) {
                    tips = toast;
                }
                if (tips != null && !"".equals(tips)) {
                    // The toast is posted to the main looper so it is shown on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    final String tips2 = tips;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PaymentCommonToast.showToast(NdPaymentComponent.this.getContext(), tips2);
                        }
                    });
                }
            } catch (IOException e) {
                // A parse failure is only logged, and no toast is shown.
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        } else if ("onClosePaymentOrder".equals(methodName)) {
            // Only the order detail activity returned by ActivityStack.getLast is finished; other
            // instances stay open.
            Activity activity = ActivityStack.getLast(PaymentOrderDetailAcvitity.class);

            if (activity != null) {
                activity.finish();
            }

        }

        // Handled events still reach the base class, except those whose branches returned null
        // above.
        return super.receiveEvent(context, methodName, param);
    }

    /**
     * Posts the result on the event bus under PAYMENT_EVENT_BUS_DEAL_PAY_RESULT only when this
     * component was the source. Results from any other source return false, so the caller passes
     * them to the base class.
     */
    private boolean dealPaymentResult(MapScriptable param)
    {
        boolean bSuccess = false;
        if ((param != null) && (getId().equals(param.get("source_component_id")))) {
            EventBus.postEvent("PAYMENT_EVENT_BUS_DEAL_PAY_RESULT", param);
            bSuccess = true;
        }

        return bSuccess;
    }

    /**
     * Rejects paying for oneself: a missing uid, or one equal to the current user's id, shows the
     * cannot-be-self toast. uid must be a decimal string, or the cast or parse throws. The dialog
     * gets the order id and source component id saved in default shared preferences, or empty
     * strings when none were stored.
     */
    private void showFriendPayDlg(final Context context, MapScriptable param) {
        if (param==null || !param.containsKey("uid")
                || Long.parseLong((String) param.get("uid")) ==
                UCManager.getInstance().getCurrentUserId()) {
            ToastUtil.show(context.getApplicationContext().getString(R.string.module_ndpayment_pay_frend_cannot_be_self));
        }
        else {
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(
                    AppFactory.instance().getApplicationContext());

            PaymentConfirmFriendPayInfoDlg dlg = new PaymentConfirmFriendPayInfoDlg(
                    context,
                    Long.parseLong((String) param.get("uid")),
                    pre.getString("PAYMENT_SP_ORDER_ID", ""),
                    pre.getString("PAYMENT_SP_SRC_CMP_ID", ""));
            dlg.show();
        }
    }

    /**
     * An unknown page gives null, which starActivityWithPageWrapper ignores, but the SDK is still
     * initialised.
     */
    @Override
    public void goPage(Context context, PageUri where) {
        if (where != null) {
            PageWrapper page = getPage(context, where);
            init99SDKIfNot();
            starActivityWithPageWrapper(context, page);
        }
    }

    /**
     * Uses an intent already held by the page, and otherwise builds one from the context. Starting
     * from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or Android rejects the
     * start.
     */
    private void starActivityWithPageWrapper(Context context, PageWrapper page) {
        if (page != null) {
            Intent intent = page.getIntent();
            if (intent == null)
                intent = page.getIntent(context);

            if (intent != null) {
                if (StyleUtils.contextWrapperToActivity(context) != null) {
                    context.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Only cmp-protocol URIs map to pages. friendpay-detail copies order_id and src_cmp_id, plus
     * recieve_uid under PAYMENT_RECEIVE_FRIEND_PAY_UID when present. testCmp opens the test
     * activity, and any other name returns null.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri where) {
        PageWrapper page = null;
        if (where != null && "cmp".equals(where.getProtocol())) {
            switch (where.getPageName()) {
                case PAGE_FRIEND_PAY_DETAIL:
                    page = new PageWrapper(PaymentFriendPayDetailActivity.class.getName());
                    page.setParam("order_id", where.getParam().get("order_id"));         // 订单号
                    page.setParam("src_cmp_id", where.getParam().get("src_cmp_id"));     // 来源component ID
                    if (where.getParam().get("recieve_uid") != null)
                        page.setParam("PAYMENT_RECEIVE_FRIEND_PAY_UID", where.getParam().get("recieve_uid"));

                    break;

                case "testCmp":
                    page = new PageWrapper(PaymentTestActivity.class.getName());
                    break;
            }
        }
        return page;
    }

    @Override
    public void goPageForResult(final PageUri page, ICallBackListener callBackListener) {
    }

    /**
     * Friend-pay success and failure open the result page, and already-paid opens the paid page.
     * Expired and closed show their own toasts. Any other code, including a missing one, shows the
     * generic failure toast.
     */
    private void  dealBusinessUnKnownCode(Context context, MapScriptable map) {
        String strCode = (String) map.get("code");
        PageWrapper page = null;
        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(strCode) || "PAYMENT/PAY_FRIEND_FAILED".equals(strCode)) {
            page = new PageWrapper(PaymentFriendPayResultActivity.class.getName(), null);

        } else if ("PAYMENT/PAY_FRIEND_PAYED".equals(strCode)) {
            page = new PageWrapper(PaymentSurprisingOfPaidActivity.class.getName(), null);

        } else if ("PAYMENT/PAY_FRIEND_EXPIRED".equals(strCode)) {
            ToastUtil.show(context.getString(R.string.module_ndpayment_order_expired));
            return;
        } else if ("PAYMENT/PAY_FRIEND_CLOSED".equals(strCode)) {
            ToastUtil.show(context.getString(R.string.module_ndpayment_order_closed));
            return;
        } else {
            ToastUtil.show(context.getString(R.string.module_ndpayment_pay_fail));
            return;
        }

        // Every entry of the event map, code included, is copied to the page as strings via
        // toString.
        HashMap<String, String> mapParam = new HashMap<String, String>();
        Iterator<Map.Entry<Object, Object>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Object, Object> entry = entries.next();
            mapParam.put(entry.getKey().toString(), entry.getValue().toString());
        }

        page.setParam(mapParam);
        starActivityWithPageWrapper(context, page);
    }

    /**
     * Extracts only order_id and src_cmp_id from the text between the first ? and any following ?.
     * Example: a?order_id=7&x=1&src_cmp_id=c gives {order_id=7, src_cmp_id=c}. Text with no ?, or
     * nothing after it, gives an empty map. Values are not URL-decoded, and a repeated key keeps
     * its last value.
     */
    public static HashMap transUrlParam2MapParam(String strOriginalCmpUrl)
    {
        HashMap mapRet = new HashMap();
        if (!TextUtils.isEmpty(strOriginalCmpUrl))
        {
            if (!strOriginalCmpUrl.contains("?")) return mapRet;
            String[] data = strOriginalCmpUrl.split("[?]");

            if ((data == null) || (data.length <= 1)) return mapRet;

            String[] params = data[1].split("[&]");
            if ((params == null) || (params.length < 1)) return mapRet;
            for (String strParam : params) {
                if (strParam.startsWith("order_id="))
                {
                    mapRet.put("order_id", strParam.substring("order_id=".length()));
                } else if (strParam.startsWith("src_cmp_id="))
                {
                    mapRet.put("src_cmp_id", strParam.substring("src_cmp_id=".length()));
                }
            }
        }

        return mapRet;
    }

    /**
     * Reads wallet_host from the payment service config, falling back to the built-in host, and
     * passes it to PayACKServerDealer. Without a config manager or a service bean, initHost is not
     * called.
     */
    private void initPayAckHost() {
        String defaultHost = "https://pay.wallet.example";
        String host = null;
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager != null)
        {
            IConfigBean config = manager.getServiceBean("com.nd.sdp.component.payment");
            if (config != null)
            {
                host = config.getProperty(WALLET_HOST_KEY, defaultHost);
                PayACKServerDealer.initHost(host);
            }
        }
    }


}
