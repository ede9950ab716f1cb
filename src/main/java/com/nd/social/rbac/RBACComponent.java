/*
 * App-factory component for role-based access control. After async init it binds its
 * resourceUpdate method to the "com.nd.rbac_resource_update" event, which forces the shared
 * resource control to reload. On logout it resets that control and clears the RbacCheckManager
 * cache. The static getProperty reads boolean settings from this component's config, and other
 * classes use it to decide whether checks run at all. When the open-tab event arrives under the
 * rbacHandler sub-key, it registers an RbacJsInterfaceImp under "sdp.rbac" as a JS bridge, guarded
 * by a static flag. It provides no pages.
 */
package com.nd.social.rbac;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.inner.IRbacResourceControl;

public class RBACComponent extends ComponentBase {

    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";

    //组件ID rbac管理
    public static final String ID = "com.nd.sdp.component.rbaccmp";

    private static final String LAZY_HANDlER = "rbacHandler";

    /**
     * Set to true just before the first bridge registration. While it stays true, later open-tab
     * events skip registration. It is public and static, so all instances share it.
     */
    public static boolean isRegisterJsbridge = false;

    public RBACComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInitByAsyn() {
        // Binds the update event to this component's method by its name "resourceUpdate", so
        // renaming that method would break the binding.
        AppFactory.instance().registerEvent(getContext(), "com.nd.rbac_resource_update", getId(), "resourceUpdate", false);
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Looks the component up by ID instead of using this, so it works from static code. If no
     * component is registered, defaultValue is returned; for example, getProperty("enable", false)
     * yields false.
     */
    public static boolean  getProperty(String name, boolean defaultValue){
        ComponentBase component = AppFactory.instance().getComponent(ID);
        if (null != component) {
            return component.getComponentConfigBean().getPropertyBool(name, defaultValue);
        }
        return defaultValue;
    }


    /**
     * 资源同步完成 通知
     * @param o
     * @return
     */
    public MapScriptable resourceUpdate(MapScriptable o){
        // Forces the shared resource control to reload. The incoming map is returned unchanged as
        // the event reply.
        IRbacResourceControl resourceControl = RbacManager.instance().getResourceControl();
        resourceControl.forceUpdateResources();
        return o;
    }

    /**
     * 切换到某个页面
     *
     * @param context   传递过来的Context上下文，这是当前页面的上下文
     * @param pageUri   页面地址
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {


    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // This component supplies no page, so callers always receive null.
        return null;
    }

    /**
     * 用于打开页面后,关闭页面时的回传
     * @param pageUri
     * @param callBackListener
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {


    }


    @Override
    public void logOutEvent(MapScriptable event) {
       //清理缓存
        RbacManager.instance().getResourceControl().reset();
        RbacCheckManager.instance().clearCache();
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, final String subKey, final MapScriptable data) {
        // Registration happens only for the rbacHandler sub-key with the event name
        // event_send_open_tab_activity. Every other event returns null with no effect.
        if(!TextUtils.isEmpty(subKey) && LAZY_HANDlER.equals(subKey)){
            String eventName = context.getEventName();
            if(!TextUtils.isEmpty(eventName)&&EVENT_SEND_OPEN_TAB_ACTIVITY.equals(eventName)){
                if(!isRegisterJsbridge){
                    // The flag is flipped before the event fires, so each later open-tab event
                    // takes the skip path.
                    isRegisterJsbridge = true;
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("key_js_object",new RbacJsInterfaceImp());
                    mapScriptable.put("key_js_name",RbacJsInterfaceImp.BRIDGE_OBJECT);
                    AppFactory.instance().triggerEvent(context.getContext(),"event_register_appfactory_jsbridge",mapScriptable);
                }
            }
        }
        return null;
    }
}
