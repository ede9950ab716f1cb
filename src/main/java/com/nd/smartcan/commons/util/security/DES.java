/*
 * DES encryption and decryption keyed by a string whose bytes are used directly as the key. The
 * String-data overloads feed encrypt(String, byte[]) and decrypt(String, byte[]). Both of those
 * reject an empty key, return null for null or empty data, and log crypto failures under TAG
 * before mapping them to this package's SecurityException. Encrypt takes plain text as
 * default-charset bytes, while decrypt's String overload expects hex of the cipher bytes.
 */
package com.nd.smartcan.commons.util.security;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES安全模块，使用DES加解密
 *
 */
public class DES {

	private static final String TAG = "DES";

    public DES() {
        // Boolean.FALSE unboxes to false, so the print never runs and constructing DES has no
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 使用DES加密
     * @param key 密钥 String
     * @param info 需加密的 byte[]
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, byte[] info) throws SecurityException {
        byte[] encrypted = null;
        // TextUtils.isEmpty treats both null and "" as empty, so encrypt and decrypt never hand
        // createDESKey an empty key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }
        if (info == null || info.length == 0) {
            return encrypted;
        }
        // The key string's default-charset bytes become the DES key; a key length that DES rejects
        // makes cipher.init throw InvalidKeyException, which is reported as SecurityException.
        SecretKey secretKey = createDESKey(key);
        try {
            // The bare "DES" transformation uses the provider's default mode and padding, the same
            // as in decrypt, so the pair round-trips.
            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.ENCRYPT_MODE, secretKey);
            encrypted = c1.doFinal(info);
        } catch (NoSuchAlgorithmException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("NoSuchPaddingException");
        } catch (InvalidKeyException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("InvalidKeyException");
        } catch (IllegalBlockSizeException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("IllegalBlockSizeException");
        } catch (BadPaddingException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("BadPaddingException");
        }
        return encrypted;
    }

    /**
     * 使用DES加密
     * @param key 密钥 String
     * @param info 需加密的 String
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, String info) throws SecurityException {
    	// A null string maps to null bytes, so the call returns null instead of throwing
    	// NullPointerException.
    	return encrypt(key, info == null ? null : info.getBytes());
    }

    /**
     * 使用DES解密
     * @param key 密钥 String
     * @param info byte[]
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, byte[] info) throws SecurityException {
        byte[] encrypted = null;
        if (TextUtils.isEmpty(key)) {
            // This is the same empty-key check as in encrypt, but it uses a literal message
            // instead of SecurityUtil.ERROR_KEY_IS_NULL.
            throw new IllegalArgumentException("Parameters cannot be empty");
        }
        if (info == null || info.length == 0) return encrypted;
        SecretKey secretKey = createDESKey(key);
        try {
            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.DECRYPT_MODE, secretKey);
            encrypted = c1.doFinal(info);
        } catch (NoSuchAlgorithmException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException ex) {
                Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("NoSuchPaddingException");
        } catch (InvalidKeyException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("InvalidKeyException");
        } catch (IllegalBlockSizeException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("IllegalBlockSizeException");
        } catch (BadPaddingException ex) {
            Logger.w(TAG, ex.getMessage() + "");
            throw new SecurityException("BadPaddingException");
        }
        return encrypted;
    }

    /**
     * 使用DES解密
     * @param key 密钥 String
     * @param info 需解密的 String
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, String info) throws SecurityException {
    	
    	// Hex input such as "0aff" becomes the bytes 0x0a and 0xff; null or "" yields null, which
    	// decrypt(String, byte[]) then returns as null.
    	byte[] datas = SecurityUtil.convertHexString(info);
    	
    	return decrypt(key, datas);
       
    }

    /**
     * 生成DES密钥
     * @param keys 密钥 String
     * @return SecretKey
     */
    private static SecretKey createDESKey(String keys) {
        // Only the key text's bytes are wrapped; no hashing or derivation happens, unlike
        // AES.getRawKey.
        return  keys == null || keys.equals("") ? null :
            new SecretKeySpec(keys.getBytes(), "DES");
    }

}
