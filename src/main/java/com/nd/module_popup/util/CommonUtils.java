/*
 * Converts pixels to dip by handing the same context and value to CommonResUtils.px2dip.
 */
package com.nd.module_popup.util;

import android.content.Context;

import com.nd.sdp.android.common.res.utils.CommonResUtils;

/** The popups' unit conversions. */
public class CommonUtils {

    public static int px2dip(Context context, float px) {
        return CommonResUtils.px2dip(context, px);
    }
}
