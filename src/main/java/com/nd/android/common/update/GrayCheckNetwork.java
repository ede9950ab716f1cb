/*
 * Gray-release counterpart of the regular network check: each call rebuilds the gray update URL
 * from the AppUpdate singleton's context and passes it to ToolsUtil.checkGrayUpdateNetwork.
 */
package com.nd.android.common.update;

import com.nd.android.common.update.interfaces.ICheckNetwork;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc 灰度地址判断
 */
public class GrayCheckNetwork implements ICheckNetwork{

    public GrayCheckNetwork() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean checkNetwork() {
        return ToolsUtil.checkGrayUpdateNetwork(ToolsUtil.getGrayUpdateUrl(AppUpdate.instance().getContext()));
    }

}
