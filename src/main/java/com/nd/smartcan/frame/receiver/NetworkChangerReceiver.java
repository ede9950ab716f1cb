/*
 * Turns Android connectivity broadcasts into calls on the shared NetWorkMonitor. onReceive reads
 * the active network from ConnectivityManager and logs its state. It then either records the
 * network type and reports a connection, or reports a disconnection. Every case other than an
 * active, connected network counts as disconnected, including a missing ConnectivityManager.
 */
package com.nd.smartcan.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 处理网络改变触发
 */

public final class NetworkChangerReceiver extends BroadcastReceiver
{

    public NetworkChangerReceiver()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // With no usable context the broadcast is dropped, and listeners are told nothing either
        // way.
        if (null == context || null == context.getApplicationContext())
        {
            Logger.w("NetworkChangerReceiver", "null == context || null == context.getApplicationContext()");
            return;
        }
        Logger.i("NetworkChangerReceiver", "触发网络变化");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager)
        {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetInfo)
            {
                Logger.i("NetworkChangerReceiver",
                        "网络连接状态测试 isConnected=" + activeNetInfo.isConnected() + " isAvailable="+ activeNetInfo.isAvailable()
                                + " getType=" + activeNetInfo.getType() + " getTypeName=" + activeNetInfo.getTypeName());
            }
            else
            {
                Logger.i("NetworkChangerReceiver", "网络连接状态测试 connectivityManager.getActiveNetworkInfo() is null");
            }

            // The type is stored before networkConnected so that listeners calling getCurrentType
            // inside the callback see the new network. A disconnect leaves the last stored type in
            // place.
            if (null != activeNetInfo && activeNetInfo.isConnected())
            {
                NetWorkMonitor.instance().setCurrentType(activeNetInfo.getType());
                NetWorkMonitor.instance().networkConnected();
                return;
            }
        }
        NetWorkMonitor.instance().networkDisconnected();
    }
}
