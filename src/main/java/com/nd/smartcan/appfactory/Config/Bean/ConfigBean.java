/*
 * Holds one configuration entry as a map of properties, plus an optional map of native injection
 * groups, and answers typed lookups on it. Flat lookups go through getProperty(key, default). The
 * bool, int and PageUri readers build on it by passing their default as text and converting the
 * result. Grouped lookups and counts are handed to ConfigUtils together with the config id.
 * setProperty writes into the same property map the readers use, so later reads on this instance
 * see the new value.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息的javabean
 * .
 */
public final class ConfigBean implements IConfigBean {
    /**
     * 全量数据
     */
    private Map<String, Object> nativeInjectionsData = null;
    /**
     * Never null after construction, because a null setData is replaced with an empty HashMap;
     * setProperty can therefore always write into it.
     */
    private Map<String, Object> propertyData = null;
    private String mConfigId = null;

    public ConfigBean(String configId, Map<String, Object> setData, Map<String, Object> nativeInjectionsData) {
        this.mConfigId = configId;
        this.propertyData = setData;
        // nativeInjectionsData may stay null (the two-argument constructor passes null) and is
        // handed to ConfigUtils as it is.
        this.nativeInjectionsData = nativeInjectionsData;
        if (propertyData == null) {
            propertyData = new HashMap<>();
        }
    }

    public ConfigBean(String configId, Map<String, Object> setData) {
        this(configId, setData, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public String getConfigId() {
        return mConfigId;
    }

    //--------------------------------------------------------------------------------------
    //----------------------------------单个无结构数据的get方法-----------------------------------
    //--------------------------------------------------------------------------------------

    @Override
    public void setProperty(String key, String value) {
        // The write is logged on every call, but only a non-empty key is stored, so a null or
        // empty key is dropped. A stored value replaces any earlier entry under the same key.
        LogHandler.w("IConfigBean", "setProperty  " + key + "=" + value);
        if (!TextUtils.isEmpty(key)) {
            propertyData.put(key, value);
        }
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        // Falls back to defaultValue unless ConfigUtils.isProEmpty clears the key and the stored
        // value is a non-empty String; a number, a Map or an empty string stored under the key
        // therefore yields the default.
        String value = defaultValue;
        if (!ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
            Object property = propertyData.get(key);
            if (property != null && property instanceof String) {
                String str = property.toString();
                if (!TextUtils.isEmpty(str)) {
                    value = property.toString();
                }
            }
        }
        return value;
    }

    @Override
    public String getGroupProperty(String groupName, String key) {
        // Reads the key from the first group, index 0.
        return getProperty(groupName, 0, key);
    }

    @Override
    public boolean getPropertyBool(String key, boolean defaultValue) {
        boolean bRet;
        String defaultData = "" + defaultValue;
        String data = getProperty(key, defaultData);
        if (data != null) {
            data = data.trim();
        }
        // Boolean.valueOf is true only for "true", ignoring case. With the key absent and a
        // default of true, the text "true" gives true, while a stored "yes" or "1" gives false.
        bRet = Boolean.valueOf(data);
        return bRet;
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        String defaultData = defaultValue + "";
        String data = getProperty(key, defaultData);
        int iRet = defaultValue;
        try {
            // The text is not trimmed. A stored "12" gives 12, but " 12" or "abc" throws
            // NumberFormatException, which is logged, and defaultValue is returned.
            iRet = Integer.valueOf(data);
        } catch (NumberFormatException e) {
            LogHandler.w("ComponentConfigBean", "getPropertyInt error key=" + key + " " + e.getMessage());
        }
        return iRet;
    }

    @Nullable
    @Override
    public String getProperty(String groupName, int groupIndex, String key) {
        Object ob = ConfigUtils.getPropertyObject(propertyData, groupName, groupIndex, key, mConfigId);
        // A missing value yields an empty string rather than null; any other object is returned
        // through toString.
        return ob != null ? ob.toString() : "";
    }


    @Override
    public Map<String, Object> getPropertyMap(String groupName, int groupIndex, String key) {
        Object ob = ConfigUtils.getPropertyObject(propertyData, groupName, groupIndex, key, mConfigId);
        // Anything that is not a Map, including a missing value, becomes null.
        ob = (ob != null && ob instanceof Map) ? (Map) ob : null;
        return (Map<String, Object>) ob;
    }

    @Override
    public int getGroupItemCount(String groupName) {
        return ConfigUtils.getGroupItemCount(propertyData, groupName, mConfigId);
    }

    /**
     * 获取所有单个的数据
     *
     * @return 返回String格式数据
     */
    @Override
    @Deprecated
    public HashMap<String, String> getAllSingleProperty() {
        return ConfigUtils.getAllSinglePro(propertyData);
    }

    /**
     * 获取所有单个数据
     *
     * @return 返回返回数据.
     */
    @Deprecated
    @Override
    public Map<String, Object> getAllSinglePropertyWithObject() {
        return ConfigUtils.getAllSingleProWithObject(propertyData);
    }

    //--------------------------------------------------------------------------------------
    //----------------------------------附加de方法-----------------------------------
    //--------------------------------------------------------------------------------------

    @Override
    public int getDrawableId(Context context, String key) {
        return ProtocolUtils.getDrawableId(context, key);
    }

    @Override
    public PageUri getPropertyPageUri(String key, PageUri defaultValue) {
        String temp = getProperty(key, null);
        // Passing null as the default makes getProperty return null for an absent, empty or
        // non-String value, which selects defaultValue; otherwise the text is wrapped in a new
        // PageUri.
        return temp != null ? new PageUri(temp) : defaultValue;
    }

    @Override
    public String toJsString() {
        // Installs a JsonUtils implementation on every call, before the property map is
        // serialized.
        JsonUtils.setJsonUtils(new JsonUtilsImp());
        return ConfigUtils.toJsonString(propertyData, "{}");
    }

    //--------------------------------------------------------------------------------------
    //----------------------------------全量的数据-----------------------------------
    //--------------------------------------------------------------------------------------

    @Nullable
    @Override
    public String getInjectionsGroupData(int groupIndex, String key) {
        // Reads from the fixed "native-injection" group of the injection map and, like the
        // three-argument getProperty, returns an empty string when nothing is found.
        Object value = ConfigUtils.getPropertyObject(nativeInjectionsData, "native-injection", groupIndex, key, mConfigId);
        return value != null ? value.toString() : "";
    }

    @Override
    public int getInjectionsGroupItemCount() {
        return ConfigUtils.getGroupItemCount(nativeInjectionsData, "native-injection", mConfigId);
    }

}
