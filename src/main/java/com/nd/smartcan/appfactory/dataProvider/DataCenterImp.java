/*
 * Keeps a registry of key-value and list data providers by provider name, plus one index per kind
 * that maps each filter tag to the names registered under it. A lookup by name first checks the
 * registry. If the name is missing, it instantiates the provider class declared in the app
 * configuration and registers it. If the configuration names no class, it initialises the
 * provider's component and reads the registry again. A filter query first pre-registers every
 * configured provider carrying that filter. It then copies the indexed names under a lock and
 * resolves each name against the registry, so registration always puts the provider before it
 * indexes its filters.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataCenterImp implements IDataCenter {
	private static final String TAG = DataCenterImp.class.getSimpleName();

    /**
     * Thread-safe store of providers by name. The two filter maps are plain HashMaps, so the add
     * and query methods read and write them only inside a synchronized block on that map.
     */
    private volatile Map<String, KvDataProviderBase> mKvMap = new ConcurrentHashMap<String, KvDataProviderBase>();
    /**
     * TAG , 特定的过滤标示 <br>
     * Value , 拥有此标示的 kv 数据提供 者 列表
     */
    private volatile HashMap<String, List<String>> mkvFilterNameMap = new HashMap<String, List<String>>();
    
    private volatile Map<String, ListDataProviderBase> mListMap = new ConcurrentHashMap<String, ListDataProviderBase>();
    /**
     * TAG , 特定的过滤标示 <br>
     * Value , 拥有此标示的 list 数据提供者 列表
     */
    private volatile HashMap<String, List<String>> mListFilterNameMap = new HashMap<String, List<String>>();
    
    public DataCenterImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Registers a provider under its own name. A null provider throws IllegalStateException, and
     * checkParamValid throws for a bad name or filter. A name already present is only logged, and
     * the first registration stays. Example: registering "a.b" twice keeps the first instance and
     * indexes no filters for the second.
     */
    @Override
    public void addKvDataProvider(KvDataProviderBase kvDataProviderBase) {

        if (kvDataProviderBase == null) {
            throw new IllegalStateException("传入的参数是null");
        }
        String name = kvDataProviderBase.getProviderName();
        Log.i("IDataCenter", "addKvDataProvider name=" + name);
        List<String> filterList = kvDataProviderBase.getProviderFilter();

        // 校验数据的正确性
        DataProviderUtils.checkParamValid(name, filterList);

        boolean haveContain = mKvMap.containsKey(name);
        if (haveContain) {
            Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
        } else {
            // The provider is stored before its filter entries, so a name found in the filter
            // index has already been put into mKvMap.
            mKvMap.put(name, kvDataProviderBase);
            if (filterList != null) {
                List<String> tmpList;
                for (String tmpFilter : filterList) {
                    // checkParamValid has already rejected non-null filters without a dot,
                    // including "", so in practice only null entries are skipped here.
                    if (TextUtils.isEmpty(tmpFilter)) {
                        continue;
                    }
                    // Locks per filter, so the get-or-create of the name list and the append
                    // happen together while another thread may be adding the same filter.
                    synchronized (mkvFilterNameMap) {
                        tmpList = mkvFilterNameMap.get(tmpFilter);
                        if (tmpList == null) {
                            tmpList = new ArrayList<String>();
                            mkvFilterNameMap.put(tmpFilter, tmpList);
                        }
                        tmpList.add(name);
                    }
                }
            }
        }
    }


    /**
     * Same steps as addKvDataProvider, applied to mListMap and mListFilterNameMap.
     */
    @Override
    public void addListDataProvider(ListDataProviderBase listDataProviderBase) {

        if (listDataProviderBase == null) {
            throw new IllegalStateException("传入的参数是null");
        }

        String name = listDataProviderBase.getProviderName();
        
        Log.i("IDataCenter", "addListDataProvider name=" + name);

        List<String> filterList = listDataProviderBase.getProviderFilter();

        // 校验数据的正确性
        DataProviderUtils.checkParamValid(name, filterList);

        boolean haveContain = mListMap.containsKey(name);
        if (haveContain) {
            Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
        } else {
        	mListMap.put(name, listDataProviderBase);
            if (filterList != null) {
                List<String> tmpList;
                for (String tmpFilter : filterList) {
                    if (TextUtils.isEmpty(tmpFilter)) {
                        continue;
                    }
                    synchronized (mListFilterNameMap) {
                        tmpList = mListFilterNameMap.get(tmpFilter);
                        if (tmpList == null) {
                            tmpList = new ArrayList<String>();
                            mListFilterNameMap.put(tmpFilter, tmpList);
                        }
                        tmpList.add(name);
                    }
                }
            }
        }
    }


    /**
     * Returns null for an empty name. Otherwise it tries three sources in order: the registry, a
     * configured provider class, then component initialisation followed by a second registry read.
     * Example: with config {name "x.y", class empty, comId "c"}, the first two steps miss,
     * component "c" is initialised, and the result is whatever is registered under "x.y"
     * afterwards, possibly null.
     */
    @Override
    public IKvDataProvider getKvProvider(String providerName) {
        if (TextUtils.isEmpty(providerName)) {
            return null;
        }

        // 先从已经缓存好的数据找一下是否存在
        if (mKvMap.containsKey(providerName)) {
            return mKvMap.get(providerName);
        }

        // 尝试按配置中声明的实现类创建并注册
        if (addStaticKVProvider(providerName) != null) {
            return mKvMap.get(providerName);
        }

        // 到这里还没有 ，那么就是没注册的 ，那么就要开始启动注册
        ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData()
                .getProvider(providerName);
        if (providerInfo != null && !TextUtils.isEmpty(providerInfo.getComId())) {
            LazyInitUtils.initComponent(providerInfo.getComId());
        }


        // Can still be null when no configuration entry exists, no component id is set, or
        // initialisation registered nothing under this name.
        return mKvMap.get(providerName);
    }

    /**
     * @deprecated ComponentId 建议不用传入
     */
	@Override
	@Deprecated
	public IKvDataProvider getKvProvider(String providerName, String componentId) {
		// The given component is initialised before the normal lookup, whether or not it is
		// needed.
		LazyInitUtils.initComponent(componentId);
		return getKvProvider(providerName);
	}


	@Override
    public IListDataProvider getListProvider(String providerName) {
        if (TextUtils.isEmpty(providerName)) {
            return null;
        }

        // 先从已经缓存好的数据找一下是否存在
        if (mListMap.containsKey(providerName)) {
            return mListMap.get(providerName);
        }

        // 尝试按配置中声明的实现类创建并注册
        if (addStaticListProvider(providerName) != null) {
            return mListMap.get(providerName);
        }


        // 到这里还没有 ，那么就是没注册的 ，那么就要开始启动注册
        ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData()
                .getProvider(providerName);
        if (providerInfo != null && !TextUtils.isEmpty(providerInfo.getComId())) {
            LazyInitUtils.initComponent(providerInfo.getComId());
        }

        return mListMap.get(providerName);
    }

    /**
     * @deprecated ComponentId 建议不用传入
     */
	@Override
	@Deprecated
	public IListDataProvider getListProvider(String providerName, String componentId) {
		LazyInitUtils.initComponent(componentId);
		return getListProvider(providerName);
	}
	
	
    /**
     * Returns null for an empty filter or for a filter with no indexed names. Otherwise it returns
     * a new list in registration order, one entry per indexed name.
     */
    @Override
    public List<IKvDataProvider> queryKvProviderByFilter(String filter) {
        if (!TextUtils.isEmpty(filter)) {

            // 预启动相关的服务
            addStaticProviderList(filter, true);

            List<String> nameList;
            synchronized (mkvFilterNameMap) {
                nameList = mkvFilterNameMap.get(filter);
                if (nameList != null) {
                    // Copies the names while holding the lock, so the loop below iterates a
                    // snapshot that concurrent adds cannot change.
                    nameList = new ArrayList<String>(nameList);
                }
            }

            if (nameList != null) {
                List<IKvDataProvider> dataList = new ArrayList<IKvDataProvider>();
                KvDataProviderBase kvDataProviderBase;
                for (String name : nameList) {
                    kvDataProviderBase = mKvMap.get(name);
                    dataList.add(kvDataProviderBase);
                }

                return dataList;
            }
        }

        return null;
    }

    /**
     * componentId 已经废弃
     */
	@Override
	@Deprecated
	public List<IKvDataProvider> queryKvProviderByFilter(String filter, String componentId) {
		LazyInitUtils.initComponent(componentId);
		return queryKvProviderByFilter(filter);
	}


	@Override
    public List<IListDataProvider> queryListProviderByFilter(String filter) {
        if (!TextUtils.isEmpty(filter)) {

            // 预启动相关的服务
            addStaticProviderList(filter, false);

            List<String> nameList;
            synchronized (mListFilterNameMap) {
                nameList = mListFilterNameMap.get(filter);
                if (nameList != null) {
                    nameList = new ArrayList<String>(nameList);
                }
            }

            if (nameList != null) {
                List<IListDataProvider> dataList = new ArrayList<IListDataProvider>();
                ListDataProviderBase listDataProviderBase;
                for (String name : nameList) {
                    listDataProviderBase = mListMap.get(name);
                    dataList.add(listDataProviderBase);
                }

                return dataList;
            }
        }

        return null;
    }

    /**
     * componentId 已经废弃
     */
	@Override
	@Deprecated
	public List<IListDataProvider> queryListProviderByFilter(String filter, String componentId) {
		LazyInitUtils.initComponent(componentId);
		return queryListProviderByFilter(filter);
	}

	/**
	 * Empties both registries and both filter indexes. Later lookups rebuild entries from
	 * configuration on demand.
	 */
	public void onDestroy(){
		this.mKvMap.clear();
		this.mkvFilterNameMap.clear();
		this.mListMap.clear();
		this.mListFilterNameMap.clear();
	}
	
    /**
     * 把配置文件中动态注册的进行预注册化
     * @param filterName
     */
    private void addStaticProviderList(String filterName , boolean isKV){
        if(!TextUtils.isEmpty(filterName)){
            List<ProviderInfo> providerList = AppFactory.instance().getApfPrivate().getApfData()
                    .getProviderByFilter(filterName);
            if(providerList != null && !providerList.isEmpty()){
                for(ProviderInfo providerInfo : providerList){
                    String providerName = providerInfo.getProviderName();
                    if(isKV){
                        if(!mKvMap.containsKey(providerName)){
                            addStaticKVProvider(providerName);
                        }
                    }else{
                        if(!mListMap.containsKey(providerName)){
                            addStaticListProvider(providerName);
                        }
                    }
                    
                    if(TextUtils.isEmpty(providerInfo.getProviderClass())){
                        LazyInitUtils.initComponent(providerInfo.getComId());
                    }
                }
            }
        }
    }
    
    /**
     * Returns the created instance even when addKvDataProvider kept an earlier one under the same
     * name. Exceptions from addKvDataProvider, such as an invalid name, propagate to the caller.
     */
    private KvDataProviderBase addStaticKVProvider(String name){
        KvDataProviderBase tmpKvDataProviderBase = null;
        Object kvData = getStaticProvider(name , KvDataProviderBase.class);
        if(kvData != null && (kvData instanceof KvDataProviderBase)){
            tmpKvDataProviderBase = (KvDataProviderBase)kvData;
            addKvDataProvider(tmpKvDataProviderBase);
        }
        
        return tmpKvDataProviderBase;
    }
    
    private ListDataProviderBase addStaticListProvider(String name){
        ListDataProviderBase tmpListProviderBase = null;
        Object kvData = getStaticProvider(name , ListDataProviderBase.class);
        if(kvData != null && (kvData instanceof ListDataProviderBase)){
            tmpListProviderBase = (ListDataProviderBase)kvData;
            addListDataProvider(tmpListProviderBase);
        }
        
        return tmpListProviderBase;
    }
    
    /**
     * Returns null when the name has no configuration entry or its provider class is empty.
     * Otherwise it delegates creation to PluginDelegateUtils with the component id, class name and
     * expected type. Callers still check the type with instanceof.
     */
    private Object getStaticProvider(String name, Class<?> excepClass){
        Object obj = null;
        ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData()
                .getProvider(name);
        if (providerInfo != null && !TextUtils.isEmpty(providerInfo.getProviderClass())) {
            obj = PluginDelegateUtils.getClassInstance(providerInfo.getComId(),
                    providerInfo.getProviderClass(), excepClass, null);
        }
        
        return obj;
    }

}
