/*
 * Idle behaviour: the only state here that creates a QcLoaderManager. It hands the manager to the
 * handler as the obj of a message whose what is the given code, either from a new thread or on the
 * calling thread. Stop, config sync and status check return Observables that fail at once.
 */
package com.nd.pluto.apm.state;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.apm.PlutoApmConfig;
import com.nd.pluto.apm.QcLoaderManager;
import com.nd.pluto.apm.net.resp.QueryStateResp;

import rx.Observable;

public class IdleState extends ApmState {
    @Override
    public Thread findQcManagerByAsync(int handlerMsgWhat, Handler handler) {
        // The thread is returned unstarted; the caller must call start() for the manager to be
        // built.
        return new NewQCManagerThread(handlerMsgWhat,handler);
    }

    @Override
    public void findQcManagerBySync(int handlerMsgWhat, Handler handler) {
        QcLoaderManager qcLoaderManager = new QcLoaderManager();
        // The manager is built on the calling thread; the handler receives it later on its own
        // looper.
        Message message = handler.obtainMessage(handlerMsgWhat, qcLoaderManager);
        handler.sendMessage(message);
    }

    @Override
    public Observable<Void> stop() {
        // Fails instead of completing, so subscribers learn through onError that nothing was done.
        return Observable.error(new Exception(getClass().getSimpleName()+" stop : No need for this operation"));
    }

    @Override
    public Observable<Void> syncConfig() {
        return Observable.error(new Exception(getClass().getSimpleName() +" syncConfig : No need for this operation"));
    }

    @Override
    public Observable<QueryStateResp> checkSystem(Context context, PlutoApmConfig config) {
        return Observable.error(new Exception(getClass().getSimpleName() +" checkSystem : No need for this operation"));
    }
}
