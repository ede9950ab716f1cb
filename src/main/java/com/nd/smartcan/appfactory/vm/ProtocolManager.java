/*
 * Keeps a registry of IResourceProtocol instances keyed by component type and drives their
 * lifecycle. Callers register protocols with addProtocol. initialize, afterBuild, reset and
 * onDestroy then each walk a sorted snapshot of the keys from getAllKeys. An exception from one
 * protocol is logged and swallowed, so the rest still run. initialize runs once until onDestroy,
 * which destroys every protocol, empties the map and clears the flag. ComponentManager entries
 * also get a no-arg initialize, reset and afterBuild, which other protocols never receive.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Component 注册表
 *
 */
public final class ProtocolManager {
    private static final String TAG = "ProtocolManager";

    /**
     * Set after the first initialize pass and cleared by onDestroy; while it is set, further
     * initialize calls do nothing.
     */
    private boolean haveInitialize = false;
    /**
     * Keyed by component type; a key may map to null, because addProtocol does not reject a null
     * protocol.
     */
    private Map<String, IResourceProtocol> mProtocols = new HashMap<>();

    /**
     * APP Factory 配置
     */
    private AppFactoryConfig mConfiguration;

    public ProtocolManager(AppFactoryConfig configuration) {
        mConfiguration = configuration;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加component
     *
     * @param componentType componentType
     * @param protocol      protocol
     * @return 添加失败返回false, 成功返回true
     */
    public boolean addProtocol(String componentType, IResourceProtocol protocol) {
        synchronized (ProtocolManager.class) {
            // Duplicate types are refused: the first protocol registered stays and false is
            // returned, e.g. adding "cmp" twice keeps the first instance.
            if (mProtocols.containsKey(componentType)) {
                return false;
            }
            mProtocols.put(componentType, protocol);
            return true;
        }
    }

    /**
     * 根据name 获取protocol
     *
     * @param name name
     * @return protocol
     */
    public IResourceProtocol getProtocol(String name) {
        return mProtocols.get(name);
    }

    /**
     * 判断 name 对应的protocol是否存在
     *
     * @param name name
     * @return 存在返回true, 否则返回false
     */
    public boolean existProtocol(String name) {
        // A type registered with a null protocol counts as absent here, even though addProtocol
        // would still refuse to register that type again.
        return mProtocols.get(name) != null;
    }

    /**
     * 初始化协议类所需资源
     *
     * @param componentEntries 注册的Component 集合
     * @param configMap        创建Component 所需参数
     */
    public void initialize(List<ComponentEntry> componentEntries, Map<String, Object> configMap) {
        IResourceProtocol element;
        if (!haveInitialize) {
            List<String> keys = getAllKeys();
            if (keys != null && !keys.isEmpty() && mProtocols != null) {
                for (String key : keys) {
                    try {
                        element = mProtocols.get(key);
                        if (element != null) {
                            // A ComponentManager gets its no-arg initialize before the
                            // initialize(configMap) call that every non-null protocol receives.
                            if (element instanceof ComponentManager) {
                                ((ComponentManager) element).initialize();
                            }
                            element.initialize(configMap);
                        } else {
                            Log.d(TAG, "initialize IResourceProtocol is null key is " + key);
                        }
                    } catch (Exception ex) {
                        Logger.e(TAG, "initialize IResourceProtocol error key is " + key + " the error message is " + ex.getMessage());
                    }
                }
            }
            // Marked done even when no protocols were registered, so protocols added afterwards
            // are not initialized until onDestroy clears the flag.
            haveInitialize = true;
        }
    }

    /**
     * Returns a sorted copy of the keys, so every lifecycle pass visits protocols in natural
     * String order (html, cmp, react become cmp, html, react), and the loops never iterate the
     * live key set.
     */
    private List<String> getAllKeys() {
        synchronized (mProtocols) {
            List<String> keyList = new ArrayList<>();
            if (mProtocols != null) {
                keyList = new ArrayList<>(mProtocols.keySet());
                Collections.sort(keyList);
            }
            return keyList;
        }
    }

    /**
     * reset resources
     */
    public void reset() {
        IResourceProtocol element;
        List<String> keys = getAllKeys();
        if (keys != null && !keys.isEmpty() && mProtocols != null) {
            for (String key : keys) {
                try {
                    element = mProtocols.get(key);
                    if (element != null) {
                        // Only ComponentManager entries are reset; other protocols are left as
                        // they are.
                        if (element instanceof ComponentManager) {
                            ((ComponentManager) element).reset();
                        }
                    } else {
                        Log.d(TAG, "reset IResourceProtocol is null key is " + key);
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "reset IResourceProtocol error key is " + key + " the error message is " + ex.getMessage());
                }
            }
        }
    }

    /**
     * 在创建Component 之后调用
     */
    public void afterBuild(List<ComponentEntry> componentEntries) {
        IResourceProtocol element;
        List<String> keys = getAllKeys();
        if (keys != null && !keys.isEmpty() && mProtocols != null) {
            for (String key : keys) {
                try {
                    element = mProtocols.get(key);
                    // Only ComponentManager entries receive the built entry list; any other
                    // protocol falls into the debug log branch.
                    if (element != null && element instanceof ComponentManager) {
                        ((ComponentManager) element).afterBuild(componentEntries);
                    } else {
                        Log.d(TAG, "afterBuild IResourceProtocol is null key is " + key);
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "afterBuild IResourceProtocol error key is " + key + " the error message is " + ex.getMessage());
                }
            }
        }
    }

    /**
     * 销毁资源
     */
    public void onDestroy() {
        IResourceProtocol element;
        List<String> keys = getAllKeys();
        if (keys != null && !keys.isEmpty() && mProtocols != null) {
            for (String key : keys) {
                try {
                    element = mProtocols.get(key);
                    if (element != null) {
                        element.onDestroy();
                    } else {
                        Log.d(TAG, "onDestroy IResourceProtocol is null key is " + key);
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "onDestroy IResourceProtocol error key is " + key + " the error message is " + ex.getMessage());
                }
            }
            // The map is emptied after the loop, so protocols must be registered again before the
            // next initialize.
            mProtocols.clear();
        }
        // The flag is cleared even when the map was already empty, which lets initialize run
        // again.
        haveInitialize = false;
    }
}
