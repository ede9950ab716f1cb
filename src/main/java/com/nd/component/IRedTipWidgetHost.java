/*
 * Host for a red-tip widget: it supplies its activity and receives onRedTiptDisappear with the
 * tab's info when a tip goes away.
 */
package com.nd.component;

import android.app.Activity;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface IRedTipWidgetHost {
    Activity getHostContext();
    void onRedTiptDisappear(MapScriptable<String, Object> tabInfo);
}
