/*
 * Wires the data layer to the application and to network changes. init hands the application to
 * DataLayerManager, adds a listener to the shared NetWorkMonitor and registers
 * NetworkChangerReceiver for connectivity broadcasts. A reconnect then flows from the receiver
 * through the monitor to WorkerThread.appToForeground(). release undoes only the receiver
 * registration, so the monitor listener stays registered.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.manager.DataLayerManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.frame.receiver.NetworkChangerReceiver;

/**
 * 数据层的参数适应类
 *
 */
public final class DataLayerAdapter {

    private static Context mContext;
    private static NetWorkChangeListener mNetWorkChangeListener;

    private static NetworkChangerReceiver mNetworkChangerReceiver = new NetworkChangerReceiver();
    private DataLayerAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init(Application app) {
        mContext = app.getApplicationContext();
        DataLayerManager.setApp(app);
        mNetWorkChangeListener = new NetWorkChangeListener();
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(mNetWorkChangeListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkChangerReceiver, filter);
    }
    
    /**
     * mContext is null until init, so calling this first does nothing. Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * each call must follow a matching init.
     */
    public static void release(){
        if(null != mContext && null != mNetworkChangerReceiver)
        {
            mContext.unregisterReceiver(mNetworkChangerReceiver);
        }
    }
    public static void setMember(IMember mem) {
        MemberWrapper.instance().setImplement(mem);
    }

    public static final class NetWorkChangeListener implements NetWorkMonitor.INetWorkStatusChangeListener {

        public NetWorkChangeListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNetWorkChange(boolean hasNetWork) {
            // Only a regained connection triggers work; loss of network is ignored.
            if (hasNetWork) {
                WorkerThread.appToForeground();
            }
        }
    }
}
