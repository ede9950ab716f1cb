/*
 * Checked exception that carries only a message and signals that a search got stuck.
 */
package com.nd.sdp.android.common.search_widget.exception;

/**
 * 搜索卡死异常
 */
public class SearchStuckException extends Exception {

    public SearchStuckException(String message) {
        super(message);
    }
}
