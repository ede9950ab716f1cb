package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * Common read and delete operations, each in an Observable form and a blocking Sync form.
 */
public interface IRemindList<T extends IRemind> {


    /**
     * Emits true when both the server and local deletes return without throwing.
     */
    Observable<Boolean> delete(String pSentRemindID);

    /**
     * 从本地列表读取提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    Observable<List<T>> getFromDb(int pStart, int pCount);

    /**
     * 从本地列表读取提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    List<T> getFromDbSync(int pStart, int pCount);

    /**
     * 从本地列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    Observable<T> getFromDb(String pRemindID);

    /**
     * 从本地列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    T getFromDbSync(String pRemindID);

    /**
     * 从服务器列表读取提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    Observable<List<T>> getFromServer(int pStart, int pCount);


    /**
     * 从服务器列表读取提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    List<T> getFromServerSync(int pStart, int pCount) throws Exception;

    /**
     * 从服务器列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    Observable<T> getFromServer(String pRemindID);

    /**
     * 从服务器列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    T getFromServerSync(String pRemindID) throws DaoException;

}
