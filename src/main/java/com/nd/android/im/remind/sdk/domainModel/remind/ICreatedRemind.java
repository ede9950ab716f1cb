package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * Adds modify and rollback, which are available only to reminds created by this user.
 */
public interface ICreatedRemind extends IOnlineRemind {

    /**
     * 修改提醒
     *
     * @param pTitle 提醒标题，若不需要修改填null即可
     * @param pRemindAlarms 提醒内容，若不需要修改填null即可
     * @param pRemindStrategies 提醒策略，若不需要修改填null即可
     * @return 处理结果
     */
    Observable<Boolean> modify(String pTitle,
                               List<BaseAlarmContent> pRemindAlarms,
                               List<BaseRemindStrategy> pRemindStrategies);

    /**
     * 修改提醒
     *
     * @param pTitle 提醒标题，若不需要修改填null即可
     * @param pRemindAlarms 提醒内容，若不需要修改填null即可
     * @param pRemindStrategies 提醒策略，若不需要修改填null即可
     * @return 处理结果
     */
    Boolean modifySync(String pTitle,
                     List<BaseAlarmContent> pRemindAlarms,
                     List<BaseRemindStrategy> pRemindStrategies) throws DaoException;

    /**
     * 回滚提醒
     *
     * @return 处理结果
     */
    Observable<Boolean> rollback();

    /**
     * 回滚提醒
     *
     * @return 处理结果
     */
    Boolean rollbackSync() throws DaoException;

}
