/*
 * Registers ProviderInfo entries in two ways. One stores them under a provider name, read back one
 * at a time with getProvider. The other stores them under module-id filters, where one
 * ProviderInfo can be added for a whole list of filters and getProviderByFilter returns a list.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.component.ProviderInfo;

import java.util.List;

/**
 * Apf-Data 私域接口
 */
public interface IApfDataPrivate {
    
    void addProvider(String providerName, ProviderInfo providerInfo);
    ProviderInfo getProvider(String providerName);
    
    void addProviderByFilter(String moduleId, ProviderInfo providerInfo);
    void addProviderByFilterList(List<String> filterList, ProviderInfo providerInfo);
    List<ProviderInfo> getProviderByFilter(String moduleId);

}
