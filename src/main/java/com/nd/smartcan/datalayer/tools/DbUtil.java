/*
 * Static helpers for field-level encryption. getSpecialStr builds a per-app, per-class string.
 * generateEncryptInt turns the flags of an ordered field list into an integer bit mask, with the
 * first field as the most significant bit. getEncryptBinaryStr expands such a mask back into a
 * zero-padded string with one character per field, in the same order. toEncrypt and toDecrypt
 * apply AES under a key built from the device identifier and package name.
 */
package com.nd.smartcan.datalayer.tools;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: DbUtil</p>
 * <p>Description: 包含生成特殊字符串、整型加密结果方法，获取加密字节数组、解密数组方法</p>
 */
public final class DbUtil {

    private static final String TAG = "DbUtil";

    private DbUtil() {
    }

    /**
    * 获得特殊字符串 appPackageName+className+str
    *
    * @param context
    * @param clazz
    * @param str
    * @return
    */
    public static String getSpecialStr(Context context, Class clazz, String str) {
        // Any null argument, or a str that is empty after trimming, yields null; otherwise str is
        // trimmed before it is appended.
        if (context != null && clazz != null && str != null && str.trim().length() != 0){
            return context.getPackageName() + clazz.getSimpleName() + str.trim();
        }
        return null;
    }

    /**
    * 传入二进制类型字段顺序数组和二进制加密字段数组，输出整型加密结果
    *
    * @param fields 换成二进制
    * @param encrtyptFields
    * @return
    */
    public static int generateEncryptInt(String[] fields, List<String> encrtyptFields) {
        int encryptInt = 0;
        // Each field adds one digit, 1 if it is in the encrypted list, so fields {a,b,c} with
        // encrypted {a,c} give "101", which is 5. A null or empty input on either side returns 0.
        if (null != fields && fields.length > 0 && null != encrtyptFields && !encrtyptFields.isEmpty()) {
            StringBuilder mBuilder = new StringBuilder();
            for (String field : fields) {
                if (encrtyptFields.contains(field)) {
                    mBuilder.append("1");
                } else {
                    mBuilder.append("0");
                }

            }
            // Integer.valueOf with radix 2 throws NumberFormatException once the digits exceed the
            // int range, for example 32 fields with the first one encrypted.
            encryptInt = Integer.valueOf(mBuilder.toString(), 2);
        }
        return encryptInt;
    }

    /**
    * 传入二进制类型字段顺序数组和二进制加密字段数组，输出整型加密结果
    *
    * @param fields
    * @param encryptFieldMap
    * @return
    */
    public static int generateEncryptInt(String[] fields, Map<String, String> encryptFieldMap) {
        int encryptInt = 0;
        if (null != fields && fields.length > 0 && null != encryptFieldMap && !encryptFieldMap.isEmpty()) {
            StringBuilder mBuilder = new StringBuilder();
            for (String field : fields) {
                // A key mapped to a null value counts the same as an absent key, giving digit 0.
                if (null != encryptFieldMap.get(field)) {
                    mBuilder.append("1");
                } else {
                    mBuilder.append("0");
                }

            }
            encryptInt = Integer.valueOf(mBuilder.toString(), 2);
        }
        return encryptInt;
    }

    /**
    * 返回十进制加密结果二进制字符串
    *
    * @param fieldSize
    * @param encryptInt
    * @return
    */
    public static String getEncryptBinaryStr(int fieldSize, int encryptInt) {
        String encryptBinaryStr = Integer.toBinaryString(encryptInt);
        // Left padding keeps position i aligned with fields[i]: fieldSize 3 and encryptInt 1 give
        // "1" padded to "001". A mask with more digits than fieldSize is returned unchanged.
        if (encryptBinaryStr.length() < fieldSize) {
            int _gab = fieldSize - encryptBinaryStr.length();
            StringBuilder mBuilder = new StringBuilder();
            for (int i = 0; i < _gab; i++) {
                mBuilder.append("0");
            }
            encryptBinaryStr = mBuilder.toString() + encryptBinaryStr;
        }
        return encryptBinaryStr;
    }

    /**
    * 对字段进行加密
    *
    * @param orgVal
    * @return
    */
    public static byte[] toEncrypt(Object orgVal) {
        byte[] encryptValue = null;
        if (null != orgVal) {
            try {
                // The value is encrypted from its toString() form. A null input, or a
                // SecurityException (which is logged), returns null.
                encryptValue = AES.encrypt(getKey(), orgVal.toString());
            } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
                Log.e(TAG, "catch SecurityException, e = " + e.getMessage());
            }
        }
        return encryptValue;
    }

    /**
    * 还原原str
    *
    * @param echyptValue
    * @return
    */
    public static String toDecrypt(byte[] echyptValue) {
        String orgVal = null;
        if (null != echyptValue) {
            try {
                // The decrypted bytes become a String in the platform default charset. A null
                // input or a SecurityException gives null.
                orgVal = new String(AES.decrypt(getKey(), echyptValue));
            } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
                Log.e(TAG, "catch SecurityException, e = " + e.getMessage());
            }
        }
        return orgVal;
    }

    /**
     * The key is rebuilt on every call from the device identifier plus package name, so a value
     * decrypts only under the same identifier and package. SdkManager must already hold the app.
     */
    private static String getKey() {
        Context context = SdkManager.sharedManager().getApp().getApplicationContext();
        return Tools.getPhoneIMEIorESN(context) + context.getPackageName();
    }

}
