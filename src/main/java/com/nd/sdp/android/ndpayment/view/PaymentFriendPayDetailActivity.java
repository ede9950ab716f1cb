/*
 * Shows the details of a payment request opened from a scanned code and lets a different user pay
 * it. onCreate reads the order id, source component id and receiver uid, then loadData starts an
 * order-status query and an order-detail query in parallel. The detail supplies the requester uid,
 * amount and currency code, and a third query fetches that currency's prefix or unit. Whichever of
 * the first two replies arrives second fills the status views, which choose between a pay button,
 * an order-closed label and a who-paid label. Pay results arrive through an event bus receiver
 * registered in onCreate and removed in onDestroy.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfoV2;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.PaymentUcCmd;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫码收款详情页面
 */
public class PaymentFriendPayDetailActivity extends BaseActivity {
    private static final String TAG = "PaymentFriendPayDetailActivity";
    private String mstrOrderId;
    /**
     * Receiver uid taken from the extras and sent with the status query; stays empty when the
     * extra is absent.
     */
    private String mstrReceivePayUid = "";
    /**
     * Uid of the user who created the order, set from the order detail; it stays empty until that
     * reply arrives, and showViewByStatus compares it with the current user's id as a decimal
     * string.
     */
    private String mstrRequestPayUid = "";
    private String mstrSourceCmpId;
    private String mstrPayChannel;
    private PaymentServer mPayServer;
    private QueryOrderStatusResultInfoV2 mStatusV02;
    /**
     * Each flag is set before its views are filled, so each reply can tell whether the other has
     * already arrived and the status views and price decoration work in either arrival order.
     */
    private boolean mbOrderStatusGet = false;
    private boolean mbOrderDetailGet = false;
    /**
     * Entry from the supported-currency list whose code matches the order's currency; null until
     * that query succeeds.
     */
    private JSONObject mJsonCurrency;

    private ImageView mivAvatar;
    private TextView mtvPrice;
    private TextView mtvMsg;
    private TextView mtvSbHasPayed;
    private TextView mtvOrderClosed;
    private Button mbtnPay;
    private TextView mtvCommodityName;
    private TextView mtvSinglePrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setToolbar must run before backAction, because backAction attaches the back listener
        // only once the toolbar has been found.
        setContentView(R.layout.payment_qrcode_pay_activity);
        setToolbar(R.string.module_ndpayment_qrcode_title);
        backAction();
        // Saved state holds only the order id and source component id, so after a restore the
        // receiver uid falls back to an empty string.
        if (savedInstanceState != null) {
            getBundleData(savedInstanceState);
        } else {
            getBundleData(getIntent().getExtras());
        }

        mPayServer = new PaymentServer(this);
        initView();

        // The receiver updates this activity's views, so it is unregistered again in onDestroy.
        EventBus.registerReceiver(payresultEventReciever, "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", mstrOrderId);
        outState.putString("src_cmp_id", mstrSourceCmpId);
    }

    /**
     * 获取传递过来的订单信息
     */
    private void getBundleData(Bundle bundle) {
        // A null bundle leaves the fields as initialised: order id and source component id null,
        // both uids empty.
        if (bundle != null) {
            mstrOrderId = bundle.getString("order_id", "");
            mstrSourceCmpId = bundle.getString("src_cmp_id", "");
            mstrReceivePayUid = bundle.getString("PAYMENT_RECEIVE_FRIEND_PAY_UID", "");
        }
    }

    private void initView() {
        mivAvatar = (ImageView) findView(R.id.payment_qrcode_avatar);
        mtvPrice = (TextView) findView(R.id.payment_tv_price);
        mtvMsg = (TextView) findView(R.id.payment_tv_msg);
        mtvSbHasPayed = (TextView) findView(R.id.dynamic_center_sb_has_payed);
        mtvOrderClosed = (TextView) findView(R.id.dynamic_center_order_closed);
        mbtnPay = (Button) findView(R.id.dynamic_btn_generosity_to_pay);
        mbtnPay.setOnClickListener(mPayClickListener);
        mtvCommodityName = (TextView) findView(R.id.payment_commodity_name);
        mtvSinglePrice = (TextView) findView(R.id.payment_tv_single_price);

        mtvMsg.setText("");
        loadData();
    }
    /**
     * 返回支付结果
     */
    private EventReceiver payresultEventReciever = new EventReceiver<MapScriptable>() {
        @Override
        public void onEvent(String name, MapScriptable param) {
            String strMsg;
            // A null param or any code other than PAYMENT/PAY_SUCCESS counts as failure; on
            // success the order-closed label replaces the pay button.
            if (param != null && "PAYMENT/PAY_SUCCESS".equals(param.get("code"))) {
                ToastUtil.show(getString(R.string.module_ndpayment_pay_success));
                mtvOrderClosed.setVisibility(View.VISIBLE);
                mbtnPay.setVisibility(View.GONE);
            } else {
                strMsg = getString(R.string.module_ndpayment_pay_fail);
                // The failure toast uses the event's name field when it is non-empty, otherwise
                // the generic failure text.
                if (param != null && !TextUtils.isEmpty((String) param.get("name"))) {
                    strMsg = (String) param.get("name");
                }
                ToastUtil.show(strMsg);
            }
        }
    };

    private void loadData() {
        // Both requests start at once and may complete in either order; each callback is given the
        // server's dialog through initDialog.
        mPayServer.queryOrderStatusV02(mstrOrderId, mstrReceivePayUid,
                new WalletHttpCallback<QueryOrderStatusResultInfoV2>() {
                    @Override
                    public void onHttpSuccess(QueryOrderStatusResultInfoV2 result) {
                        Logger.i(TAG, "queryOrderStatusV02 success");
                        // Setting the flag before filling views lets a later currency reply know
                        // it may decorate the total price.
                        mbOrderStatusGet = true;
                        initOrderStatusViews(result);
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        Logger.e(TAG, "queryOrderStatusV02 failed");
                        e.printStackTrace();
                        PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentFriendPayDetailActivity.this, e);
                    }
                }.initDialog(mPayServer.getDialog()));

        mPayServer.queryOrderDetail(mstrOrderId, new WalletHttpCallback<PaymentOrderDetail>() {
            @Override
            public void onHttpSuccess(PaymentOrderDetail result) {
                Logger.i(TAG, "queryOrderDetail success");
                mbOrderDetailGet = true;
                initOrderDetailViews(result);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentFriendPayDetailActivity.this, e);
            }
        }.initDialog(mPayServer.getDialog()));
    }

    /**
     * 根据获取到的订单信息，填充对应的View
     */
    private void initOrderStatusViews(QueryOrderStatusResultInfoV2 resultInfoV2) {
        // The result is stored even on the early return, so initOrderDetailViews can replay it
        // once the detail arrives; without the detail, the requester uid would still be empty.
        mStatusV02 = resultInfoV2;
        QueryOrderStatusResultInfo info;

        if (!mbOrderDetailGet || null == mStatusV02) {
            Logger.w(TAG, "mbOrderDetailGet false or null == resultInfoV2");
            return;
        }

        info = mStatusV02.getStatusData();
        if (info != null) {
            // Avatar and nickname belong to the requester, that is, the order creator, not the
            // current user.
            NDAvatarLoader.with(PaymentFriendPayDetailActivity.this).uid(mstrRequestPayUid)
                    .noCircle().into(mivAvatar);

            if (!TextUtils.isEmpty(mstrRequestPayUid)) {
                PaymentUcCmd.getUserById(new StarCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        // The reply can come after the user has left, so views are not touched
                        // once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // The message is the nickname, a colon and then the pay message from the
                        // status extra info, or the default pay-for-me text when that is empty;
                        // e.g. nickname "N" with pay message "hi" shows "N: hi".
                        String strMsg = getString(R.string.payment_pay_for_me);

                        if (info.getExtraInfo() != null && !TextUtils.isEmpty(info.getExtraInfo().getPayMsg())) {
                            strMsg = info.getExtraInfo().getPayMsg();
                        }
                        if (result != null) {
                            mtvMsg.setText(result.getNickName() + ": " + strMsg);
                        } else {
                            mtvMsg.setText(strMsg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.payment_get_pay_msg_failed));
                    }
                }, Long.parseLong(mstrRequestPayUid));
            }
            // The prefix or unit is applied here only when the currency reply came first;
            // otherwise the currency callback applies it, so the total is decorated once.
            if (mJsonCurrency != null) {
                if (TextUtils.isEmpty(mJsonCurrency.optString("prefix"))) {
                    mtvPrice.setText(mtvPrice.getText().toString() + " " + mJsonCurrency.optString("unit"));
                } else {
                    mtvPrice.setText(mJsonCurrency.optString("prefix") + mtvPrice.getText().toString());
                }
            }
            showViewByStatus(mStatusV02.getStatusData().getExtraInfo(), resultInfoV2.getStatusCode());
        }
    }

    /**
     * 根据订单状态及是否他人帮我支付，显示相应的内容
     */
    private void showViewByStatus(QueryOrderStatusResultInfo.ExtraInfo extraInfo, final String strStatusCode) {
        // Status 80010000 with extra info, viewed by the requester, shows the has-paid label and
        // then prefixes it with the payer's nickname, looked up by the extra info's paid uid, or
        // with the generic somebody text when no user comes back.
        if (extraInfo != null && "80010000".equals(strStatusCode)
                && !TextUtils.isEmpty(mstrRequestPayUid)
                && mstrRequestPayUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId()))) {
            mtvSbHasPayed.setVisibility(View.VISIBLE);
            mtvSbHasPayed.setText(getString(R.string.module_ndpayment_sb_has_payed));
            PaymentUcCmd.getUserById(new StarCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo result) {
                    if (isFinishing()) {
                        return;
                    }
                    String strPayUserName = getString(R.string.module_ndpayment_somebody);

                    if (result != null) {
                        strPayUserName = result.getNickName();
                    }

                    mtvSbHasPayed.setText(strPayUserName + getString(R.string.module_ndpayment_sb_has_payed));
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.show(getString(R.string.payment_get_pay_msg_failed));
                }
            }, Long.parseLong(extraInfo.getPayedUid()));
        } else if (!TextUtils.isEmpty(mstrRequestPayUid) && mstrRequestPayUid.equals(Long.toString(
                UCManager.getInstance().getCurrentUserId()))
                && !"80010002".equals(strStatusCode)
                && !"80010001".equals(strStatusCode)) {
            // The requester viewing a status other than 80010001 or 80010002, including 80010000
            // without extra info, sees the nobody-has-paid label.
            mtvSbHasPayed.setText(getString(R.string.module_ndpayment_nobody_has_payed));
            mtvSbHasPayed.setVisibility(View.VISIBLE);
        } else if ("80010002".equals(strStatusCode) || "80010001".equals(strStatusCode) ||
                ("80010000".equals(strStatusCode) && !TextUtils.isEmpty(mstrRequestPayUid)
                        && !mstrRequestPayUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId())))) {
            // Statuses 80010001 and 80010002 show the closed label to everyone; 80010000 shows it
            // to anyone other than the requester.
            mtvOrderClosed.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mstrRequestPayUid) && !mstrRequestPayUid.equals(Long.toString(
                UCManager.getInstance().getCurrentUserId()))) {
            // Another user viewing any other status gets the pay button; with an empty requester
            // uid, nothing is shown.
            mbtnPay.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until the status reply has been stored, because the pay parameters
            // are read from it.
            if (mStatusV02 == null || mStatusV02.getStatusData() == null) {
                return;
            }
            // Currency codes CHANNEL_EMONEY and CHANNEL_EMONEY_RMB pay through the emoney_pay app
            // event with a JSON parameter string; any other code opens the channel payment screen
            // with the order id, source component id and channel.
            if ("CHANNEL_EMONEY".equals(mstrPayChannel) ||
                    "CHANNEL_EMONEY_RMB".equals(mstrPayChannel)) {
                MapScriptable<String, Object> param = new MapScriptable<String, Object>();
                param.put("source_component_id", mstrSourceCmpId);
                param.put("notify_component_id",
                        "com.nd.sdp.component.payment");
                param.put("pay_params", getPayParamJsonString());
                AppFactory.instance().triggerEvent(PaymentFriendPayDetailActivity.this, "emoney_pay", param);
                return;
            }

            Intent intent = new Intent(PaymentFriendPayDetailActivity.this, PaymentPayWithChannelViewActivity.class);
            intent.putExtra("order_id", mstrOrderId);
            intent.putExtra("src_cmp_id", mstrSourceCmpId);
            intent.putExtra("payment_channel", mstrPayChannel);
            PaymentFriendPayDetailActivity.this.startActivity(intent);
        }
    };

    /**
     * 初始化订单详情View
     */
    private void initOrderDetailViews(PaymentOrderDetail detail) {
        // A detail without general info is ignored, leaving the requester uid empty and the price
        // views untouched.
        if (detail != null && detail.getGeneral() != null) {
            mstrRequestPayUid = detail.getCreateOrderUid();
            // Replays a status reply that arrived before the detail; mbOrderDetailGet is already
            // true here, so the replay passes the guard.
            if (mStatusV02 != null) {
                initOrderStatusViews(mStatusV02);
            }
            mtvCommodityName.setText(detail.getGeneral().getSubject());
            mtvSinglePrice.setText(detail.getGeneral().getAmount());
            // Both price views start as the raw amount; the currency query adds the prefix or unit
            // later.
            mtvPrice.setText(detail.getGeneral().getAmount());
            getCashPrefix(detail.getGeneral().getCurrency());
        }
    }

    /**
     * 获取币种的单位和前缀信息
     */
    private void getCashPrefix(String strCurrencyCode) {
        // The order's currency code also serves as the pay channel that the click handler checks.
        mstrPayChannel = strCurrencyCode;
        if (!TextUtils.isEmpty(mstrPayChannel)) {
            // The whole supported-currency list is fetched and filtered locally by code.
            mPayServer.querySupportCoin("", "", new WalletHttpCallback<String>() {

                @Override
                public void onHttpSuccess(String result) {
                    JSONArray currencyArray;
                    try {
                        currencyArray = new JSONObject(result).getJSONArray("currencies");
                        JSONObject currency;
                        int len = currencyArray.length();
                        for (int index = 0; index < len; index++) {
                            currency = currencyArray.getJSONObject(index);
                            // Every entry with a matching code is applied; a list without a match
                            // leaves the prices undecorated.
                            if (mstrPayChannel.equals(currency.optString("code"))) {
                                mJsonCurrency = currency;
                                // Without a prefix, the unit follows the amount, e.g. 10.00 with
                                // unit U gives "10.00 U"; with prefix P it gives "P10.00". The
                                // total changes only if the status reply was already handled,
                                // otherwise initOrderStatusViews does it.
                                if (TextUtils.isEmpty(currency.optString("prefix"))) {
                                    mtvSinglePrice.setText(mtvPrice.getText().toString() + " " + currency.optString("unit"));
                                    if (mbOrderStatusGet) {
                                        mtvPrice.setText(
                                                mtvPrice.getText().toString() + " " + currency.optString("unit"));
                                    }
                                } else {
                                    mtvSinglePrice.setText(currency.optString("prefix") + mtvPrice.getText().toString());
                                    if (mbOrderStatusGet) {
                                        mtvPrice.setText(currency.optString("prefix") + mtvPrice.getText().toString());
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // Malformed currency JSON is shown to the user as a toast through the
                        // exception helper.
                        e.printStackTrace();
                        PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentFriendPayDetailActivity.this, e);
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    // A failed currency query leaves both prices without a prefix or unit.
                    e.printStackTrace();
                }
            }.initDialog(mPayServer.getDialog()));
        }
    }

    /**
     * 电子零钱支付时，传给支付事件的参数
     */
    private String getPayParamJsonString() {
        // Builds status_code, exempt (only when status data exists), order_id and payment_channel;
        // the only caller runs after the click guard, so mStatusV02 is set.
        JSONObject objParam = new JSONObject();

        try {
            objParam.put("status_code", mStatusV02.getStatusCode());
            if (mStatusV02.getStatusData() != null) {
                objParam.put("exempt", mStatusV02.getStatusData().isExempt());
            }
            objParam.put("order_id", mstrOrderId);
            objParam.put("payment_channel", mstrPayChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objParam.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate so pay events stop reaching this activity's
        // views.
        EventBus.unregisterReceiver(payresultEventReciever);
    }
}
