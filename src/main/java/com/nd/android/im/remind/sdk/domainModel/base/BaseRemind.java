/*
 * Wraps a non-null RemindBean and answers the IRemind queries from it, converting the bean's
 * status string to RemindStatus on each call. stickWithUCServer is left to subclasses.
 */
package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;

public abstract class BaseRemind implements IRemind {
    protected RemindBean mData = null;

    /**
     * 构造器
     *
     * @param pData 提醒的数据对象，不能为null
     */
    public BaseRemind(RemindBean pData) {
        // Rejecting null here lets every getter dereference mData without its own null check.
        if (pData == null) {
            throw new IllegalArgumentException("RemindBean can not be null");
        }
        mData = pData;
    }

    /**
     * 获得提醒的数据对象
     *
     * @return 数据对象
     */
    @Override
    public RemindBean getData() {
        return mData;
    }

    /**
     * 获得提醒的ID
     *
     * @return 字符串形式的ID
     */
    @Override
    public String getRemindID() {
        return mData.getRemindID();
    }

    /**
     * 获得提醒所属业务的ID，对应为`IBusinessDefine.getBizCode`
     *
     * @return 字符串形式的业务ID
     * @see com.nd.android.im.remind.sdk.domainModel.IBusinessDefine
     */
    @Override
    public String getBizCode() {
        return mData.getBizCode();
    }

    /**
     * 获得提醒的状态
     *
     * @return 提醒的状态枚举
     */
    @Override
    public RemindStatus getStatus() {
        String status = mData.getStatus();
        // The conversion is repeated on every call, so a later change to the bean's status string
        // is reflected immediately.
        return RemindStatus.getType(status);
    }

    /**
     * 提醒是否处于执行状态
     *
     * @return true：提醒处于“运行中”/“重新运行”状态
     */
    @Override
    public boolean isRunning() {
        // Running means CREATED or RESTARTED; any other status, including whatever getType returns
        // for an unknown string, counts as not running.
        return getStatus() == RemindStatus.CREATED || getStatus() == RemindStatus.RESTARTED;
    }
}
