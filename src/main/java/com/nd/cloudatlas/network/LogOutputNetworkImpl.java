/*
 * INetwork that makes no request: sendCollectedData only logs the list sizes and contents through
 * LogProxy and returns a scripted result, and getServeConfig always returns null.
 */
package com.nd.cloudatlas.network;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

public final class LogOutputNetworkImpl implements INetwork {

    /**
     * Defaults to true; setResult changes it, but it only affects a call made while index is not
     * 1.
     */
    private boolean result = true;

    public LogOutputNetworkImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean sendCollectedData(CollectedData collectedData) {
        boolean ret = false;
        LogProxy.d("Send data Sesisson size " + collectedData.getSessionList().size());
        LogProxy.d("Send data LoginHis size " + collectedData.getLoginHisList().size());
        LogProxy.d("Send data EventList size " + collectedData.getEventList().size());
        LogProxy.d("Send data ErrorList size " + collectedData.getErrorList().size());
        LogProxy.d("Send data DeviceList size " + collectedData.getDeviceList().size());
        LogProxy.d("Send data " + collectedData);
        // index is static and shared by all instances: the first call (index 0) returns result and
        // moves index to 1, and every later call takes this branch and returns true without
        // incrementing.
        if (index == 1) {
            LogProxy.d("Send result true");
            ret = true;
        } else {
            index++;
            LogProxy.d("Send result " + result);
            ret = result;
        }
        return ret;
    }

    @Override
    public ServeConfig getServeConfig() {
        LogProxy.d("queryServeConfig ");
        return null;
    }

    static int index = 0;

    public void setResult(boolean result) {
        this.result = result;
    }
}
