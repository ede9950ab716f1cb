/*
 * Keeps business-context values and flags in two HashMaps for the life of the instance, answering
 * the same storage calls as the database version without persistence. Entries are keyed by key
 * alone and the id argument is ignored, so every context sharing one instance sees the same keys;
 * a context created with no storage gets its own instance and so its own keys.
 */
package com.nd.smartcan.commons.util.dataRelay;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.dataRelay.BizConstant.BizFlag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MemoryBizContextStorage implements IBizContextStorage {

    private final HashMap<String, String> mValueMap = new HashMap<String, String>();
    private final HashMap<String, Integer> mFlagMap = new HashMap<String, Integer>();

    public MemoryBizContextStorage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IBizContext getBizContext(String id) {
        // Builds a context for any id, known or not, so BizContextManager's lookup never misses
        // for a non-empty id while this storage is set.
        return new BizContext(this, id);
    }

    @Override
    public boolean insert(String id, String key, String value, int flag) {
        mValueMap.put(key, value);
        mFlagMap.put(key, flag);
        return true;
    }

    @Override
    public boolean updateFlag(String id, String key, int flag) {
        // A missing key is left absent, yet the call still reports true.
        if (mFlagMap.containsKey(key)) {
            mFlagMap.put(key, flag);
        }
        return true;
    }

    @Override
    public boolean delete(String id, String key) {
        mFlagMap.remove(key);
        mValueMap.remove(key);
        return true;
    }

    @Override
    public String getValue(String id, String key) {
        return mValueMap.get(key);
    }

    @Override
    public Map<String, String> getValue(String id, int flag) {
        // Nothing stored returns null; so does a non-empty map in which no key matches.
        if (mFlagMap.isEmpty()) {
            return null;
        }
        Set<String> keySet = mFlagMap.keySet();
        Map<String, String> returnData = new HashMap<String, String>();

        Iterator<String> iterator = keySet.iterator();
        String key = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            int temp = mFlagMap.get(key);
            if (BizUtils.getAndFlag(temp, flag)) {
                returnData.put(key, mValueMap.get(key));
            }
        }
        if (returnData.isEmpty()) {
            return null;
        }
        return returnData;
    }

    @Override
    public int getFlag(String id, String key) {
        // Absent keys read as DEFAULT (0), matching the database storage.
        return mFlagMap.containsKey(key) ? mFlagMap.get(key) : BizFlag.DEFAULT.getFlagValue();
    }

    @Override
    public void close() {
    }

}
