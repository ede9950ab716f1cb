/*
 * Holds the column count shared by the popup grid's layout manager and spacing.
 */
package com.nd.sdp.android.common.ui.tablayout.common;

public class Constant {
    public static final int GRIDCULUMN = 3;
}
