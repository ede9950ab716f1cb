/*
 * Subclass of the account client's LoginOptions whose two constructors pass everything straight to
 * the parent: defaults, or connect timeout, read timeout, attempt count and delay.
 */
package com.nd.uc.ucsdkadapter.model;

import com.nd.sdp.imapp.fix.Hack;

public class LoginOptions extends com.nd.smartcan.accountclient.model.LoginOptions {

    public LoginOptions(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoginOptions(int connectTimeout, int readTimeout, int connectAttempts, int connectDelay) {
        super(connectTimeout, readTimeout, connectAttempts, connectDelay);
    }
}
