package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the property maps of the configuration: plain properties (key to value) and groups (key to
 * a list of property maps), and the language settings.
 */
public final class ConfigUtils {

    private static final String TAG = "ConfigUtils";

    private ConfigUtils() {
    }

    /** Whether the properties lack the key. */
    public static boolean isProEmpty(Map<String, Object> data, String key, String configId) {
        if (data == null || TextUtils.isEmpty(key) || data.get(key) == null) {
            Logger.d(TAG, configId + " has no property " + key);
            return true;
        }
        return false;
    }

    /** The value of key in item groupIndex of the group groupName, or null. */
    public static Object getPropertyObject(Map<String, Object> data, String groupName, int groupIndex, String key, String configId) {
        if (data == null || groupName == null || key == null) {
            return null;
        }
        Object group = data.get(groupName);
        if (!(group instanceof List)) {
            Logger.d(TAG, configId + " has no group " + groupName);
            return null;
        }
        List<?> items = (List<?>) group;
        if (groupIndex < 0 || groupIndex >= items.size() || !(items.get(groupIndex) instanceof Map)) {
            return null;
        }
        return ((Map<?, ?>) items.get(groupIndex)).get(key);
    }

    public static int getGroupItemCount(Map<String, Object> data, String groupName, String configId) {
        Object group = data == null || groupName == null ? null : data.get(groupName);
        return group instanceof List ? ((List<?>) group).size() : 0;
    }

    /** The plain properties whose values are text. */
    public static HashMap<String, String> getAllSinglePro(Map<String, Object> data) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() instanceof String) {
                    result.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        return result;
    }

    /** The plain properties, without the groups. */
    public static Map<String, Object> getAllSingleProWithObject(Map<String, Object> data) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (!(entry.getValue() instanceof List)) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    public static String toJsonString(Object data, String defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        try {
            return new ObjectMapper().writeValueAsString(data);
        } catch (Exception e) {
            Logger.w(TAG, "toJsonString " + e.getMessage());
            return defaultValue;
        }
    }

    /** A build.json event handler is served on Android when it names something to call. */
    public static boolean isSupportAndroidHandlerEvent(String handler) {
        return !TextUtils.isEmpty(handler);
    }

    /** The component entries of the language, else of the first language that has some. */
    public static List<ComponentEntry> getComponentEntries(Map<String, List<ComponentEntry>> map, String language) {
        if (map == null || map.isEmpty()) {
            return new ArrayList<ComponentEntry>();
        }
        List<ComponentEntry> entries = language == null ? null : map.get(language);
        if (entries == null) {
            for (List<ComponentEntry> list : map.values()) {
                if (list != null) {
                    Logger.w(TAG, "no components for " + language + ", using another language's");
                    return list;
                }
            }
            return new ArrayList<ComponentEntry>();
        }
        return entries;
    }

    /** The system language as a tag, "zh-CN" (with the country) or "zh". */
    public static String getCurrentSystemLanguage(boolean withCountry) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return withCountry && !TextUtils.isEmpty(country) ? locale.getLanguage() + "-" + country : locale.getLanguage();
    }

    /** The language the app's files use: "default" or an empty setting is zh-CN. */
    public static String getEnableLanguageName(String language) {
        if (TextUtils.isEmpty(language) || "default".equals(language)) {
            return "zh-CN";
        }
        return language;
    }

    /** Each language tag with its name in that language. */
    public static Map<String, Object> getDisplays(ArrayList<String> languages) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (languages != null) {
            for (String tag : languages) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                String[] parts = tag.split("-");
                Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
                result.put(tag, locale.getDisplayName(locale));
            }
        }
        return result;
    }

    /** A release build is one that is not debuggable. */
    public static boolean isRelease(Context context) {
        if (context == null) {
            return true;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
