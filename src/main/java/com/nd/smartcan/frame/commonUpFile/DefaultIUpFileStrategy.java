package com.nd.smartcan.frame.commonUpFile;

import com.nd.sdp.imapp.fix.Hack;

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
        // Upload permission is taken directly from the non-WiFi flag. With the default of false,
        // this returns false.
        return isNotWifiWork();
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
     * Unboxing a null Boolean here throws NullPointerException.
     */
    public void setNotWifiWork(Boolean notWifiWork) {
        this.mNotWifiWork = notWifiWork;
    }

    /**
     * Defaults to false until setNotWifiWork is called.
     */
    @Override
    public boolean isNotWifiWork() {
        return this.mNotWifiWork;
    }

    @Override
    public boolean isBroadProcess() {
        return false;
    }
}
