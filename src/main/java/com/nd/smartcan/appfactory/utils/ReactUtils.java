/*
 * Wires React Native dependency-injection factories into a page. assemblyPageDependencyInjection
 * looks up the page's config by its page id, collects the class names of injection entries typed
 * "android", and stores them in the Intent under INJECTION_FACTORY_CALSSES. On the receiving side,
 * getInjectClasses reads that array from a Bundle and getAllInjectionFactoryClasses instantiates
 * each name by reflection. The three getAll* collectors then gather the React packages, view
 * manager creators and component ids from those factories. The list and array helpers return null,
 * not an empty result, when their input is null or empty.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.script.react.IRnInjectionFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RN-react工具类
 */
public final class ReactUtils {

    /**
     * react动态注入类集合key
     */
    public static final String INJECTION_FACTORY_CALSSES = "injection_factory_classes";

    /**
     * 私有构造函数
     */
    private ReactUtils() {
        // 保留对热修复Hack类的引用，条件恒为false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * <p>Discription:组装页面依赖注入类名称</p>
     * @param intent intent
     * @param pageUri pageUri
     * @return boolean
     */
    public static boolean assemblyPageDependencyInjection(Intent intent, PageUri pageUri) {

        // Becomes true only once a page config is found, even when no entry is typed "android"; in
        // that case an empty array is still stored.
        boolean result = false;
        if (intent != null && pageUri != null) {
            String pageId = getPageId(pageUri);
            if (!TextUtils.isEmpty(pageId)) {
                // The lookup goes through the global AppFactory singleton; a null config leaves
                // the intent untouched and the method returns false.
                IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean(pageId);
                if (configBean != null) {
                    int groupCount = configBean.getInjectionsGroupItemCount();
                    List<String> classList = new ArrayList<String>();
                    // Entries are read by index from 0 to groupCount-1. The type is trimmed, so "
                    // android " matches, but the comparison is case-sensitive. The "class" value
                    // is added as returned, even if null; getAllInjectionFactoryClasses later
                    // skips null or blank names.
                    for (int i = 0; i < groupCount; i++) {
                        String type = configBean.getInjectionsGroupData(i, "type");
                        if (type != null) {
                            if ("android".equals(type.trim())) {
                                classList.add(configBean.getInjectionsGroupData(i, "class"));
                            }
                        }
                    }
                    // Stored as a String array, because getInjectClasses reads it back with
                    // getStringArray. Any earlier extra under the same key is replaced.
                    intent.putExtra(INJECTION_FACTORY_CALSSES, classList.toArray(new String[]{}));
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * <p>Discription: 获取页面id</p>
     */
    public static String getPageId(PageUri pageUri) {
        String pageId = null;
        if (pageUri != null) {
            String pageUrl = pageUri.getPageUrl();
            // The branch is chosen by two tests. If "pageid" appears anywhere in the URL text, or
            // is a key of the parameter map, the id comes only from the parameter map. A URL
            // containing "pageid" with no parameter map therefore yields null, and the path is
            // never parsed.
            if ((!TextUtils.isEmpty(pageUrl) && pageUrl.contains("pageid"))
                    || (pageUri.getParam() != null && pageUri.getParam().containsKey("pageid"))) {
                // 如果参数列表中有包含pageid,以参数列表为准
                Map<String, String> uriParameter = pageUri.getParam();
                if (uriParameter != null) {
                    pageId = uriParameter.get("pageid");
                }
            } else if (!TextUtils.isEmpty(pageUrl)) { // 否则截取前面
                int startIndex = pageUrl.indexOf("//");
                if (startIndex != -1) {
                    int cccidIndex = pageUrl.indexOf("/", startIndex + 2);
                    if (cccidIndex != -1) { // 匹配到ccid
                        int endIndex = pageUrl.indexOf("/", cccidIndex + 1);
                        if (endIndex != -1) {
                            pageId = pageUrl.substring(cccidIndex + 1, endIndex);
                        }
                    }
                }
            }
        }
        return pageId;
    }

    /**
     * 获取所react-native的package
     *
     * @param rnInjectionFactoryList 注入工厂集合
     * @return List<ReactPackage> 所有的reactPackage
     */
    @Nullable
    public static List<ReactPackage> getAllReactPackage(
            @Nullable List<IRnInjectionFactory> rnInjectionFactoryList) {
        // Null when the input list is null or empty. Otherwise the result keeps factory order and
        // skips null factories and null packages, so it can be an empty list.
        List<ReactPackage> packageList = null;
        if (rnInjectionFactoryList != null && rnInjectionFactoryList.size() > 0) {
            packageList = new ArrayList<>();
            for (IRnInjectionFactory injectionFactory : rnInjectionFactoryList) {
                if (injectionFactory == null) {
                    continue;
                }
                ReactPackage reactPackage = injectionFactory.getReactPackage();
                if (reactPackage != null) {
                    packageList.add(reactPackage);
                }
            }
        }
        return packageList;
    }

    /**
     * 获取所react-native的ViewManagerCreator
     *
     * @param rnInjectionFactoryList 注入工厂集合
     * @return List<ViewManagerCreator> 所有的ViewManagerCreator
     */
    @Nullable
    public static List<ReactViewManagerCreator> getAllReactViewManagerCreator(
            @Nullable List<IRnInjectionFactory> rnInjectionFactoryList) {
        // Same rules as getAllReactPackage: null for null or empty input, and null factories or
        // null creators are left out.
        List<ReactViewManagerCreator> packageList = null;
        if (rnInjectionFactoryList != null && rnInjectionFactoryList.size() > 0) {
            packageList = new ArrayList<>();
            for (IRnInjectionFactory injectionFactory : rnInjectionFactoryList) {
                if (injectionFactory == null) {
                    continue;
                }
                ReactViewManagerCreator reactViewManagerCreator = injectionFactory.getReactViewManagerCreator();
                if (reactViewManagerCreator != null) {
                    packageList.add(reactViewManagerCreator);
                }
            }
        }
        return packageList;
    }

    /**
     * 获取所react-native的componentids
     *
     * @param rnInjectionFactoryList 注入工厂集合
     * @return List<String> 所有的componentids
     */
    @Nullable
    public static List<String> getAllComponentIds(
            @Nullable List<IRnInjectionFactory> rnInjectionFactoryList) {
        // Ids from all factories are concatenated in factory order. Duplicates across factories
        // are kept, and null or empty id lists add nothing.
        List<String> comIdList = null;
        if (rnInjectionFactoryList != null && rnInjectionFactoryList.size() > 0) {
            comIdList = new ArrayList<>();
            for (IRnInjectionFactory injectionFactory : rnInjectionFactoryList) {
                if (injectionFactory == null) {
                    continue;
                }
                List<String> dependComIds = injectionFactory.getDependComIds();
                if (dependComIds != null && dependComIds.size() > 0) {
                    comIdList.addAll(dependComIds);
                }
            }
        }
        return comIdList;
    }

    /**
     * 获取页面注入工厂信息
     *
     * @param bundle Bundle
     * @return String[] 类名数组
     */
    @Nullable
    public static String[] getInjectClasses(@Nullable Bundle bundle) {
        String[] injectClasses = null;
        if (bundle != null) {
            // Null when the Bundle has no array under the key written by
            // assemblyPageDependencyInjection.
            injectClasses = bundle.getStringArray(INJECTION_FACTORY_CALSSES);
        }
        return injectClasses;
    }

    /**
     * 获取所有注入工厂
     *
     * @param injectClasses 注入工厂的类名
     * @return List<RnInjectionFactory> 注入工厂的实例
     */
    @Nullable
    public static List<IRnInjectionFactory> getAllInjectionFactoryClasses(@Nullable String[] injectClasses) {
        List<IRnInjectionFactory> injectionFactoryList = null;
        // Null for a null or empty array. The result can be shorter than the input, since blank
        // names are skipped silently and failed ones are dropped with a warning.
        if (injectClasses != null && injectClasses.length > 0) {
            injectionFactoryList = new ArrayList<IRnInjectionFactory>();
            for (String injectClass : injectClasses) {
                // 通过反射创建类实例
                if (injectClass != null && injectClass.trim().length() > 0) {
                    Logger.i("ReactUtils", "开始执行react动态注入class=" + injectClass);
                    // The name is trimmed before the reflective lookup, so surrounding spaces from
                    // config do not break it.
                    Object obj = ReflectHelper.getClassInstance(injectClass.trim());
                    // Objects that are created but do not implement IRnInjectionFactory are
                    // rejected the same way as a null instance.
                    if (obj != null && obj instanceof IRnInjectionFactory) {
                        injectionFactoryList.add((IRnInjectionFactory) obj);
                    } else {
                        Logger.w("ReactUtils", "失败---执行react动态注入class=" + injectClass);
                    }
                }
            }
        }
        return injectionFactoryList;
    }

}
