/*
 * Receives a password page's result: the entered password, or a cancel.
 */
package com.nd.uc.auth2.gridpasswordview;

public interface IPasswordCallback {
    void onSuccess(String result);

    void onCancel();
}
