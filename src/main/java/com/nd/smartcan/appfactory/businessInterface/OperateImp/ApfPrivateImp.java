/*
 * Holds one IApfDataPrivate, an ApfDataPrivateImp created in the constructor, and returns that
 * same instance from every getApfData call.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.Operate.IApfDataPrivate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPrivate;

/**
 * 对应于 比较原始的接口实现
 * pvt 实现类
 */
public class ApfPrivateImp implements IApfPrivate {
    private IApfDataPrivate mApfData;

    public ApfPrivateImp() {
        mApfData = new ApfDataPrivateImp();
    }

    /**
     * apf内部数据获取接口
     */
    @Override
    public IApfDataPrivate getApfData() {
        return mApfData;
    }
}
