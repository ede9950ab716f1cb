/*
 * Two-outcome callback: success() with no data, or fail(msg) with a message.
 */
package com.nd.android.skin.listener;

public interface IInitListener {

    void success();

    void fail(String msg);
}
