/*
 * Unchecked exception that carries only a detail message.
 */
package com.soldedor.android.classical.utils.exception;

public class PageSwitcherException extends RuntimeException {

    public PageSwitcherException(String detailMessage) {
        super(detailMessage);
    }
}
