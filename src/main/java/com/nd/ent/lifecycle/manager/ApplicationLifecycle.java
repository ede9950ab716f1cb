/*
 * Lifecycle for application scope: adding a listener calls its onStart at once, and nothing is
 * stored, so removal has nothing to do.
 */
package com.nd.ent.lifecycle.manager;

import com.nd.sdp.imapp.fix.Hack;

class ApplicationLifecycle implements Lifecycle {

    ApplicationLifecycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        // Do nothing.
    }
}
