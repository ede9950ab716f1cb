/*
 * Radio group that lists the payment channels available for an order and reports the one picked.
 * setPayChannelParam turns the order map into a JSON key, watches that key on the app's KV
 * provider and draws the current value. Later changes arrive in onChange and are redrawn on the
 * main thread. The view stops watching when detached and watches again when reattached. Each radio
 * button carries its channel in its tag, and the checked-change listener copies that tag to
 * mPayChannel and tells the listener.
 */
package com.nd.sdp.android.paychannelview.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.view.View;

import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 支付方式单选控件：向 KV 数据提供者 com.nd.sdp.component.payment:support_payment_channel 查询
 * 订单可用的渠道（键为订单参数的 JSON，值为 {"data":[{"payment_channel","channel_name"}...]}），
 * 每个渠道一个单选项，第一个默认选中。
 */
public class PayChannelSelectorImpl extends RadioGroup implements PayChannelSelector, IKvDataObserver {

    private static final String KV_CHANNEL_URI = "com.nd.sdp.component.payment:support_payment_channel";

    private int mViewType = VIEW_TYPE_RADIO;
    /**
     * Channels in this set are left out when the buttons are built; a change takes effect only at
     * the next redraw.
     */
    private final Set<String> mNotShowChannels = new HashSet<>();
    private PayChannelChangeListener mListener;
    private String mPayChannel;
    /**
     * JSON text of the current order map. onChange ignores every other key, and onAttachedToWindow
     * registers with this one again.
     */
    private String mKey;
    private int mPriceNdCoin;

    public PayChannelSelectorImpl(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A button without a String tag does not change the selection.
                View v = findViewById(checkedId);
                if (v != null && v.getTag() instanceof String) {
                    mPayChannel = (String) v.getTag();
                    if (mListener != null) {
                        mListener.onPayChannelChange(mPayChannel);
                    }
                }
            }
        });
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getPayChannel() {
        return mPayChannel;
    }

    @Override
    public void setNotShowChannels(String[] channels) {
        mNotShowChannels.clear();
        if (channels != null) {
            mNotShowChannels.addAll(Arrays.asList(channels));
        }
    }

    @Override
    public void setPayChannelChangeListener(PayChannelChangeListener channelChangeListener) {
        mListener = channelChangeListener;
    }

    @Override
    public void setPriceNdCoin(int priceNdCoin) {
        mPriceNdCoin = priceNdCoin;
    }

    @Override
    @Deprecated
    public void setHasRadio(boolean hasRadio) {
    }

    @Override
    public void setPayChannelParam(Map shareConfig) {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider(KV_CHANNEL_URI);
        if (provider == null || shareConfig == null) {
            return;
        }
        // The key is the order map as JSON text, the same text later used to query the provider.
        mKey = new JSONObject(shareConfig).toString();
        // Only the new order's key is watched; an earlier order's is dropped.
        provider.removeObserver(this);
        provider.addObserver(mKey, this);
        // Draws the value already stored, so channels show without waiting for a change.
        showChannels(provider.getString(mKey));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown again after a detach, the selector watches its order's key again.
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider(KV_CHANNEL_URI);
        if (provider != null && mKey != null) {
            provider.addObserver(mKey, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The provider is app-wide: left registered, it would keep this view and its screen.
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider(KV_CHANNEL_URI);
        if (provider != null) {
            provider.removeObserver(this);
        }
        // Removed before super, so no callback stays registered once the view has left the window.
        super.onDetachedFromWindow();
    }

    @Override
    public void onChange(KvDataProviderBase provider, String key, String value) {
        if (key == null || !key.equals(mKey)) {
            return;
        }
        // Posted to the main looper so the buttons are rebuilt on the UI thread, whatever thread
        // the provider calls from.
        final String json = value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showChannels(json);
            }
        });
    }

    private void showChannels(String json) {
        // Empty or unparsable text keeps the current buttons; only valid JSON clears them.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONArray arr;
        try {
            arr = new JSONObject(json).optJSONArray("data");
        } catch (Exception e) {
            return;
        }
        removeAllViews();
        // Cleared so that the first button added below is checked; check() then fires the
        // listener, which sets mPayChannel again.
        mPayChannel = null;
        if (arr == null) {
            return;
        }
        // Example: an entry A, then an entry without payment_channel, then an entry B with B in
        // mNotShowChannels. This gives a single button, A, and it is checked.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String channel = item.optString("payment_channel");
            if (TextUtils.isEmpty(channel) || mNotShowChannels.contains(channel)) {
                continue;
            }
            RadioButton button = new RadioButton(getContext());
            // generateViewId gives each button a unique id, which check and findViewById rely on.
            button.setId(View.generateViewId());
            button.setTag(channel);
            String name = item.optString("channel_name");
            // Falls back to the channel id when channel_name is missing or empty.
            button.setText(TextUtils.isEmpty(name) ? channel : name);
            addView(button);
            // Only the first button added is checked. Its check sets mPayChannel through the
            // listener, so the later buttons find mPayChannel non-null.
            if (mPayChannel == null) {
                check(button.getId());
            }
        }
    }
}
