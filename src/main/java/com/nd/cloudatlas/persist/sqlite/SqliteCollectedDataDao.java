/*
 * Stores collected analytics records (session status, login history, events, errors and device
 * info) in five SQLite tables, and reads, counts and deletes them again. Insert methods map one
 * object to one row and return its row id, or -1 for null input or on failure. query gathers the
 * session, event, error and device tables into a CollectedData, and delete takes a CollectedData
 * of that shape and removes its records by _id. Each table has its own lock object around every
 * insert, delete, query and count on it, so work on one table is serialised within this instance
 * while different tables proceed independently. Public methods log exceptions and return a neutral
 * value instead of throwing.
 */
package com.nd.cloudatlas.persist.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.LoginHis;
import com.nd.cloudatlas.data.SessionStatus;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements CollectedDataDao on top of a SqliteHelper; the private overloads come in
 * table-specific groups of where-clause delete, single-record delete, list delete, query and
 * count.
 */
public class SqliteCollectedDataDao implements CollectedDataDao {
    /**
     * Source of the database; getWritableDatabase is called at the start of each operation,
     * outside the table locks.
     */
    private final SqliteHelper mSqliteHelper;
    
    /**
     * One lock per table. Only statements on the same table wait for each other, and only among
     * callers of this instance; another instance or another writer to the same database is not
     * held back by these locks.
     */
    private final Object mSessionLock = new Object();
    private final Object mLoginHisLock = new Object();
    private final Object mEventLock = new Object();
    private final Object mErrorLock = new Object();
    private final Object mDeviceInfoLock = new Object();
    
    public SqliteCollectedDataDao(SqliteHelper sqliteHelper) {
        mSqliteHelper = sqliteHelper;
        // Never runs; keeps a class reference for the hotfix framework
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    
    @Override
    public long insertSessionStatus(SessionStatus session) {
        // Stays -1 for null input and when anything throws; SQLiteDatabase.insert also returns -1
        // when the row cannot be inserted, so callers see a single failure value.
        long id = -1;
        
        if (session == null) {
            return id;
        }
        
        try {
            SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
            ContentValues cv = convertSessionStatus(session);
            // Only the insert is locked; building the ContentValues and fetching the database
            // happen before, which keeps the critical section short.
            synchronized (mSessionLock) {
            	id = db.insert("session_status", null, cv);
            }
        } catch (Exception e) {
            // Logged, not rethrown; id keeps its -1.
            LogProxy.e(e.getMessage(), e);
        }
        
        return id;
    }
    
    @NonNull
    private ContentValues convertSessionStatus(@NonNull SessionStatus session) {
        ContentValues cv = new ContentValues();
        cv.put("session_id", session.getSessionId());
        cv.put("session_status", session.getSessionStatus());
        cv.put("user_id", session.getUserId());
        cv.put("app_ver", session.getAppVer());
        cv.put("is_register", session.getIsRegister());
        cv.put("time", session.getTime());
        cv.put("time_format", session.getTimeFormat());
        cv.put("ip", session.getIp());
        cv.put("gps", session.getGps());
        cv.put("network_type", session.getNetworkType());
        cv.put("battery", session.getBattery());
        cv.put("remain_ram", session.getRemainRam());
        
        return cv;
    }
    
    
    @Override
    public long insertLoginHis(LoginHis loginHis) {
        long id = -1;
        
        if (loginHis == null) {
            return id;
        }
        
        try {
            SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // This table mixes camelCase userId and timeFormat with snake_case session_id; the
            // names must match queryLoginHis exactly.
            cv.put("userId", loginHis.getUserId());
            cv.put("provider", loginHis.getProvider());
            cv.put("session_id", loginHis.getSessionId());
            cv.put("time", loginHis.getTime());
            cv.put("timeFormat", loginHis.getTimeFormat());
            cv.put("type", loginHis.getType());
            synchronized (mLoginHisLock) {
            	id = db.insert("login_his", null, cv);
            }
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
        
        return id;
    }
    
    
    @Override
    public long insertEvent(Event event) {
        long id = -1;
        
        if (event == null) {
            return id;
        }
        
        try {
            SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("userId", event.getUserId());
            cv.put("app_ver", event.getAppVer());
            // The event's own id is stored as ordinary data in the id column; deletion matches the
            // separate _id column through get_id.
            cv.put("id", event.getId());
            cv.put("time", event.getTime());
            cv.put("timeFormat", event.getTimeFormat());
            // The value map is stored as the string getValueMapStr returns, and queryEvent
            // restores that same string; it is not parsed here.
            cv.put("value", event.getValueMapStr());
            synchronized (mEventLock) {
            	id = db.insert("event", null, cv);
            }
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
        
        return id;
    }
    
    
    @Override
    public long insertError(com.nd.cloudatlas.data.Error error) {
        long id = -1;
        
        if (error == null) {
            return id;
        }
        
        try {
            SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Column names mirror those read back in queryError; msg and value are stored as plain
            // strings.
            cv.put("app_ver", error.getAppVer());
            cv.put("type", error.getType());
            cv.put("time", error.getTime());
            cv.put("timeFormat", error.getTimeFormat());
            cv.put("msg", error.getMsg());
            cv.put("value", error.getValueMapStr());
            synchronized (mErrorLock) {
            	id = db.insert("error", null, cv);
            }
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
        
        return id;
    }
    
    @Override
    public long insertDeviceInfo(DeviceInfo deviceInfo) {
        long id = -1;
        
        if (deviceInfo == null) {
            return id;
        }
        
        try {
            SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Nineteen columns; each key must match the one queryDeviceInfo reads, including
            // camelCase names such as cpuCoreNumber and validSinceFormat.
            cv.put("brand", deviceInfo.getBrand());
            cv.put("capacity", deviceInfo.getCapacity());
            cv.put("carrier", deviceInfo.getCarrier());
            cv.put("channelId", deviceInfo.getChannelId());
            cv.put("cpu", deviceInfo.getCpu());
            cv.put("cpuCoreNumber", deviceInfo.getCpuCoreNumber());
            cv.put("cpuFrequency", deviceInfo.getCpuFrequency());
            cv.put("curBattery", deviceInfo.getCurBattery());
            cv.put("lang", deviceInfo.getLang());
            cv.put("manufacturer", deviceInfo.getManufacturer());
            cv.put("model", deviceInfo.getModel());
            cv.put("network", deviceInfo.getNetwork());
            cv.put("ram", deviceInfo.getRam());
            cv.put("remainRam", deviceInfo.getRemainRam());
            cv.put("screenHeight", deviceInfo.getScreenHeight());
            cv.put("screenWidth", deviceInfo.getScreenWidth());
            cv.put("systemVersion", deviceInfo.getSystemVersion());
            cv.put("validSince", deviceInfo.getValidSince());
            cv.put("validSinceFormat", deviceInfo.getValidSinceFormat());
            synchronized (mDeviceInfoLock) {
            	id = db.insert("device", null, cv);
            }
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
        
        return id;
    }
    
    
    @Override
    public void clear() {
        // A null whereClause makes SQLiteDatabase.delete remove every row, so this empties all
        // five tables, login_his included. The calls share one try, so if one throws, the tables
        // after it keep their rows.
        try {
            deleteSessionStatus((String)null, null);
            deleteLoginHis((String)null, null);
            deleteEvent((String)null, null);
            deleteError((String)null, null);
            deleteDevice((String)null, null);
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
    }
    
    
    @Override
    public int delete(CollectedData data) {
        // Per-table counts are kept apart only for the debug log; the return value is their sum.
        int totalRows = 0;
        int sessionRows = 0;
        int eventRows = 0;
        int errorRows = 0;
        int deviceRows = 0;
        
        // Null input deletes nothing and returns 0 after a warning.
        if (data == null) {
            LogProxy.w("delete failed for collectedData is null");
            return totalRows;
        }
        
        try {
            // The four lists must be non-null; a null one throws at size(), and the catch turns
            // that into a result of 0. No login-history list is read here, so login_his rows stay.
            List<SessionStatus> sessionList = data.getSessionList();
            List<Event> eventList = data.getEventList();
            List<com.nd.cloudatlas.data.Error> errorList = data.getErrorList();
            List<DeviceInfo> deviceList = data.getDeviceList();

            int sessionSize = sessionList.size();
            int eventSize = eventList.size();
            int errorSize = errorList.size();
            int deviceSize = deviceList.size();
            // Logged next to totalRows for comparison. Example: 2 sessions, 3 events, 0 errors and
            // 1 device give totalSize 6; if one of those events was already gone from the table,
            // totalRows comes out 5.
            int totalSize = sessionSize + eventSize + errorSize + deviceSize;
            
            LogProxy.d(SqliteCollectedDataDao.class.getSimpleName() + " delete start, totalSize=" + totalSize
                    + ", sessionSize=" + sessionSize + ", eventSize=" + eventSize + ", errorSize="
                    + errorSize + ", deviceSize=" + deviceSize);
            
            // Records are deleted one statement at a time under their table's lock, with no
            // transaction around the batch, so a failure part way leaves the earlier deletions in
            // place.
            sessionRows = deleteSessionStatus(sessionList);
            eventRows = deleteEvent(eventList);
            errorRows = deleteError(errorList);
            deviceRows = deleteDevice(deviceList);
            totalRows = sessionRows + eventRows + errorRows + deviceRows;
            
            LogProxy.d(SqliteCollectedDataDao.class.getSimpleName() + " delete end, totalRows=" + totalRows
                    + ", sessionRows=" + sessionRows + ", eventRows=" + eventRows + ", errorRows="
                    + errorRows + ", deviceRows=" + deviceRows);
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
            // After a failure the result is 0 even if some rows were already removed before the
            // exception.
            totalRows = 0;
        }
        
        return totalRows;
    }
    
    /**
     * Lowest-level delete for session_status: ? placeholders in whereClause are bound from
     * whereArgs, and null for both removes all rows, as clear uses it. Exceptions propagate to the
     * public caller.
     */
    private int deleteSessionStatus(String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        synchronized (mSessionLock) {
        	affectedRows = db.delete("session_status", whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    private int deleteSessionStatus(SessionStatus session) {
        int affectedRows = 0;
        
        if (session != null) {
            // Matches the one row whose _id equals the record's get_id, bound as an argument
            // rather than concatenated into the SQL; the result is 0 when no such row exists.
            String whereClause = "_id = ? ";
            String[] whereArgs = { String.valueOf(session.get_id()) };
            affectedRows = deleteSessionStatus(whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    /**
     * Null elements add 0; a null list throws at the loop, which the public caller catches.
     */
    private int deleteSessionStatus(List<SessionStatus> sessionList) {
        int affectedRows = 0;
        
        for (SessionStatus SessionStatus : sessionList) {
            
            affectedRows += deleteSessionStatus(SessionStatus);
        }
        
        return affectedRows;
    }
    
    /**
     * Same pattern as deleteSessionStatus for login_his, under mLoginHisLock; with null arguments
     * it empties the table.
     */
    private int deleteLoginHis(
            String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        synchronized (mLoginHisLock) {
        	affectedRows = db.delete("login_his", whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    private int deleteLoginHis(LoginHis loginHis) {
        int affectedRows = 0;
        
        // A null record deletes nothing and counts 0.
        if (loginHis != null) {
            String whereClause = "_id = ? ";
            String[] whereArgs = { String.valueOf(loginHis.get_id()) };
            affectedRows = deleteLoginHis(whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    /**
     * Sums per-record results; for login_his this path is reached only through these private
     * overloads.
     */
    private int deleteLoginHis(List<LoginHis> loginHisList) {
        int affectedRows = 0;
        
        for (LoginHis loginHis : loginHisList) {
            affectedRows += deleteLoginHis(loginHis);
        }
        
        return affectedRows;
    }
    
    
    /**
     * Same pattern for the event table, under mEventLock; null arguments remove every row.
     */
    private int deleteEvent(
            String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        
    
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        synchronized (mEventLock) {
        	affectedRows = db.delete("event", whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    private int deleteEvent(Event event) {
        int affectedRows = 0;
        
        if (event != null) {
            // Uses the row key from get_id, not the event's own id column.
            String whereClause = "_id = ? ";
            String[] whereArgs = { String.valueOf(event.get_id()) };
            affectedRows = deleteEvent(whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    /**
     * Each element is deleted separately; the sum counts rows actually found, so records already
     * gone add 0.
     */
    private int deleteEvent(List<Event> eventList) {
        int affectedRows = 0;
        
        for (Event event : eventList) {
            affectedRows += deleteEvent(event);
        }
        
        return affectedRows;
    }
    
    
    /**
     * Same pattern for the error table, under mErrorLock.
     */
    private int deleteError(
            String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        
    
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        synchronized (mErrorLock) {
        	affectedRows = db.delete("error", whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    private int deleteError(com.nd.cloudatlas.data.Error error) {
        int affectedRows = 0;
        
        if (error != null) {
            String whereClause = "_id = ? ";
            // Binds the record's row key as a string argument, as the other single-record deletes
            // do.
            String[] whereArgs = { String.valueOf(error.get_id()) };
            affectedRows = deleteError(whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    /**
     * Null elements contribute 0 through deleteError's null check.
     */
    private int deleteError(List<com.nd.cloudatlas.data.Error> ErrorList) {
        int affectedRows = 0;
        
        for (com.nd.cloudatlas.data.Error error : ErrorList) {
            affectedRows += deleteError(error);
        }
        
        return affectedRows;
    }
    
    
    /**
     * Same pattern for the device table, under mDeviceInfoLock.
     */
    private int deleteDevice(
            String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        
    
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        synchronized (mDeviceInfoLock) {
        	affectedRows = db.delete("device", whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    private int deleteDevice(DeviceInfo deviceInfo) {
        int affectedRows = 0;
        
        if (deviceInfo != null) {
            String whereClause = "_id = ? ";
            // A DeviceInfo read by queryDeviceInfo carries the key from column 0, which is what
            // this clause matches.
            String[] whereArgs = { String.valueOf(deviceInfo.get_id()) };
            affectedRows = deleteDevice(whereClause, whereArgs);
        }
        
        return affectedRows;
    }
    
    /**
     * Sum of rows removed for the given device records.
     */
    private int deleteDevice(List<DeviceInfo> deviceInfoList) {
        int affectedRows = 0;
        
        for (DeviceInfo deviceInfo : deviceInfoList) {
            affectedRows += deleteDevice(deviceInfo);
        }
        
        return affectedRows;
    }
    
    
    @Override
    public CollectedData query() {
        // Created before the try so a failure still returns an object; its lists are appended to
        // only after all four queries finish, so a failure in any query adds nothing from this
        // call.
        CollectedData collectedData = new CollectedData();
        
        try {
            LogProxy.d(SqliteCollectedDataDao.class.getSimpleName() + " query start");
            
            // Four tables are read in this order; login_his is not read here.
            List<SessionStatus> sessionList = querySessionStatus();
            List<Event> eventList = queryEvent();
            List<com.nd.cloudatlas.data.Error> errorList = queryError();
            List<DeviceInfo> deviceList =queryDeviceInfo();
            int totalRows = 0;
            int sessionRows = sessionList.size();
            int eventRows = eventList.size();
            int errorRows = errorList.size();
            int deviceRows =deviceList.size();
            totalRows = sessionRows + eventRows + errorRows + deviceRows;
            
            LogProxy.d(SqliteCollectedDataDao.class.getSimpleName() + " query end, totalRows=" + totalRows
                    + ", sessionRows=" + sessionRows + ", eventRows=" + eventRows + ", errorRows=" + errorRows
                    + ", deviceRows=" + deviceRows);
            
            // addAll appends to whatever lists the new CollectedData already holds.
            collectedData.getSessionList().addAll(sessionList);
            collectedData.getEventList().addAll(eventList);
            collectedData.getErrorList().addAll(errorList);
            collectedData.getDeviceList().addAll(deviceList);
        } catch (Exception e) {
            LogProxy.e(e.getMessage(), e);
        }
        
        return collectedData;
    }
    
    private List<SessionStatus> querySessionStatus() {
        List<SessionStatus> sessionList = new LinkedList<SessionStatus>();
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        // Only the query call is locked; rows are read from the cursor after the lock is released.
        synchronized (mSessionLock) {
        	cursor = db.query("session_status", 
        			null, null, null, null, null, null);
        }
        
        // The cursor is closed below, whether the table is empty or not.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SessionStatus session = new SessionStatus();
                // Column 0 is taken as the row key without a name lookup, so the table's first
                // column must be the _id that deleteSessionStatus later matches.
                session.set_id(cursor.getLong(0));
                session.setSessionId(
                        cursor.getString(cursor.getColumnIndex("session_id")));
                session.setSessionStatus(
                        cursor.getInt(cursor.getColumnIndex("session_status")));
                session.setUserId(
                        cursor.getString(cursor.getColumnIndex("user_id")));
                session.setAppVer(
                        cursor.getString(cursor.getColumnIndex("app_ver")));
                session.setIsRegister(
                        cursor.getInt(cursor.getColumnIndex("is_register")));
                session.setTime(
                        cursor.getLong(cursor.getColumnIndex("time")));
                session.setTimeFormat(
                        cursor.getString(cursor.getColumnIndex("time_format")));
                session.setIp(
                        cursor.getString(cursor.getColumnIndex("ip")));
                session.setGps(
                        cursor.getString(cursor.getColumnIndex("gps")));
                session.setNetworkType(
                        cursor.getString(cursor.getColumnIndex("network_type")));
                session.setBattery(
                        cursor.getInt(cursor.getColumnIndex("battery")));
                session.setRemainRam(
                        cursor.getString(cursor.getColumnIndex("remain_ram")));
                sessionList.add(session);
            } while (cursor.moveToNext());
            
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return sessionList;
    }
    
    private List<LoginHis> queryLoginHis() {
        List<LoginHis> loginHisList = new LinkedList<LoginHis>();
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        
        // Same locked full-table query as the other readers, for login_his.
        synchronized (mLoginHisLock) {	
        	cursor = db.query("login_his", 
        			null, null, null, null, null, null);
        }
        
        
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LoginHis loginHis = new LoginHis();
                // As in the other readers, column 0 becomes the row key used by deleteLoginHis.
                loginHis.set_id(cursor.getLong(0));
                loginHis.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                loginHis.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
                loginHis.setSessionId(
                        cursor.getString(cursor.getColumnIndex("session_id")));
                loginHis.setType(cursor.getInt(cursor.getColumnIndex("type")));
                loginHis.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                loginHis.setTimeFormat(cursor.getString(cursor.getColumnIndex("timeFormat")));
                
                loginHisList.add(loginHis);
            } while (cursor.moveToNext());
            
        }
        
        // Closed after reading, and also when the table is empty and moveToFirst is false.
        if (cursor != null) {
            cursor.close();
        }
        
        return loginHisList;
    }
    
    private List<Event> queryEvent() {
        List<Event> eventList = new LinkedList<Event>();
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        
        synchronized (mEventLock) {	
        	// Full-table query with no selection or ordering, so rows come back in whatever order
        	// SQLite returns.
        	cursor = db.query("event", 
        			null, null, null, null, null, null);
        }
        
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Event event = new Event();
                // Column 0 is the row key; the event's own id is read separately from the id
                // column.
                event.set_id(cursor.getLong(0));
                event.setId(cursor.getString(cursor.getColumnIndex("id")));
                event.setAppVer(cursor.getString(cursor.getColumnIndex("app_ver")));
                event.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                event.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                event.setTimeFormat(cursor.getString(cursor.getColumnIndex("timeFormat")));
                // Restored as the same string that insertEvent stored from getValueMapStr.
                event.setValueMapStr(
                        cursor.getString(cursor.getColumnIndex("value")));
                
                eventList.add(event);
            } while (cursor.moveToNext());
            
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return eventList;
    }
    
    private List<com.nd.cloudatlas.data.Error> queryError() {
        List<com.nd.cloudatlas.data.Error> errorList = new LinkedList<com.nd.cloudatlas.data.Error>();
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        
        synchronized (mErrorLock) {	
        	// Locked full-table read of the error table.
        	cursor = db.query("error", 
        			null, null, null, null, null, null);
        }
        
        if (cursor != null && cursor.moveToFirst()) {
            do {
                com.nd.cloudatlas.data.Error error = new com.nd.cloudatlas.data.Error();
                // The row key from column 0 is what deleteError later binds.
                error.set_id(cursor.getLong(0));
                error.setAppVer(
                        cursor.getString(cursor.getColumnIndex("app_ver")));
                error.setType(cursor.getInt(cursor.getColumnIndex("type")));
                error.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                error.setTimeFormat(
                        cursor.getString(cursor.getColumnIndex("timeFormat")));
                error.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                error.setValueMapStr(
                        cursor.getString(cursor.getColumnIndex("value")));
                
                errorList.add(error);
            } while (cursor.moveToNext());
            
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return errorList;
    }
    
    private List<DeviceInfo> queryDeviceInfo() {
        List<DeviceInfo> deviceInfoList = new LinkedList<DeviceInfo>();
        
        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        
        synchronized (mDeviceInfoLock) {	
        	// Locked full-table read of the device table.
        	cursor = db.query("device", 
        			null, null, null, null, null, null);
        }
        
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DeviceInfo deviceInfo = new DeviceInfo();
                // Column 0 gives the row key; every other field is looked up by the same names
                // insertDeviceInfo writes.
                deviceInfo.set_id(cursor.getLong(0));
                deviceInfo.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                deviceInfo.setCapacity(cursor.getString(cursor.getColumnIndex("capacity")));
                deviceInfo.setCarrier(cursor.getString(cursor.getColumnIndex("carrier")));
                deviceInfo.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                deviceInfo.setCpu(cursor.getString(cursor.getColumnIndex("cpu")));
                deviceInfo.setCpuCoreNumber(
                        cursor.getInt(cursor.getColumnIndex("cpuCoreNumber")));
                deviceInfo.setCpuFrequency(
                        cursor.getInt(cursor.getColumnIndex("cpuFrequency")));
                deviceInfo.setCurBattery(
                        cursor.getInt(cursor.getColumnIndex("curBattery")));
                deviceInfo.setLang(cursor.getString(cursor.getColumnIndex("lang")));
                deviceInfo.setManufacturer(cursor.getString(cursor.getColumnIndex("manufacturer")));
                deviceInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
                deviceInfo.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
                deviceInfo.setRam(cursor.getString(cursor.getColumnIndex("ram")));
                deviceInfo.setRemainRam(
                        cursor.getString(cursor.getColumnIndex("remainRam")));
                deviceInfo.setScreenHeight(
                        cursor.getInt(cursor.getColumnIndex("screenHeight")));
                deviceInfo.setScreenWidth(
                        cursor.getInt(cursor.getColumnIndex("screenWidth")));
                deviceInfo.setSystemVersion(
                        cursor.getString(cursor.getColumnIndex("systemVersion")));
                // validSince is read as a long, matching how insertDeviceInfo stores it.
                deviceInfo.setValidSince(
                        cursor.getLong(cursor.getColumnIndex("validSince")));
                deviceInfo.setValidSinceFormat(
                        cursor.getString(cursor.getColumnIndex("validSinceFormat")));
                deviceInfoList.add(deviceInfo);
            } while (cursor.moveToNext());
            
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return deviceInfoList;
    }
    
    @Override
    public int count() {
    	// Counts are kept per table only for the debug log; login_his is not included in the
    	// total.
    	int sessionCount = 0;
    	int eventCount = 0;
    	int errorCount = 0;
    	int deviceCount = 0;
    	int totalDataCount = 0;
    	
    	try {
    		sessionCount = countSessionStatus();
    		eventCount = countEvent();
    		errorCount = countError();
    		deviceCount = countDeviceInfo();
    		
    		totalDataCount = sessionCount + eventCount + errorCount + deviceCount;
    		LogProxy.d("totalDataCount=" + totalDataCount  + ", sessionCount=" + sessionCount
    				+ ", eventCount=" + eventCount + ", errorCount=" + errorCount + ", deviceCount=" + deviceCount);
    	} catch (Exception e) {
    		LogProxy.e(e.getMessage(), e);
    		// Any failure makes the result 0, not a partial sum of the tables counted before it.
    		totalDataCount = 0;
    	}
    	
    	return totalDataCount;
    }
    
    private int countSessionStatus() {
    	int count = 0;
    	
    	SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
    	Cursor cursor = null;
    	synchronized (mSessionLock) {	
    		// count(*) returns a single row even for an empty table, so column 0 holds the number,
    		// 0 when the table has no rows.
    		cursor = db.rawQuery(" select count(*) from session_status", null);
    	}
    	
    	if (cursor != null && cursor.moveToFirst()) {
    		count = cursor.getInt(0);
    		cursor.close();
    	}
    	return count;
    }
    
    private int countLoginHis() {
    	int count = 0;
    	
    	SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
    	Cursor cursor = null;
    	synchronized (mLoginHisLock) {	
    		// Same single-row count query for login_his.
    		cursor = db.rawQuery(" select count(*) from login_his", null);
    	}
    	
    	if (cursor != null && cursor.moveToFirst()) {
    		count = cursor.getInt(0);
    		cursor.close();
    	}
    	return count;
    }
    
    private int countEvent() {
    	int count = 0;
    	
    	SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
    	Cursor cursor = null;
    	synchronized (mEventLock) {	
    		// Same single-row count query for the event table.
    		cursor = db.rawQuery(" select count(*) from event", null);
    	}
    	
    	if (cursor != null && cursor.moveToFirst()) {
    		count = cursor.getInt(0);
    		cursor.close();
    	}
    	return count;
    }
    
    private int countError() {
    	int count = 0;
    	
    	SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
    	Cursor cursor = null;
    	synchronized (mErrorLock) {	
    		// Same single-row count query for the error table.
    		cursor = db.rawQuery(" select count(*) from error", null);
    	}
    	
    	if (cursor != null && cursor.moveToFirst()) {
    		count = cursor.getInt(0);
    		cursor.close();
    	}
    	return count;
    }
    
    private int countDeviceInfo() {
    	int count = 0;
    	
    	SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
    	Cursor cursor = null;
    	synchronized (mDeviceInfoLock) {	
    		// Same single-row count query for the device table; the cursor is closed once the
    		// value is read.
    		cursor = db.rawQuery(" select count(*) from device", null);
    	}
    	
    	if (cursor != null && cursor.moveToFirst()) {
    		count = cursor.getInt(0);
    		cursor.close();
    	}
    	return count;
    }
    
}
