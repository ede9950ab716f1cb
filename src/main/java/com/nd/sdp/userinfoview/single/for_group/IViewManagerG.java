package com.nd.sdp.userinfoview.single.for_group;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;

import java.util.List;
import java.util.Map;

/**
 * The user info views' manager as the group views use it: requests go to the buffer, and what
 * comes back goes to the group views.
 */
public interface IViewManagerG {

    void post(IRequest request);

    void postEventRefresh(IRequest request);

    void dmUserInfoCallback(DMUserInfo dmUserInfo);

    void dmUserInfoFailCallback(String component, List<Long> uids, Map<String, String> extraParams);

    /**
     * One group view's request.
     */
    interface IRequest {

        String getSourceType();

        InfoKey getInfoKey();

        DefaultNickname getDefaultNickname();

        DefaultAvatar getDefaultAvatar();

        int getViewType();
    }
}
