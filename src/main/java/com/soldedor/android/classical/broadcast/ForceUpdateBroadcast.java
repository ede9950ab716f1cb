/*
 * Receives the force-update unzip broadcast and uses it to show or hide the badge on the
 * dictionary settings page through an AppFactory event. A true NEW_STATUS extra shows the badge. A
 * "base" or "resource" update type records its completion in DictApp's force-update status. The
 * badge is cleared once both parts have completed, or once one has completed and the other's
 * stored status is not "FORCE_UPDATE_VERSION_END". The two completion flags are fields, so they
 * build up only across broadcasts delivered to the same receiver instance.
 */
package com.soldedor.android.classical.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.DictApp;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ForceUpdateBroadcast extends BroadcastReceiver {
    transient private MapScriptable mParam;

    transient private BadgetStatus mStatus;

    public static final String FORCE_UPDATE_UNZIPOK = "com.soldedor.android.classical.activity.FORCE_UPDATE_UNZIPOK";

    public static final String NEW_STATUS="NEW_STATUS";

    /**
     * Set by their matching update type and reset together right after the badge is hidden, so a
     * later update cycle starts from false.
     */
    private transient boolean baseComplete = false;
    private transient boolean resourceComplete = false;

    /**
     * constructor
     */
    public ForceUpdateBroadcast()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (FORCE_UPDATE_UNZIPOK.equals(intent.getAction())) {
            Log.d("DictFragment","FORCE_UPDATE_UNZIPOK onReceive");
            if(intent.getBooleanExtra(NEW_STATUS,false)){
                setVoidBadget(true);
                Log.d("DictFragment","ForceUpdateBroadcastReceiver");
            }

            // A missing or empty type skips all completion handling. A non-empty type other than
            // "base" or "resource" sets no flag, but it still re-checks the clear condition using
            // the flags left by earlier broadcasts.
            if(!TextUtils.isEmpty(intent.getStringExtra("FORCE_UPDATE_TYPE"))){
                String strType = intent.getStringExtra("FORCE_UPDATE_TYPE");
                if("base".equals(strType)){
                    Log.d("DictFragment","baseComplete");
                    baseComplete = true;
                    DictApp.getInstance().setForceUpdateStatus("FORCE_UPDATE_BASETYPE","FORCE_UPDATE_VERSION_COMPLETE_END");
                }else if("resource".equals(strType)){
                    Log.d("DictFragment","resourceComplete");
                    resourceComplete = true;
                    DictApp.getInstance().setForceUpdateStatus("FORCE_UPDATE_RESOURCETYPE","FORCE_UPDATE_VERSION_COMPLETE_END");
                }
                // && binds tighter than ||, so this is three alternatives. For example, if "base"
                // arrives while the stored resource status is anything but
                // "FORCE_UPDATE_VERSION_END", the badge is hidden without waiting for "resource".
                if(baseComplete && resourceComplete || baseComplete && !"FORCE_UPDATE_VERSION_END".equals(DictApp.getInstance().getForceUpdateStatus("FORCE_UPDATE_RESOURCETYPE"))
                        || resourceComplete && !"FORCE_UPDATE_VERSION_END".equals(DictApp.getInstance().getForceUpdateStatus("FORCE_UPDATE_BASETYPE"))){
                    Log.d("DictFragment","baseComplete && resourceComplete");
                    setVoidBadget(false);
                    baseComplete = false;
                    resourceComplete = false;
                }
            }
        }
    }

    /**
     * Each call builds a new param map and status and stores them in the fields, replacing the
     * previous ones. The visible case carries a one-space message and the hidden case carries
     * none; both are sent as the same badge-change event, addressed to "dictionary_setting_page".
     */
    public void setVoidBadget(boolean bVisible) {
        mParam = new MapScriptable();
        mStatus = new BadgetStatus();
        mStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);

        if(bVisible){
            mStatus.setIsVisible(true);
            mStatus.setMessage(" ");
        }else{
            mStatus.setIsVisible(false);
        }
        mParam.put("key_handler_badget_change_event_param", mStatus);
        mParam.put("key_handler_badget_change_event_param_page_name", "dictionary_setting_page");
        //发送AppFactory事件
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "handler_badget_change_event", mParam);
    }

}
