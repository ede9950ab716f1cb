/*
 * Runs one organization sync pass for the logged-in user each time the service gets an intent;
 * IntentService calls onHandleIntent on a worker thread, one intent at a time. It reads the
 * current user's profile, takes org_id from its org extension info, marks an Organization for that
 * id as local and starts a sync when the rules below allow it. Each failure only logs.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 组织同步服务
 *
 */
public class OrgSyncService extends IntentService{
    private static final String TAG = "OrgSyncService";

    public OrgSyncService() {
        super("OrgSyncService");
        Logger.d(TAG, "OrgSyncService create");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i(TAG, "onHandleIntent start");
        if (UCManager.getInstance().getCurrentUser() != null) {
        	User user = null;
        	try {
        		  // An AccountException leaves user null, so the run ends in the "user is null"
        		  // branch below.
        		  user = UCManager.getInstance().getCurrentUser().getUserInfo();
			} catch (AccountException e) {
				Logger.w(TAG, "onHandleIntent:"+e.getMessage());
			}
          
            if (user != null){
                // 0L is the fallback for a missing key, so the orgId > 0 test skips users whose
                // extension info has no positive org id.
                long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(),"org_id", 0L);
                Logger.d(TAG,"orgId="+orgId);
                if (orgId>0) {
                    Organization organization = new Organization();
                    organization.setOrgId(orgId);
                    organization.setLocal(true);
                    Logger.d(TAG,"organization.setLocal(true);");
                    boolean hadSynchronize = organization.hadSynchronize();
                    Logger.d(TAG,"hadSynchronize:"+hadSynchronize);
                    // Example: a never-synchronized organization on mobile data gives false ||
                    // false, so nothing runs until a later pass finds Wi-Fi. Once it has
                    // synchronized, any network is enough.
                    if (hadSynchronize || isWifiActive(getApplicationContext())) {
                        try {
                            Logger.i(TAG,"triggerSynchronize");
                            organization.triggerSynchronize();
                        }catch (DaoException e){
                        	 Logger.w(TAG, "onHandleIntent:"+e.getMessage());
                        }
                    }
                }

            }else {
                Logger.i(TAG,"user is null");
            }

        } else {
            Logger.i(TAG,"no login:getCurrentUser is null");
        }
    }


    /**
     * Returns false for a null context, for no active network, or for any active network type
     * other than TYPE_WIFI.
     */
    private static boolean isWifiActive(Context context){
        boolean result = false;
        if (context != null){
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = connManager.getActiveNetworkInfo();

            if(  netInfo != null  &&  netInfo.getType() == ConnectivityManager.TYPE_WIFI){
                result = true;
            }else{
                result = false;
            }}
        Logger.i(TAG, "isWifiActive:"+result);
        return result;}
}
