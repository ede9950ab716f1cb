/*
 * Maps keys to values in a ConcurrentHashMap but keeps separate entries for keys that are equal
 * yet are distinct objects. The first key of an equal group is stored with a plain value. When a
 * second, non-identical equal key arrives, both pairs move into a list of ObjectMap records under
 * that key. From then on, get picks the record whose key is the same reference. put rejects null
 * keys and values, and get returns null for a null key.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个更精确的uncheckedMap。
 * 全部使用“==”判断，而不是“equals”
 * 有一个key存放多个value的能力
 */
public class AccurateMap<KEY, VALUE> {

    protected final Map<KEY, Object> mMap = new ConcurrentHashMap<>();

    /**
     * 添加一个key，如果key已存则覆盖
     *
     * @param key   key
     * @param value value
     * @return 是否成功
     */
    public boolean put(KEY key, VALUE value) {
        boolean result = false;
        if (key != null && value != null) {
            Object tmp = mMap.get(key);
            if (tmp != null) {
                if (tmp instanceof ArrayList) {
                    for (Object ele : (List) tmp) {
                        // This exact key object already has a record, so its value is replaced and
                        // no record is added.
                        if (((ObjectMap) ele).key == key) {
                            ((ObjectMap) ele).value = value;
                            return true;
                        }
                    }
                    ObjectMap newObj = new ObjectMap(key, value);
                    ((ArrayList) tmp).add(newObj);
                } else {
                    // The map lookup matched only by equals, so the key set is scanned to find the
                    // stored key object. Identity then decides between overwriting the value and
                    // splitting the entry into a list.
                    for (KEY key1 : mMap.keySet()) {
                        if (key1 == key || key1.equals(key)) {
                            if (key1 == key) {
                                mMap.put(key, value);
                            } else {
                                // For example, with "ab" stored, putting new String("ab") leaves a
                                // list holding the old pair and then the new one under that key.
                                tmp = new ObjectMap(key1, mMap.get(key1));
                                ObjectMap newObj = new ObjectMap(key, value);
                                mMap.remove(key);
                                List list = new ArrayList();
                                list.add(tmp);
                                list.add(newObj);
                                mMap.put(key, list);
                            }
                            break;
                        }
                    }
                }
            } else {
                mMap.put(key, value);
            }
            result = true;
        }
        return result;
    }

    /**
     * 获取一个key对应的值
     *
     * @param key key
     * @return value
     */
    public VALUE get(KEY key) {
        if (key == null) {
            return null;
        }
        Object result = mMap.get(key);
        if (result == null) {
            return null;
        } else if (result instanceof List) {
            for (Object ele : (List) result) {
                if (((ObjectMap) ele).key == key) {
                    return (VALUE) ((ObjectMap) ele).value;
                }
            }
            return null;
        } else {
            // A plain value is returned for any equal key, identical or not. Identity matters only
            // once a list exists, and there an equal key that was never put itself gets null.
            return (VALUE) result;
        }
    }

    public void clear() {
        mMap.clear();
    }

    private static final class ObjectMap {

        Object key;
        Object value;

        ObjectMap(Object pKey, Object pValue) {
            this.key = pKey;
            this.value = pValue;
        }
    }
}
