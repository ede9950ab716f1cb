package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MonetLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * getter and setter for key
 */
public class GlideKeyGenerator {

    public GlideKeyGenerator() {
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    /**
     * FILED of signature
     */
    private static final String FILED_SIGNATURE = "signature";

    /**
     * remove signature from the key
     *
     * @param key key that is going to remove its signature
     * @return signature
     */
    public static Object removeKeySign(Key key) {
        return resetKeySign(key, EmptySignature.obtain());
    }

    /**
     * reset key's signature
     *
     * @param key  key that is going to reset its signature
     * @param sign the signature expected to reset to
     * @return old signature
     */
    public static Object resetKeySign(Key key, Object sign) {
        Object src = null;
        // EngineKey caches its string form and hash, so both are cleared here to make them reflect
        // the new signature.
        if (key instanceof EngineKey) {
            src = GlideKeyGenerator.<Object>getFiled(key, FILED_SIGNATURE);
            GlideKeyGenerator.setFiled(key, FILED_SIGNATURE, sign);
            GlideKeyGenerator.setFiled(key, "stringKey", null);
            GlideKeyGenerator.setFiled(key, "hashCode", 0);
        } else if (key instanceof OriginalKey) {
            src = GlideKeyGenerator.<Object>getFiled(key, FILED_SIGNATURE);
            GlideKeyGenerator.setFiled(key, FILED_SIGNATURE, sign);
        }
        // Null when the key is neither type, meaning nothing was changed.
        return src;
    }

    /**
     * get the disk cache key ID
     *
     * @param key key
     * @return disk cache key ID
     */
    public static String getPrevKey(Key key) {
        // Keys of other types are hashed whole; if hashing fails, the empty string (or the raw id)
        // is returned unhashed.
        String result = "";

        Key uk = key;

        //  only the id is hashed, so keys differing in other parts share one prev key
        if (key instanceof EngineKey || key instanceof OriginalKey) {
            result = GlideKeyGenerator.getFiled(key, "id");
            uk = new StringSignature(result);
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            uk.updateDiskCacheKey(digest);
            // Result is the hex SHA-256 of the id, the same prefix used by disk and memory cache
            // keys.
            result = Util.sha256BytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            MonetLogger.e(e);
        } catch (UnsupportedEncodingException e) {
            MonetLogger.e(e);
        }

        return result;
    }

    /**
     * generate an original key
     *
     * @param worker worker
     * @param url    url
     * @return key
     */
    public static Key genOriginKey(LoadWorker worker, String url) {
        return genOriginKey(worker, url, EmptySignature.obtain());
    }

    /**
     * generate an original key
     *
     * @param worker worker
     * @param url    url
     * @param sign   signature
     * @return key
     */
    public static Key genOriginKey(LoadWorker worker, String url, Key sign) {
        // The id comes from the worker's key generator, so the same url under different workers
        // may yield different keys.
        return new OriginalKey(worker.getKeyGenerator().gen(url), sign);
    }

    /**
     * get the value of a filed declared in the given class
     *
     * @param key    source
     * @param clz    the class declaring the filed
     * @param filedN the name of the filed
     * @param <T>    returned type
     * @return the value of the filed
     */
    public static <T> T getFiled(Object key, Class clz, String filedN) {
        Object result = null;
        // Returns null on a null object or name and when the field is missing or inaccessible;
        // errors are only logged.
        if (key != null && filedN != null) {
            try {
                Field field = clz.getDeclaredField(filedN);
                field.setAccessible(true);
                result = field.get(key);
            } catch (NoSuchFieldException e) {
                MonetLogger.e(e);
            } catch (IllegalAccessException e) {
                MonetLogger.e(e);
            }
        }

        return (T) result;

    }

    /**
     * get the value of a filed of the object
     *
     * @param key    source
     * @param filedN the name of the filed
     * @param <T>    returned type
     * @return the value of the filed
     */
    public static <T> T getFiled(Object key, String filedN) {
        Object result = null;
        if (key != null && filedN != null) {
            try {
                Field field = key.getClass().getDeclaredField(filedN);
                field.setAccessible(true);
                result = field.get(key);
            } catch (NoSuchFieldException e) {
                MonetLogger.e(e);
            } catch (IllegalAccessException e) {
                MonetLogger.e(e);
            }
        }

        // Unchecked cast: a wrong T fails at the caller's use site, not here.
        return (T) result;

    }

    /**
     * set a value to the filed of the object
     *
     * @param key    source
     * @param filedN the name of the filed
     * @param value  new value
     */
    public static void setFiled(Object key, String filedN, Object value) {
        if (key != null && filedN != null) {
            try {
                Field field = key.getClass().getDeclaredField(filedN);
                field.setAccessible(true);
                field.set(key, value);
            } catch (NoSuchFieldException e) {
                MonetLogger.e(e);
            } catch (IllegalAccessException e) {
                MonetLogger.e(e);
            }
        }
    }
}
