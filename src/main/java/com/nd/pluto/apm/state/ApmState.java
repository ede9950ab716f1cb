/*
 * State contract for the monitoring component: each state decides how to create the loader
 * manager, stop, sync configuration and check the server status. IdleState and RunningState give
 * opposite answers to each operation.
 */
package com.nd.pluto.apm.state;

import android.content.Context;
import android.os.Handler;

import com.nd.apm.PlutoApmConfig;
import com.nd.pluto.apm.net.resp.QueryStateResp;

import rx.Observable;

public abstract class ApmState {
    public abstract Thread findQcManagerByAsync(int handlerMsgWhat, Handler handler);

    public abstract void findQcManagerBySync(int handlerMsgWhat, Handler handler);

    public abstract Observable<Void> stop();

    public abstract Observable<Void> syncConfig();

    public abstract Observable<QueryStateResp> checkSystem(Context context, PlutoApmConfig config);
}
