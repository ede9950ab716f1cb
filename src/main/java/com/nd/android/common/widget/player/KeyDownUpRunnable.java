/*
 * Injects a press and release of one key code synchronously; it is run on MediaKeyHelper's
 * background executor.
 */
package com.nd.android.common.widget.player;

import android.app.Instrumentation;

import com.nd.sdp.imapp.fix.Hack;

final class KeyDownUpRunnable implements Runnable {
    final int keyCode;

    KeyDownUpRunnable(int keyCode) {
        this.keyCode = keyCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(keyCode);
        } catch (Exception e) {
            // Failures are printed and dropped, so that key press is simply skipped.
            e.printStackTrace();
        }
    }
}
