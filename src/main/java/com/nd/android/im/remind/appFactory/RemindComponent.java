/*
 * Connects the remind module to the app-factory component host. Page navigation goes to
 * ComponentPageFactory, and named calls from the host are routed to ReceiveEventFactory handlers.
 * Login state drives RemindManager setup and teardown. After asynchronous init, the component
 * registers its event handlers under its own id; if a user with a positive uid is already signed
 * in, it also initializes AlarmDialogManager and RemindManager. Later login events re-init
 * RemindManager only when the payload carries a positive uid, and logout events log RemindManager
 * out and release AlarmDialogManager.
 */
package com.nd.android.im.remind.appFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.ReceiveEventFactory;
import com.nd.android.im.remind.appFactory.page.ComponentPageFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.security.SendInterceptor;

import rx.Subscription;

public class RemindComponent extends ComponentBase implements SendInterceptor {

    private Subscription mSubscription;

    public RemindComponent(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null pageUri is ignored here, while getPage passes it to the page factory unchanged.
        if(pageUri != null){
            ComponentPageFactory.getInstance().goPage(context, pageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ComponentPageFactory.getInstance().getPage(context,pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public boolean intercept() {
        return false;
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        super.loginEvent(mapScriptable);
        Log.v("Remind","loginEvent");
        // Only a positive uid starts init; a null or empty payload yields 0 and is skipped. Unlike
        // afterInitByAsyn, this path does not init AlarmDialogManager.
        if (getUid(mapScriptable) > 0)
            initRemindManager();
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        Log.v("Remind","logOutEvent");
        // RemindManager is logged out first, then the dialog manager releases its resources for
        // this component's context.
        RemindManager.getInstance().logout();
        AlarmDialogManager.INSTANCE.release(getContext());
    }

    private void initRemindManager(){
        RemindManager.getInstance().init();
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        Log.v("BaseRemind","afterInitByAsyn");
        Context context = getContext();
        // Runs on every async init, logged in or not, and stores this component's id in
        // ReceiveEventFactory for later single-event registrations.
        ReceiveEventFactory.getInstance().registerEvent(context, getId());
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Each link of the user chain is null-checked, and setup runs only for a uid above 0.
        if (currentUser != null && currentUser.getUser() != null && currentUser.getUser().getUid() > 0L) {
            AlarmDialogManager.INSTANCE.init(getContext());
            initRemindManager();
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable data) {
        // Keys are handler method names such as update_alarm; any other name, including an empty
        // one, falls back to the base component.
        if(!TextUtils.isEmpty(methodName) && ReceiveEventFactory.getInstance().containsEvent(methodName)){
            return ReceiveEventFactory.getInstance().onReceiveEvent(context, methodName,data);
        }else {
            return super.receiveEvent(context,methodName,data);
        }
    }

    /**
     * Reads "uid" through toString, so a number or a numeric string both work, e.g. "1024" gives
     * 1024. A missing key gives 0, and a non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    private long getUid(MapScriptable parMapScriptable) {
        long uid = 0;
        if (parMapScriptable == null || parMapScriptable.isEmpty()) {
            return uid;
        }

        Object obj = parMapScriptable.get("uid");
        if (obj != null) {
            uid = Long.parseLong(obj.toString());
        }

        return uid;
    }
}
