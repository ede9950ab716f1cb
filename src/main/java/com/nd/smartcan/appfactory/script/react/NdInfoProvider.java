/*
 * Lazily created singleton that the React wrapper queries for what to inject into a React runtime.
 * JS bridge modules and JS classes come from JsBridgeManager. The React packages and view-manager
 * creators come from the NdReactInstanceManager registry, so those must be registered there before
 * the wrapper asks for them. ReactAppManager.initialize and ReactContainActivity both hand out
 * this same instance.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.js.FileReader;
import com.nd.smartcan.appfactory.js.Language;
import com.nd.smartcan.appfactory.js.NetworkJsInterface;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.react.jssdk.ConfigManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NdInfoProvider implements IInfoProvider {

    private static NdInfoProvider sInstance;

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * racing threads from each creating an instance.
     */
    public static NdInfoProvider defaultInstance() {
        if (sInstance == null) {
            synchronized (NdInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new NdInfoProvider();
                }
            }
        }
        return sInstance;
    }

    private NdInfoProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getInjectObjects() {
        // The registered bridges come first, and five fixed modules are appended to the same list
        // that JsBridgeManager returned.
        List<IJsModule> modules = JsBridgeManager.getInstance().getJsBridge();
        modules.add(new AppFactoryJsInterfaceImp());
        modules.add(new NetworkJsInterface());
        modules.add(new FileReader());
        modules.add(new Language());
        modules.add(new ConfigManager());
        return modules;
    }

    @Override
    public Map<String, Class<? extends IJsNewInstance>> getInjectClasses() {
        // The registry maps a JS-side name to a class name, and each class name is resolved with
        // Class.forName. A null registry yields an empty map.
        Map<String, String> registeredJsClass = JsBridgeManager.getInstance().getRegisteredJsClass();
        Map<String, Class<? extends IJsNewInstance>> injectedClasses = new HashMap<String, Class<? extends IJsNewInstance>>(registeredJsClass == null ? 0 : registeredJsClass.size());
        if (registeredJsClass != null) {
            Iterator<Map.Entry<String, String>> iterator = registeredJsClass.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String className = entry.getValue();
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends IJsNewInstance> clazz = (Class<? extends IJsNewInstance>) Class.forName(className);
                    injectedClasses.put(entry.getKey(), clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return injectedClasses;
    }

    @Override
    public List<ReactPackage> getCustomReactPackage() {
        // Returns the registry's own list, so later additions or a clean() show up in it.
        return NdReactInstanceManager.getInstance().getReactPackage();
    }

    @Override
    public List<ReactViewManagerCreator> getViewManagerCreator() {
        return NdReactInstanceManager.getInstance().getReactViewManagerCreator();
    }
}
