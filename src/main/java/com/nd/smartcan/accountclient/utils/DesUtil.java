/*
 * Encrypts and decrypts strings and byte arrays with DES through the JCE. The string methods turn
 * key and data into bytes with getBytes() in the platform default charset and call the byte-array
 * methods. They carry the ciphertext as Base64 without line breaks, and the one-argument overloads
 * use KEY_DEFAULT as the key. encryptNoException catches the checked crypto exceptions and falls
 * back to returning its input unchanged.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密算法<br>
 * @ClassName: DesUtil
 */
public class DesUtil {
    private static final String TAG = "DesUtil";
    private static final String KEY_DEFAULT = "u1c2s3d4";
    private static final String KEY_DES = "DES";

    public DesUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * DES算法，加密
     * @param key 加密秘钥
     * @param	data 待加密字符串
     * @return 加密数据
     */
    public static String encrypt(String key, String data) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        // A null key or null data throws NullPointerException from getBytes(); NO_WRAP keeps the
        // Base64 text on one line, which decrypt expects.
        return Base64.encodeToString(encrypt(key.getBytes(), data.getBytes()), Base64.NO_WRAP);
    }

    /**
     * DES算法，加密
     * @param key 加密秘钥
     * @param	data 待加密字符串
     * @return 加密数据
     */
    public static String encryptNoException(String key, String data) {
        // The result starts as the plaintext, so an empty key, or any crypto exception after
        // logging, returns data unchanged and not encrypted.
        String result = data;
        if(!TextUtils.isEmpty(key)) {
            try {
                result = encrypt(key, data);
            } catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException
                    | BadPaddingException | NoSuchPaddingException | InvalidKeySpecException e) {
                Logger.w(TAG,"encryptNoException:" + e.getMessage());
            }
        }
        return result;

    }

    /**
     * DES算法，解密
     * @param key 加密秘钥
     * @param data 待解密字符串
     * @return 解密数据
     */
    public static String decrypt(String key, String data) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        String result;
        // Null data passes straight through as null; any other value, including an empty string,
        // is decoded and decrypted.
        if (data == null) {
            result = null;
        } else {
            // Mirrors encrypt step by step: NO_WRAP Base64 decoding, DES decryption with the same
            // key bytes, then bytes to a String in the default charset.
            byte[] buf = Base64.decode(data, Base64.NO_WRAP);
            byte[] bt = decrypt(key.getBytes(), buf);
            result = new String(bt);
        }
        return result;
    }

    /**
     * Description 根据键值进行加密
     * @param	src 待加密数据
     * @param	key 加密键byte数组
     * @return 返回加密后的数据
     */
    public static byte[] encrypt(byte[] key, byte[] src) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec uses only the first 8 bytes of the key and throws InvalidKeyException if it
        // has fewer. Keys that match in their first 8 bytes therefore act as the same key.
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // 正式执行加密操作
        return cipher.doFinal(src);
    }

    /**
     * Description 根据键值进行解密
     * 
     * @param src 加密数据
     * @param key 加密键byte数组
     * @return 返回解密后的数据
     */
    public static byte[] decrypt(byte[] key, byte[] src) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // Both directions request the bare "DES" transformation. Mode and padding therefore come
        // from the same provider defaults on each side, which is what lets decrypt reverse
        // encrypt.
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 正式执行解密操作
        return cipher.doFinal(src);
    }

    /**
     * 加密字符串
     * @param	data 待加密字符串
     * @return 加密数据
     */
    public static String encrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        // Only decrypt(String), or decrypt with KEY_DEFAULT, can read text produced here.
        return encrypt(KEY_DEFAULT, data);
    }

    /**
     * 解密字符串
     * @param	data 待解密字符串
     * @return 解密数据
     */
    public static String decrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        // Works only on text encrypted with KEY_DEFAULT, as by encrypt(String).
        return decrypt(KEY_DEFAULT, data);
    }
}
