package com.nd.social3.org.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.nd.ent.ILog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.OrgConst;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.util.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers of the org SDK: JSON conversion, configuration and host setup, and the small
 * list operations the cache and database chains share.
 */
public final class Util {

    private static final String TAG = "OrgUtil";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final String VORG_MANAGER = "com.nd.android.smartcan.vorg.VORGManager";

    private Util() {
    }

    public static String obj2json(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) throws IOException {
        CollectionType type = MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, clazz);
        return MAPPER.readValue(json, type);
    }

    public static Map<String, Object> json2map(String json) throws IOException {
        return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
        });
    }

    public static String map2jsonStr(Map<String, Object> map) throws IOException {
        return MAPPER.writeValueAsString(map);
    }

    /**
     * Like {@link #obj2json(Object)} for logs: never throws, gives String.valueOf on failure.
     */
    public static String toJsonString(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            return String.valueOf(obj);
        }
    }

    /**
     * The signature is kept in the ext info under several keys by the different servers; this
     * takes the current key, then the old UC realm key, then the plain one.
     */
    public static void compatSignature(UserInfo user) {
        if (!(user instanceof UserInfoInternal)) {
            return;
        }
        UserInfoInternal info = (UserInfoInternal) user;
        Map<String, Object> ext = info.getExtInfo();
        if (ext == null) {
            return;
        }
        Object signature = ext.get(OrgConst.UC_SIGNATURE);
        if (signature == null) {
            signature = ext.get(OrgConst.UC_SIGNATURE_OLD);
        }
        if (signature == null) {
            signature = ext.get(OrgConst.UC_SIGNATURE_KEY);
        }
        if (signature != null) {
            info.setSignature(String.valueOf(signature));
        }
    }

    public static void compatSignature(List<UserInfo> users) {
        if (users == null) {
            return;
        }
        for (UserInfo user : users) {
            compatSignature(user);
        }
    }

    /**
     * UC keeps ext info as strings: each value becomes its text, maps and lists their JSON.
     */
    public static Map<String, String> transferExtInfo(Map<String, Object> extInfo) {
        Map<String, String> map = new HashMap<>();
        if (extInfo == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : extInfo.entrySet()) {
            Object value = entry.getValue();
            if (value == null || value instanceof String) {
                map.put(entry.getKey(), (String) value);
            } else if (value instanceof Map || value instanceof List) {
                map.put(entry.getKey(), toJsonString(value));
            } else {
                map.put(entry.getKey(), String.valueOf(value));
            }
        }
        return map;
    }

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    /**
     * @return the uids of the request that the found users do not cover, in request order
     */
    public static List<Long> findUnsatisfiedUids(List<? extends UserInfo> found, List<Long> uids) {
        Set<Long> have = new HashSet<>();
        if (found != null) {
            for (UserInfo user : found) {
                if (user != null) {
                    have.add(user.getUid());
                }
            }
        }
        List<Long> result = new ArrayList<>();
        for (Long uid : uids) {
            if (!have.contains(uid)) {
                result.add(uid);
            }
        }
        return result;
    }

    /**
     * @return the node ids of the request that the found nodes do not cover, in request order
     */
    public static List<Long> findUnsatisfiedNodeIds(List<? extends NodeInfo> found, List<Long> nodeIds) {
        Set<Long> have = new HashSet<>();
        if (found != null) {
            for (NodeInfo node : found) {
                if (node != null) {
                    have.add(node.getNodeId());
                }
            }
        }
        List<Long> result = new ArrayList<>();
        for (Long nodeId : nodeIds) {
            if (!have.contains(nodeId)) {
                result.add(nodeId);
            }
        }
        return result;
    }

    public static boolean containNode(List<? extends NodeInfo> nodes, NodeInfo node) {
        for (NodeInfo n : nodes) {
            if (n.getNodeId() == node.getNodeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return a property of the org component's configuration
     */
    public static String getPropertyFromConfig(String key, String defaultValue) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager == null) {
            return defaultValue;
        }
        IConfigBean bean = manager.getComponentConfigBean(OrgConst.COM_ID);
        return bean == null ? defaultValue : bean.getProperty(key, defaultValue);
    }

    /**
     * Binds the ${OrgBaseUrl} of the org service's requests to the configured host.
     */
    public static void setupHost() {
        String host = HostManager.instance().getHost(OrgConst.COM_ID, OrgConst.HOST_KEY_ORG);
        if (!host.isEmpty()) {
            GlobalHttpConfig.bindArgument("OrgBaseUrl", host);
        }
    }

    /**
     * @return whether the virtual-org module is part of this app
     */
    public static boolean vorgCompiledInApk(ILog log) {
        try {
            Class.forName(VORG_MANAGER);
            return true;
        } catch (ClassNotFoundException e) {
            log.d(TAG, "vorg not compiled in apk");
            return false;
        }
    }

    /**
     * Tells the org SDK (HttpDao) that the current uid changed.
     */
    public static void sendUpdateCurrentUidIntent(Context context) {
        Intent intent = new Intent(String.valueOf(R.id.org_lb_current_uid_update));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
