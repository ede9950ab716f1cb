/*
 * Helpers for lazy component initialization: starting init by id, checking whether a component is
 * declared or can be obtained, delegating a lazy init to LazyInitComponentBuilder, and splitting
 * entries into lazy and normal groups by their properties. Ids are compared in the namespace/name
 * form that ProtocolUtils.getComId builds, and components are looked up through the
 * ComponentManager registered as the component protocol.
 */
package com.nd.smartcan.appfactory.lazyInit;

import android.support.annotation.Nullable;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LazyInitUtils {

    private final static String TAG = "LazyInitUtils";
    // 特殊的组件
    public static final String SPECIAL_COM = "com.nd.apf.react.native.widget";
    // 组件的懒加载属性key
    public static final String LAZY_INIT = "lazy_init";
    // 组件的Android端懒加载属性key
    public static final String LAZY_INIT_ANDROID = "lazy_init_android";
    // 默认的初始化模式
    public static final boolean LAZY_INIT_DEFAULT_VALUE = false;

    public LazyInitUtils() {
    }

    /**
     * 启动组件的初始化
     *
     * @param ids 组件id列表
     * @return 0:没有成功初始化组件, >0:成功初始化组件的个数
     */
    public static int startComponentInit(@Nullable List<String> ids) {
        int success = 0;

        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                if (startComponentInit(id)) {
                    success++;
                }
            }
        }

        return success;
    }

    /**
     * @param key 组件id
     * @return true: 获取到了组件 false: key为空、特殊组件或未获取到组件
     */
    public static boolean startComponentInit(String key) {
        boolean start = false;

        if (key == null || key.trim().length() == 0) {
            return false;
        }
        // 特殊组件不处理
        if (SPECIAL_COM.equals(key)) {
            return false;
        }

        // Whether getComponent creates or initializes the component is up to ComponentManager;
        // this method only reports whether it returned a non-null component.
        IResourceProtocol protocol = AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.COMPONENT);
        if (protocol != null && protocol instanceof ComponentManager) {
            ComponentManager componentManager = (ComponentManager) protocol;
            ComponentBase componentBase = componentManager.getComponent(key);
            if (componentBase != null) {
                start = true;
            }
        }
        return start;
    }

    /**
     * 判断组件是否存在
     *
     * @param comId 组件id
     * @return true:组件存在 false:组件不存在
     */
    public static boolean isComponentExists(String comId) {
        // Checks only the declared entries, not whether the component is registered or
        // initialized.
        if (comId == null) {
            return false;
        }
        List<ComponentEntry> componentEntries = AppFactory.instance().getComponentEntries();

        if (isListEmpty(componentEntries)) {
            return false;
        } else {
            for (ComponentEntry entry : componentEntries) {
                String currentComId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                if (currentComId.equals(comId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 组件是否被懒加载
     *
     * @param entry 组件入口
     * @return true:组件已经被懒加载 false:组件没有被懒加载
     */
    public static boolean isComponentInit(ComponentEntry entry) {
        if (entry == null) {
            return false;
        } else {
            return isComponentInit(ProtocolUtils.getComId(entry.mNamespace, entry.mName));
        }
    }

    /**
     * 组件是否被懒加载
     *
     * @param comId 组件id
     * @return true:组件被执行了懒加载 false:组件没有被懒加载
     */
    public static boolean isComponentInit(String comId) {
        ComponentBase component;
        boolean isInit = false;
        if (!ProtocolUtils.isEmpty(comId)) {
            IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
            component = ((ComponentManager) mIResourceProtocol).getComponent(comId);
            if (component != null) {
                isInit = true;
            }
        }
        return isInit;
    }

    /**
     * 组件懒加载
     *
     * @param comId 组件id
     * @return 初始化后的组件，找不到时为null
     */
    public static ComponentBase initComponent(String comId) {
        return LazyInitComponentBuilder.initComponent(comId);
    }

    /**
     * 将组件分为懒加载（key为"true"）和正常加载（key为"false"）两组
     *
     * @param list 组件入口列表
     * @return 分组结果，列表为空时为null
     */
    public static HashMap<String, List<ComponentEntry>> getLazyInitOrNotComponents(List<ComponentEntry> list) {
        HashMap<String, List<ComponentEntry>> allData = null;
        if (!isListEmpty(list)) {
            allData = new HashMap<>();
            List<ComponentEntry> lazyInitComponents = new ArrayList<>();
            List<ComponentEntry> normalInitComponents = new ArrayList<>();
            for (ComponentEntry entry : list) {
                if (entry != null) {
                    if (entry.mPropertyMap == null || entry.mPropertyMap.size() == 0) {
                        normalInitComponents.add(entry);
                        Logger.i(TAG, "正常加载的组件: " + entry.mNamespace + "." + entry.mName);
                    } else {
                        boolean isLazyInit;
                        // Common端
                        boolean cominit = "false".equalsIgnoreCase("" + entry.mPropertyMap.get(LAZY_INIT));
                        // Android端
                        boolean androidInit = "false".equalsIgnoreCase("" + entry.mPropertyMap.get(LAZY_INIT_ANDROID));
                        // 只要有任一端设置为false则取消懒加载机制
                        if ( cominit || androidInit ) {
                            isLazyInit = false;
                        } else {
                            isLazyInit = true;
                        }


                        if (!isLazyInit) {//正常的初始化机制
                            normalInitComponents.add(entry);
                            Logger.i(TAG, "正常加载的组件: " + entry.mNamespace + "." + entry.mName);
                        } else {
                            lazyInitComponents.add(entry);
                            Logger.i(TAG, "懒加载的组件: " + entry.mNamespace + "." + entry.mName);
                        }
                    }
                }
            }
            // The map keys are the strings "true" for lazy and "false" for normal, and both lists
            // are present even when empty.
            allData.put(Boolean.TRUE.toString(), lazyInitComponents);
            allData.put(Boolean.FALSE.toString(), normalInitComponents);
        }

        return allData;
    }

    /**
     * Treats a null list the same as an empty one; used by both classes before iterating entries.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

}
