/*
 * Builds memory-cache keys that begin with the key's prev key, so entries for one image can be
 * found by prefix. Results are memoized per Key in a 1000-entry LRU guarded by its own lock.
 */
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.LruCache;
import com.nd.sdp.imapp.fix.Hack;

public class MonetSafeKeyGenerator extends SafeKeyGenerator {
    static final String SOURCE_KEY = "_src";
    private final LruCache<Key, String> safeHash = new LruCache<>(1000);

    public MonetSafeKeyGenerator() {
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    @Override
    public String getSafeKey(Key key) {
        String sk;
        synchronized (safeHash) {
            sk = safeHash.get(key);
        }

        // Two threads missing together both compute and store; the later put overwrites the
        // earlier one.
        if (sk == null) {
            String safeKey = super.getSafeKey(key);
            String prevKey = GlideKeyGenerator.getPrevKey(key);
            // Equal when the key hashes like its id alone, e.g. a StringSignature of the id,
            // giving "<prev>_src"; otherwise the form is "<prev>_<safe>".
            if (safeKey.equals(prevKey)) {
                sk = safeKey + SOURCE_KEY;
            } else {
                sk = prevKey + "_" + safeKey;
            }

            synchronized (safeHash) {
                safeHash.put(key, sk);
            }
        }
        return sk;
    }


    String getSafeKeyWithoutSign(Key key) {
        // The key is changed in place until a non-empty old signature is restored below.
        Object obj = GlideKeyGenerator.removeKeySign(key);
        String safeKey;
        if (obj == EmptySignature.obtain() || obj == null) {
            safeKey = getSafeKey(key);
        } else {
            safeKey = getSafeKey(key);
            GlideKeyGenerator.resetKeySign(key, obj);
        }
        return safeKey;
    }
}
