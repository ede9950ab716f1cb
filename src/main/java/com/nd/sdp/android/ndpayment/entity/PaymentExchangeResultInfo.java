/*
 * Holds the result of a currency exchange: the converted total and its currency code, bound from
 * JSON by Jackson.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 *  汇率转换
 */
public class PaymentExchangeResultInfo {

    /**
     * A double, so it defaults to 0.0 when the key is absent, and decimal amounts may not be
     * exact.
     */
    @JsonProperty("real_price")
    private double real_price; // 转换后总额

    @JsonProperty("currency")
    private String currency = "";

    public PaymentExchangeResultInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
