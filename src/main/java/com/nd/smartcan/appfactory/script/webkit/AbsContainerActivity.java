/*
 * Gives custom container activities a base that forwards the many web-container interfaces it
 * implements to one sub-page fragment. A subclass calls initSubPage with its activity and
 * fragment. From then on, navigation bar, menu, JS invoke, page navigation, web view settings,
 * full screen, activity results and key-up events are passed to that fragment. Before initSubPage,
 * or when the fragment is not an IH5SubPage, the forwarding methods do nothing and return their
 * fallback: null, false, or true for onSupportNavigateUp.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.INavigationBarInterface;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.frame.js.IMenuRegisterListener;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.InvokeDelegate;
import com.nd.smartcan.webview.outerInterface.IAppFactoryInjectInterface;
import com.nd.smartcan.webview.outerInterface.IMessageFromJsToNative;
import com.nd.smartcan.webview.outerInterface.IWebViewSettingListener;
import com.nd.smartcan.webview.webinterface.IWebviewBusinessInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * 给业务方自定义Activity使用的Api
 */
public abstract class AbsContainerActivity extends CommonBaseCompatActivity
        implements ISubpageContainer, INavigationBarInterface, InvokeDelegate.InvokeHandler,
        IMenuRegisterListener, IWebViewSettingListener, IAppFactoryInjectInterface,
        IMessageFromJsToNative, IWebviewBusinessInterface, ILightAppUpdate {

    private static final String TAG = "AbsContainerActivity";
    //做代理类使用
    private IH5SubPage mSubPage;
    /**
     * The activity handed to initSubPage and returned by getActivity. It is stored even when the
     * fragment is not an IH5SubPage.
     */
    private Activity mActivity;

    public AbsContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must be called before the forwarding methods have any effect. A fragment that is not an
     * IH5SubPage is ignored, which leaves any earlier sub-page in place.
     */
    protected void initSubPage(@NonNull Activity activity, @NonNull Fragment subPage){
        if (subPage instanceof IH5SubPage){
            this.mSubPage = (IH5SubPage)subPage;
        }
        this.mActivity = activity;
    }

    @Override
    public IH5SubPage getSubPage(){
        return mSubPage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first, and then the sub-page also receives it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mSubPage != null){
            mSubPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The sub-page is consulted only for tracked key-ups or a null event, and it can consume
        // them by returning true. Untracked releases go straight to the base activity.
        if (event == null || event.isTracking()){
            if (mSubPage != null){
                if (mSubPage.onKeyUp(keyCode, event)){
                    return true;
                }
            }

            return super.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(mSubPage != null){
            return mSubPage.onSupportNavigateUp();
        }
        // With no sub-page, navigate-up reports the event as handled without doing anything.
        return true;
    }

    @Override
    public void setNavigationBar(boolean isHidden) {
        if(mSubPage != null){
            mSubPage.setNavigationBar(isHidden);
        }
    }

    @Override
    public void setMenuVisible(JSONObject menuVisible) {
        if(mSubPage != null){
            mSubPage.setMenuVisible(menuVisible);
        }
    }

    @Override
    public String getNavigationBarMenus() {
        if(mSubPage != null){
            return mSubPage.getNavigationBarMenus();
        }
        return null;
    }

    @Override
    public String getWantLoadLightUrl() {
        if(mSubPage != null){
            return mSubPage.getWantLoadLightUrl();
        }
        return null;
    }

    @Override
    public String getCurrentLightUrl() {
        if(mSubPage != null){
            return mSubPage.getCurrentLightUrl();
        }
        return null;
    }

    @Override
    public void reload(String url) {
        if(mSubPage != null){
            mSubPage.reload(url);
        }
    }

    @Override
    public boolean registerMenu(Map<String, String> menu) {
        if(mSubPage != null){
            return mSubPage.registerMenu(menu);
        }
        // Without a sub-page, menu registration reports failure by returning false.
        return false;
    }

    @Override
    public boolean unRegisterMenu(String menuId) {
        if(mSubPage != null){
            return mSubPage.unRegisterMenu(menuId);
        }
        return false;
    }

    @Override
    public void handleInvoke(INativeContext result) {
        // Logs each JS invoke before forwarding it. The invoke is dropped when no sub-page is set.
        Log.i(TAG," =============H5containerActivity handleInvoke ");
        if(mSubPage != null){
            mSubPage.handleInvoke(result);
        }
    }

    @Override
    public String goPage(INativeContext jsContext, JSONObject param) {
        if(mSubPage != null){
            return mSubPage.goPage(jsContext, param);
        }
        // A null result here also comes from a missing sub-page.
        return null;
    }

    @Override
    public void goPageForResult(INativeContext jsContext, JSONObject param) {
        if(mSubPage != null){
            mSubPage.goPageForResult(jsContext, param);
        }
    }

    @Override
    public void onInjectSuccess() {
        if(mSubPage != null){
            mSubPage.onInjectSuccess();
        }
    }

    @Override
    public View getWebViewInstance() {
        if(mSubPage != null){
            return mSubPage.getWebViewInstance();
        }
        return null;
    }

    @Override
    public void sendMessageToNative(String code, String param) {
        if(mSubPage != null){
            mSubPage.sendMessageToNative(code, param);
        }
    }

    @Override
    public void setWebViewSetting(boolean enableShowVerticalScrollBar) {
        if(mSubPage != null){
            mSubPage.setWebViewSetting(enableShowVerticalScrollBar);
        }
    }

    @Override
    public boolean getWebViewSetting() {
        if(mSubPage != null){
            return mSubPage.getWebViewSetting();
        }
        // Without a sub-page, the vertical scroll bar setting reads as false.
        return false;
    }

    @Override
    public Activity getActivity() {
        // Returns the activity given to initSubPage, not this instance, so it is null until
        // initSubPage runs.
        return mActivity;
    }

    @Override
    public void enterFullScreen() {
        // Full-screen calls are ignored without a sub-page, and isFullScreen then reports false.
        if (mSubPage != null)
            mSubPage.enterFullScreen();
    }

    @Override
    public void exitFullScreen() {
        if (mSubPage != null)
            mSubPage.exitFullScreen();
    }

    @Override
    public boolean isFullScreen() {
        if (mSubPage != null)
            return mSubPage.isFullScreen();
        return false;
    }
}
