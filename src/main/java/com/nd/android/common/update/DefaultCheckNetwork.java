/*
 * Answers the ICheckNetwork check by handing ToolsUtil.checkNetwork the regular update URL, which
 * is rebuilt from the AppUpdate singleton's context on every call.
 */
package com.nd.android.common.update;

import com.nd.android.common.update.interfaces.ICheckNetwork;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc 正式网络地址判断
 */
public class DefaultCheckNetwork implements ICheckNetwork{

    public DefaultCheckNetwork() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean checkNetwork() {
        return ToolsUtil.checkNetwork(ToolsUtil.getUpdateUrl(AppUpdate.instance().getContext()));
    }
}
