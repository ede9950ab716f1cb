/*
 * Declares remind entity storage: paged queries by receiver or by sender, each taking a business
 * code and remind time, plus lookup, save-or-update and delete by remind ID.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db;

import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;

import java.util.List;

public interface IRemindDbService {
    List<RemindEntity> getByReceiver(String pBizCode, long pRemindTime, int pPageSize, int pPageNo);
    List<RemindEntity> getBySender(String pBizCode, long pRemindTime, int pPageSize, int pPageNo);
    RemindEntity getByRemindID(String pRemindID);
    Boolean saveOrUpdate(RemindEntity pRemind);
    Boolean delete(String pRemindID);
    RemindEntity get(String pRemindID);
}
