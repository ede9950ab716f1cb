/*
 * Listens for connectivity-change broadcasts and, while the network is up, calls the given
 * INetworkChange callback on the AppFactory executor after a short delay. Each connected broadcast
 * schedules its own delayed check.
 */
package com.nd.android.common.update.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = NetBroadcastReceiver.class.getSimpleName();

    private final INetworkChange networkChange;

    public interface INetworkChange {
        void onChangeListener();
    }

    public NetBroadcastReceiver(@NonNull INetworkChange iNetworkChange) {
        networkChange = iNetworkChange;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Intents without an action are ignored, which also keeps the equals call below from
        // failing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean checkNetwork = ToolsUtil.checkNetwork(context);
            if (checkNetwork) {
                Logger.d(TAG, "网络连接成功，准备继续升级操作！");
                AppFactory.instance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits one second and checks again, so the callback fires only if the
                            // network is still up. An interrupted sleep is logged and skips the
                            // callback.
                            Thread.sleep(1000);
                            if (ToolsUtil.checkNetwork(context)) {
                                networkChange.onChangeListener();
                            }
                        } catch (InterruptedException e) {
                            Logger.w(TAG, "自动检查更新时发生异常：" + e.getMessage());
                        }
                    }
                });
            }
        }
    }

}
