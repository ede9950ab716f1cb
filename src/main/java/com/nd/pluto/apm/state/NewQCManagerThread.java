/*
 * Background thread that builds a QcLoaderManager and posts it to the handler as the obj of a
 * message whose what is code.
 */
package com.nd.pluto.apm.state;

import android.os.Handler;
import android.os.Message;

import com.nd.pluto.apm.QcLoaderManager;

public class NewQCManagerThread extends Thread {

    private Handler handler;
    private int code;

    public NewQCManagerThread(int code, Handler handler) {
        setPriority(Thread.MAX_PRIORITY);
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void run() {
        // Thread was created without a Runnable, so super.run() does nothing here.
        super.run();
        QcLoaderManager qcLoaderManager = new QcLoaderManager();
        Message message = handler.obtainMessage(code, qcLoaderManager);
        handler.sendMessage(message);
    }
}
