package com.nd.smartcan.frame.downservice;

/**
 * What CommonDownService broadcasts about a task, under the extra "broadcast_download_status".
 */
public final class CommonDownServiceConstant {

    private CommonDownServiceConstant() {
    }

    public enum DOWNLOAD_STATUS {
        BEGIN,
        DOWNLOADING,
        FINISH,
        FAIL,
        AUTO_PAUSE,
        MANUAL_PAUSE,
        BEGIN_FAIL
    }
}
