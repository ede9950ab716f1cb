/*
 * Gathers the string keys for component, page, namespace, name, properties and native-injection
 * entries, plus the module name and Android class key, as static constants.
 */
package com.nd.smartcan.appfactory.Config;

import com.nd.sdp.imapp.fix.Hack;

public final class ConfigConstant {

    public static final String APF_MOUDLE_NAME = "appfactory";
    public static final String CLASS_ANDROID = "anClass";

    public static final String COMPONENT = "component";
    /**
     * Plural key, differing from the singular group key below only by the trailing s, so swapping
     * the two would look up a different entry.
     */
    public static final String KEY_NATIVE_INJECTIONS = "native-injections";
    public static final String PAGE_NAME = "page_name";
    public static final String NAMESPACE = "namespace";
    public static final String NAME = "name";
    public static final String KEY_PROPERTIES = "properties";
    public static final String KEY_NATIVE_INJECTION_GROUP_NAME = "native-injection";

    /**
     * Private, so the class is only used through its static constants.
     */
    private ConfigConstant() {
        // Never runs here; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
