/*
 * Keeps two in-memory registries of ProviderInfo: one keyed by provider name, and one that lists
 * providers under each filter name. Add methods reject an empty name or a null info by logging and
 * storing nothing. The getters return null for an empty or unknown key. addProviderByFilterList
 * passes each filter name to addProviderByFilter, which appends to the list already stored for
 * that filter. Both maps are plain HashMaps with no locking.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfDataPrivate;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * protected方法存放处
 *
 */
public class ApfDataPrivateImp implements IApfDataPrivate {
    private static final String TAG = ApfDataPrivateImp.class.getSimpleName();

    // 保存providerInfo的map
    private Map<String,ProviderInfo> mProviderMap = new HashMap<String,ProviderInfo>();

    // 保存通过filter过滤的provider
    private Map<String,List<ProviderInfo>> mProviderFilterMap = new HashMap<String,List<ProviderInfo>>();

    public ApfDataPrivateImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ProviderInfo getProvider(String providerName) {
        ProviderInfo providerInfo = null;
        // A null or empty name returns null without a map lookup.
        if (TextUtils.isEmpty(providerName)) {
            Logger.w(TAG,"传入的providerName为空");
        }else{
            // 在provider map中获取providerInfo
            providerInfo = mProviderMap.get(providerName);
        }
        return providerInfo;
    }

    @Override
    public void addProvider(String providerName, ProviderInfo providerInfo) {
        if(ProtocolUtils.isEmpty(providerName) || providerInfo == null){
            Logger.w(TAG,"传入的providerName为空或者providerInfo为空");
        }else{
            // Putting replaces any earlier info for the same name, so the last add wins.
            mProviderMap.put(providerName,providerInfo);
        }
    }

    @Override
    public List<ProviderInfo> getProviderByFilter(String providerFilter) {
        List<ProviderInfo> providers = null;
        if (TextUtils.isEmpty(providerFilter)){
            Logger.w(TAG,"传入的providerFilter为空");
        }else{
            // 在filter map中获取provider列表
            providers = mProviderFilterMap.get(providerFilter);
        }
        return providers;
    }
    @Override
    public void addProviderByFilter(String filterName,ProviderInfo providerInfo) {
        if(ProtocolUtils.isEmpty(filterName) || providerInfo == null){
            Logger.w(TAG,"传入的filterName为空或者providerInfo为空");
        }else{
            // The stored list is reused, so adds accumulate. Adding A and then B under filter f
            // gives [A, B], and adding A twice gives [A, A].
            List<ProviderInfo> providers = getProviderByFilter(filterName);
            if(providers == null){
                providers = new ArrayList<ProviderInfo>();
            }
            providers.add(providerInfo);
            // This put stores a newly created list. For an existing list it stores the same object
            // again. Lists returned by getProviderByFilter are these stored lists.
            mProviderFilterMap.put(filterName, providers);
        }
    }

    @Override
    public void addProviderByFilterList(List<String> filterList,ProviderInfo providerInfo) {
        if(providerInfo == null){
            Logger.w(TAG,"传入的providerInfo为空");
        }else{
            // A null or empty filter list only logs a warning and adds nothing.
            if(filterList == null || filterList.size() == 0){
                Logger.w(TAG,"传入的filterList为空");
            }else{
                // An empty name in the list is rejected by addProviderByFilter on its own, and the
                // other names are still added.
                for(String filterName : filterList){
                    addProviderByFilter(filterName, providerInfo);
                }
            }
        }
    }
}
