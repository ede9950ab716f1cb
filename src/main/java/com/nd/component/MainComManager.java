/*
 * Process-wide singleton that holds two registered delegates: a key-back handler and a device
 * certificate provider. Each setter ignores calls with an empty caller name and keeps the first
 * delegate it is given, logging and dropping any later one, so a delegate cannot be replaced once
 * set. The getters return null until registration.
 */
package com.nd.component;

import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.LogHandler;

public final class MainComManager {

    /**
     * volatile lets the double-checked lock in instance hand a fully constructed object to other
     * threads.
     */
    private static volatile MainComManager mManager;
    private ICallForKeyCodeBack mCallForKeyCodeBack;
    private ICertificate mICertificate;
    private MainComManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MainComManager instance() {
        // The first check without a lock avoids locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mManager == null) {
            synchronized(MainComManager.class) {
                if (mManager == null) {
                    mManager = new MainComManager();
                }
            }
        }
        return mManager;
    }

    public ICallForKeyCodeBack getCallForKeyCodeBack() {
        return mCallForKeyCodeBack;
    }

    /**
     * who acts only as a gate and a log label. A null codeBack passed with a non-empty who leaves
     * the field null, so a later call can still register a handler.
     */
    public void setCallForKeyCodeBack(String who,ICallForKeyCodeBack codeBack) {
        if(!TextUtils.isEmpty(who)){
            if(mCallForKeyCodeBack != null){
                LogHandler.i("UcComManager", " \u5df2\u7ecf\u6ce8\u518c\u4e86\u4e00\u4e2a\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6\u4ee3\u7406-----------------\u4e0d\u80fd\u91cd\u590d\u6ce8\u518c");
            }else{
                LogHandler.i("UcComManager", who + " \u6ce8\u518c\u4e86\u4e00\u4e2a\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6\u4ee3\u7406-----------------");
                mCallForKeyCodeBack = codeBack;
            }
        }
    }


    public ICertificate getICertificate() {
        return mICertificate;
    }

    public void setICertificate(String who,ICertificate ICertificate) {
        // This runs before the who check, so every call, ignored ones included, records the
        // milliseconds elapsed since MainComponentUtils.getBeginTimeMills() under the
        // "app_life_timeend_attachBaseContext" label.
        DataCollection.stopMethodTracing(null, "appFactoryPerformance", "app_life_timeend_attachBaseContext", ""+(System.currentTimeMillis() - MainComponentUtils.getBeginTimeMills()));
        if(!TextUtils.isEmpty(who)){
            if(mICertificate != null){
                LogHandler.i("UcComManager", " \u5df2\u7ecf\u6ce8\u518cct-----------------\u4e0d\u80fd\u91cd\u590d\u6ce8\u518c");
            }else{
                LogHandler.i("UcComManager", who + " \u6ce8\u518c\u4e86ct\u4ee3\u7406-----------------");
                mICertificate = ICertificate;
            }
        }
    }


}
