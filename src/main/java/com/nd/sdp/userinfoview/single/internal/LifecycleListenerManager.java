/*
 * Tracks LifecycleListener instances grouped by Android Context in one shared map, reached through
 * the lazily built instance returned by get(). The map is created on the first add, so until then
 * the lookup methods see null. Removal takes a listener out of every context and drops any context
 * left with no listeners.
 */
package com.nd.sdp.userinfoview.single.internal;

import android.content.Context;

import com.nd.ent.lifecycle.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LifecycleListenerManager {

    /**
     * Null until the first addLifecycleListener call; each context maps to its listeners in the
     * order they were added.
     */
    private Map<Context,List<LifecycleListener>> mLifecycleListenerMap;

    private static volatile LifecycleListenerManager singleton = null;
    public LifecycleListenerManager() {
    }


    public static LifecycleListenerManager get() {
        if (singleton == null) {
            synchronized (LifecycleListenerManager.class) {
                if (singleton == null) {
                    singleton = new LifecycleListenerManager();

                }
            }
        }
        return singleton;
    }

    /**
     * Returns null, not an empty list, when nothing has been added yet or the context has no
     * entry; otherwise it returns the stored list itself, so changes made to it show up in the
     * map.
     */
    public List<LifecycleListener> getLifecycleListener(Context context){
        List<LifecycleListener> sLifecycleListeners = null;
        if (!(mLifecycleListenerMap == null || mLifecycleListenerMap.isEmpty())
                && mLifecycleListenerMap.containsKey(context)
                ) {
            sLifecycleListeners = mLifecycleListenerMap.get(context);
        }
        return sLifecycleListeners;
    }

    /**
     * Reuses the context's existing list or starts a new one, then puts it back; a listener added
     * twice to the same context appears twice.
     */
    public void addLifecycleListener(Context context,LifecycleListener sLifecycleListeners) {
        if (mLifecycleListenerMap == null) {
            mLifecycleListenerMap = new HashMap<>();
        }
        List<LifecycleListener> sLifecycleListenerList = mLifecycleListenerMap.get(context);
        if (sLifecycleListenerList == null){
            sLifecycleListenerList = new ArrayList<>();
        }
        sLifecycleListenerList.add(sLifecycleListeners);
        mLifecycleListenerMap.put(context,sLifecycleListenerList);
    }

    /**
     * Returns the live map, or null before the first add.
     */
    public Map<Context,List<LifecycleListener>> getLifecycleListenerMap(){
        return mLifecycleListenerMap;
    }

    /**
     * Scans every context and removes each occurrence by reference. For example, with A mapped to
     * [L1, L2] and B to [L1], removing L1 leaves A with [L2] and removes B's entry. Null or empty
     * lists met on the way are dropped too.
     */
    public void removeLifecycleListener(LifecycleListener lifecycleListener){
        if (mLifecycleListenerMap == null) {
            return;
        }
        Iterator<List<LifecycleListener>> iterator = mLifecycleListenerMap.values().iterator();
        while (iterator.hasNext()) {
            List<LifecycleListener> sLifecycleListener = iterator.next();
            if (sLifecycleListener == null || sLifecycleListener.isEmpty()){
                iterator.remove();
            } else {
                Iterator<LifecycleListener> sLifecycleListenerIterator = sLifecycleListener.iterator();
                while (sLifecycleListenerIterator.hasNext()){
                    LifecycleListener lifecycleListenerItem = sLifecycleListenerIterator.next();
                    if (lifecycleListenerItem == lifecycleListener){
                        sLifecycleListenerIterator.remove();
                    }
                }
                if (sLifecycleListener.isEmpty()){
                    iterator.remove();
                }
            }
        }
    }
}
