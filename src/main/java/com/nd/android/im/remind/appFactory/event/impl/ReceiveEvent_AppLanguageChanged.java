/*
 * Handles the app-language-changed event, registered as synchronous under the method name
 * onReceiveAppLanguageChanged. It releases AlarmDialogManager for the given context and always
 * returns null to the caller.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;

import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * AppLanguage变更的事件
 */
public class ReceiveEvent_AppLanguageChanged extends ReceiveEvent_Base {
    private static final String Event_App_Language_Changed = "event_app_language_changed";
    private static final String Function_Name = "onReceiveAppLanguageChanged";

    public ReceiveEvent_AppLanguageChanged() {
        super(Event_App_Language_Changed, Function_Name, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable parMapScriptable) {
        return onReceiveAppLanguageChanged(context, parMapScriptable);
    }

    /**
     * The payload is ignored; only the context is used.
     */
    private MapScriptable onReceiveAppLanguageChanged(Context pContext, MapScriptable pMapScriptable) {
        AlarmDialogManager.INSTANCE.release(pContext);
        return null;
    }
}
