package com.nd.sdp.android.ele.common.ui.util;

import java.math.BigDecimal;
import java.util.List;

/**
 * Number helpers of the range filters, on values kept as text. Text that is empty or not a number
 * takes part in no comparison.
 */
public class MathUtil {

    /** Puts a min/max pair of numbers in ascending order in place; other pairs stay as they are. */
    public static void sortPrice(List<String> prices) {
        if (prices != null && prices.size() == 2 && compareTo(prices.get(0), prices.get(1)) > 0) {
            prices.add(prices.remove(0));
        }
    }

    /** Compares two numbers given as text; 0 when either is not a number. */
    public static int compareTo(String a, String b) {
        BigDecimal x = toNumber(a);
        BigDecimal y = toNumber(b);
        return x != null && y != null ? x.compareTo(y) : 0;
    }

    private static BigDecimal toNumber(String s) {
        try {
            return s != null ? new BigDecimal(s.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
