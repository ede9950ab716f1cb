/*
 * Handles the open-with menu event by sending an ACTION_VIEW intent for the key_current_url
 * parameter, so another app can open the page. It does nothing for a null context or an empty URL
 * and always returns null.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ReceiveEvent_WebViewMenuOpenWith extends ReceiveEvent_Base {


    public ReceiveEvent_WebViewMenuOpenWith() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", "dealWebViewMenuOpenWith",true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable paramObject) {
        String mExtendUrl = (String) paramObject.get("key_current_url");
        if (context != null && !TextUtils.isEmpty(mExtendUrl)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mExtendUrl));
                // NEW_TASK is needed when the context is not an Activity; failures such as no
                // matching app are caught and only logged.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null; }
}
