/*
 * Collects JS modules, JS instance classes keyed by their JsClass name, React packages and React
 * view manager creators from a set of JS SDK records, and hands them out through the IInfoProvider
 * getters. Both constructors end in parseJsSdkInfo. That method first reads each record's
 * CommonJsInjectorProvider and ReactInjectorProvider, then appends everything from
 * NdInfoProvider.defaultInstance(). As a result, global entries follow the per-SDK ones in the
 * lists and replace same-named classes in the map. The map-based constructor first builds those
 * records by creating provider classes named in configuration through reflection. The getters
 * return the internal mutable collections themselves.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.provider.ReactInjectorProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.annotation.JsClass;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PageInfoProvider implements IInfoProvider
{
    private List<IJsModule> mJsModuleList = new ArrayList<IJsModule>();
    private Map<String, Class<? extends IJsNewInstance>> mJsInstanceClassMap = new HashMap<String, Class<? extends IJsNewInstance>>();
    private List<ReactPackage> mReactPackageList = new ArrayList<ReactPackage>();
    private List<ReactViewManagerCreator> mReactViewManagerCreatorList = new ArrayList<ReactViewManagerCreator>();

    /**
     * Uses the given records as they are. Iterating a null list would throw NullPointerException.
     */
    public PageInfoProvider(List<JSSdkInfo> jsSdkInfoList) {
        parseJsSdkInfo(jsSdkInfoList);
    }

    /**
     * Each map entry becomes exactly one JSSdkInfo named by its key. Only values that are Maps are
     * read, as string entries "version", "jsClass" and "reactClass". Any other value leaves the
     * record with just its name.
     */
    public PageInfoProvider(Map<String,Object> jsSdkInfoMap)
    {
        List<JSSdkInfo> jsSdkInfoList = new ArrayList<JSSdkInfo>();
        Iterator<Map.Entry<String, Object>> iterator = jsSdkInfoMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            JSSdkInfo jsSdkInfo = new JSSdkInfo();
            jsSdkInfo.setName(entry.getKey());

            if (entry.getValue() instanceof Map){
                Map<String,String> content = (Map<String, String>) entry.getValue();
                jsSdkInfo.setVersion(content.get("version"));

                Class<?> clazz;
                try
                {
                    // A missing "jsClass" key passes null to Class.forName, which throws
                    // NullPointerException. That exception is caught below, so the entry keeps
                    // only name and version.
                    clazz = Class.forName(content.get("jsClass"));
                    // newInstance needs an accessible no-argument constructor. If it is missing,
                    // the IllegalAccessException or InstantiationException is caught below. An
                    // instance of the wrong type is dropped without any message.
                    Object jsProviderInstance = clazz.newInstance();

                    if(jsProviderInstance instanceof CommonJsInjectorProvider){
                        jsSdkInfo.setCommonJsInjectorProvider((CommonJsInjectorProvider) jsProviderInstance);
                    }

                    // This shares the try block with the jsClass lookup. When jsClass is missing
                    // or cannot be loaded, reactClass is never tried, so that record gets no React
                    // provider either.
                    clazz = Class.forName(content.get("reactClass"));
                    Object reactProviderInstance = clazz.newInstance();

                    if(reactProviderInstance instanceof ReactInjectorProvider){
                        jsSdkInfo.setReactInjectorProvider((ReactInjectorProvider)reactProviderInstance);
                    }

                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InstantiationException e)
                {
                    e.printStackTrace();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
            // Added whatever the outcome, so the list holds one record per map entry.
            jsSdkInfoList.add(jsSdkInfo);
        }
        parseJsSdkInfo(jsSdkInfoList);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getInjectObjects() {
        return mJsModuleList;
    }

    @Override
    public Map<String, Class<? extends IJsNewInstance>> getInjectClasses() {
        return mJsInstanceClassMap;
    }

    @Override
    public List<ReactPackage> getCustomReactPackage() {
        return mReactPackageList;
    }

    @Override
    public List<ReactViewManagerCreator> getViewManagerCreator() {
        return mReactViewManagerCreatorList;
    }

    private void parseJsSdkInfo(List<JSSdkInfo> jsSdkInfoList){
        // Each record's JS providers are processed before its React providers. Null providers are
        // skipped inside the helpers.
        for(JSSdkInfo info : jsSdkInfoList) {
            CommonJsInjectorProvider jsInjectorProvider = info.getCommonJsInjectorProvider();
            parseCommonJsInjectorProvider(jsInjectorProvider);
            ReactInjectorProvider reactInjectorProvider = info.getReactInjectorProvider();
            parseReactInjectorProvider(reactInjectorProvider);
        }
        //将全局JSSDK配置进行Merge
        NdInfoProvider globalProvider = NdInfoProvider.defaultInstance();
        if (globalProvider != null)
        {
            if (globalProvider.getInjectObjects() != null)
            {
                // addAll does not remove duplicates, so a module supplied both by an SDK and
                // globally appears twice.
                mJsModuleList.addAll(globalProvider.getInjectObjects());
            }
            if (globalProvider.getInjectClasses() != null)
            {
                // putAll overwrites keys that an SDK already registered. For example, if an SDK
                // and the global provider both map "foo", the global class is kept.
                mJsInstanceClassMap.putAll(globalProvider.getInjectClasses());
            }
            if (globalProvider.getCustomReactPackage() != null)
            {
                mReactPackageList.addAll(globalProvider.getCustomReactPackage());
            }
            if (globalProvider.getViewManagerCreator() != null)
            {
                // View manager creators only ever come from the global provider, because
                // parseReactInjectorProvider adds packages only.
                mReactViewManagerCreatorList.addAll(globalProvider.getViewManagerCreator());
            }
        }
    }

    private void parseCommonJsInjectorProvider(CommonJsInjectorProvider jsInjectorProvider){
        if (jsInjectorProvider != null) {
            List<IJsModule> jsModules = jsInjectorProvider.getJsModulesList();
            if(jsModules != null){
                mJsModuleList.addAll(jsModules);
            }

            List<Class<? extends IJsInstance>> IJsInstanceClazzList = jsInjectorProvider.getJsInstanceList();
            if(IJsInstanceClazzList != null){
                for(Class<? extends IJsInstance> clazz : IJsInstanceClazzList){
                    // Classes without @JsClass are skipped. When two classes carry the same name,
                    // the later one in iteration order replaces the earlier one.
                    JsClass annotation = clazz.getAnnotation(JsClass.class);
                    if (annotation != null) {
                        String jsClassName = annotation.name();
                        if (jsClassName != null) {
                            mJsInstanceClassMap.put(jsClassName, clazz);
                        }
                    }
                }
            }
        }
    }

    private void parseReactInjectorProvider(ReactInjectorProvider reactInjectorProvider){
         if(reactInjectorProvider != null){
             // Only the provider's React package list is used here.
             List<ReactPackage> reactPackageList = reactInjectorProvider.getReactPackageList();
             if(reactPackageList != null){
                 mReactPackageList.addAll(reactPackageList);
             }
         }
    }

}
