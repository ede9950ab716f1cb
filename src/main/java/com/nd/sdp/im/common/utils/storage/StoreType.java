/*
 * Lists where StorageManager places folders, and each value has a fixed int code from 0 to 3 that
 * getValue returns.
 */
package com.nd.sdp.im.common.utils.storage;

import com.nd.sdp.imapp.fix.Hack;

public enum StoreType {
    OnlyCache(0),
    OnlySDCard(1),
    PreferenceCache(2),
    PreferenceSDCard(3);

    private int mValue = 0;
    StoreType(int pValue) {
        mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return mValue;
    }
}
