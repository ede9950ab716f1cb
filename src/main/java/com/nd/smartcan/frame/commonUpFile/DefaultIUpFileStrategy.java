/*
 * Default upload strategy that decides from the network state whether uploads may run.
 * getCanUpFile allows them on WiFi, or on any network once setNotWifiWork(true) has been called.
 * It supplies no chunk part map and no request class name, and it reports no independent
 * processing.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;

/**
 * 默认的上传策略
 *
 */
public class DefaultIUpFileStrategy implements IUpFileStrategy {

    private boolean mNotWifiWork = false;

    public DefaultIUpFileStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public boolean getCanUpFile() {
        // Uploads run on WiFi, and off WiFi only with the non-WiFi flag set (false by default).
        return isNotWifiWork() || Tools.isWifiConnected(AppContextUtils.getContext());
    }

    @Override
    public Map<String, String> getPartMap(int chunks, int chunk, long chunkSize, long totalSize, long pos) {
        return null;
    }

    @Override
    public String getRequestClassName() {
        return null;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setNotWifiWork(Boolean notWifiWork) {
        this.mNotWifiWork = notWifiWork;
    }

    @Override
    public boolean isNotWifiWork() {
        return this.mNotWifiWork;
    }

    @Override
    public boolean isBroadProcess() {
        return false;
    }
}
