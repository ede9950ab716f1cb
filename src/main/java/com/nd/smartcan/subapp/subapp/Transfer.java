/*
 * Holds the process-wide IBusinessControl in a lazily created singleton that this package sets and
 * the update service reads.
 */
package com.nd.smartcan.subapp.subapp;

import android.support.annotation.NonNull;

import com.nd.smartcan.subapp.innerInterface.IBusinessControl;

/**
 * 轻应用外部接口调用入口类
 */
public final class Transfer {

    private IBusinessControl mBusinessControl;
    /**
     * Volatile so the double-checked locking in instance publishes a fully built object.
     */
    private volatile static Transfer mTran;

    private Transfer() {

    }

    public static Transfer instance() {
        if (mTran == null) {
            synchronized (Transfer.class) {
                if (mTran == null) {
                    mTran = new Transfer();
                }
            }
        }

        return mTran;
    }

    public IBusinessControl getBusinessControl() {
        return mBusinessControl;
    }

    /**
     * Package-private; until it is called, getBusinessControl returns null.
     */
    void setBusinessControl(@NonNull IBusinessControl businessControl) {
        mBusinessControl = businessControl;
    }


}
