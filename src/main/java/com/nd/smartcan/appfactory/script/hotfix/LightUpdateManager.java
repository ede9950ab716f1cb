package com.nd.smartcan.appfactory.script.hotfix;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Knows which light components have open pages and which of them wait for an update that the
 * update service has verified: a component without open pages takes its update at once, one with
 * open pages when its tab is shown again.
 */
public final class LightUpdateManager {

    private static final String TAG = "LightUpdateManager";
    private static final LightUpdateManager sInstance = new LightUpdateManager();

    private final Map<String, Integer> mOpenPages = new HashMap<String, Integer>();
    private final Set<String> mPendingUpdates = new HashSet<String>();
    private int mCheckUpdateMinutes = 60;

    private LightUpdateManager() {
    }

    public static LightUpdateManager getInstance() {
        return sInstance;
    }

    private static String key(String componentId, int componentType) {
        return componentId + "#" + componentType;
    }

    /** A page of the component opens. */
    public synchronized void create(String componentId, int componentType) {
        String key = key(componentId, componentType);
        Integer count = mOpenPages.get(key);
        mOpenPages.put(key, count == null ? 1 : count + 1);
    }

    /** A page of the component closes. */
    public synchronized void destroy(String componentId, int componentType) {
        String key = key(componentId, componentType);
        Integer count = mOpenPages.get(key);
        if (count == null || count <= 1) {
            mOpenPages.remove(key);
        } else {
            mOpenPages.put(key, count - 1);
        }
    }

    /** Whether the component's page should reload because a new version is in place. */
    public synchronized boolean shouldUpdateOnTab(String componentId, int componentType) {
        return mPendingUpdates.contains(key(componentId, componentType));
    }

    /** The component's open page takes the new version now. */
    public synchronized void forceUpdate(String componentId, int componentType) {
        mPendingUpdates.remove(key(componentId, componentType));
        Logger.i(TAG, "update taken: " + componentId);
    }

    /** After an update: the components with open pages wait for their next showing. */
    public synchronized void updateWithUnusedComponent(List<LightComponent> components) {
        if (components == null) {
            return;
        }
        for (LightComponent component : components) {
            String key = key(component.getComponentId(), component.getType());
            if (mOpenPages.containsKey(key)) {
                mPendingUpdates.add(key);
            }
        }
    }

    /** How often (in minutes) the light components are checked for updates. */
    public synchronized void setCheckUpdateTime(int minutes) {
        if (minutes > 0) {
            mCheckUpdateMinutes = minutes;
        }
    }

    public synchronized int getCheckUpdateTime() {
        return mCheckUpdateMinutes;
    }
}
