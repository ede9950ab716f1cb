package com.nd.smartcan.appfactory.script.webkit;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

import java.util.Map;

/**
 * The web page fragment as its container activity calls it: the activity's events, the bar and
 * menus, and the JS bridge's page calls.
 */
public interface IH5SubPage {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onSupportNavigateUp();

    void setNavigationBar(boolean isHidden);

    void setMenuVisible(JSONObject menuVisible);

    String getNavigationBarMenus();

    String getWantLoadLightUrl();

    String getCurrentLightUrl();

    void reload(String url);

    boolean registerMenu(Map<String, String> menu);

    boolean unRegisterMenu(String menuId);

    void handleInvoke(INativeContext context);

    String goPage(INativeContext context, JSONObject param);

    void goPageForResult(INativeContext context, JSONObject param);

    void onInjectSuccess();

    View getWebViewInstance();

    void sendMessageToNative(String code, String param);

    boolean getWebViewSetting();

    void setWebViewSetting(boolean enableShowVerticalScrollBar);

    void enterFullScreen();

    void exitFullScreen();

    boolean isFullScreen();

    void setComponentId(String componentId);

    /** The bar's fade ends after this share of the page has scrolled. */
    void setTitleBarGradientDynamic(float divideIndex);

    /** Loads the address that a JS SDK call saved under the uuid. */
    void loadUrlFromJsSdk(String uuid);

    /** Whether the page's script handles the back key itself. */
    void isJsTakeKeyBack(boolean isTaken);

    /** The page's script passes the back key on to the container. */
    void trigerNativeKeyBack();

    void setNavigationBarAppearance(JSONObject param);

    /** Whether the page wants the translucent web theme. */
    boolean initTheme();
}
