/*
 * Static helpers for the service's map from component id to an ordered list of SubTask. They do no
 * locking themselves; the service calls them while holding its class lock.
 */
package com.nd.smartcan.subapp.subapp;

import android.support.annotation.NonNull;

import com.nd.smartcan.subapp.subapp.SubAppUpdateService.SubTask;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class SubAppUpdateServiceHelper {

    /**
     * Creates the list on the first request for an id and then appends, so requests for one id
     * keep arrival order and the id keeps its first position in the map.
     */
    public static void addRecord(@NonNull LinkedHashMap<String, LinkedList<SubTask>> queue,
                                 @NonNull SubTask task) {
        String taskId = task.getTaskId();
        LinkedList<SubTask> listData = queue.get(taskId);
        if (listData == null) {
            listData = new LinkedList<>();
            queue.put(taskId, listData);
        }
        listData.addLast(task);
    }

    /**
     * Walks the whole set and returns the last element in iteration order, which for a
     * LinkedHashMap key set is the latest inserted key; an empty set gives null.
     */
    public static String getLastKey(@NonNull Set<String> keys) {
        String key = null;
        for (String item : keys) {
            key = item;
        }

        return key;

    }

    @NonNull
    public static List<String> getNotSilenceUniques(@NonNull LinkedHashMap<String, LinkedList<SubTask>> queue, @NonNull String taskId) {
        LinkedList<SubTask> listData = queue.get(taskId);

        return getNotSilenceUniques(listData);
    }

    /**
     * Returns a new list of the unique ids of non-silent tasks in queued order, empty when
     * listData is null.
     */
    @NonNull
    public static List<String> getNotSilenceUniques(LinkedList<SubTask> listData) {
        LinkedList<String> uniqueIdList = new LinkedList<>();
        if (listData != null) {
            for (SubTask task : listData) {
                if (!task.isSilence()) {
                    uniqueIdList.add(task.getUniqueId());
                }
            }
        }

        return uniqueIdList;
    }
}
