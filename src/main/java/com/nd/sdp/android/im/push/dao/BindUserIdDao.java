/*
 * Binds a user id to the push server by giving SimpleDao a URI built from the app id and device
 * id.
 */
package com.nd.sdp.android.im.push.dao;

import com.nd.sdp.android.im.push.IMPushConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 绑定用户id 到服务器
 *
 */
public class BindUserIdDao extends SimpleDao<BindResult> {
    private String appId ;
    private String deviceId ;
    public BindUserIdDao( String appId, String deviceId) {
        this.appId = appId;
        this.deviceId = deviceId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Example: appId a1 and deviceId d9 give the push service URL followed by
        // /v1/admin/a1/d9/user.
        String resultUri = String.format( IMPushConfig.getPushServiceUrl() + "/v1/admin/%s/%s/user", appId, deviceId) ;
        return  resultUri;
    }

}
