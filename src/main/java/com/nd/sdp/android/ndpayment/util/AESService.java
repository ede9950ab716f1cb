/*
 * Encrypts and decrypts strings with AES through the "BC" provider, deriving the cipher key by
 * hashing a passphrase. encrypt and decrypt both build that key through generateKey and SHA256, so
 * both sides must use the same passphrase. Ciphertext is passed around as Base64 text. getKey
 * separately assembles a fixed string from the two character tables and is not called by the
 * cipher methods here.
 */
package com.nd.sdp.android.ndpayment.util;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESService {

    /**
     * Used both as the Cipher transformation and as the algorithm name given to SecretKeySpec.
     */
    private static final String ALGORITHM = "AES/ECB/PKCS7Padding";
    /**
     * getKey picks characters by index: hexi has six entries and num ten, so every index it
     * computes must stay within 0..5 and 0..9.
     */
    private static char[] hexi = new char[]{'a', 'b', 'c', 'd', 'e', 'f'};
    private static String[] num = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};


    public static String encrypt(String valueToEnc, String keyValue) throws Exception {
        Key key = generateKey(keyValue);
        // Throws if no provider named "BC" is installed.
        Cipher c = Cipher.getInstance(ALGORITHM, "BC");
        c.init(Cipher.ENCRYPT_MODE, key);

        byte[] encValue = c.doFinal(valueToEnc.getBytes("UTF8"));
        // Base64.DEFAULT wraps long output with line breaks and ends with a newline; decrypt reads
        // the same format.
        String encryptedValue = new String(Base64.encode(encValue, Base64.DEFAULT));

        return encryptedValue;
    }

    public static String decrypt(String encryptedValue, String keyValue) throws Exception {
        Key key = generateKey(keyValue);
        Cipher c = Cipher.getInstance(ALGORITHM, "BC");
        c.init(Cipher.DECRYPT_MODE, key);

        byte[] decordedValue = Base64.decode(encryptedValue, Base64.DEFAULT);

        // doFinal strips the padding and usually throws when the passphrase differs from the one
        // used to encrypt or the data is damaged.
        byte[] decValue = c.doFinal(decordedValue);
        String decryptedValue = new String(decValue);

        return decryptedValue;
    }

    private static Key generateKey(String keyString) throws Exception {
        // The 16 bytes from SHA256 make this a 128-bit AES key.
        Key key = new SecretKeySpec(SHA256(keyString), ALGORITHM);
        return key;
    }

    //通过SHA-256算法对key的值进行哈希加密；
    private static byte[] SHA256(String keyString) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(keyString.getBytes("UTF-8"));
        byte[] digest = md.digest();

        //确保key的长度只有16个长度
        byte[] keyArray = new byte[16];
        // SHA-256 gives 32 bytes and only the first 16 are kept, so a passphrase of any length
        // maps to exactly 16 key bytes.
        for (int i = 0; i < 16; i++) {
            keyArray[i] = digest[i];
        }
        return keyArray;
    }

    /**
     * Walks the indices 0..keyLen-1 and appends two or four table characters for each index that
     * has a case. Indices 2, 5, 9 and 13 add nothing, and so does any index from 16 up. A keyLen
     * of 16 or more therefore always yields the same 32 characters, and a smaller keyLen yields a
     * prefix of that string. For example, getKey(4) appends 2, 4, 0 and 2 characters, 8 in all;
     * zero or a negative keyLen gives an empty string.
     */
    public static String getKey(int keyLen) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < keyLen; i++) {
            switch (i) {
                case 0:
                    buf
                            .append(AESService.num[i + 7])
                            .append(AESService.num[i + 1]);
                    break;
                case 1:
                    buf
                            .append(AESService.num[i + 3])
                            .append(AESService.num[i + 8])
                            .append(AESService.hexi[i - 1])
                            .append(AESService.num[i + 4]);
                    break;
                case 2:

                    break;
                case 3:
                    buf
                            .append(AESService.hexi[i + 2])
                            .append(AESService.num[i + 3]);
                    break;
                case 4:
                    buf
                            .append(AESService.hexi[i])
                            .append(AESService.num[i + 1])
                            .append(AESService.hexi[i - 3])
                            .append(AESService.num[i + 4]);
                    break;
                case 5:

                    break;
                case 6:
                    buf
                            .append(AESService.num[i - 5])
                            .append(AESService.num[i - 1]);
                    break;
                case 7:
                    buf
                            .append(AESService.num[i - 5])
                            .append(AESService.num[i - 1]);
                    break;
                case 8:
                    buf
                            .append(AESService.num[i - 8])
                            .append(AESService.num[i - 5])
                            .append(AESService.num[i])
                            .append(AESService.hexi[i - 8]);
                    break;
                case 9:

                    break;
                case 10:
                    buf
                            .append(AESService.num[i - 3])
                            .append(AESService.num[i - 8]);
                    break;
                case 11:
                    buf
                            .append(AESService.num[i - 4])
                            .append(AESService.num[i - 6]);
                    break;
                case 12:
                    buf
                            .append(AESService.num[i - 11])
                            .append(AESService.hexi[i - 11])
                            .append(AESService.hexi[i - 12])
                            .append(AESService.num[i - 7]);
                    break;
                case 13:

                    break;
                case 14:
                    buf
                            .append(AESService.num[i - 5])
                            .append(AESService.num[i - 10]);
                    break;
                case 15:
                    buf
                            .append(AESService.num[i - 10])
                            .append(AESService.num[i - 13]);
                    break;
                default:
                    break;
            }
        }
        return buf.toString();

    }
}
