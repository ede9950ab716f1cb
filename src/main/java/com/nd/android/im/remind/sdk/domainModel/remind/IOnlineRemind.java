package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;

/**
 * IOnlineRemind
 *
 * 已上线提醒，以服务端保存有效数据为前提
 */
public interface IOnlineRemind extends IRemind {

    /**
     * 暂停提醒
     *
     * @return 处理结果
     */
    Observable<Boolean> pause();

    /**
     * 暂停提醒
     *
     * @return 处理结果
     */
    Boolean pauseSync() throws DaoException;

    /**
     * 重启提醒
     *
     * @return 处理结果
     */
    Observable<Boolean> restart();

    /**
     * 重启提醒
     *
     * @return 处理结果
     */
    Boolean restartSync() throws DaoException;

    /**
     * 结束提醒
     *
     * @return 处理结果
     */
    Observable<Boolean> finish();

    /**
     * 结束提醒
     *
     * @return 处理结果
     */
    Boolean finishSync() throws DaoException;

}
