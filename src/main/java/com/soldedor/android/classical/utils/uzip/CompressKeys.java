/*
 * String keys for the Bundles that UzipTask attaches to its Handler messages.
 */
package com.soldedor.android.classical.utils.uzip;

public class CompressKeys {
    public static final String PERCENT = "PERCENT";
    public static final String TYPE = "TYPE";
    public static final String ERROR = "ERROR";
}
