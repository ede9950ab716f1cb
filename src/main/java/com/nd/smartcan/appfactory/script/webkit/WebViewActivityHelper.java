/*
 * Static helpers that turn event-center events into webview actions. isWebViewWantMonitorEvent
 * accepts four event names: the JS bridge, menu, copy-URL and open-in-browser events. monitorEvent
 * dispatches those same names to one handler each. Each handler reads its inputs from a raw params
 * map under the private KEY_ constants. It then registers a module or menu with the
 * JsBridgeManager singleton, or acts through the clipboard, a toast or an activity. Every handler
 * returns null. getCustomHeaders turns an encoded JSON string into a header map.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebViewActivity的helper，帮助从H5AppManager中隔离出webview的特有内容
 */
public final class WebViewActivityHelper {

	/** 事件总线发消息，使webview注册menu */
    public static final String EVENT_REGIEST_APPFACTORY_MENU = "event_register_appfactory_menu";
    /**
     * This name and the next two, together with the menu event above, are the four names that
     * isWebViewWantMonitorEvent and monitorEvent handle.
     */
    public static final String EVENT_REGIEST_APPFACTORY_JS_BRIDGE = "event_register_appfactory_jsbridge";
    public static final String EVENT_COPY = "event_copyUrl";
    public static final String EVENT_OPEN_WITH_BROWSER = "event_openWithBrowser";
    
    /**
     * Not handled here; H5EventCenterManager checks these two names to start the web core.
     */
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    public static final String EVENT_SDP_INIT_X5 = "event_init_x5";
    
    /* 注册js map里参数的key */ 
    private static final String KEY_JS_OBJECT = "key_js_object";
    /**
     * Name given to AdapterJsModule when the registered object is not already an IJsModule.
     */
    private static final String KEY_JS_NAME = "key_js_name";
    
    
    /**
     * Read by registerMenu and stored as the MenuBean's menu name resource id.
     */
    private static final String KEY_MENU_NAME_ID = "key_menu_name_id";
    
    
    /* 菜单的map参数的key */
    private static final String KEY_MENU_ID = "key_menu_id";
    private static final String KEY_MENU_NAME = "key_menu_name";
    private static final String KEY_MENU_CLICK_EVENT_NAME = "key_menu_click_event_name";
    private static final String KEY_MENU_ACTIVITY_CALLBACK_EVENT_NAME = "key_menu_activity_callback_event_name";
    private static final String KEY_MENU_ICON = "key_menu_icon";
    private static final String KEY_MENU_ICON_RES_NAME = "key_menu_icon_res_name";/** drawable 的名字 */
    
    /**
     * URL read by both copyUrl and openWithBrowser.
     */
    private static final String KEY_CURRENT_URL = "key_current_url";
    
    /** 描述菜单的参数类型 */
    private static final String KEY_MENU_PARAMETER_TYPE = "key_menu_parameter_type";
    
    /**
     * Extra text copied to the MenuBean as its extend message.
     */
    private static final String KEY_MENU_EXTEND_MESSAGE = "key_menu_extend_message";
    
    private WebViewActivityHelper() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
    private static final String TAG = "WebViewActivityHelper";
    
    
    
    
    /**
     * 这个方法用于告诉外部，webview当前是否想监听某个事件
     */
    public static boolean isWebViewWantMonitorEvent(String Event) {
    	// A null or unknown name gives false. The names accepted here must match the branches in
    	// monitorEvent, or posted events would be ignored.
    	boolean rtnbool = false;
    	
    	if (EVENT_REGIEST_APPFACTORY_JS_BRIDGE.equals(Event)) {
    		
            rtnbool = true;
            
        } else if (EVENT_REGIEST_APPFACTORY_MENU.equals(Event)) {
        	
            rtnbool = true;
            
        } else if (EVENT_COPY.equals(Event)) {
        	
            rtnbool = true;
            
        } else if (EVENT_OPEN_WITH_BROWSER.equals(Event)) {
        	
            rtnbool = true;
        }
    	
    	return rtnbool;
    }
    
    
    
    /**
     * 监听事件,如果为空就忽略事件
     * 
     * @param event
     *            事件名
     * @param params
     *            参数
     */
    @SuppressWarnings("rawtypes")
    public static void monitorEvent(Context from, String event, Map params) {
        // Catching Exception here also catches the ClassCastException that a handler can throw on
        // a wrongly typed value. Such failures are logged instead of reaching the main-thread
        // Runnable that calls this method.
        try {
        	
            if (EVENT_REGIEST_APPFACTORY_JS_BRIDGE.equals(event)) {
            	
                registerJsBridge(from, params);
                
            } else if (EVENT_REGIEST_APPFACTORY_MENU.equals(event)) {
            	
                registerMenu(from, params);
                
            } else if (EVENT_COPY.equals(event)) {
            	
                copyUrl(from, params);
                
            } else if (EVENT_OPEN_WITH_BROWSER.equals(event)) {
            	
                openWithBrowser(from, params);
                
            } 
        } catch (Exception e) {
            Logger.w(TAG, "monitorEvent Exception " + e.getMessage());
        }

    }
    
    
    /**
     * 注册菜单
     * 
     * @param table
     *            参数
     */
    @SuppressWarnings("rawtypes")
    public static MapScriptable registerMenu(Context from, Map table) {
        // Only NullPointerException is caught here. With a null table, the first get below throws
        // it and it is logged. Other exceptions, such as a ClassCastException from the menu type
        // cast, go up to monitorEvent.
        try {

        	if (null == table) {
        		Logger.w(TAG, "发现注册的菜单参数是空，无效注册");
        	}
        	
        	// Concatenating with "" turns each value into a string. An absent key becomes the text
        	// "null", not an empty string.
        	String menuNameId = "" + table.get(KEY_MENU_NAME_ID);
        	
            String menuId = "" + table.get(KEY_MENU_ID);
            
            String menuName = "" + table.get(KEY_MENU_NAME);
            
            String onClickEventName = "" + table.get(KEY_MENU_CLICK_EVENT_NAME);
            
            String onCallbackName = "" + table.get(KEY_MENU_ACTIVITY_CALLBACK_EVENT_NAME);
            
            Object menuIconRule = table.get(KEY_MENU_ICON);
            
            String menuIconResName = "" + table.get(KEY_MENU_ICON_RES_NAME);
            
            String menuExtendMessage = "" + table.get(KEY_MENU_EXTEND_MESSAGE);
            
            WebViewConst.MenuType menuType = (WebViewConst.MenuType) table.get(KEY_MENU_PARAMETER_TYPE);
            
            // A menu whose id or name string is empty is not registered, and the method returns
            // null.
            if (TextUtils.isEmpty(menuId) || TextUtils.isEmpty(menuName)) {
                Logger.w(TAG, "无效的webview菜单，id和名字两者都不能为空");
                return null;
            }
           
            // Menus registered without a type default to BASIC.
            if (menuType == null) {
                menuType = WebViewConst.MenuType.BASIC;
            }
            Logger.i(TAG, "menuId = " + menuId + ", menuName = " + menuName +
                    ", menuNameId = " + menuNameId +
                    ", onClickEvent = " + onClickEventName + 
                    ", extendMsg = " + menuExtendMessage);
            
            MenuBean menuBean = new MenuBean();
            menuBean.setExtendMsg(menuExtendMessage);
            menuBean.setMenuId(menuId);
            menuBean.setMenuName(menuName);
            menuBean.setOnClickEventName(onClickEventName);
            menuBean.setOnCallbackName(onCallbackName);
            menuBean.setType(menuType);
            menuBean.setMenuNameResourceId(menuNameId);
            
            // The icon object is used only when it is a Drawable. The icon resource name is stored
            // on the bean in both cases.
            if (menuIconRule != null && menuIconRule instanceof Drawable) {
            	menuBean.setMenuIcon((Drawable)menuIconRule);
            } else {
            	Logger.i(TAG, "注册的菜单 menuIcon 不是Drawable类型 id是" + menuId + "menuName=" + menuName);
            }
            menuBean.setMenuIconResName(menuIconResName);
            
            
            JsBridgeManager.getInstance().regiestMenu(menuBean);

        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }
        return null;
    }
    
    
    
    
    /**
     * 复制当前链接
     * 
     * @param table
     *            参数
     */
    @SuppressWarnings("rawtypes")
    public static MapScriptable copyUrl(Context context, Map table) {
        // The application context is needed for the clipboard service.
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return null;
        } else {
        	try {
            
                if (table == null) {
                	
                    Logger.w(TAG, "发现拷贝的参数是空，无效注册");
                    
                } else {
                	
                    // The URL must be a String or the cast throws. The exception is caught below,
                    // and no copy and no toast happen.
                    String copyUrl = (String) table.get(KEY_CURRENT_URL);
                    ClipboardManager copy = (ClipboardManager) context.getApplicationContext().getSystemService(
                    		
                            Context.CLIPBOARD_SERVICE);
                    
                    copy.setText(copyUrl);
                    
                    // Confirms the copy with a short toast that uses the app's string resource.
                    Toast.makeText(context, context.getString(R.string.appfactory_webview_copy_to_clipboard),
                            android.widget.Toast.LENGTH_SHORT).show();
                    
             }
        	} catch (Exception e) {
            	
                Logger.w(TAG, e.getMessage());
                
            }
        }
        return null;
    }
    
    
    /**
     * 用浏览器打开当前链接
     * 
     * @param table
     *            参数
     */
    @SuppressWarnings("rawtypes")
    public static MapScriptable openWithBrowser(Context context, Map table) {

        // Any exception, including one thrown by the get below when the table is null, is caught
        // and logged.
        try {
            if (table == null) {
                
                Logger.w(TAG, "发现拷贝的参数是空，无效注册");
                
            } 
            String turl = (String) table.get(KEY_CURRENT_URL);
            
            if (TextUtils.isEmpty(turl)) {
            	
                Logger.w(TAG, "发现链接是空，无法打开");

            } else {
            	
                Pattern p = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?", Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(turl);  
                // find() only needs a match somewhere in the text. On success, the whole text, not
                // just the matched part, is parsed as the URI below.
                if (!matcher.find()) {
                	Toast.makeText(context, context.getString(R.string.appfactory_webview_is_not_url),
                            android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent= new Intent();

                    // The VIEW action with the URL as data lets the system choose an app, normally
                    // a browser, to open it.
                    intent.setAction("android.intent.action.VIEW");

                    Uri content_url = Uri.parse(turl);

                    intent.setData(content_url);

                    context.startActivity(intent);
                }
                
            }
        } catch (Exception e) {
            
            Logger.w(TAG, e.getMessage());
            
        }

        return null;
    }
    
    
    
    /**
     * 注册webviewjs的bridge
     * 
     * @param table
     *            参数
     */
    @SuppressWarnings("rawtypes")
    public static MapScriptable registerJsBridge(Context context, Map table) {

        try {
            // A null table makes this get throw a NullPointerException, which is caught and logged
            // below.
            Object jsObject = table.get(KEY_JS_OBJECT);
            
            String jsName = (String) table.get(KEY_JS_NAME);
            
            Logger.i(TAG, "name is " + jsName + " 对象不为空" + (jsObject == null));
            
            if (jsObject == null)
            	
                return null;

            IJsModule jsModule;
            
            // An object that is already an IJsModule is registered as is. Any other object is
            // wrapped with its name in an AdapterJsModule.
            if (jsObject instanceof IJsModule) {
            	
                jsModule = (IJsModule) jsObject;
                
            } else {
            	jsModule = new AdapterJsModule(jsName, jsObject);
            }
            
            JsBridgeManager.getInstance().registerJsBirdge(jsModule);

        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }
        return null;
    }
    

    /**
     * A null or empty input returns null. Any other input returns a new map, which stays empty if
     * decoding or JSON parsing fails, because the map is created before parsing. For example, if
     * the decoded text is {"Auth":"x"}, the result maps Auth to x.
     */
    public static Map<String, String> getCustomHeaders(String headObString) {
    	Map<String, String> customHeader = null;

        if (!TextUtils.isEmpty(headObString)) {
        	customHeader = new HashMap<String, String>();
        	
        	String headJOB = ProtocolUtils.UriDecode(headObString);
        	try {
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.setTimeZone(TimeZone.getDefault());
    			customHeader.putAll(mapper.readValue(headJOB, Map.class));
    		}
    		catch (Exception e) {
    			Logger.e(TAG, "getCustomHeaders json parse error " + e.getMessage());
    		}
		}
    	return customHeader;
    }
}
