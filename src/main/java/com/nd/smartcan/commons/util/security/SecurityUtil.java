/*
 * Helpers behind the cipher classes: hex encoding and decoding of byte arrays, reading
 * Java-serialized key objects from a file or stream, and draining a stream into a byte array. Each
 * method is static and independent of the others. Read failures in the two object loaders are
 * logged and give a null result rather than an exception.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 安全模块工具，处理字节文件工具
 *
 */
public class SecurityUtil {

	private static final String TAG = "SecurityUtil";

    /**
     * This is the message for IllegalArgumentException when a key is missing; it is protected so
     * the cipher classes in this package can share it.
     */
    protected static final String ERROR_KEY_IS_NULL = "the key is empty";

    public SecurityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将16进制编码转为字节数组
     *
     * @param string
     *            原始数据
     * @return 字节数组
     */
    public static byte[] convertHexString(String string) {
        byte[] digest;
        if(string != null && !string.equals("")){

            // Two hex digits make one byte, so an odd trailing digit is dropped: "0aff" gives 2
            // bytes, 10 and -1. A pair that is not hex throws NumberFormatException.
            digest= new byte[string.length() / 2];
            for (int i = 0; i < digest.length; i++) {
                String byteString = string.substring(2 * i, 2 * i + 2);
                int byteValue = Integer.parseInt(byteString, 16);
                digest[i] = (byte) byteValue;
            }

        }else{
            digest = null;
        }
        return digest;
    }

    /**
     * 将字节数组转为16进制
     *
     * @param b
     *            原始数据
     * @return 16进制
     */
    public static String toHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff turns a signed byte into 0..255, so -1 prints as "ff" and 10
            // prints as "a", padded to "0a"; the output is lowercase and has two characters per
            // input byte.
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }
            hexString.append(plainText);
        }
        return hexString.toString();
    }

    /**
     * 将字节数组转变为Obj
     *
     * @param file
     *            原始数据文件路径
     * @return Object
     */
    public static Object getObjFromFile(String file) {
        Object info = null;
        ObjectInputStream ois = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            info = ois.readObject();
            // Closing ois in finally closes this same file again, which has no further effect.
            fis.close();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage() + "");
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Logger.w(TAG, e.getMessage() + "");
                }
            }
        }
        return info;
    }

    /**
     * 将字节数组转变为Obj
     *
     * @param is
     *            原始数据流
     * @return Object
     */
    public static Object getObjFromStream(InputStream is) {
        Object info = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(is);
            info = ois.readObject();
        } catch (Exception e) {
        	Logger.w(TAG, e.getMessage() + "");
        } finally {
            if (ois != null) {
                try {
                    // Closing the ObjectInputStream also closes the caller's stream.
                    ois.close();
                } catch (IOException e) {
                	Logger.w(TAG, e.getMessage() + "");
                }
            }
        }
        return info;
    }

    /**
     * 将数据流转为byte字节数据
     *
     * @param inStream
     *            原始数据流
     * @return 字节数据
     * @throws IOException
     */
    public static byte[] getByteFromInputStream(InputStream inStream)
            throws IOException {
        int buff_len = 100;
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[buff_len];
        int rc = 0;
        // Reads up to 100 bytes per call until read returns -1, so a 250-byte stream is copied as
        // 100, 100 and 50 bytes. The stream is left open for the caller.
        while ((rc = inStream.read(buff, 0, buff_len)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        byte[] in2b = swapStream.toByteArray();
        return in2b;
    }

}
