/*
 * Lets the core library call an adapter-side nickname proxy. The core passes its own User, which
 * UserImpl.parseUser wraps (null stays null) before it is handed to the adapter proxy, and the
 * proxy's answer is returned unchanged.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.core.UserNicknameProxy;

public class UserNicknameProxyImpl implements UserNicknameProxy {

    com.nd.uc.ucsdkadapter.core.UserNicknameProxy userNicknameProxy;

    public UserNicknameProxyImpl(com.nd.uc.ucsdkadapter.core.UserNicknameProxy userNicknameProxy) {
        this.userNicknameProxy = userNicknameProxy;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getNickName(User user) {
        return userNicknameProxy.getNickName(UserImpl.parseUser(user));
    }

}
