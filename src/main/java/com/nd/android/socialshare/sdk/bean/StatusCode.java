/*
 * Holds the share service's result codes and turns a failure code into a toast.
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.utils.ToastUtil;

/** The share service's result codes, and the message a failed one shows. */
public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 40000;
    public static final int ST_CODE_ERROR = -102;
    public static final int ST_CODE_NO_NETWORK = -103;
    public static final int ST_CODE_NOT_INIT = -104;

    public static void showErrMsg(int stCode, int defaultMsg) {
        // No network shows its own message, cancel (40000) shows nothing, and any other code, 200
        // included, shows defaultMsg.
        if (stCode == ST_CODE_NO_NETWORK) {
            ToastUtil.show(R.string.share_network_unavailable);
        } else if (stCode != ST_CODE_ERROR_CANCEL) {
            ToastUtil.show(defaultMsg);
        }
    }
}
