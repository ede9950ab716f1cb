/*
 * Short codes naming bitmap decode formats; DEFAULT is RGB_565.
 */
package com.velsavan.android.monet.core.load;

/**
 * 解码格式
 */
public class DecodeFormat {
    public static final short ARGB_8888 = 0x0101;
    public static final short RGB_565 = 0x0102;
    public static final short DEFAULT = RGB_565;
}
