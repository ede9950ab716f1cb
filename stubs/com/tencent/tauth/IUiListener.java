package com.tencent.tauth;

/**
 * Stand-in for QQ Connect's listener (QQ sign-in is not served; see Tencent).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
