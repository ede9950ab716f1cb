/*
 * Drains queued EventInfo records into EventBean rows and inserts them in one batch through
 * EventBeanOrmDao. The insert only happens while Utils reports at most 10000 stored trace-log
 * rows. Otherwise the batch is logged and dropped. The DAO is created on the first save and
 * reused.
 */
package com.nd.smartcan.content;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.EventBeanOrmDao;
import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.content.utils.Utils;

import java.sql.SQLException;
import java.util.Deque;
import java.util.LinkedList;

public class EventSaveImpl implements EventSave{
    /**
     * Null until the first save, then shared by every later call on this instance.
     */
    private EventBeanOrmDao mOrmDao = null;

    public EventSaveImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void save(final Deque<EventInfo> mPendingPostBuff) {
        if (mOrmDao == null) {
            mOrmDao = new EventBeanOrmDao();
        }
        if (!mPendingPostBuff.isEmpty()) {
            final LinkedList<EventBean> beans = new LinkedList<EventBean>();
            // Polls until the deque is empty, so the caller's deque is emptied even when the batch
            // is later skipped or fails. Null entries are dropped.
            while (!mPendingPostBuff.isEmpty()) {
                EventInfo eventInfo = mPendingPostBuff.poll();
                if (eventInfo != null) {
                    EventBean wantInsert = new EventBean();
                    wantInsert.setEventName(eventInfo.getEventName());
                    wantInsert.setTraceName(eventInfo.getTraceName());
                    wantInsert.setType(eventInfo.getType());
                    wantInsert.setExtendInfo(eventInfo.getExtendInfo());
                    wantInsert.setCurrentTimeMillis(eventInfo.getCurrentTimeMillis());
                    beans.add(wantInsert);
                }
            }
            try {
                final Long count = Utils.getCsLogTraceDataCount();
                // The limit is checked against the stored count alone, not count plus batch size.
                // With 9990 rows stored, a batch of 50 still goes in, leaving 10040, and the next
                // save is skipped.
                if (count <= 10000L) {
                    mOrmDao.insert(beans, true);
                } else {
                    Logger.d("DataCollectionHandler", "异常日志超过10000条，不做入库处理");
                }
            } catch (SQLException e) {
                Logger.w("DataCollectionHandler", "消息插入数据库异常" + e.getMessage());
            }
        }
    }
}
