/*
 * Encrypts and decrypts strings with AES, using a key string built from a package name, a class
 * name and a key name, and carries ciphertext as hex text. The one-argument overloads use the
 * class's fixed package and name constants. Every failure, whether an empty key part, empty data
 * or a SecurityException, is logged and yields "" instead of throwing, so an empty result may mean
 * either empty input or a failed operation.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.commons.util.security.SecurityUtil;

/**
 * 信息加密工具类
 */
public final class DataEntryptionUtils {
    private static final String TAG = "DataEntryptionUtils";
    private static final String KEY_PACKAGE = "com.nd.smartcan.accountclient";
    private static final String KEY_NAME = "UCManager";

    private DataEntryptionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加密字符串
     * @param data  要加密的字符串
     * @return 加密后的字符串
     */
    public static String encryptStr(String packageName, String className, String keyname, String data) {
        // The key is rebuilt on every call; decryptStr must be given the same three parts that
        // encryptStr used, or decryption fails and returns "".
        String key = generationKey(packageName, className, keyname);

        String result;
        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "key should be set!");
            result = "";
        } else if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            result = "";
        } else {
            try {
                byte[] bytes = AES.encrypt(key, data);
                // The AES output bytes are hex-encoded so the result is plain text; decryptStr
                // reverses this with convertHexString before decrypting.
                result = SecurityUtil.toHexString(bytes);
            } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
                Logger.w(TAG, e.getMessage());
                result = "";
            }
        }
        return result;
    }

    /**
     * 加密字符串
     * @param data  要加密的字符串
     * @return 加密后的字符串
     */
    public static String encryptStr(String data) {
        // KEY_NAME serves as both the class name and the key name.
        return encryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, data);
    }

    /**
     * 生成加密解密的key
     * @param packageName 包名
     * @param className   类名
     * @param keyname   key值
     * @return  密钥
     */
    private static String generationKey(String packageName, String className, String keyname) {
        String result;
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG,"packageName is null");
            result = "";
        } else if (TextUtils.isEmpty(className)) {
            Logger.w(TAG,"className is null");
            result = "";
        } else {
            // The class name is inserted after the first segment of the package. For example,
            // package "a.b.c", class "X" and key name "K" give "a" + ".X" + ".b.c" + ".K" =
            // "a.X.b.c.K". A package with no dot gives "pkg.X", and an empty key name appends
            // nothing.
            int index = packageName.indexOf(".");
            StringBuilder key = new StringBuilder();
            if (index >= 0) {
                key.append(packageName.substring(0, index));
                key.append(".");
                key.append(className);
                key.append(packageName.substring(index, packageName.length()));
            } else {
                key.append(packageName).append(".").append(className);
            }

            if (!TextUtils.isEmpty(keyname)) {
                key.append(".").append(keyname);
            }
            result = key.toString();
        }
        return result;
    }

    /**
     * 解密字符串
     * @param data  要解密的字符串
     * @return 解密后的字符串
     */
    public static String decryptStr(String data) {
        return decryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, data);
    }

    /**
     * 解密字符串
     * @param packageName   键所在包名
     * @param className 键所在类名
     * @param data  要解密的字符串
     * @return 解密后的字符串
     */
    public static String decryptStr(String packageName, String className, String keyname, String data) {
        String key = generationKey(packageName, className, keyname);

        String result;
        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "key should be set!");
            result = "";
        } else if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            result = "";
        } else {

            try {
                // The order mirrors encryptStr in reverse: hex to bytes, AES decryption, then
                // bytes to a String in the platform default charset.
                byte[] bytes = SecurityUtil.convertHexString(data);
                byte[] retBytes = AES.decrypt(key, bytes);
                result = new String(retBytes);
            } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
                Logger.w(TAG, e.getMessage());
                result = "";
            }
        }
        return result;
    }
}
