/*
 * A user-info view that reports which DBUserInfo type string it renders.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;

public interface IParticle extends IUserInfoViewInternal {

    String getDbUserInfoType();
}
