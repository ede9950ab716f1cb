/*
 * Reads whether uploads may use the mobile network from a key-value provider that the app's data
 * center exposes under a shared settings name.
 */
package com.quaviro.maf.sdp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

public class SdpManager {

    public SdpManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isAllowUploadByMobile() {
        IKvDataProvider provider = AppFactory
                .instance()
                .getIApfData()
                .getDataCenter()
                .getKvProvider("com.nd.social.appsetting.GetCommonSwitchStatus");
        // Returns false when the provider is not registered.
        if (provider != null) {
            String key = "event_appsettting_download_upload_flow_switch_status";
            String result = provider.getString(key);
            // Any non-empty value other than "0" counts as allowed: "1" gives true, while "0", an
            // empty string or null give false.
            if (!TextUtils.isEmpty(result) && !"0".equals(result)) {
                return true;
            }
        }
        return false;
    }

}
