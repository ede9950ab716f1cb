/*
 * Loads component definitions once, when the singleton is first requested, and answers lookups of
 * them by language. Construction reads /app/app.json for the enabled languages. It then builds a
 * temporary map from component id to Android class name out of components.json, or announce.json
 * if that yields nothing. Next it parses each language's components/build.json into ComponentEntry
 * objects that carry events, providers, properties and the mapped class name. Results go into the
 * static componentEntryMap keyed by language, and the JSON factory and class map are dropped once
 * the constructor finishes.
 */
package com.nd.smartcan.appfactory;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.EasyMapVisitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件定义入口，负责读取配置文件(build.json/components.json)，提供查询接口
 */
public class ComponentEntryMgr {

    private final static String TAG = "ComponentEntryMgr";				//打印TAG
    /**
     * Key in app.json holding the list of enabled languages; each one names a folder with its own
     * components/build.json.
     */
    private final static String TAG_LANG_ENABLE = "language_enable";

	/**
	 * Filled only during construction, with one list per language whose build.json was found;
	 * shared by all callers and not synchronized.
	 */
	public static HashMap<String, List<ComponentEntry>> componentEntryMap = new HashMap<String, List<ComponentEntry>>();

	/**
	 * Declared volatile so the double-checked locking in instance() never exposes a half-built
	 * manager to another thread.
	 */
	private static volatile ComponentEntryMgr mManager = null; 	//组件定义入口管理器自身
	/**
	 * Non-null only while the constructor runs; init and the parse methods read it in that window.
	 */
	IJsonFactory 	configFactory = null; 						//JSON配置文件工厂
    
	/**
	 * @brief 功能描述：管理器构造函数
	 *
	 */
	private ComponentEntryMgr() {
		// init must run between setting and clearing configFactory. The class-entry map is only
		// needed while build.json files are parsed inside init, so both are released afterwards.
		this.configFactory = AppFactory.instance().getJsonFactory();
	    init();
	    this.configFactory = null; //本函数体是唯一访问configFactory的地方，对原有实现无影响
	    mClassEntryMap = null; //配合parseComponentJson使用 
	    if (Boolean.FALSE) {
	        System.out.println(Hack.class);
	    }
	}
	 
	/**
	 * @brief 功能描述：获取管理器单例
	 *
	 */
	public static ComponentEntryMgr instance() {
		// Double-checked locking: the unsynchronized read skips the lock after the first call, and
		// the second check inside the lock stops two threads from each constructing a manager.
		if (mManager == null) {
			synchronized (ComponentEntryMgr.class) {
				if (mManager == null)
					mManager = new ComponentEntryMgr();
			}
		}
		return mManager;
	}

	
	/**
     * @brief 功能描述：从(startApp->build.json)建立的中获取某个组件定义列表
     *
     * @param language
     * @return 该语言的组件定义列表，language为空时返回null
     */
	public List<ComponentEntry> getComponentEntryList(String language) {
		// A null, empty or whitespace-only language returns null. Any other value is looked up
		// untrimmed, so " en" does not match "en".
		if (language == null || language.trim().length() <= 0) {
			return null;
		}
		
		return componentEntryMap.get(language);
	}

	private void myLog(String tag, String msg) {
        Logger.d(tag,msg);
    }
	
	/**
	* @brief 功能描述检查配置，读取配置文件
	*/
	private void init() {
		// A missing app.json or language_enable list leaves componentEntryMap empty, and no class
		// map is built.
		Map<String, Object> map = configFactory.getMapByPath("/app/app.json");
		if (map == null) {
			myLog(TAG, "app.json is null");
			return;
		}
		
		// The value must be an ArrayList; any other type throws ClassCastException here.
		@SuppressWarnings("unchecked")
        ArrayList<Object> langList = (ArrayList<Object>)map.get(TAG_LANG_ENABLE);
		if (langList == null) {
			myLog(TAG, "language_enable list is null");
			return;
		}

		//1.从components.json文件中查找所有native实体类对象，再从那里找到相应的实体类入口路径
		parseComponentJson();
		
		//2.防御性编程
		if (mClassEntryMap == null || mClassEntryMap.size() <= 0) {
			// parseAnnounceJson always assigns a fresh map before reading, so mClassEntryMap is
			// non-null from here on, which the lookup in parseComponent depends on.
			parseAnnounceJson();
		}
		
		List<ComponentEntry> componentEntryList;
		for (Object oLang : langList) {
			// Each entry must be a String, otherwise ClassCastException ends construction.
			String language = (String) oLang;
			if (language == null) {
				myLog(TAG, "language:null. Skip");
				continue;
			}
			componentEntryList = parseBuildJsonByLang(language);
			// A language whose build.json is missing gets no key at all; one whose entries were
			// all skipped still gets an empty list.
			if (componentEntryList != null) {
				componentEntryMap.put(language, componentEntryList);
			}
		}
	}

	
	/**
	 * @brief 功能描述：建立组件名+命名空间到组件入口类路径的映射表
	 *
	 */
    //从components.json中找到所有的具体组件，再从组件中找到相应的实体类
    private Map<String, String> mClassEntryMap = null;
    /**
     * Each element needs component.namespace, component.name and native-android.class; elements
     * missing any of these are skipped, and a later element with the same id replaces an earlier
     * one. If components.json is absent, mClassEntryMap stays null, which triggers the
     * announce.json fallback.
     */
    private void parseComponentJson() {
        if (configFactory == null) {
            return;
        }
        
        List<Object> list = configFactory.getListByPath("app/components.json");
        if (list == null) {
            myLog(TAG, "components.json not found!!!");
            return;
        }

        mClassEntryMap = new HashMap<String, String>();
        for (Object tmpObj : list) {
            // A non-Map element throws ClassCastException here rather than being skipped.
            @SuppressWarnings("unchecked")
            Map<String, Object> tmpMap = (Map<String, Object>) tmpObj; //每个component
            if (tmpMap == null) {
                continue;
            }
            
            EasyMapVisitor mapVisitor = new EasyMapVisitor(tmpMap);
            String nameSpace = mapVisitor.begin().path("component").path("namespace").getString();
            String name = mapVisitor.begin().path("component").path("name").getString();
            if ( TextUtils.isEmpty(name) || TextUtils.isEmpty(nameSpace) ) {
                myLog(TAG, "[parseComponentJson] namespace or name is empty. Skip");
                continue;
            }
            
            //只有名字空间+name，或者名字空间+名字+组件调用指令，才能找到组件调用入口
            String classEntry =  mapVisitor.begin().path("native-android").path("class").getString();
            if (TextUtils.isEmpty(classEntry)) {
                myLog(TAG, "parseComponentJson native-android is empty. Skip");
                continue;
            }
            
            mClassEntryMap.put(ProtocolUtils.getComId(nameSpace, name), classEntry);
        }
    }

    /**
     * 
     * @功能描述：解析Announce.json(组件类名+命名空间) ps：此方法是防御性代码，结果: mClassEntryMap
     */
    @SuppressWarnings("unused")
    @Deprecated
    private void parseAnnounceJson() {
        // Unlike parseComponentJson, the map is replaced before any check, so even when nothing is
        // found the result is an empty map.
        mClassEntryMap = new HashMap<String, String>();
        if (configFactory == null) {
            return;
        }

        Map<String, Object> map = configFactory.getMapByPath("app/announce.json");
        if (map == null) {
            myLog(TAG, "announce.json not found!!!");
            return;
        }

        // Entries come from the "native" array; each supplies the class under "android" and the id
        // parts under "component".
        @SuppressWarnings("unchecked")
        ArrayList<Object> nativeComponent = (ArrayList<Object>) map.get("native");

        String className;
        String componentName;
        String namespace;
        if (nativeComponent == null) {
            return;
        }

        for (Object obj : nativeComponent) {
            if (obj == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> objMap = (Map<String, Object>) obj;
            className = (String) objMap.get("android");
            if (className == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> componentInfo = (Map<String, Object>) objMap.get("component");
            componentName = (String) componentInfo.get("name");
            namespace = (String) componentInfo.get("namespace");
            
            mClassEntryMap.put(ProtocolUtils.getComId(namespace, componentName), className);
        }
    }
    
    /**
     * 
     * @功能描述：1. 解析语言build.json,解析成包含IComponentEntry的ArrayList 
     * <br>2. 给IComponentEntry赋namespace,name,classEntry(依賴clssEntryMap)
     * @param language
     * @return 组件定义列表，配置不存在时返回null
     */
    @SuppressWarnings("unchecked")
    private List<ComponentEntry> parseBuildJsonByLang(String language) {
        List<ComponentEntry> componentEntryList = null;
        // For language "en" this reads "en/components/build.json".
        String configPath = language + "/components/build.json";
        ArrayList<Object> buildJson = (ArrayList<Object>) configFactory.getListByPath(configPath);
        if (buildJson == null) {
            myLog(TAG, "configFactory[" + configPath + "] return null");
            return null;
        }

        componentEntryList = new ArrayList<ComponentEntry>();
        // Null elements, non-Map elements and components lacking name or namespace are skipped
        // with a log line; the rest keep their order.
        for (Object object : buildJson) {
            if (object == null) {
                myLog(TAG, "[parseBuildJsonByLang] object is null");
                continue;
            }

            if (!(object instanceof Map)) {
                myLog(TAG, "[parseBuildJsonByLang] object is not a map");
                continue;
            }

            ComponentEntry componentEntry = parseComponent((Map<String, Object>) object);
            if (componentEntry == null) {
                myLog(TAG, "null componentEntry");
                continue;
            }

            componentEntryList.add(componentEntry);
        }

        return componentEntryList;
    }
	
	
    /**
     * 
     * @功能描述：解析指定的component Map(单个component)
     *
     * @param map
     * @return 组件定义，name或namespace为空时返回null
     */
    @SuppressWarnings("unchecked")
    private ComponentEntry parseComponent(Map<String, Object> map) {
        if (map == null) {
            myLog(TAG, "[parseComponent] input arg(map) is null");
            return null;
        }

        EasyMapVisitor mapVisitor = new EasyMapVisitor(map);
        // name is checked before namespace, so an entry missing both logs only the name message.
        String name = mapVisitor.begin().path("component").path("name").getString();
        if (TextUtils.isEmpty(name)) {
            myLog(TAG, "[parseComponent] name is invalide");
            return null;
        }

        String namespace = mapVisitor.begin().path("component").path("namespace").getString();
        if (TextUtils.isEmpty(namespace)) {
            myLog(TAG, "[parseComponent] namespace is invalide");
            return null;
        }

        List<HandlerEventInfo> handlerEventList = new ArrayList<HandlerEventInfo>();
        Map<String, Object> eventMap = mapVisitor.begin().path("event").getMap();
        if (eventMap != null) {
            ArrayList<Object> mapTmp;
            // Under "event", each key is an event name mapped to a list of handler maps. Each map
            // becomes one HandlerEventInfo when parseEvent accepts it, so one key can yield
            // several; a value that is not an ArrayList throws ClassCastException.
            for (String key : eventMap.keySet()) {
                mapTmp = (ArrayList<Object>) eventMap.get(key); //注册当前event的js侧的组件实例List

                if (mapTmp != null) {
                    for (Object obj : mapTmp) { //遍历组件实例
                        if (obj == null || !(obj instanceof Map)) {
                            continue;
                        }

                        Map<String, Object> mapVal = (Map<String, Object>) obj;
                        Logger.d(TAG, "parseEvent, key=" + key);
                        HandlerEventInfo handlerEvent = parseEvent(key, mapVal);
                        if (handlerEvent != null) {
                            handlerEventList.add(handlerEvent);
                        }
                    }
                }
            }
        }

        // providers may come back null, unlike handlerEventList, which is always a list and
        // possibly empty; properties is passed on as found, or null when absent.
        List<ProviderInfo> providerInfoList = parseProvider(map.get("providers"));
        Map<String, Object> attribute = (Map<String, Object>) map.get("properties");//注册的属性描述

        //根据namespace+name反向找到componentEntry(native-android)
        String classEntry = mClassEntryMap.get(namespace + "." + name);
        if (classEntry == null) {
            classEntry = "";
        }
        
        ComponentEntry componentEntry = new ComponentEntry(namespace, name, classEntry,
                handlerEventList, providerInfoList, attribute);
        return componentEntry;
    }
    
    
    /**
     * 
     * @功能描述：解析provider
     *
     * @param providerObjects
     * @return provider列表，没有provider时返回null
     * <p>说明：Object为ArrayList<Object>是抽象出来的一层，以后改动方便</p>
     */
    @SuppressWarnings("unchecked")
    private List<ProviderInfo> parseProvider(Object providerObjects) {
        // Returns null both when providers is absent or not an ArrayList and when it holds no Map
        // entries; otherwise it returns one ProviderInfo per Map, in order.
        if (providerObjects == null || !(providerObjects instanceof ArrayList)) {
            return null;
        }

        List<ProviderInfo> providerInfoList = null;
        ArrayList<Object> providers = (ArrayList<Object>) providerObjects;
        for (Object providerObject : providers) {
            if (providerObject == null || !(providerObject instanceof Map)) {
                continue;
            }
            
            Map<String, Object> providerMap = (Map<String, Object>) providerObject;
            ProviderInfo providerInfo = new ProviderInfo();
            // The name is set even when null; anClass is set only when present.
            String providerName = (String) providerMap.get("name");
            providerInfo.setProviderName(providerName);
            
            if (providerMap.get("anClass") != null) {
                String providerClass = (String) providerMap.get("anClass");
                providerInfo.setProviderClass(providerClass);
            }
            
            Object filterObject = providerMap.get("filter");
            // The filter value is cast unchecked and passed to setFilterList only when it is a
            // non-empty list; otherwise setFilterList is not called.
            ArrayList<String> filterListTmp = (ArrayList<String>) filterObject;
            if (filterListTmp != null && filterListTmp.size() > 0) {
                providerInfo.setFilterList(filterListTmp);
            }
            
            if (providerInfoList == null) {
                providerInfoList = new ArrayList<ProviderInfo>();
            }
            providerInfoList.add(providerInfo);
        }
        return providerInfoList;
    }
    
    
	/**
	 * @brief 功能描述:解析事件。在定义文件build.json中查找android的anClass<br>
	 * [1] 若找到，处理方式为：直接调用约定好的名字的方法并执行之<br>
	 * [2] 若没找到，处理方式为：调用componentManager.sendEvent方法执行之<br>
	 * 
	 * @param mWantReristerEventName 要注册的事件名
	 * @param map 指定事件对应的anClass,handler,general参数（对应框所列的表格）
	 *
	 * @return 返回事件注册相关信息
	 */
    private HandlerEventInfo parseEvent(String mWantReristerEventName, Map<String, Object> map) {
        HandlerEventInfo handlerEvent = null;

        EasyMapVisitor mapVisitor = new EasyMapVisitor(map);
        if ((null == mapVisitor.begin()) || (null == mapVisitor.begin().path("handler"))) {
            Logger.w(TAG, " null == mapVisitor.begin() || null ==  mapVisitor.begin().path(handler)");
            return handlerEvent;
        }

        String handlerEventDealWithMethod = mapVisitor.begin().path("handler").getString();

        // Handlers that ConfigUtils does not accept for Android produce no HandlerEventInfo, so
        // parseComponent drops that entry.
        if (!ConfigUtils.isSupportAndroidHandlerEvent(handlerEventDealWithMethod)) {
            return handlerEvent;
        }

        handlerEvent = new HandlerEventInfo();
        handlerEvent.setmWantReristerEventName(mWantReristerEventName);
        handlerEvent.setHandlerEventDealWithMethod(handlerEventDealWithMethod);

        // sync defaults to "1". Only a value whose text is exactly "1" counts as true, so 0,
        // "true" or a number printed as "1.0" all give false.
        String isSyncRegister = "1";
        if (map.get("sync") != null) {
            isSyncRegister = map.get("sync").toString();
        }

        handlerEvent.setIsSyncRegister(isSyncRegister.equals("1"));

        String classPath = mapVisitor.begin().path("anClass").getString();
        handlerEvent.setClassPath(classPath);

        String namespace = mapVisitor.begin().path("component").path("namespace").getString();
        String name = mapVisitor.begin().path("component").path("name").getString();
        // This id comes from the handler map's own component block, not from the enclosing
        // component.
        String wantReristerId = namespace + "." + name;
        handlerEvent.setWantReristerId(wantReristerId);

        return handlerEvent;
    }

}
