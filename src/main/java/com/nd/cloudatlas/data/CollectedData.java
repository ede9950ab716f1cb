/*
 * Holds five lists of collected records (sessions, login history, events, errors, device info)
 * plus a last UI modification time, and converts the whole set to and from one JSON string.
 * transformToString passes each list through encodeListToJson, which calls each record's
 * transformToJSONObject. createFromString reverses this with resolveListFromJson, which builds
 * each record by reflection through its public no-argument constructor and then calls
 * createFromJSONObject. merge folds another instance into this one, deduplicating sessions by id
 * and start time and appending everything else, and the getters return the live lists, so callers
 * adding to them change this object directly.
 */
package com.nd.cloudatlas.data;

import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectedData {
    /**
     * Defaults to the construction time; createFromString overwrites it with the stored value, or
     * 0 when the key is absent.
     */
    private long lastUiModifyTime = System.currentTimeMillis();
    /**
     * The KEY_ constants are the JSON field names; changing one means strings saved earlier
     * restore without that part.
     */
    private static final String KEY_LAST_UI_MODIFY_TIME = "last_ui_mod_time";
    private LinkedList<LoginHis> loginHisList = new LinkedList<LoginHis>();
    private static final String KEY_LOGIN_HIS = "loginHisList";

    private LinkedList<Session> sessionList = new LinkedList<Session>();
    private static final String KEY_SESSION = "sessionList";

    private LinkedList<Event> eventList = new LinkedList<Event>();
    private static final String KEY_EVENT = "eventList";

    private LinkedList<Error> errorList = new LinkedList<Error>();
    private static final String KEY_ERROR = "errorList";

    private LinkedList<DeviceInfo> deviceList = new LinkedList<DeviceInfo>();
    private static final String KEY_DEVICE_INFO = "deviceList";

    public CollectedData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setLastUiModifyTime(long lastUiModifyTime) {
        this.lastUiModifyTime = lastUiModifyTime;
    }

    public long getLastUiModifyTime() {
        return lastUiModifyTime;
    }

    /**
     * Returns the field itself, as do the other list getters, so changes made through it show up
     * in encoding, merge and equals.
     */
    public LinkedList<LoginHis> getLoginHisList() {
        return loginHisList;
    }

    public LinkedList<Session> getSessionList() {
        return sessionList;
    }

    public LinkedList<Event> getEventList() {
        return eventList;
    }

    public LinkedList<Error> getErrorList() {
        return errorList;
    }

    public LinkedList<DeviceInfo> getDeviceList() {
        return deviceList;
    }


    /** Transform collected data to a json string. */
    public static String transformToString(CollectedData data) {
        // Null input yields null, and so does a JSONException after it is logged and reported, so
        // callers must handle a null result.
        if(data != null) {
            try {
                JSONObject jo = new JSONObject();
                // encodeListToJson omits empty lists, so data holding only events encodes as an
                // object with just the last_ui_mod_time and eventList keys.
                jo.put(KEY_LAST_UI_MODIFY_TIME, data.lastUiModifyTime);
                encodeListToJson(data.sessionList, KEY_SESSION, jo);
                encodeListToJson(data.loginHisList, KEY_LOGIN_HIS, jo);
                encodeListToJson(data.eventList, KEY_EVENT, jo);
                encodeListToJson(data.errorList, KEY_ERROR, jo);
                encodeListToJson(data.deviceList, KEY_DEVICE_INFO, jo);
                return jo.toString();
            } catch (JSONException e) {
                LogProxy.e("Encode data failed", e);
                ExceptionReporter.onSdkException(17);
            }
        }
        return null;
    }

    /**
     * A record whose transformToJSONObject returns null is skipped, and if nothing remains the key
     * is not written, so a list of two failing records leaves jo unchanged.
     */
    private static void encodeListToJson(List<? extends JsonAble> dataList, String key, JSONObject jo) throws JSONException {
        if(dataList != null && !dataList.isEmpty()) {
            JSONArray dataArray = new JSONArray();
            JSONObject dataJo;
            for (JsonAble data : dataList) {
                dataJo = data.transformToJSONObject();
                if(dataJo != null) {
                    dataArray.put(dataJo);
                }
            }
            if(dataArray.length() > 0) {
                jo.put(key, dataArray);
            }
        }
    }

    /**
     *  Restore json string to CollectedData.
     */
    public static CollectedData createFromString(String dataStr) {
        CollectedData data = null;
        // Null, empty or whitespace-only input returns null without logging; the input {} returns
        // an instance with lastUiModifyTime 0 and five empty lists.
        if(dataStr != null && !dataStr.trim().isEmpty()) {
            try {
                JSONObject jo = new JSONObject(dataStr);
                data = new CollectedData();
                data.lastUiModifyTime = jo.optLong(KEY_LAST_UI_MODIFY_TIME);
                resolveListFromJson(jo, data.sessionList, KEY_SESSION, Session.class);
                resolveListFromJson(jo, data.loginHisList, KEY_LOGIN_HIS, LoginHis.class);
                resolveListFromJson(jo, data.eventList, KEY_EVENT, Event.class);
                resolveListFromJson(jo, data.errorList, KEY_ERROR, Error.class);
                resolveListFromJson(jo, data.deviceList, KEY_DEVICE_INFO, DeviceInfo.class);
            } catch (Exception e) {
                LogProxy.e("Restore data failed", e);
                ExceptionReporter.onSdkException(16);
                data = null;
            }
        }
        return data;
    }

    /**
     * Appends to dataList without clearing it, so it relies on the fresh, empty lists that
     * createFromString passes in.
     */
    private static <T> void resolveListFromJson(JSONObject jo, List<T> dataList, String key, Class<T> clazz)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if(jo != null) {
            JSONArray dataArray = jo.optJSONArray(key);
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject dataJo;
                Constructor<T> cons;
                JsonAble dataObj;
                JsonAble parsedObj;
                // Array elements that are not JSON objects are skipped, as are records whose
                // createFromJSONObject returns null.
                for (int i = 0; i < dataArray.length(); i++) {
                    dataJo = dataArray.optJSONObject(i);
                    if (dataJo != null) {
                        // getConstructor finds only a public no-argument constructor; a record
                        // class without one throws NoSuchMethodException, which fails the whole
                        // restore.
                        cons = clazz.getConstructor();
                        dataObj = (JsonAble) cons.newInstance();
                        // createFromJSONObject fills the fresh instance and returns it, so
                        // parsedObj is normally the same object as dataObj.
                        parsedObj = (JsonAble) dataObj.createFromJSONObject(dataJo);
                        if (parsedObj != null) {
                            dataList.add((T) parsedObj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merge another object to this.
     * Will keep session data with longer end time if duplicate sessions (same id and start) found.
     * */
    public void merge(CollectedData toBeMerged) {
        // lastUiModifyTime is not merged; this object keeps its own.
        if(toBeMerged != null) {
            if(toBeMerged.getSessionList() != null) {
                Session sameSession;
                for (Session session : toBeMerged.getSessionList()) {
                    // Sessions with a null id are dropped. With a stored session (a, start 100,
                    // end 200), an incoming (a, 100, 300) replaces it, while (a, 100, 150) or an
                    // equal end leaves it in place, and (a, 50, ...) is added as new.
                    if(session != null && session.getId() != null) {
                        sameSession = findSameSession(session);
                        if (sameSession == null) {
                            sessionList.add(session);
                        } else {
                            if (session.getEnd() > sameSession.getEnd()) {
                                // Removing and re-adding moves the replacing session to the end of
                                // the list, which changes order and therefore equals.
                                sessionList.remove(sameSession);
                                sessionList.add(session);
                            }
                        }
                    }
                }
            }
            // These lists are appended with no duplicate check, so merging the same data twice
            // doubles their entries, and the record objects are shared with toBeMerged.
            if(toBeMerged.getLoginHisList() != null)
                loginHisList.addAll(toBeMerged.getLoginHisList());
            if(toBeMerged.getEventList() != null)
                eventList.addAll(toBeMerged.getEventList());
            if(toBeMerged.getErrorList() != null)
                errorList.addAll(toBeMerged.getErrorList());
            if(toBeMerged.getDeviceList() != null)
                deviceList.addAll(toBeMerged.getDeviceList());
        }
    }

    /**
     * Linear scan that returns the first session with the same id and start, or null; merge only
     * calls it with a non-null id.
     */
    private Session findSameSession(Session toBeMatched) {
        Iterator<Session> iterator = sessionList.iterator();
        Session session;
        while (iterator.hasNext()) {
            session = iterator.next();
            if(toBeMatched.getId().equals(session.getId())
                    && toBeMatched.getStart() == session.getStart()) {
                return session;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call; TextUtils.equals treats two nulls as equal, so passing null
     * returns the entries whose session id is null.
     */
    public List<LoginHis> getLoginHisListBySessionId(String sessionId) {
        Iterator<LoginHis> loginHisIterator = loginHisList.listIterator();
        LoginHis loginHis;
        List<LoginHis> loginHises = new LinkedList<LoginHis>();
        while(loginHisIterator.hasNext()) {
            loginHis = loginHisIterator.next();
            if(TextUtils.equals(loginHis.getSessionId(), sessionId)) {
                loginHises.add(loginHis);
            }
        }
        return loginHises;
    }

    /**
     * lastUiModifyTime is ignored, so an instance holding only a timestamp counts as empty.
     */
    public boolean hasValidData() {
        return !loginHisList.isEmpty()
                || !sessionList.isEmpty()
                || !eventList.isEmpty()
                || !errorList.isEmpty()
                || !deviceList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectedData that = (CollectedData) o;

        // LinkedList equality compares elements in order, so two instances with the same records
        // in a different order are not equal.
        return lastUiModifyTime == that.lastUiModifyTime
                && (sessionList != null ? sessionList.equals(that.sessionList) : (that.sessionList == null))
                && (loginHisList != null ? loginHisList.equals(that.loginHisList) : (that.loginHisList == null))
                && (eventList != null ? eventList.equals(that.eventList) : (that.eventList == null))
                && (deviceList != null ? deviceList.equals(that.deviceList) : (that.deviceList == null))
                && (errorList != null ? errorList.equals(that.errorList) : (that.errorList == null));
    }

    @Override
    public int hashCode() {
        int result = (int) (lastUiModifyTime ^ (lastUiModifyTime >>> 32));
        result = 31 * result + (sessionList != null ? sessionList.hashCode() : 0);
        result = 31 * result + (loginHisList != null ? loginHisList.hashCode() : 0);
        result = 31 * result + (eventList != null ? eventList.hashCode() : 0);
        result = 31 * result + (errorList != null ? errorList.hashCode() : 0);
        result = 31 * result + (deviceList != null ? deviceList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CollectedData{" +
                "lastUiModifyTime=" + lastUiModifyTime +
                ", sessionList=" + sessionList +
                ", loginHisList=" + loginHisList +
                ", eventList=" + eventList +
                ", errorList=" + errorList +
                ", deviceList=" + deviceList +
                '}';
    }

    /**
     * Sums the session, event, error and device list sizes; login history entries do not add to
     * the count.
     */
    public int size() {
        return getListSize(sessionList) + getListSize(eventList) + getListSize(errorList) + getListSize(deviceList);
    }

    private static int getListSize(List list) {
        return list == null ? 0 : list.size();
    }
}
