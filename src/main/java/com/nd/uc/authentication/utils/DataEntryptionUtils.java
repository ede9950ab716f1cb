/*
 * Derives an AES key string from a package name, class name and key name, then uses it to encrypt
 * text into the string form SecurityUtil.toHexString produces, or to decrypt such a string back to
 * text. The one-argument encryptStr and decryptStr pass fixed constants, so data written by one is
 * read back by the other only when both use the same three parts. Every failure path, whether an
 * empty key part, empty data or a SecurityException from AES, logs a warning and returns an empty
 * string rather than throwing.
 */
package com.nd.uc.authentication.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.commons.util.security.SecurityUtil;

/**
 * 数据加密类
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
	 * 解密字符串
	 * @param data 需要解密的数据
	 * @return 解密后的数据
	 */
	public static String decryptStr(String data) {
		// Passes KEY_NAME as both className and keyname, so the derived key ends with the class
		// name twice; encryptStr must use the same three parts for a round trip to work.
		return decryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, data);
	}


    /**
	 * 加密字符串
	 * 
	 * @param data
	 *            需要加密的数据
	 * @return 加密后的数据
     *
	 */
    public static String encryptStr(String data) {
        return encryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, data);
    }

    /**
     * 生成KEY值
     * @param packageName 包名
     * @param className 类名
     * @param keyname 键名
     * @return 返回KEY值
     */
    private static String generationKey(String packageName, String className, String keyname) {
        String key;

        // Only packageName and className are required; an empty keyname just drops the final
        // segment.
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is null");
            return "";
        }

        if (TextUtils.isEmpty(className)) {
            Logger.w(TAG, "className is null");
            return "";
        }

        // The class name is spliced in after the first package segment: "a.b" with class "C" and
        // key "k" gives "a.C.b.k", while a dot-free "ab" gives "ab.C.k".
        int index = packageName.indexOf(".");
        StringBuilder sb = new StringBuilder();
        if (index >= 0) {
            sb.append(packageName.substring(0, index));
            sb.append(".").append(className);
            sb.append(packageName.substring(index, packageName.length()));
        } else {
            sb.append(packageName).append(".").append(className);
        }
        if (!TextUtils.isEmpty(keyname)) {
            sb.append(".").append(keyname);
        }
        key = sb.toString();
        return key;
    }

	/**
	 * 加密字符串
	 *
	 * @param data
	 *            需要加密的数据
	 * @return 加密后的数据
	 */
	public static String encryptStr(String packageName, String className, String keyname, String data) {
		String encryptStr;
        String key = generationKey(packageName, className, keyname);
        // generationKey returns empty only when packageName or className is empty, so this check
        // catches exactly that case.
        if(TextUtils.isEmpty(key)) {
            Logger.w(TAG, "key should be set!");
            return "";
        }

        if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            return "";
        }

        try {
            byte[] secBytes = AES.encrypt(key, data);
            encryptStr = SecurityUtil.toHexString(secBytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
            Logger.w(TAG, e.getMessage());
            encryptStr = "";
        }

		return encryptStr;
	}

	/**
	 * 解密字符串
	 * @param data 需要解密的数据
	 * @return 解密后的数据
	 */
	public static String decryptStr(String packageName, String className, String keyname, String data) {
		String decryptStr;
        String key = generationKey(packageName, className, keyname);
        if(TextUtils.isEmpty(key)) {
            Logger.w(TAG, "key should be set!");
            return "";
        }

        if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            return "";
        }

        try {
            // data must be in the form encryptStr produces, since it goes through convertHexString
            // before AES.decrypt; the plaintext is rebuilt with the platform default charset.
            byte[] srcBytes = SecurityUtil.convertHexString(data);
            byte[] secBytes = AES.decrypt(key, srcBytes);
            decryptStr = new String(secBytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
            Logger.w(TAG, e.getMessage());
            decryptStr = "";
        }
		return decryptStr;
	}

}
