/*
 * Supplies the gray-release endpoint and parser for version data: getUrl derives the gray update
 * URL from the context captured at construction, and json2pojo maps the response text onto a
 * DefaultVersionEntity through JsonUtils without catching anything, so whatever JsonUtils throws
 * reaches the caller.
 */
package com.nd.android.common.update;

import android.content.Context;

import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

public class GrayParseVersionInfo implements IParseVersionInfo{

    private Context context;

    public GrayParseVersionInfo(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IVersionEntity json2pojo(String jsonStr) throws Exception {
        return JsonUtils.json2pojo(jsonStr, DefaultVersionEntity.class);
    }

    @Override
    public String getUrl() {
        return ToolsUtil.getGrayUpdateUrl(context);
    }
}
