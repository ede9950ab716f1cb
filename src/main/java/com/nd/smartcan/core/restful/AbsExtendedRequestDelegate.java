/*
 * Abstract base for IExtendedRequestDelegate implementations. A concrete subclass must supply
 * getUrl and the package-private setUrlAndEncode, so it must live in this package.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

/**
 * {@link IExtendedRequestDelegate}的基本实现
 *
 */
public abstract  class AbsExtendedRequestDelegate implements IExtendedRequestDelegate {
    public AbsExtendedRequestDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    abstract void setUrlAndEncode(String url);
    public abstract String getUrl();
}
