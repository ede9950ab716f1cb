package com.nd.sdp.userinfoview.sdk.internal.dao;

import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUids;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.util.HostUtil;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息服务: the user infos of a component's users, from the service config's host.
 */
public final class UserInfoViewDao extends RestDao<SMUids> {

    private final String mComponent;
    private final List<Long> mUids;
    private final Map<String, String> mExtParams;

    public UserInfoViewDao(String component, List<Long> uids, Map<String, String> extParams) {
        mComponent = component;
        mUids = uids;
        mExtParams = extParams;
    }

    /**
     * The infos of the users; the server leaves out what has not changed since cacheTimestamp.
     */
    public SMUserInfos getUsersInfos(long cacheTimestamp) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("component", mComponent);
        param.put("platform", Const.PLATFORM);
        return post(getResourceUri(), new SMUids(mUids, mExtParams, cacheTimestamp), param, SMUserInfos.class);
    }

    @Override
    protected String getResourceUri() {
        return HostUtil.instance().getHost(Const.COMPONENT_ID) + Const.Api.USER_INFO;
    }
}
