/*
 * IDataSave that hands a buffer's queued events to the EventSave callbacks registered in
 * DataCollectionHandler. With no per-name callbacks, the whole deque goes to the single callback.
 * Otherwise events are grouped by trace name in defaultDequeMap, with names that have no callback
 * filed under "defaultKey". Each group goes to its own callback, or to the single callback when it
 * has none.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class DataCollectionSaveImp implements IDataSave {

    private static String TAG = DataCollectionSaveImp.class.getSimpleName();

    /**
     * Groups persist across calls; a group is emptied only after its save returns, so unsaved
     * events are offered again on the next flush.
     */
    private HashMap<String,Deque<EventInfo>> defaultDequeMap = new HashMap<>();
    private String defaultKey = "defaultKey";

    public DataCollectionSaveImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setConfigParam(Context context, int i, int i1, String s, String s1, Map map) {
    }

    @Override
    public boolean saveLog(IBuffer iBuffer) {
        EventSave eventSave = DataCollectionHandler.getEventSave();
        Map<String,EventSave> mulSave = DataCollectionHandler.getMulSave();
        Object object = iBuffer.getOriginalStorage();
        Deque<EventInfo> eventInfoDeque = null;
        // A storage object that isn't a Deque is treated as empty, and false is returned.
        if (object != null && object instanceof Deque) {
            eventInfoDeque = (Deque<EventInfo>) object;
        }
        if (eventInfoDeque != null && !eventInfoDeque.isEmpty()) {
            if (mulSave != null && !mulSave.isEmpty()){
                Iterator<EventInfo> infoIterator = eventInfoDeque.iterator();
                EventInfo traceInfo;
                while (infoIterator.hasNext()) {
                    traceInfo = infoIterator.next();
                    if (traceInfo!=null){
                        String key = traceInfo.getTraceName();
                        // Example: with only "login" registered, events "login", "pay", "login"
                        // give a "login" group of 2 and a "defaultKey" group of 1.
                        if (mulSave.get(key)==null){
                            key = defaultKey;
                        }
                        Deque<EventInfo> infoDeque = defaultDequeMap.get(key);
                        if (infoDeque == null) {
                            infoDeque = new LinkedList<>();
                            defaultDequeMap.put(key, infoDeque);
                        }
                        infoDeque.add(traceInfo);
                    }
                }
                // The source deque is emptied once its events are copied into groups, even if a
                // later save fails.
                eventInfoDeque.clear();

                Set<String> key= defaultDequeMap.keySet();
                Iterator iterator = key.iterator();
                while (iterator.hasNext()){
                    String traceName = (String) iterator.next();
                    // "defaultKey" finds a callback only if one was registered under that exact
                    // name; otherwise it falls back to the single callback.
                    EventSave save = mulSave.get(traceName);
                    if (save == null){
                        save = eventSave;
                    }

                    if (save!=null){
                        try {
                            save.save(defaultDequeMap.get(traceName));
                            // Runs only when save didn't throw, so a failing group keeps its
                            // events.
                            defaultDequeMap.get(traceName).clear();
                        } catch (Exception e) {
                            Log.w(TAG,"save exception--" + traceName + "--" +e.getMessage());
                        }

                    }else {
                        Log.w(TAG,"mEventSave is null");
                    }
                }

            }else {
                if (eventSave != null) {
                    // In this branch the callback gets the buffer's live deque, and it isn't
                    // cleared here.
                    eventSave.save(eventInfoDeque);
                }else {
                    Log.w(TAG,"mEventSave is null");
                }
            }

        } else {
            // False only for missing or empty storage; true is returned even when no callback
            // existed.
            return false;
        }

        return true;
    }

    @Override
    public String getName() {
        return null;
    }
}
