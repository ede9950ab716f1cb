/*
 * Base for reminders kept in the local database. It wraps the RemindBean held by BaseRemind and
 * reads the first time strategy from it to compute fire times from a cron expression. It persists
 * status changes by converting the bean to a RemindEntity stamped with the stick type. Subclasses
 * change status through operateSync, which writes through updateDbData, and use stickWithUCServer
 * to tell server-bound reminders from local ones.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.base.BaseRemind;
import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.sdp.imapp.fix.Hack;

public class BaseLocalRemind extends BaseRemind {

    protected IRemindDbService mRemindDbService = null;
    /**
     * Written onto the entity on every save and compared case-insensitively with "Server"; the
     * constructor replaces this default with the given value.
     */
    protected String mStickType = RemindStickType.Local.getValue();

    public BaseLocalRemind(IRemindDbService pRemindDbService, RemindBean pData,
            String pStickType) {
        super(pData);
        mRemindDbService = pRemindDbService;
        mStickType = pStickType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Precondition: the first strategy must be a RemindStrategyTime, because the result of
     * getStrategy is dereferenced directly.
     */
    protected long getNextFireTimeFromSpecificTime(long pStartTime) {
        String cron = getStrategy().getCronExpression();
        long data = CronUtils.getNextFireTime(cron, pStartTime);
        return data;
    }
    
    /**
     * Only the first strategy is checked. If it is of another type, or the list is null or empty,
     * the result is null.
     */
    protected RemindStrategyTime getStrategy() {
        RemindStrategyTime data = null;

        if (mData.getStrategies() != null && mData.getStrategies().size() > 0) {
            BaseRemindStrategy strategy = mData.getStrategies().get(0);
            data = strategy instanceof RemindStrategyTime ? (RemindStrategyTime) strategy : null;
        }

        return data;
    }

    public long getNextFireTimeFromNow() {
        return getNextFireTimeFromSpecificTime(System.currentTimeMillis());
    }
    
    public boolean finishSync() {
        return operateSync(RemindStatus.FINISHED);
    }

    protected boolean operateSync(RemindStatus pStatus) {
        // The status is set on the in-memory bean before the write and stays set even when the
        // save returns false.
        mData.setStatus(pStatus.getValue());
        // update 到数据库
        boolean bResult = updateDbData();
        return bResult;
    }

    @Override
    public boolean stickWithUCServer() {
        return mStickType.equalsIgnoreCase(RemindStickType.Server.getValue());
    }
    
    protected boolean updateDbData() {
        RemindEntity entity = RemindDataConverter.getFromBean(mData);
        if (entity == null) {
            return false;
        }
        
        entity.setStickType(mStickType);
        boolean bOK = mRemindDbService.saveOrUpdate(entity);
        return bOK;
    }

   
}
