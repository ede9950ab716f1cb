/*
 * Builds a temporary file name from a target path. It hashes the path's bytes (platform default
 * charset) with MD5 and writes the digest as a base-36 number, so the same path on the same
 * platform gives the same name.
 */
package com.nd.android.sdp.dm.options;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5TempFileNameStragedy implements TempFileNameStrategy, Serializable {
    public Md5TempFileNameStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTempFileName(String targetFile) {
        byte[] data = null;

        data = computeMd5(targetFile.getBytes());

        // The 16-byte digest is read as a signed BigInteger and made positive before base-36
        // conversion, so the name holds only digits and lowercase letters.
        return new BigInteger(data).abs().toString(36);
    }

    private byte[] computeMd5(byte[] data) {
        byte[] key = null;

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(data);
            key = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return key;
    }
}
