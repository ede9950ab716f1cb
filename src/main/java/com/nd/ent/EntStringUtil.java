package com.nd.ent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 字符串处理帮助类
 */

public class EntStringUtil  {



    /**
     * The constructor is private, so this class is static-only.
     */
    private EntStringUtil () {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断指定字符序列是否是{@code null}或者空
     *
     * @param c CharSequence
     * @return boolean
     */
    public static boolean isEmpty(CharSequence c) {
        return (c == null) || (c.length() == 0);
    }

    /**
     * 判断两个字符序列是否相等
     *
     * @param s1 first charSequence
     * @param s2 second charSequence
     * @return true if equal
     */
    public static boolean equal(CharSequence s1, CharSequence s2) {
        // Two nulls count as equal; a null compared with a non-null is false.
        if (s1 == null) {
            return s2 == null;
        }
        // This compares the characters, so a String and another CharSequence type with the same chars
        // are equal.
        return s2 != null && s1.toString().contentEquals(s2);
    }
}
