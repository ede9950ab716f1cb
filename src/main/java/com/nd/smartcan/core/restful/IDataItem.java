package com.nd.smartcan.core.restful;

/**
 * 数据项的接口定义
 */
public interface IDataItem {

    /**
     * 通过键值对Key得到Boolean的值
     * @param key  键值对Key
     * @param defValue  默认值
     * @return boolean值
     */
    boolean getBoolean(String key, boolean defValue);

    /**
     * 通过键值对Key得到int值
     * @param key  键值对Key
     * @param defValue  默认值
     * @return int值
     */
    int getInt(String key , int defValue);

    /**
     * 通过键值对Key得到long值
     * @param key  键值对Key
     * @param defValue  默认值
     * @return long值
     */
    long getLong(String key , long defValue);

    /**
     * 通过键值对Key得到double值
     * @param key  键值对Key
     * @param defValue  默认值
     * @return double值
     */
    double getDouble(String key , double defValue);

    /**
     * 通过键值对Key得到String值
     * @param key  键值对Key
     * @param defValue  默认值
     * @return String值
     */
    String getString(String key , String defValue);

    /**
     * 通过键值对key得到Object值
     * @param key  键值对Key
     * @return Object值
     */
    Object getObject(String key);

}
