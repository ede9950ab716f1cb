/*
 * Receives group user-info results: fetched info with a default flag, or the component, uid and
 * extra params of a failed fetch.
 */
package com.nd.sdp.userinfoview.single.internal;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.Map;

public interface GroupViewCallback {
    void groupDMUserInfoCallback(boolean isDefault,DMUserInfo dmUserInfo);
    void groupDMUserInfoFailCallback(String component, long uid, Map<String, String> extParam);
}
