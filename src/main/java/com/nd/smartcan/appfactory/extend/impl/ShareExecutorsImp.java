/*
 * Satisfies the app factory's share-executor hook by delegating initShareExecutors directly to
 * ShareExecutors.init(); the class holds no state and adds no logic of its own.
 */
package com.nd.smartcan.appfactory.extend.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IShareExecutors;
import com.velsavan.android.executor.pool.ShareExecutors;

public class ShareExecutorsImp implements IShareExecutors {
    public ShareExecutorsImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initShareExecutors() {
        ShareExecutors.init();
    }
}
