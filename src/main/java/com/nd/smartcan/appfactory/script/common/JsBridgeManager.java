/*
 * Holds the registrations used when setting up JavaScript bridges in four stores. These are JS
 * modules, class bridges keyed by their name in JS, custom webview menu items keyed by menu id,
 * and webview observers keyed by URL without its query. Class-bridge methods lock the instance,
 * while menu and observer writes and getAllExtendMenuIds lock JsBridgeManager.class; the module
 * list is a Vector. destroy() empties all four stores but keeps the instance. onInjectSuccess
 * refreshes a light app's config on a new thread before signalling readiness.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.config.LightConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * JS桥接管理器，负责注册桥接
 */
public class JsBridgeManager {
    private final String TAG = "JsBridgeManager";
    /**
     * 已注册的JavaScript Bridge
     */
    private List<IJsModule> mJsBridgeList = new Vector<>();
    /**
     * JavaScript注册到JS环境的map，key为JS环境中的key,value为java中的className
     */
    private ArrayMap<String, String> mClassInjectedMap = new ArrayMap<>();

    private static volatile JsBridgeManager mManager;
    /**
     * Keyed by getMenuId(); a later item with the same id replaces the earlier one.
     */
    private Map<String, IWebViewMenuItem> mCustomMenus = new HashMap<String, IWebViewMenuItem>();

    /**
     * Keyed by URL with its query removed (see withoutQuery); a null observer can be stored as a
     * value.
     */
    private Map<String, WebviewObserver> mWebviewObservers = new HashMap<String, WebviewObserver>();

    public JsBridgeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking on the volatile field creates one shared manager lazily; the public
     * constructor still allows separate instances.
     */
    public static JsBridgeManager getInstance() {
        if (mManager == null) {
            synchronized (JsBridgeManager.class) {
                if (mManager == null) {
                    mManager = new JsBridgeManager();
                }
            }
        }
        return mManager;
    }

    public synchronized void registerJsBirdge(IJsModule module) {
        mJsBridgeList.add(module);
    }

    /**
     * 注册Bridge到JS环境
     *
     * @param key scene In JS
     * @param cls Class instance of Bridge
     */
    public synchronized void registerJsClassBridge(String key, Class<? extends IJsNewInstance> cls) {
        if (key == null || key.isEmpty()) {
            Logger.w(TAG, "[registerJsClassBridge] key is illegal");
        } else if (cls == null) {
            Logger.w(TAG, "[registerJsClassBridge] param cls is illegal");
        } else {
            String className = cls.getName();
            // A duplicate key only logs a warning; the new class name still replaces the old one.
            if (null != mClassInjectedMap.get(key)) {
                Logger.w(TAG, "[registerJsClassBridge] the key [" + key + "] is registered");
            }
            mClassInjectedMap.put(key, className);
        }
    }


    public synchronized void unRegisterJsClassBridge(String key) {
        if (key == null || key.isEmpty()) {
            Logger.w(TAG, "[unRegisterJsClassBridge] key is illegal");
        } else {
            mClassInjectedMap.remove(key);
        }
    }


    /**
     * 获取已经注册到JS环境的key
     *
     * @return 此时注册的集合
     */
    public synchronized Set<String> getRegisteredJsClassKeys() {
        // Returns the map's key set view, not a copy, so it reflects later registrations and
        // removals.
        return mClassInjectedMap.keySet();
    }

    /**
     * 获取注册场景的类名
     *
     * @param key 注册场景
     * @return className
     */
    public synchronized String getRegisteredJsClassName(String key) {
        if (key != null && !key.isEmpty()) {
            return mClassInjectedMap.get(key);
        } else {
            Logger.w(TAG, "[getRegisteredJsClassName] key is illegal");
            return null;
        }
    }

    public Map<String, String> getRegisteredJsClass() {
        // Returns the map itself without taking the lock, so callers see and can change the live
        // registry.
        return mClassInjectedMap;
    }

    public List<IJsModule> getJsBridge() {
        return new ArrayList<>(mJsBridgeList);
    }

    public Map<String, IWebViewMenuItem> getExtendMenu(ArrayList<String> menuIds) {
        Map<String, IWebViewMenuItem> menus = new HashMap<String, IWebViewMenuItem>();
        // A null list yields an empty map, and ids with no registered item are left out, e.g. [a,
        // b] with only b registered gives {b}.
        if (menuIds != null) {
            for (String menuId : menuIds) {
                if (mCustomMenus.containsKey(menuId)) {
                    menus.put(menuId, mCustomMenus.get(menuId));
                }
            }
        }

        return menus;
    }


    public IWebViewMenuItem getExtendMenu(String menuId) {
        // Reads without the class lock that writers take; an unknown id gives null.
        if (mCustomMenus.containsKey(menuId)) {
            return mCustomMenus.get(menuId);
        }

        return null;
    }


    @Deprecated
    public boolean regiestMenu(IWebViewMenuItem customMenu) {
        return regiesterMenu(customMenu);
    }

    /**
     * 注册自定义menu
     *
     * @param customMenu 自定义menu,
     */
    public boolean regiesterMenu(IWebViewMenuItem customMenu) {
        synchronized (JsBridgeManager.class) {
            // Replaces any item already registered under this id; a null item throws
            // NullPointerException from getMenuId.
            mCustomMenus.put(customMenu.getMenuId(), customMenu);
        }

        // Always true; nothing here rejects an item.
        return true;
    }


    /**
     * 注册自定义Webview检测
     *
     * @param strUrl     检测的url
     * @param wbObserver 检测回调
     */
    public boolean regiesterWebviewObserver(String strUrl, WebviewObserver wbObserver) {
        if (TextUtils.isEmpty(strUrl)) {
            return false;
        }

        // A null observer is stored as a mapping too. The key is the url without its query, as
        // the page looks it up.
        synchronized (JsBridgeManager.class) {
            mWebviewObservers.put(withoutQuery(strUrl), wbObserver);
        }

        return true;
    }

    private static String withoutQuery(String url) {
        // Only a '?' after the first character cuts the URL: "a.html?x=1" becomes "a.html", while
        // "?x=1" stays whole.
        int i = url.indexOf("?");
        return i > 0 ? url.substring(0, i) : url;
    }

    /**
     * 获取已注册Webviewobserver检测
     *
     * @param strUrl 检测的url
     */
    public WebviewObserver getWebviewObserver(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }

        // Uses the same stripped key as registration, so "a.html?x=2" finds an observer registered
        // for "a.html?x=1".
        return mWebviewObservers.get(withoutQuery(strUrl));
    }


    /**
     * 删除自定义Webview检测
     *
     * @param strUrl 检测的url
     */
    public boolean unRegiesterWebviewObserver(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return false;
        }

        boolean bRet = false;
        synchronized (JsBridgeManager.class) {
         // The map is never reassigned here, so any non-empty url gives true, whether or not an
         // observer was registered for it.
         if(null != mWebviewObservers) {
             mWebviewObservers.remove(withoutQuery(strUrl));
             bRet = true;
         }
        }

        return bRet;
    }


    /**
     * Empties every store but keeps the singleton, so registrations can start again afterwards.
     */
    public void destroy(){
        Logger.i(TAG, "destroy");
        if (mCustomMenus != null) {
            mCustomMenus.clear();
        }

        if(mJsBridgeList != null) {
            mJsBridgeList.clear();
        }

        if(mWebviewObservers != null){
            mWebviewObservers.clear();
        }
        if(mClassInjectedMap!=null){
            mClassInjectedMap.clear();
        }
    }


    /**
     * 删除自定义menu
     *
     * @param menuId 自定义menu的id
     */
    public boolean unRegiesterMenu(String who, String menuId) {
        // who must be non-blank but is not used further; it does not limit which registrant's menu
        // is removed.
        if (TextUtils.isEmpty(menuId) || who == null || who.trim().length() == 0) {
            return false;
        }

        boolean bRet = false;
        synchronized (JsBridgeManager.class) {
            if (mCustomMenus != null) {
                mCustomMenus.remove(menuId);
                // True even when no menu had this id.
                bRet = true;
            }
        }

        return bRet;
    }

    public ArrayList<String> getAllExtendMenuIds() {

        // Copies the ids under the writers' lock, so the returned list does not change with later
        // registrations.
        synchronized (JsBridgeManager.class) {
            ArrayList<String> menuIds = new ArrayList<String>();
            if (mCustomMenus != null) {
                Set<String> ids = mCustomMenus.keySet();
                for (String id : ids) {
                    menuIds.add(id);
                }
            }

            return menuIds;
        }
    }

    /**
     * Bridge inject success callback
     */
    public interface OnBridgeReady {

        void ready();
    }

    /**
     * 注入成功后在后台线程刷新轻应用配置，然后回调ready
     */
    public void onInjectSuccess(final Context context, final String componentId, final int type, final String url,
                                final OnBridgeReady ready) {
        // Runs on its own thread, so ready() is called off the caller's thread, after refresh()
        // has returned.
        new Thread("BridgeInjectSuccess") {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Without a component id the config refresh is skipped and ready() is called at
                // once.
                if (componentId != null) {
                    LightConfigManager lightConfigManager = new LightConfigManager(context, componentId, type, url);
                    lightConfigManager.refresh();
                }
                ready.ready();
            }
        }.start();
    }
}
