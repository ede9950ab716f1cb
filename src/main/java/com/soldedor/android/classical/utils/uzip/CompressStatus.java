/*
 * Values for Message.what in UzipTask reports, sent as START, HANDLING and COMPLETED, or as ERROR.
 */
package com.soldedor.android.classical.utils.uzip;

public class CompressStatus {

    public static final int START = 1;
    public static final int HANDLING = 2;
    public static final int COMPLETED = 3;
    public static final int ERROR = 4;

}
