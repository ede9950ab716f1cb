/*
 * Keeps each user's collected emotion codes in memory, with one UniqueLinkList per
 * user-and-environment key from genUserEnvKey. acquireList creates a list lazily on the first save
 * or saveAll, while reads, removes and clear only act on a key that already exists. Every public
 * method does nothing when uid is 0 or env is empty, and the per-code methods also do nothing when
 * the code is empty.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;

public class CollectedEmotCache extends BaseCache<UniqueLinkList<String>> {
public CollectedEmotCache() {
        mCache = new HashMap<String, UniqueLinkList<String>>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        }

/**
 * Returns false for blank input or an unknown key; otherwise it matches by String equality through
 * the list's compare.
 */
public boolean hasEmotCode(String emotCode, long uid, String env) {
    boolean result = false;
    if (!TextUtils.isEmpty(emotCode) && uid != 0 && !TextUtils.isEmpty(env)) {
        String key = genUserEnvKey(uid, env);

        if (mCache.containsKey(key)) {
            UniqueLinkList<String> list = mCache.get(key);
            result = list.contains(emotCode);
        }
    }
    return result;
}

/**
 * Returns null, not an empty list, for blank input or a key that was never saved; otherwise it
 * returns a copy, so changing it leaves the cache untouched.
 */
public List<String> getEmotCodes(long uid, String env) {
    List<String> list = null;
    if (uid != 0 && !TextUtils.isEmpty(env)) {
        String key = genUserEnvKey(uid, env);

        if (mCache.containsKey(key)) {
            UniqueLinkList<String> cached = mCache.get(key);
            list = cached.list();
        }
    }

    return list;
}

public void saveAll(List<String> emotCodes, long uid, String env) {
    if (emotCodes != null && !emotCodes.isEmpty()
            && uid != 0 && !TextUtils.isEmpty(env)) {

        String key = genUserEnvKey(uid, env);
        UniqueLinkList<String> list = acquireList(key);

        // Codes are appended in the given order, and nulls and codes already present are skipped,
        // so saving [a, b, a] onto [b] gives [b, a].
        list.addAll(emotCodes);
    }
}

public void save(String emotCode, long uid, String env) {
    if (!TextUtils.isEmpty(emotCode) && uid != 0 && !TextUtils.isEmpty(env)) {

        String key = genUserEnvKey(uid, env);

        UniqueLinkList<String> list = acquireList(key);

        // A new code goes to the front, but one already present keeps its place: [a, b] with b
        // stays [a, b], and with c becomes [c, a, b].
        list.addFirst(emotCode);
    }
}

private UniqueLinkList<String> acquireList(String key) {
    UniqueLinkList<String> list;

    if (!mCache.containsKey(key)) {

        list = new UniqueLinkList<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean compare(String t1, String t2) {
                return t1.equals(t2);
            }
        };

        mCache.put(key, list);
    } else {
        list = mCache.get(key);
    }

    return list;
}

public void remove(String emotCode, long uid, String env) {
    if (!TextUtils.isEmpty(emotCode) && uid != 0 && !TextUtils.isEmpty(env)) {
        String key = genUserEnvKey(uid, env);

        if (mCache.containsKey(key)) {
            UniqueLinkList<String> list = mCache.get(key);
            list.remove(emotCode);
        }
    }
}

public void clear(long uid, String env) {
    if (uid != 0 && !TextUtils.isEmpty(env)) {
        String key = genUserEnvKey(uid, env);

        if (mCache.containsKey(key)) {
            UniqueLinkList<String> list = mCache.get(key);
            // Empties the list but keeps it mapped under the key, so later saves reuse the same
            // instance.
            list.clear();
        }
    }
}
}
