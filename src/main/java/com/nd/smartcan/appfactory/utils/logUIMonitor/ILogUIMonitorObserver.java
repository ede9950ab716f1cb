package com.nd.smartcan.appfactory.utils.logUIMonitor;

/**
 * Hears each message of the main thread that the UI monitor times, for debugging.
 */
public interface ILogUIMonitorObserver {
    void onStartHandleMsgDebug(String log);

    void onFinishHandleMsgDebug(String log);
}
