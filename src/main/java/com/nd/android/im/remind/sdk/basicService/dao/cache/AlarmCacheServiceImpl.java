/*
 * Keeps received alarms in an in-memory list. The list is held by a static instance returned by
 * getInstance, and every public method is synchronized on the instance so reads and writes don't
 * interleave. add replaces any alarm whose ID matches case-insensitively, and delete removes every
 * such match. The query methods filter the same list by business code, status or ID. initCache
 * swaps in a whole list, but only when the given list is non-empty.
 */
package com.nd.android.im.remind.sdk.basicService.dao.cache;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmCacheServiceImpl implements IAlarmCacheService {
    private static AlarmCacheServiceImpl ourInstance = new AlarmCacheServiceImpl();
    private List<IReceiveAlarm> mAllAlarms = new ArrayList<>();

    public static AlarmCacheServiceImpl getInstance() {

        return ourInstance;
    }

    public AlarmCacheServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public synchronized List<IReceiveAlarm> getAll() {
        // Hands out the backing list itself, so changes a caller makes to it change the cache.
        return mAllAlarms;
    }

    @Override
    public synchronized void add(IReceiveAlarm pAlarm) {
        if (pAlarm!=null){
            // Replacement example: adding an alarm with ID "a1" when "A1" is cached deletes the
            // old entry and appends the new one, so the alarm moves to the end of the list.
            IReceiveAlarm exist = getByID(pAlarm.getAlarmID());
            if (exist==null){
                mAllAlarms.add(pAlarm);
            }else {
                delete(exist);
                mAllAlarms.add(pAlarm);
            }

        }
    }

    /**
     * Unsynchronized helper called only from add, which already holds the lock; gives null for an
     * empty cache or an empty ID.
     */
    private IReceiveAlarm getByID(String pAlarmID) {
        if (!mAllAlarms.isEmpty()&&!TextUtils.isEmpty(pAlarmID)){
            for (IReceiveAlarm item : mAllAlarms) {
                if (item.getAlarmID().equalsIgnoreCase(pAlarmID))
                    return item;
            }
        }
        return null;
    }

    @Override
    public synchronized void delete(IReceiveAlarm pAlarm) {

        if (pAlarm != null && !TextUtils.isEmpty(pAlarm.getAlarmID()) && mAllAlarms!=null) {
            Iterator<IReceiveAlarm> it = mAllAlarms.iterator();
            while (it.hasNext()){
                IReceiveAlarm x = it.next();
                // Keeps iterating after a match, so every entry whose ID differs only in case is
                // removed; it.remove avoids the ConcurrentModificationException a direct list
                // removal would raise here.
                if (x.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID())){
                    it.remove();
                }
            }
        }
    }


    @Override
    public synchronized void clear() {
        if (mAllAlarms!=null)
            mAllAlarms.clear();

    }

    @Override
    public synchronized void initCache(List<IReceiveAlarm> pAlarms) {
        // A null or empty argument leaves the current contents untouched rather than emptying the
        // cache; clear does that.
        if (pAlarms!=null&&!pAlarms.isEmpty()){
            mAllAlarms.clear();
            mAllAlarms.addAll(pAlarms);
        }
    }

    @Override
    public synchronized List<IReceiveAlarm> get(String pBizCode, String pStatus) {
        // Gives null, not an empty list, when the cache is empty; a non-empty cache with no
        // matches gives an empty list. Both fields match case-insensitively, and a null argument
        // matches nothing.
        List<IReceiveAlarm> list = null;
        if (mAllAlarms != null && !mAllAlarms.isEmpty()) {

            list = new ArrayList<>();

            for (IReceiveAlarm alarm : mAllAlarms) {
                if(alarm.getBizCode().equalsIgnoreCase(pBizCode)&&alarm.getStatus().equalsIgnoreCase(pStatus))
                    list.add(alarm);
            }
        }
        return list;
    }


    @Override
    public synchronized List<IReceiveAlarm> get(String pBizCode) {
        List<IReceiveAlarm> list = null;
        if (mAllAlarms != null && !mAllAlarms.isEmpty()) {
            list = new ArrayList<>();
            for (IReceiveAlarm alarm : mAllAlarms) {
                if(alarm.getBizCode().equalsIgnoreCase(pBizCode))
                    list.add(alarm);
            }
        }
        return list;
    }

    @Override
    public synchronized IReceiveAlarm getByAlarmID(String pAlarmID) {
        // Same test as getByID, but taken under the lock for outside callers.
        if (mAllAlarms != null && !mAllAlarms.isEmpty()&&!TextUtils.isEmpty(pAlarmID)){
            for (IReceiveAlarm item : mAllAlarms) {
                if (item.getAlarmID().equalsIgnoreCase(pAlarmID))
                    return item;
            }
        }
        return null;
    }


}
