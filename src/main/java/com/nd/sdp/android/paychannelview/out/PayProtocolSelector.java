/*
 * A checkable payment-protocol control: its state can be read, set or toggled, and its view shown.
 */
package com.nd.sdp.android.paychannelview.out;

import android.view.View;

/**
 * 支付协议选择器
 */
public interface PayProtocolSelector {
    void setPayProtocolCheckChangeListener(PayProtocolCheckChangeListener listener);

    void setChecked(boolean checked);

    boolean isChecked();

    void toggle();

    View getView();
}
