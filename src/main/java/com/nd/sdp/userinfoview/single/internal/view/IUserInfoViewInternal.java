/*
 * Internal contract for a user info view: on top of the public view API, it lets the manager
 * attach the request key, the creation id and the cached database record, and hide the current
 * content.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.support.annotation.Nullable;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.UserInfoView;

/**
 * 内部接口
 *
 * @see UserInfoView
 */
public interface IUserInfoViewInternal extends UserInfoView {

    void setDbUserInfo(@Nullable DBUserInfo info);

    void setInfoKey(InfoKey infoKey);

    InfoKey getInfoKey();

    void setCreateId(long createId);

    long getCreateId();

    DBUserInfo getDbUserInfo();

    void reset();
}
