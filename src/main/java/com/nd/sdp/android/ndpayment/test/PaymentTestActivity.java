/*
 * Manual test screen for the payment component. Each public handler reads the shared input field
 * or uses a fixed key. It then either fires an app-wide payment event through
 * AppFactory.triggerEvent or queries a key-value provider and shows the answer. Events carry a
 * MapScriptable of string fields. Queries use the same observe-then-getString order as
 * PaymentJsModule, so results arrive asynchronously, as toasts or, for the currency query, in the
 * input field. Each handler receives a View that it does not use.
 */
package com.nd.sdp.android.ndpayment.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTestActivity extends Activity {
    /**
     * Single text input shared by the handlers as the pay certificate, the channel query key or
     * the component ID; queryCoinUnit overwrites it with its result.
     */
    private EditText etParam = null;
    private CheckBox mWechatChecbox=null;
    private CheckBox mAlipayCheckBox=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_test);
        // The views must be bound here before any handler runs, because the handlers dereference
        // etParam without a null check.
        etParam = ((EditText) findViewById(R.id.pay_param_et));
        mWechatChecbox= (CheckBox) findViewById(R.id.wechatCheckbox);
        mAlipayCheckBox= (CheckBox) findViewById(R.id.alipayCheckbox);
        init();
    }

    private void init() {

    }

    public void testCashPay(View v) {
        try {
            String payCert = this.etParam.getText().toString();
            // Empty input only shows a prompt asking for the payment certificate, and no event is
            // sent.
            if (TextUtils.isEmpty(payCert)) {
                ToastUtil.show("请输入支付凭证");
            } else {
                MapScriptable param = new MapScriptable();
                // The event always names this fixed source component, whatever is typed.
                param.put("source_component_id", "com.nd.pbl.vip-component");
                param.put("pay_params", payCert);
                AppFactory.instance().triggerEvent(this, "payment_event_pay_certificate", param);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void testPay(View v) {
        try {
            String payCert = this.etParam.getText().toString();
            if (TextUtils.isEmpty(payCert)) {
                ToastUtil.show("请输入支付凭证");
            } else {
                MapScriptable param = new MapScriptable();
                param.put("source_component_id", "com.nd.pbl.vip-component");
                param.put("pay_params", payCert);
                // order_detail travels as a JSON string inside the map, not as a nested object;
                // its fields are fixed demo values for picture, price, name and description.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pic", "");
                jsonObject.put("money", "$6.00");
                jsonObject.put("name", "多啦A梦");
                jsonObject.put("desc", "盼望着盼望着春风来了，春天的脚步靠近了，一切都像刚睡醒的样子，欣欣然张开了眼");
                param.put("order_detail", jsonObject.toString());
                AppFactory.instance().triggerEvent(this, "payment_event_consume_pay_certificate", param);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    public void queryGoldBalance(View v) {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
        // The fixed key CHANNEL_GOLD is queried in the coin provider, and the toast shows both the
        // key and the reported value.
        provider.addObserver("CHANNEL_GOLD", new IKvDataObserver() {

            @Override
            public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                ToastUtil.show("key = " + key + ";value = " + value);
            }
        });
        provider.getString("CHANNEL_GOLD");
    }

    public void queryGuardBalance(View v) {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
        // Same flow as queryGoldBalance but for CHANNEL_GUARDCOIN, with differently labelled toast
        // text.
        provider.addObserver("CHANNEL_GUARDCOIN", new IKvDataObserver() {
            @Override
            public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                ToastUtil.show("key1 = " + key + ";value1" + " = " + value);
            }
        });
        provider.getString("CHANNEL_GUARDCOIN");
    }

    public void querySupportChannels(View v) {
        try {
            IKvDataProvider channelsProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            String param = this.etParam.getText().toString();
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show("请输入支付渠道查询参数");
            } else {
                // The typed text is used as the channel query key exactly as entered.
                channelsProvider.addObserver(param, new IKvDataObserver() {
                    @Override
                    public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                        ToastUtil.show("key = " + key + ";value = " + value);
                    }
                });
                channelsProvider.getString(param);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //触发事件（自定义弹吐司）
    public void queryExchange(View view){
        // Fires the custom popup-toast event with a single "toast" field, using the application
        // context rather than the activity.
        MapScriptable  parame = new MapScriptable();
        parame.put("toast","事件触发");
        AppFactory.instance().triggerEvent(getApplicationContext(), "payment_event_customize_popup_toast", parame);
    }

    public void queryCoinUnit(View view){
        try{
            IKvDataProvider kvDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:currency");
            String param = this.etParam.getText().toString();
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show("请输入组件ID");
            } else {
                kvDataProvider.addObserver(param, new IKvDataObserver() {
                    public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                        // The result replaces the user's input, so tapping again queries with the
                        // returned value as the component ID.
                        PaymentTestActivity.this.etParam.setText(value);
                    }
                });
                kvDataProvider.getString(param);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
