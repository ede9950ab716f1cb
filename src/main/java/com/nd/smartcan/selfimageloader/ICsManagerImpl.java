/*
 * Meets ICsManager by handing host lookup and prefix rewriting to the static CsManager methods,
 * and returns a fixed configuration key for the content download base URL.
 */
package com.nd.smartcan.selfimageloader;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.selfimageloader.core.ICsManager;

import java.util.List;

public class ICsManagerImpl implements ICsManager {
    public ICsManagerImpl() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getDownloadHost(boolean isPrivate) {
        return CsManager.getDownloadHost(isPrivate);
    }

    @Override
    public String toPreHost(String host) {
        return CsManager.toPreHost(host);
    }

    @Override
    public String getCONTENT_DOWN_BASEURL_KEY() {
        return "ContentDownBaseUrl";
    }

}
