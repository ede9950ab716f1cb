/*
 * Keeps one shared registry of download progress observers, keyed by a string tag. getInstance
 * creates the shared object lazily with double-checked locking. addObserver and removeObserver
 * edit a concurrent map, and getAllObservers returns a copy, so callers can notify observers while
 * others register or unregister.
 */
package com.nd.android.common.update.utils;

import android.text.TextUtils;

import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadObsManager {


    private static String TAG = DownloadObsManager.class.getSimpleName();

    /**
     * volatile so a thread that passes the unsynchronized null check sees a fully constructed
     * object.
     */
    private static volatile DownloadObsManager instance ;

    private Map<String,IDownProgressObserver> observerMap = new ConcurrentHashMap<>() ;

    public DownloadObsManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public static DownloadObsManager getInstance(){
        if (instance == null){
            synchronized (DownloadObsManager.class){
                if (instance == null){
                    instance = new DownloadObsManager() ;
                }
            }
        }

        return instance;
    }


    public void addObserver(String tag , IDownProgressObserver observer){
        if (observer == null || TextUtils.isEmpty(tag)){
            return;
        }

        // The first observer registered for a tag is kept; a later one with the same tag is only
        // logged and never replaces it.
        if (!observerMap.containsKey(tag)){
            observerMap.put(tag , observer) ;
        } else {
            Logger.w(TAG , "已经有存在的 IDownProgressObserver") ;
        }
    }

    public void removeObserver(String tag){

        // The empty check also keeps a null tag away from the concurrent map, whose containsKey
        // throws on null keys.
        if (!TextUtils.isEmpty(tag) && observerMap.containsKey(tag)){
            observerMap.remove(tag);
        } else {
            Logger.w(TAG , "不存在 tag " + tag);
        }
    }

    public List<IDownProgressObserver> getAllObservers(){
        return new ArrayList<>(observerMap.values());
    }

    public void removeAll(){
         if (observerMap != null){
             observerMap.clear();
         }
    }


}
