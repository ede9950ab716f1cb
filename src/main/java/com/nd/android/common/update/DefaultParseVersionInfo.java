/*
 * Gives the update check its request URL and its reply parser. getUrl builds the address from the
 * stored context and optional uid through ToolsUtil. json2pojo maps the JSON reply onto
 * DefaultVersionEntity.
 */
package com.nd.android.common.update;

import android.content.Context;

import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

public class DefaultParseVersionInfo implements IParseVersionInfo {

    private Context context;
    /**
     * The one-argument constructor leaves this null, and it is passed as is to
     * ToolsUtil.getUpdateUrl.
     */
    private String uid;

    public DefaultParseVersionInfo(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DefaultParseVersionInfo(Context context, String uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public IVersionEntity json2pojo(String jsonStr) throws Exception {
        // The method declares Exception, so any parse error thrown by JsonUtils reaches the
        // caller.
        return JsonUtils.json2pojo(jsonStr, DefaultVersionEntity.class);
    }

    @Override
    public String getUrl() {
        return ToolsUtil.getUpdateUrl(context, uid);
    }

}
