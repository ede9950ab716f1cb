package com.nd.smartcan.content.obj;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The data transfer that the content service's uploads and downloads run on, set up on first use
 * with its callbacks on the main thread.
 */
final class CSTransfer {

    private CSTransfer() {
    }

    static DataTransfer get() {
        DataTransfer transfer = DataTransfer.getInstance();
        synchronized (CSTransfer.class) {
            if (!transfer.isInited()) {
                transfer.init(new DataTransferConfiguration.Builder(AppContextUtils.getContext())
                        .handler(new Handler(Looper.getMainLooper())).build());
            }
        }
        return transfer;
    }
}
