/*
 * Routes event registration, unregistration and triggering through the component manager that the
 * protocol manager holds under the key "cmp". Each public event method first calls
 * checkConfiguration, then logs a warning and stops if a required manager is missing. Each trigger
 * path works in three steps: it adds "@http@" to names the webview monitors, then matches
 * component handlers and opens pages for them, then hands the short name to the component manager.
 * It then always forwards the full name to the app-factory event manager. A separate map caches
 * event handlers by class name for later lookup.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivityHelper;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.StringConvertUtils;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子模块事件操作
 */
public class ApfEventImp implements IApfEvent {
    /**
     * Log tag shared by every warning and info message in this class.
     */
    private final String TAG = "ApfEventImp";

    /**
     * 缓存IEventHandler对象
     */
    private volatile HashMap<String , IEventHandler> mEventHandlerMap=new HashMap<String, IEventHandler>();

    public ApfEventImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Expects the protocol registered under "cmp" to be a ComponentManager, because the cast below
     * would otherwise fail.
     */
    @Override
    public void registerEvent(Context context, String eventName, String sName,
            String eventHandle) {
        // Configuration is checked before the protocol manager is fetched, so a missing setup is
        // reported before any lookup.
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance()
                .getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ((ComponentManager) protocolManager
                .getProtocol("cmp"))
                .registerEvent(context, eventName, sName, eventHandle);
    }

    /**
     * Same delegation as the four-argument form, with the isSync flag passed through unchanged.
     */
    @Override
    public void registerEvent(Context context, String want, String componentName, String handleMethod, boolean isSync) {
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ComponentManager componentManager = ((ComponentManager) protocolManager
                .getProtocol("cmp"));
        componentManager.registerEvent(context, want, componentName, handleMethod, isSync);
    }

    /**
     * The arguments should match those given at registration so that the component manager can
     * find the entry to remove.
     */
    @Override
    public void unRegisterEvent(Context context, String want,
            String componentName,
            String handleMethod,
            boolean isSync) {
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance()
                .getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ((ComponentManager) protocolManager
                .getProtocol("cmp"))
                .unRegisterEvent(context, want, componentName, handleMethod,
                        isSync);
    }

    /**
     * Delivers one event twice: first to matching component handlers through the cmp manager, then
     * to the base event center.
     */
    @Override
    public void triggerEvent(Context context, String eventName,
            MapScriptable object) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance()
                .getProtocolManager();
        AppFactoryEventManger appFactoryEventManger = AppFactory.instance()
                .getAppFactoryEventManger();
        if (protocolManager == null || appFactoryEventManger == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return;
        }
        // For example, a monitored event "foo" becomes "@http@foo", and that full name is what
        // reaches the base event center later.
        if (WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)) {
            eventName = (new StringBuilder())
                    .append("@http@")
                    .append(eventName)
                    .toString();
        }

        // 触发应用场构件内部事件
        if (ProtocolUtils.isShouldEventSend(eventName,
                "cmp")) {
            // This block runs only when ProtocolUtils judges the name to belong to "cmp";
            // otherwise only the base notification below happens.
            List<ComponentEntry> componentEntries = AppFactory.instance()
                    .getComponentEntries();
            Map<String , RouteBean> routeMap = AppFactory.instance()
                    .getRouteMap();
            // Handlers and the component manager receive the name without its prefix, while the
            // event center at the end gets the full name.
            String shortEventName = ProtocolUtils.deleteEventNamePre(eventName);
            // Pages for matching handlers are opened inside this call, before the component
            // manager sees the event; the returned list may be null.
            List<HandlerEventInfo> handlerEventInfos = triggerHandleEvent(context,
                    shortEventName, object,
                    componentEntries,
                    routeMap);
            ((ComponentManager) protocolManager
                    .getProtocol("cmp"))
                    .triggerEvent(context, shortEventName, object, handlerEventInfos);
        }

        // 触发返回给基座事件
        IComponentContext componentContext = appFactoryEventManger.createComponentContext(context,
                IComponentContext.ComponentType.Cmp,
                null);
        // This runs whether or not the cmp branch did, so the base side is notified of every event
        // that passes the manager checks.
        IEventCenterManager eventCenterManager = ((ComponentManager) protocolManager
                .getProtocol("cmp")).getEventCenterManager();
        appFactoryEventManger.triggerEvent(componentContext, eventName, object, eventCenterManager);
    }

    /**
     * Follows the same steps as triggerEvent, except that the component manager's async variant is
     * used; the base notification stays the same call.
     */
    @Override
    public void triggerEventAsync(Context context, String eventName,
            MapScriptable object) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance()
                .getProtocolManager();
        AppFactoryEventManger appFactoryEventManger = AppFactory.instance()
                .getAppFactoryEventManger();
        if (protocolManager == null || appFactoryEventManger == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return;
        }
        if (WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)) {
            eventName = (new StringBuilder())
                    .append("@http@")
                    .append(eventName)
                    .toString();
        }

        // 触发应用场构件内部事件
        if (ProtocolUtils.isShouldEventSend(eventName,
                "cmp")) {
            List<ComponentEntry> componentEntries = AppFactory.instance()
                    .getComponentEntries();
            Map<String , RouteBean> routeMap = AppFactory.instance()
                    .getRouteMap();
            String shortEventName = ProtocolUtils.deleteEventNamePre(eventName);
            List<HandlerEventInfo> handlerEventInfos = triggerHandleEvent(context,
                    shortEventName, object,
                    componentEntries,
                    routeMap);
            ((ComponentManager) protocolManager
                    .getProtocol("cmp"))
                    .triggerEventAsync(context, shortEventName, object,
                            handlerEventInfos);
        }

        // 触发返回给基座的事件
        IComponentContext componentContext = appFactoryEventManger.createComponentContext(context,
                IComponentContext.ComponentType.Cmp,
                null);
        IEventCenterManager eventCenterManager = ((ComponentManager) protocolManager
                .getProtocol("cmp")).getEventCenterManager();
        appFactoryEventManger.triggerEvent(componentContext, eventName, object, eventCenterManager);
    }

    /**
     * Returns whatever the component manager's sync trigger produces; the result is null when a
     * manager is missing or the event is not for "cmp".
     */
    @Override
    public MapScriptable[] triggerEventSync(Context context, String eventName,
            MapScriptable object) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance()
                .getProtocolManager();
        AppFactoryEventManger appFactoryEventManger = AppFactory.instance()
                .getAppFactoryEventManger();

        if (protocolManager == null || appFactoryEventManger == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return null;
        }
        // Remains null unless the cmp branch below assigns it.
        MapScriptable[] result = null;
        if (WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)) {
            eventName = (new StringBuilder()).append("@http@").append(eventName)
                    .toString();
        }

        // 触发内部场景事件
        if (ProtocolUtils.isShouldEventSend(eventName,
                "cmp")) {
            List<ComponentEntry> componentEntries = AppFactory.instance()
                    .getComponentEntries();
            Map<String , RouteBean> routeMap = AppFactory.instance()
                    .getRouteMap();
            String shortEventName = ProtocolUtils.deleteEventNamePre(eventName);
            List<HandlerEventInfo> handlerEventInfos = triggerHandleEvent(context,
                    shortEventName, object,
                    componentEntries,
                    routeMap);
            result = ((ComponentManager) protocolManager
                    .getProtocol("cmp"))
                    .triggerEventSync(context, shortEventName, object,
                            handlerEventInfos);
        }

        // 触发返回基座的事件
        IComponentContext componentContext = appFactoryEventManger.createComponentContext(context,
                IComponentContext.ComponentType.Cmp,
                null);
        IEventCenterManager eventCenterManager = ((ComponentManager) protocolManager
                .getProtocol("cmp")).getEventCenterManager();
        // The base notification happens after the sync result is obtained, and nothing from it is
        // added to the returned array.
        appFactoryEventManger.triggerEvent(componentContext, eventName, object, eventCenterManager);

        return result;
    }

    /**
     * Collects the handlers whose want name matches the event and whose parsed URL resolves to a
     * known route, opening each such page as it is found. It returns the list, which may be empty,
     * or null on invalid input or any exception.
     */
    private List<HandlerEventInfo> triggerHandleEvent(Context context,
            String mWant, MapScriptable object,
            List<ComponentEntry> mComponent,
            Map<String, RouteBean> mRouteMap) {
        try {
            // A null context, empty event name, null or empty component list, or null route map
            // gives null rather than an empty list.
            if (context == null || TextUtils.isEmpty(mWant) || mComponent
                    == null || mComponent.isEmpty() || mRouteMap == null) {
                return null;

            }
            // 判断当前componet中是否有want为触发事件的,如果有,则根据URl调用Activity
            String strHandle = null;
            ArrayList<HandlerEventInfo> returnHandlerEventInfo = new ArrayList<>();

            for (ComponentEntry componentEntry : mComponent) {
                List<HandlerEventInfo> handlerInfoList = componentEntry
                        .mHandlerEventInfo;
                // Components with no handler list contribute nothing and are skipped.
                if (handlerInfoList == null || handlerInfoList.size() <= 0) {
                    continue;

                }
                // 遍历所有的handle事件

                for (HandlerEventInfo eventInfo : handlerInfoList) {
                    // The match ignores case, so a handler registered for "Login" also matches
                    // "login"; a handler with a null want name throws here, and the catch turns
                    // the whole result into null.
                    if (eventInfo.getmWantReristerEventName()
                            .equalsIgnoreCase(mWant)) {

                        // 获取url
                        strHandle = StringConvertUtils
                                .parseHandlerUrl(eventInfo, object);
                        // Only handlers whose URL resolves to a route are recorded; two matching
                        // handlers with valid routes open two pages.
                        if (ProtocolUtils.getPageRoute(strHandle, mRouteMap) != null) {
                            LogHandler.i(TAG, "triggerHandlesEvent " + eventInfo.toString());
                            returnHandlerEventInfo.add(eventInfo);

                            // The page is opened immediately during the scan, so earlier matches
                            // have already navigated if a later handler throws.
                            AppFactory.instance().goPage(context, strHandle);
                        } else {
                            // Handlers that match but have no route are logged only; they are
                            // neither returned nor navigated.
                            LogHandler.w(TAG, "triggerHandlesEvent strHandle is null");
                        }
                    }
                }
            }
            return returnHandlerEventInfo;

        } catch (Exception e) {
            // Any failure discards the matches collected so far and returns null, though pages
            // already opened are not undone.
            LogHandler.i(TAG, "triggerHandleEvent error " + e.getMessage());
            return null;
        }
    }

    @Override
    public IEventHandler getEventHandler(String className) {
        // A null or empty class name returns null without touching the map.
        return TextUtils.isEmpty(className) ? null : mEventHandlerMap.get(className);
    }

    @Override
    public void addEventHandler(String className, IEventHandler eventHandler) {
        // An empty class name is only logged; a non-null handler is still stored under that null
        // or empty key.
        if (TextUtils.isEmpty(className)) Logger.w(TAG, "传入的classPath为空");
        if (eventHandler == null) {
            Logger.w(TAG, "传入的eventHandler为空");
        } else {
            // A second handler added under the same class name replaces the first.
            mEventHandlerMap.put(className, eventHandler);
        }
    }
}
