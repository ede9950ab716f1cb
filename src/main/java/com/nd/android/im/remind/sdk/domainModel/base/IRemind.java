package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;

/**
 * 提醒的接口
 */
public interface IRemind {
    /**
     * 获得提醒的数据对象
     * @return 数据对象
     */
    RemindBean getData();

    /**
     * 获得提醒的ID
     * @return 字符串形式的ID
     */
    String getRemindID();

    /**
     * 获得提醒所属业务的ID，对应为`IBusinessDefine.getBizCode`
     * @return 字符串形式的业务ID
     * @see com.nd.android.im.remind.sdk.domainModel.IBusinessDefine#getBizCode()
     */
    String getBizCode();

    /**
     * 获得提醒的状态
     * @return 提醒的状态枚举
     */
    RemindStatus getStatus();

    /**
     * 提醒是否处于执行状态
     * @return true：提醒处于“运行中”/“重新运行”状态
     */
    boolean isRunning();

    /**
     * 当前的提醒数据是否和服务器保持一致
     * @return true：没有缓存数据
     */
    boolean  stickWithUCServer();

}
