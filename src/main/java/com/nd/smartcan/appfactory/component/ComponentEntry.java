/*
 * Holds what a component exposes to the rest of the app: its namespace, name, entry class, event
 * handlers, data providers and properties. Every constructor ends in the six-argument
 * createComponentEntry. That method rewrites the namespace of the main component, stores the
 * fields and then registers each provider in the shared ApfData of AppFactory, so building an
 * entry changes app-wide state. getRealComponentId applies the same main-component rewrite to a
 * full id string. toString prints sorted properties and handlers, so two entries can be compared
 * as text.
 */
package com.nd.smartcan.appfactory.component;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 构件对外的信息
 */
public final class ComponentEntry {

	public String mNamespace;
	public String mName;
    public int mType;
	public String mEntryClass;

	public List<HandlerEventInfo> mHandlerEventInfo;
    public List<ProviderInfo> mProviderInfoList;
	public Map<String, Object> mPropertyMap;
	
	/**
	 * Stays 0 after construction; only setCreateTime gives it another value.
	 */
	public long createTime = 0;

	@Deprecated
	public ComponentEntry(String namespace, String name, String setEntryClass, String href,
	        String mPropertyStr, List<HandlerEventInfo> handlerEventInfo,
	        HashMap<String, String> propertyMap)
	{
		// Copies the String values into an Object map; a null propertyMap leaves this map empty,
		// so mPropertyMap is not null when this constructor is used.
		Map<String, Object> convertPropertyMap = new HashMap<String, Object>();
		if (propertyMap != null) {
		    convertPropertyMap = new HashMap<String, Object>();
		    Set<String> keySet = propertyMap.keySet();
		    for (String key : keySet) {
		        convertPropertyMap.put(key, propertyMap.get(key));
		    }
		}
		
		createComponentEntry(namespace, name, setEntryClass, handlerEventInfo,
				convertPropertyMap);
	}

	/**
	 * Builds an entry without providers, so mProviderInfoList stays null and nothing is registered
	 * in ApfData.
	 */
	public ComponentEntry(String namespace, String name, String setEntryClass,
			List<HandlerEventInfo> handlerEventInfo,
			Map<String, Object> propertyMap)
	{
		createComponentEntry(namespace, name, setEntryClass, handlerEventInfo,
				propertyMap);
	}

    public ComponentEntry(String namespace, String name, String setEntryClass,
                   List<HandlerEventInfo> handlerEventInfo, List<ProviderInfo> providerInfoList,
                   Map<String, Object> propertyMap){
        createComponentEntry(namespace, name, setEntryClass, handlerEventInfo, providerInfoList,
                propertyMap);
    }

	private void createComponentEntry(String namespace, String name,
			String setEntryClass, List<HandlerEventInfo> handlerEventInfo,
			Map<String, Object> propertyMap) {
        createComponentEntry(namespace, name, setEntryClass, handlerEventInfo, null, propertyMap);
    }

	private void createComponentEntry(String namespace, String name,
									  String setEntryClass, List<HandlerEventInfo> handlerEventInfo, List<ProviderInfo> providerInfoList,
									  Map<String, Object> propertyMap) {
		/** 对于主组件，这里直接将主组件的id变为 com.nd.smartcan.appfactory.demo.main_component*/
		if ("com.nd.smartcan.appfactory".equals(namespace) && "main_component".equals(name)) {
			mNamespace = namespace+".demo";
			Logger.i("ComponentEntry", "对main组件代码id做特殊处理，加上demo="+this.mNamespace);
		} else {
			mNamespace = namespace;
		}

		mName = name;
		mEntryClass = setEntryClass;
		mHandlerEventInfo = handlerEventInfo;

        mProviderInfoList = providerInfoList;
        // Runs after mNamespace and mName are set, because each provider's component id is built
        // from them, including the .demo rewrite.
        initProviderInfo();

		mPropertyMap = propertyMap;

		createTime = 0;
	}

	/**
	 * 初始化ProviderInfo至ApfData
	 */
	private void initProviderInfo(){
        // A null or empty provider list registers nothing.
        if(mProviderInfoList != null && mProviderInfoList.size() > 0){
            for(ProviderInfo providerInfo : mProviderInfoList){
                // The id depends only on this entry, so it is the same on every pass; if it is
                // empty, every provider is skipped.
                String componentId = ProtocolUtils.getComId(mNamespace, mName);
				if(TextUtils.isEmpty(componentId)){
					Logger.w("ComponentEntry", "initProviderInfo : componentId 为空.");
					continue;
				}
				String providerName = providerInfo.getProviderName();
				// A provider without a name is skipped before setComId, so its comId keeps
				// whatever value it had.
				if(TextUtils.isEmpty(providerName)){
					Logger.w("ComponentEntry", "initProviderInfo : providerName 为空.");
					continue;
				}
                providerInfo.setComId(componentId);
				// Registration is skipped without a log when AppFactory has no private part or no
				// ApfData yet; the provider still gets its comId.
				if(AppFactory.instance().getApfPrivate() != null &&
						AppFactory.instance().getApfPrivate().getApfData() != null) {
					AppFactory.instance().getApfPrivate().getApfData()
							.addProvider(providerName, providerInfo);
				}

                // Filter registration is separate: a named provider with no filters stays
                // registered by name only.
                List<String> filterList = providerInfo.getFilterList();
				if(filterList == null || filterList.size() == 0){
					Logger.w("ComponentEntry", "initProviderInfo : filterList 为空.");
					continue;
				}
                if(AppFactory.instance().getApfPrivate() != null &&
						AppFactory.instance().getApfPrivate().getApfData() != null) {
					AppFactory.instance().getApfPrivate().getApfData()
							.addProviderByFilterList(filterList, providerInfo);
				}
            }
        }
	}

	/**
	 * 获取实际的组件id,主要用于main组件
	 */
	public static String getRealComponentId(String componentId){
		// The input is trimmed only for the comparison: "
		// com.nd.smartcan.appfactory.main_component " maps to the .demo id, while any other value,
		// including null or empty, is returned unchanged and untrimmed.
		if(!TextUtils.isEmpty(componentId) && "com.nd.smartcan.appfactory.main_component".equals(componentId.trim())){
			return "com.nd.smartcan.appfactory.demo.main_component";
		}
		return componentId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ComponentEntry:{\n");
		sb.append("namespace:").append(mNamespace).append(",\n");
		sb.append("name:").append(mName).append(",\n");
		sb.append("entryClass:").append(mEntryClass).append(",\n");
		if (null != mPropertyMap && !mPropertyMap.isEmpty()) {
			sb.append("property:").append("{");
			Set<String> keyset = mPropertyMap.keySet();
			String keys[] = new String[keyset.size()];
			keys = mPropertyMap.keySet().toArray(keys);
			// HashMap key order is not fixed, so sorting the keys makes the dump stable from run
			// to run.
			Arrays.sort(keys); // 此处排序
			for (String key : keys) {
				sb.append(key).append("=").append(mPropertyMap.get(key))
						.append(", ");
			}
			sb.append("},\n");
		} else {
			sb.append("property:").append("{},\n");
		}
		if (null != mHandlerEventInfo && mHandlerEventInfo.size() > 0) {
			// Sorts the entry's own handler list in place, so calling toString reorders
			// mHandlerEventInfo for every later reader.
			Collections.sort(mHandlerEventInfo,
					new HandlerEventInfoComparator());
			sb.append("handler:").append(mHandlerEventInfo).append(",\n");
		} else {
			sb.append("handler:").append("[],\n");
		}
        // Providers are printed unsorted, and as "null" when the list is absent.
        sb.append("provider:").append(mProviderInfoList).append(",\n");
		sb.append("}\n");

		return sb.toString();
	}

	/**
	 * Orders handlers by event name in natural String order.
	 */
	static class HandlerEventInfoComparator implements
			Comparator<HandlerEventInfo>
	{
		@Override
		public int compare(HandlerEventInfo o1, HandlerEventInfo o2) {
			return o1.getmWantReristerEventName().compareTo(
					o2.getmWantReristerEventName());
		}
	}
}
