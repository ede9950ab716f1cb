/*
 * Serializable holder for one discount price kept as a string, so this class does no numeric
 * parsing or rounding.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class DictPrice implements Serializable {
    private String discountPrice;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
