/*
 * Handles the copy menu event, registered as synchronous under the method dealWebViewMenuCopy: it
 * reads the page URL from the key_current_url parameter, puts it on the clipboard and shows a
 * success toast.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {

    private ClipboardManager clipboardManager;

    public ReceiveEvent_WebViewMenuCopy() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY", "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable paramObject) {
        String url1 = (String) paramObject.get("key_current_url");
        Log.e("Re_WebViewMenuCopy", "url1="+url1);
        // A null context or an empty URL does nothing, and the method always returns null.
        if (context != null && !TextUtils.isEmpty(url1)) {
            // The clipboard service is fetched once from the first usable context and reused on
            // later events.
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            clipboardManager.setText(url1);
            Log.e("Re_WebViewMenuCopy", "url="+url1);
            ToastUtils.display(context, R.string.collections_copy_link_success);
        }
        return null;
    }
}
