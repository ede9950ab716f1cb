package com.nd.android.socialshare.sdk.net.sdk;

import com.nd.android.socialshare.sdk.net.sdk.base.SocializeReseponse;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeRequest;

/**
 * Stand-in for the share service's client (the social share server, an outside service, cannot be
 * had): no server answers, so every request gets no response, which the share service reports as
 * "no network" (-103) or "no data" (-102).
 */
public class SocializeClient {

    public SocializeReseponse execute(SocializeRequest request) {
        return null;
    }
}
