/*
 * Helpers shared by the list operators: doubling single quotes in string literals, and turning an
 * in or not in operand into an Iterable.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class OperatorUtils {

    static String replaceSingleQuotations(String input) {
        if (input.indexOf('\'') != -1) {
            return input.replace("'", "''");
        }
        return input;
    }

    /**
     * Arrays, including primitive ones, are copied element by element, with Array.get boxing each
     * element. A single non-array value throws IllegalArgumentException, and null throws
     * NullPointerException at getClass.
     */
    static Iterable getIterableValue(Object input) {
        Iterable result;
        if (input instanceof Iterable) {
            result = (Iterable) input;
        } else if (input.getClass().isArray()) {
            result = new ArrayList();
            int len = Array.getLength(input);
            for (int i = 0; i < len; i++) {
                ((ArrayList) result).add(Array.get(input, i));
            }
        } else {
            throw new IllegalArgumentException("an array or a list should be present when using \"in\" or \"not in\" operator");
        }
        return result;
    }
}
