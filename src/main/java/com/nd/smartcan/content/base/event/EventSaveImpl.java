/*
 * Moves a deque of collected EventInfo records into CsLogTable as one batch insert. save creates
 * the DAO lazily, empties the whole deque into EventBean rows, then counts the stored
 * appfactoryfile rows before inserting. Any exception from counting or inserting is logged, and
 * that batch is dropped.
 */
package com.nd.smartcan.content.base.event;

import android.database.Cursor;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 对需要插入sqlite的日志进行做插入操作
 */
public class EventSaveImpl implements EventSave {

	/**
	 * Created on the first save call and reused afterwards.
	 */
	private EventBeanOrmDao mOrmDao = null;

	public EventSaveImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void save(Deque<EventInfo> mPendingPostBuff) {
		if (mOrmDao == null) {
			mOrmDao = new EventBeanOrmDao();
		}
		if(!mPendingPostBuff.isEmpty()){
			LinkedList<EventBean> beans = new LinkedList<EventBean>();
			// The deque is fully drained before the insert is attempted, so events that are
			// skipped or fail to insert are not put back.
			while (!mPendingPostBuff.isEmpty()) {
				EventInfo info = mPendingPostBuff.poll();
				if (info != null) {
					EventBean wantInsert = new EventBean();
					wantInsert.setEventName(info.getEventName());
					wantInsert.setTraceName(info.getTraceName());
					wantInsert.setType(info.getType());
					wantInsert.setExtendInfo(info.getExtendInfo());
					wantInsert.setCurrentTimeMillis(info.getCurrentTimeMillis());
					beans.add(wantInsert);
				}
			}

			try {
				Long count = getCsLogTraceDataCount();
				// Only appfactoryfile rows are counted, but the whole batch is skipped when the
				// cap is passed; for example, 10000 stored rows still allow an insert, while 10001
				// do not.
				if (count <= 10000) {
					mOrmDao.insert(beans, true);
				}else{
					Logger.d("CsLogTable", "异常日志超过10000条，不做入库处理");
				}
			} catch (Exception e) {
				Logger.w("CsLogTable", "消息插入数据库异常" + e.getMessage());
			}
		}
	}

	public Long getCsLogTraceDataCount() {
		OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
		// The column and value in this query equal the two constants in IUploadCsLog.
		String sql = "select count(*) from CsLogTable where traceName = 'appfactoryfile'";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,null);
		cursor.moveToFirst();
		Long r = cursor.getLong(0);
		if(!cursor.isClosed()){
			cursor.close();
		}
		return r;
	}


}
