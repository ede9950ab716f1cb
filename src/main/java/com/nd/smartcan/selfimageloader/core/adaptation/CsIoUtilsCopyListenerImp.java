/*
 * Adapts between two copy-listener interfaces: it implements the CsIoUtils.CopyListener callback
 * and keeps the universal-image-loader IoUtils.CopyListener passed to its constructor in a field.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.selfimageloader.utils.CsIoUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

public class CsIoUtilsCopyListenerImp implements CsIoUtils.CopyListener {
    private IoUtils.CopyListener mLis = null;

    public CsIoUtilsCopyListenerImp (IoUtils.CopyListener lis) {
        mLis = lis;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onBytesCopied(int current, int total) {
        return false;
    }
}
