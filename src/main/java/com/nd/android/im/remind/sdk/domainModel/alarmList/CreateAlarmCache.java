/*
 * Keeps one in-memory list of created alarms in which alarm IDs are matched ignoring case. A null
 * list means nothing has been loaded yet, and callers use that to decide whether to fetch. add
 * inserts or replaces an entry, delete removes every entry with a matching ID, and clear puts the
 * cache back into the unloaded state.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateAlarmCache {
    /**
     * Null until a list is set or add runs; an empty list means loaded but empty.
     */
    private List<ICreateAlarm> mAllCreatedList = null;

    public CreateAlarmCache() {
    }

    public List<ICreateAlarm> getAllCreatedList() {
        return mAllCreatedList;
    }

    public void setAllCreatedList(List<ICreateAlarm> pList) {
        // Stores the caller's reference as is, so later changes through either reference are
        // shared.
        this.mAllCreatedList = pList;
    }

    public void add(ICreateAlarm pAlarm){
        // Alarms without an ID are ignored, because every lookup matches on the ID.
        if (pAlarm == null || TextUtils.isEmpty(pAlarm.getAlarmID())){
            return;
        }
        if (mAllCreatedList == null){
            mAllCreatedList = new ArrayList<>();
        }
        // Lazily creating the list here means add on an unloaded cache leaves a list holding only
        // this alarm.
        ICreateAlarm existAlarm = get(mAllCreatedList, pAlarm.getAlarmID());
        if (existAlarm == null){
            mAllCreatedList.add(pAlarm);
        }
        else{
            // Replacing removes the old entry and appends the new one, so a replaced alarm moves
            // to the end of the list.
            mAllCreatedList.remove(existAlarm);
            mAllCreatedList.add(pAlarm);
        }
    }

    public void clear(){
        if (mAllCreatedList != null){
            // Empties the list in place, so any caller still holding the reference from
            // getAllCreatedList sees it empty, and then sets it to null to mark the cache
            // unloaded.
            mAllCreatedList.clear();
            mAllCreatedList = null;
        }
    }

    public void delete(ICreateAlarm pAlarm){
        if (pAlarm == null){
            return;
        }
        // A null list makes this a no-op.
        deleteFromList(mAllCreatedList, pAlarm);

    }

    private ICreateAlarm get(List<ICreateAlarm> pList, String pAlarmID){
        if (pList == null || pList.size() <= 0 || TextUtils.isEmpty(pAlarmID)){
            return null;
        }
        for(ICreateAlarm alarm : pList){
            // Returns the first case-insensitive ID match, or null when the list is null or empty,
            // the ID is empty, or nothing matches.
            if (alarm.getAlarmID().equalsIgnoreCase(pAlarmID)){
                return alarm;
            }
        }
        return null;
    }

    private boolean contains(List<ICreateAlarm> pList, ICreateAlarm pAlarm){
        if (pList == null || pList.size() <= 0){
            return false;
        }
        for (ICreateAlarm alarm : pList){
            if (alarm.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID())){
                return true;
            }
        }
        return false;
    }

    private void deleteFromList(List<ICreateAlarm> pList, ICreateAlarm pAlarm){
        if (pList == null){
            return;
        }
        // Removes through the iterator so that deleting while looping does not break iteration;
        // every entry whose ID matches is removed, not just the first.
        for (Iterator<ICreateAlarm> it = pList.iterator();it.hasNext();) {
            ICreateAlarm alarm = it.next();
            if (alarm.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID())) {
                it.remove();
            }
        }
    }
}
