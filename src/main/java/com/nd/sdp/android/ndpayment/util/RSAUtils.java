/*
 * Encrypts data with an RSA public key given as base64 X.509 text. The data is split into chunks
 * that each fit one PKCS#1 v1.5 block, and the cipher outputs are joined in order.
 */
package com.nd.sdp.android.ndpayment.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：公钥为 base64 的 X.509 编码，数据按块加密（PKCS1 填充，每块至多模长减 11 字节）
 */
public class RSAUtils {
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Example: a 2048-bit key gives 256 - 11 = 245 bytes per chunk. 500 bytes then become
        // chunks of 245, 245 and 10, which produce 768 bytes of output.
        int block = ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
