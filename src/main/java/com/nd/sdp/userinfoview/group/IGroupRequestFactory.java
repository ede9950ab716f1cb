/*
 * Declares factory methods for a group request builder and for the default avatar and nickname
 * builders it uses.
 */
package com.nd.sdp.userinfoview.group;

import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

public interface IGroupRequestFactory {

    GroupRequestBuilder obtainGroupRequestBuilder();

    DefaultAvatarBuilder obtainAvatarBuilder();

    DefaultNicknameBuilder obtainNameBuilder();
}
