/*
 * Component that turns system signals into asynchronous app events. afterInit() waits 2000 ms,
 * then registers a network listener that raises "android.net.conn.CONNECTIVITY_CHANGE" with
 * key_is_network_connection, but only once AppFactory reports it is initialized. The login event
 * is sent after the same delay and is also handed to LogUIMonitorUtils, while logout and
 * app-switch events are sent at once. It provides no pages: the navigation methods do nothing and
 * getPage returns null.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 只负责通信 等交由对应模块处理
 */
public final class SystemEventCom extends ComponentBase {

    /**
     * Created only when the delayed task in afterInit runs; until then it is null.
     */
    private NetWorkMonitor.INetWorkStatusChangeListener listener;

    public SystemEventCom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
        // The delay is 200 * 10 = 2000 ms on the UI handler.
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNetWorkChange(boolean isNetWorkConnected) {
                        if (AppFactory.instance().isInited()) {
                            MapScriptable<String, Boolean> mapData = new MapScriptable<>();
                            mapData.put("key_is_network_connection", isNetWorkConnected);
                            triggerEventAsync(getContext(), "android.net.conn.CONNECTIVITY_CHANGE", mapData);
                            Log.i("scj", "性能测试 onNetWorkChange " + isNetWorkConnected);
                        }
                    }
                };
                NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
            }
        }, 200 * 10);
    }

    @Override
    public void onDestroy() {
        // Unregisters only what afterInit registered; if this runs within the 2000 ms delay, the
        // listener is still null here and the delayed task registers it afterwards.
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(final Context context, final PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(final PageUri pageUri, final ICallBackListener callBackListener) {

    }

    public void sentLoginEvent(Context activity, final MapScriptable data) {
        // Sends after the same 2000 ms delay, then stores the login data with LogUIMonitorUtils.
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_EVENT", data);
                LogUIMonitorUtils.setUcLoginData(data);
            }
        }, 200 * 10);
    }

    public void sentLogOutEvent(Context activity, final MapScriptable data) {
        triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_OUT_EVENT", data);
    }

    public void onSwitchAppAsync(Context activity, String type) {
        MapScriptable data = new MapScriptable();
        // The caller's type value is passed under the "reason" key.
        data.put("reason", type);
        triggerEventAsync(getContext(), "event_system_home_on_click", data);
    }

}
