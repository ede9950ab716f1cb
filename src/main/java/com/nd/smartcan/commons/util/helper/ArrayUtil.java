/*
 * Concatenates arrays into one new array in argument order. One generic method handles object
 * arrays and one handles byte arrays. Each first sums the lengths, then copies every input at a
 * running offset.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;

public class ArrayUtil {

    public ArrayUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static <T> T[] merge(T[]... buffs) {
        int length = 0;
        // A null input array throws NullPointerException here, and a call with no arguments
        // returns an empty array.
        for(T[] buf : buffs) {
            length += buf.length;
        }
        // create the result with the element type of the given arrays
        T[] mergedBuff = (T[]) Array.newInstance(buffs.getClass().getComponentType().getComponentType(), length);
        int offset = 0;
        for(T[] buf : buffs) {
            System.arraycopy(buf, 0, mergedBuff, offset, buf.length);                
            // Example: inputs of lengths 2 and 3 fill indices 0-1 and then 2-4 of a length-5
            // result.
            offset += buf.length;
        }
        return mergedBuff;
    }
    
    public static byte[] merge(byte[]... buffs) {
        int length = 0;
        for(byte[] buf : buffs) {
            length += buf.length;
        }
        byte[] mergedBuff = new byte[length];
        int offset = 0;
        for(byte[] buf : buffs) {
            System.arraycopy(buf, 0, mergedBuff, offset, buf.length);                
            offset += buf.length;
        }
        return mergedBuff;
    }
}
