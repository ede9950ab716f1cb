/*
 * Running behaviour: a manager already exists, so the find methods only log an error. stop and
 * syncConfig report success without doing work. checkSystem delegates to QueryStateDao to get the
 * cached or server status.
 */
package com.nd.pluto.apm.state;

import android.content.Context;
import android.os.Handler;

import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.pluto.apm.net.QueryStateDao;
import com.nd.pluto.apm.net.resp.QueryStateResp;

import rx.Observable;

public class RunningState extends ApmState {
    @Override
    public Thread findQcManagerByAsync(int handlerMsgWhat, Handler handler) {
        // Still returns a thread so callers can start it as in the idle state; it only logs.
        return new Thread(new Runnable() {
            @Override
            public void run() {
                MafLog.error(" RunningState findQcManagerByAsync : already constructed...");
            }
        });
    }

    @Override
    public void findQcManagerBySync(int handlerMsgWhat, Handler handler) {
        MafLog.error(" RunningState findQcManagerBySync : already constructed...");
    }

    @Override
    public Observable<Void> stop() {
        // Emits a single null and completes, which subscribers see as success.
        return Observable.just(null);
    }

    @Override
    public Observable<Void> syncConfig() {
        return Observable.just(null);
    }

    @Override
    public Observable<QueryStateResp> checkSystem(Context context, PlutoApmConfig config) {
        // The null request is acceptable here because QueryStateDao.getObservable builds its own
        // request.
        return new QueryStateDao(context, config).getObservable(null);
    }
}
