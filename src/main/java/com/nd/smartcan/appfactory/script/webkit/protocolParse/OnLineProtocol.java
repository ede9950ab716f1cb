package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.net.URI;

/**
 * 在线协议
 * 
 * @see ProtocolParser
 */
public class OnLineProtocol implements IWebViewProtocol {

    private static final String PROTOCOL_ONLINE = "online://";
    private URI mUri;

    public OnLineProtocol(URI uri) {
        this.mUri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUri() {
        String componentId = getHost();

        IConfigManager configMgr = AppFactory.instance().getConfigManager();
        String onLineUrlHost = null;
        if (!TextUtils.isEmpty(componentId)) {
            onLineUrlHost = configMgr.getHostById(componentId);
            if (!TextUtils.isEmpty(onLineUrlHost)) {
                onLineUrlHost = clearHost(onLineUrlHost);

                String replacement = mUri.getScheme() + "://" + getHost();
                return mUri.toString().replace(replacement, onLineUrlHost);
            }
        }

        return null;
    }

    private String clearHost(String strTemp) {

        // Trimming first means a value like app/ followed by spaces still loses its slash. Every
        // trailing slash is removed, so a lone / becomes empty.
        strTemp = strTemp.trim();

        while (strTemp.endsWith("/")) {
            strTemp = strTemp.substring(0, strTemp.length() - 1);
        }

        return strTemp;
    }

    private String getHost() {
        return !(mUri.getHost() == null) ? mUri.getHost() : mUri.getAuthority();
    }

    public static boolean match(String strUri) {
        return (!TextUtils.isEmpty(strUri)) && (strUri.startsWith(PROTOCOL_ONLINE));
    }
}
