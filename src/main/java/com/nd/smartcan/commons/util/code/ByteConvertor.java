package com.nd.smartcan.commons.util.code;

/**
 * 字节操作处理类
 */
public class ByteConvertor {

    /**
     * 转换short为byte[]（低位在前）
     * 
     * @param v 要转换的short
     * @return 转换后的byte数组
     */
    public static byte[] shortToBytes(short v) {
        // Little-endian layout: 0x1234 becomes {0x34, 0x12}, the reverse of DataOutputStream
        // order.
        byte[] result = new byte[2];
        result[1] = (byte) ((v >>> 8) & 0xFF);
        result[0] = (byte) (v & 0xFF);
        return result;
    }

    /**
     * <p>
     * 将byte [] 转换成short型。
     * </p>
     * 
     * @param src
     *            byte [] 数组
     * @return 转换后的short值。如果src.length &lt; 2 则返回-1.
     */
    public static short bytesToShort(byte[] src) {
        // A -1 result is ambiguous, because the bytes {0xFF, 0xFF} also decode to -1.
        return bytesToShort(src, 0);
    }

    /**
     * 从指定位置，将byte [] 转换成short型。
     * 
     * @param src    byte [] 数组
     * @param offset 指定位置
     * @return 转换后的short值，字节不足时返回-1
     */
    public static short bytesToShort(byte[] src, int offset) {
        // Only the upper bound is checked, so a negative offset or a null array still throws.
        if (offset + 2 > src.length) {
            return -1;
        }
        // Masking with 0xFF stops sign extension; {0x34, 0x12} gives 0x1234 and {0xFF, 0x7F} gives
        // 32767.
        return (short) ((src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8));
    }

    /**
     * 转换int为byte[]
     * 
     * @param v 要转换的int
     * @return 转换后的byte数组
     */
    public static byte[] intToBytes(int v) {
        // Little-endian, mirroring bytesToInt: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        byte[] src = new byte[4];
        src[3] = (byte) ((v >> 24) & 0xFF);
        src[2] = (byte) ((v >> 16) & 0xFF);
        src[1] = (byte) ((v >> 8) & 0xFF);
        src[0] = (byte) (v & 0xFF);
        return src;
    }

    /**
     * <p>
     * 将byte [] 转换成int型。
     * </p>
     * 
     * @param src
     *            byte [] 数组
     * @return 转换后的int值。如果src.length &lt; 4 则返回-1.
     */
    public static int bytesToInt(byte[] src) {
        return bytesToInt(src, 0);
    }

    /**
     * 从指定位置，将byte [] 转换成int型。
     * 
     * @param src    bytes
     * @param offset 指定位置
     * @return 转换后的int值
     */
    public static int bytesToInt(byte[] src, int offset) {
        // As with the short form, -1 is also a real value (four 0xFF bytes) and cannot signal "too
        // short" on its own.
        if (offset + 4 > src.length) {
            return -1;
        }
        // The top byte shifted by 24 carries the sign bit, so {0,0,0,0x80} yields
        // Integer.MIN_VALUE.
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * 转换long为byte[]（低位在前）
     * 
     * @param v 要转换的long
     * @return 转换后的byte数组
     */
    public static byte[] longToBytes(long v) {
        // Little-endian, byte 0 holds the lowest 8 bits; this matches bytesToLong.
        byte[] b = new byte[8];
        b[0] = (byte) (v & 0xff);
        b[1] = (byte) ((v >> 8) & 0xff);
        b[2] = (byte) ((v >> 16) & 0xff);
        b[3] = (byte) ((v >> 24) & 0xff);
        b[4] = (byte) ((v >> 32) & 0xff);
        b[5] = (byte) ((v >> 40) & 0xff);
        b[6] = (byte) ((v >> 48) & 0xff);
        b[7] = (byte) ((v >> 56) & 0xff);
        return b;
    }

    /**
     * <p>
     * 将byte [] 转换成long型。
     * </p>
     * 
     * @param src
     *            byte [] 数组
     * @return 转换后的long值。如果src.length &lt; 8 则返回-1.
     */
    public static long bytesToLong(byte[] src) {
        return bytesToLong(src, 0);
    }

    /**
     * 从指定位置，将byte [] 转换成long型。
     * 
     * @param src    bytes 
     * @param offset 指定位置
     * @return 转换后的long值，字节不足时返回-1
     */
    public static long bytesToLong(byte[] src, int offset) {
        if (offset + 8 > src.length) {
            return -1L;
        }
        // Each byte is widened to long before shifting; an int shift of 32 or more would wrap and
        // corrupt the upper half.
        return (long) (src[offset] & 0xFF)
                | ((long) (src[offset + 1] & 0xFF) << 8)
                | ((long) (src[offset + 2] & 0xFF) << 16)
                | ((long) (src[offset + 3] & 0xFF) << 24)
                | ((long) (src[offset + 4] & 0xFF) << 32)
                | ((long) (src[offset + 5] & 0xFF) << 40)
                | ((long) (src[offset + 6] & 0xFF) << 48)
                | ((long) (src[offset + 7] & 0xFF) << 56);
    }

    /**
     * 将byte[]转换为16进制串
     * @param src 字节
     * @return 大写的16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        // Two hex characters per byte, so the buffer needs no growth; a null array throws.
        StringBuffer buf = new StringBuffer(src.length * 2);
        for (int i = 0; i < src.length; i++) {
            // Values below 0x10 give a single hex digit, so a leading zero keeps every byte two
            // characters wide, e.g. 0x0A becomes "0A".
            if (((int) src[i] & 0x00ff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString((int) src[i] & 0x00ff, 16)
                    .toUpperCase());
        }
        return buf.toString();
    }

    /**
     * 将hex串转换成byte []
     * 
     * @param hexString hex串，可带"0x"前缀
     * @return 转换后的byte数组，长度为奇数时返回null
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Parity is checked before the "0x" prefix is stripped; "0x" plus an even body still has
        // even length, but an odd body is rejected here too.
        if (hexString.length() % 2 == 1) {
            return null;
        }
        byte[] ret = null;
        String value = hexString;
        // Any "0x" found removes the first two characters, even when the "0x" is not at the start
        // of the string.
        int pos = hexString.indexOf("0x");
        if (pos >= 0) {
            value = hexString.substring(2, hexString.length());
        }
        ret = new byte[value.length() / 2];
        for (int i = 0; i < value.length(); i += 2) {
            // Integer.decode throws NumberFormatException on a non-hex pair, so bad input is
            // reported by an exception, not by null.
            ret[i / 2] = (byte) (Integer
                    .decode("0x" + value.substring(i, i + 2))
                    .intValue());
        }
        return ret;
    }

    /**
     * 合并byte[]数组
     * 
     * @param srcs 要合并的数组
     * @return 合并后的数组
     */
    public static byte[] concatAll(byte[]... srcs) {
        int totalLen = 0;
        // A null element throws NullPointerException; zero arrays produce an empty result.
        for (byte[] array : srcs) {
            totalLen += array.length;
        }
        int srcBegin = 0;
        byte[] result = new byte[totalLen];
        for (byte[] array : srcs) {
            System.arraycopy(array, 0, result, srcBegin, array.length);
            srcBegin += array.length;
        }
        return result;
    }

    /**
     * 拷贝bytes工具方法
     * 
     * @param srcByte  src字节
     * @param destByte dest字节
     * @param offset   srcByte的初始偏移量
     * @param len      srcByte拷贝到destByte动作切割大小
     */
    public static void copyBytes(byte[] srcByte, byte[] destByte, int offset, int len) {
        // Copies at most len bytes into destByte starting at index 0, and stops early without an
        // error when either array runs out.
        for (int idx = 0; idx < len; ++idx) {
            if (offset + idx < srcByte.length && idx < destByte.length) {
                destByte[idx] = srcByte[offset + idx];
            } else {
                break;
            }
        }
    }
}
