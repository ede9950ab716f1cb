/*
 * Asks for bind info of a device and user, filling deviceId and userId in the query through the
 * inherited GET.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.CheckBindInfo;

public class CheckBindInfoHttpTask extends DictHttpTask<CheckBindInfo> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/checkbindinfo?deviceId=${deviceId}&userId=${userId}";
    }

    /**
     * Keys to pass to put so the values reach the ${deviceId} and ${userId} placeholders.
     */
    public static final String DEVICE_ID = "deviceId";
    public static final String USER_ID = "userId";
}
