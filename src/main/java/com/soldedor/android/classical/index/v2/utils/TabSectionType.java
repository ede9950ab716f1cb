/*
 * Declares two interface constants, implicitly public, static and final.
 */
package com.soldedor.android.classical.index.v2.utils;

public interface TabSectionType {

    static int tabSectionType = 0;
    static String tabSectionValue = "";
}
