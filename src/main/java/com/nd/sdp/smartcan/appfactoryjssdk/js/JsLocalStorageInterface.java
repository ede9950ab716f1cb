/*
 * Stores and reads JS-supplied key/value pairs in a local database, each with an optional
 * time-to-live. setValue takes the "_ttl" entry out of the request and converts it with
 * formatTtlToMilliseconds. Every other entry becomes a LocalStorageBean stamped with that TTL and
 * with the current boot-clock and wall-clock times, and checkAndInsert replaces any stored rows
 * for the same key with it. getValue goes through queryKey, which reads the first row for a key
 * and deletes it instead of returning it once its TTL has passed. Both JS methods report their
 * outcome in a returned JSONObject, not through the native context.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.LocalStorageBean;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.LocalStorageBeanOrmDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅实现setValue和getValue两个接口
 */
public class JsLocalStorageInterface implements IJsModule {

    private static final String MODULE_NAME = "sdp.localstorage";

    /**
     * Stored TTL meaning the entry never expires; only a missing or blank _ttl produces it, since
     * a literal "-1" matches neither pattern.
     */
    public static final int PERMANENT = -1;
    /**
     * String.matches must cover the whole string, so this accepts a whole number of seconds
     * without leading zeros, or exactly "0"; "012" is rejected.
     */
    private static final String SECONDS_REGEX = "^[1-9][0-9]*|0$";
    /**
     * The bracket class also admits a literal "|" as the unit character, which reaches the default
     * branch of the unit switch.
     */
    private static final String TIME_WITH_UNIT_REGEX = "^([1-9][0-9]*|0)[s|m|h|d|M]{1}$";

    /**
     * Returned by formatTtlToMilliseconds for an unparseable _ttl; setValue rejects the request
     * when it sees it, so this value is never stored.
     */
    public static final int NOT_FORMAT = -100;

    public static final String TAG = "JsLocalStorageInterface";
    /**
     * Reserved request key that carries the TTL; it is removed before the remaining keys are
     * stored, so it is never saved as data.
     */
    private static final String TTL = "_ttl";

    public JsLocalStorageInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @function 映射APP本地键值对，相同key被重复赋值旧的值将被覆盖且TTL重置
     */
    @SuppressWarnings("boxing")
    @JsMethod
    public JSONObject setValue(final INativeContext nativeContext, final JSONObject jsonObject) {

        JSONObject result = new JSONObject();

        // A request holding only "_ttl" passes this check, loses that key below, and ends as a
        // success with nothing written.
        if (null == jsonObject || 0 == jsonObject.length()) {
            return jsonReturn(result, "invalid params", nativeContext, false);
        }

        // Alias, not a copy, so removing _ttl below also removes it from the caller's JSONObject.
        JSONObject jsonTmpObject = jsonObject;
        String strTtl = null;
        String strValue = null;
        try {
            // A missing _ttl throws JSONException and leaves strTtl null, which
            // formatTtlToMilliseconds maps to PERMANENT.
            strTtl = jsonTmpObject.get(TTL).toString();
            jsonTmpObject.remove(TTL);
        } catch (JSONException e) {
            Logger.w(TAG, "获取不到 _ttl 值 " + e.getMessage());
        }

        long lMilliseconds = formatTtlToMilliseconds(strTtl);
        if (NOT_FORMAT == lMilliseconds) {
            Logger.e(TAG, "传入的参数 _ttl 不符合规范");
            return jsonReturn(result, "SetValue Fail: _ttl not format", nativeContext, false);
        }

        // Both clocks are read once, so every bean from this request shares the same timestamps;
        // queryKey compares against both to judge expiry across reboots.
        long bootTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        List<LocalStorageBean> localStorageBeans = new ArrayList<LocalStorageBean>();

        Iterator<?> iterator = jsonTmpObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (null == key) {
                Logger.w(TAG, "传入的key为空");
                return jsonReturn(result, "SetValue Fail: Cannot find $key", nativeContext, false);
            }

            try {
                // Numbers, booleans and nested objects are stored as their toString() text, so
                // getValue gives them back as strings.
                strValue = jsonTmpObject.get(key).toString();
            } catch (JSONException e) {
                Logger.w(TAG, "获取不到key对应的value值 " + e.getMessage());
            }

            LocalStorageBean localStorageBean = new LocalStorageBean();
            localStorageBean.setKey(key);
            localStorageBean.setValue(strValue);
            localStorageBean.setTtl(lMilliseconds);
            localStorageBean.setBootTime(bootTime);
            localStorageBean.setSystemTime(systemTime);

            localStorageBeans.add(localStorageBean);
        }

        // An empty list skips the database entirely. An SQLException from checkAndInsert turns the
        // whole call into a failure result, even if earlier keys were already written.
        try {
            if (!localStorageBeans.isEmpty()) {
                checkAndInsert(nativeContext, localStorageBeans);
            }
        } catch (SQLException e) {
            Logger.w(TAG, "消息插入数据库异常 : " + e.getMessage());
            return jsonReturn(result, "SetValue Fail: database error", nativeContext, false);
        }

        Logger.i(TAG, "setValue 数据库保存成功!");
        return jsonReturn(result, nativeContext, true);
    }

    /**
     * For each bean, all rows with the same key are collected and removed in one deletes call,
     * then the bean is inserted, which restarts that key's TTL. An SQLException stops the loop, so
     * beans handled before it stay written and the rest are not written.
     */
    private void checkAndInsert(final INativeContext nativeContext, final List<LocalStorageBean> localStorageBeans) throws SQLException {

        LocalStorageBeanOrmDao localStorageBeanOrmDao = new LocalStorageBeanOrmDao();

        Iterator<?> iterator = localStorageBeans.iterator();
        while (iterator.hasNext()) {
            LocalStorageBean localStorageBean = (LocalStorageBean) iterator.next();
            Logger.i(TAG, localStorageBean.toString());

            // 删除同 key 的已有项后重新插入
            List<LocalStorageBean> localStorageBeanQueryList = localStorageBeanOrmDao.query("key", localStorageBean.getKey());
            Iterator<?> iteratorDelete = localStorageBeanQueryList.iterator();
            List<Integer> localStorageBeanDeleteList = new ArrayList<Integer>();
            while (iteratorDelete.hasNext()) {
                LocalStorageBean lsb = (LocalStorageBean) iteratorDelete.next();
                Logger.i(TAG, lsb.toString());
                localStorageBeanDeleteList.add(lsb.getId());
            }

            // Skips the delete call when the key is new.
            if (!localStorageBeanDeleteList.isEmpty()) {
                localStorageBeanOrmDao.deletes(localStorageBeanDeleteList);
            }

            localStorageBeanOrmDao.insert(localStorageBean);
        }
    }

    /**
     * @function 将 _ttl 转换为毫秒数
     */
    @SuppressWarnings("boxing")
    public long formatTtlToMilliseconds(final String ttl) {

        if (null == ttl || 0 == ttl.trim().length()) {
            // 表示此状态下，调用的参数中没有 _ttl 项，所以也不存在校验这个参数了，把它归类为永久
            return PERMANENT;
        } else if (ttl.matches(SECONDS_REGEX)) {
            // The substring spans the full length, so it is the whole string. Example: "90" gives
            // 90 × 1000 = 90000 ms. A digit run too long for a long makes Long.parseLong throw
            // NumberFormatException, which neither this method nor setValue catches.
            String strSeconds = ttl.substring(0, ttl.length());
            long seconds = Long.parseLong(strSeconds);
            long milliSeconds = seconds * 1000;
            return milliSeconds;
        } else if (ttl.matches(TIME_WITH_UNIT_REGEX)) {

            // Drops the unit character. Example: "2h" gives time 2, then 2 × 60 × 60 × 1000 =
            // 7200000 ms; "1M" counts a month as 30 days, 2592000000 ms. A product beyond the long
            // range wraps around without an error.
            String strTime = ttl.substring(0, ttl.length() - 1);
            long time = Long.parseLong(strTime);
            char[] tmpChars = ttl.toCharArray();
            switch (tmpChars[tmpChars.length - 1]) {
                case 's':
                    return time * 1 * 1000;
                case 'm':
                    return time * 60 * 1 * 1000;
                case 'h':
                    return time * 60 * 60 * 1 * 1000;
                case 'd':
                    return time * 24 * 60 * 60 * 1 * 1000;
                case 'M':
                    return time * 30 * 24 * 60 * 60 * 1 * 1000;
                default:
                    // 正则允许的其他后缀，按原数值返回
                    return time;
            }
        } else {
            // 程序进入到这个分支，说明不能被正则匹配， _ttl 的值无效，直接返回错误
            return NOT_FORMAT;
        }

    }

    /**
     * Success or failure result with an empty msg.
     */
    private JSONObject jsonReturn(JSONObject jsonObject, final INativeContext nativeContext, final boolean bMessage) {
        return jsonReturn(jsonObject, "", nativeContext, bMessage);
    }
    /**
     * @function 返回构造的 JSON 对象
     */
    private JSONObject jsonReturn(JSONObject jsonObject, final String message, final INativeContext nativeContext, final boolean bMessage) {
        try {
            jsonObject.put("msg", message);
            if (bMessage) {
                jsonObject.put("result", true);
            } else {
                jsonObject.put("result", false);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "jsonObject put出错" + e.getMessage());
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * @function 读取APP本地缓存数据，首先判断TTL
     */
    @SuppressWarnings("boxing")
    @JsMethod
    public JSONObject getValue(final INativeContext nativeContext, final JSONObject jsonObject) {

        // A missing "key" leaves key null, and the lookup still runs with it.
        String key = null;
        try {
            key = jsonObject.get("key").toString();
        } catch (JSONException e) {
            Logger.w(TAG, "获取不到 key 值 " + e.getMessage());
        }

        String value = queryKey(nativeContext, key);

        JSONObject result = new JSONObject();
        // Unknown, expired and deleted keys all come back as an empty string, the same as a stored
        // empty value.
        if (null == value) {
            try {
                result.put("value", "");
            } catch (JSONException e) {
                Logger.e(TAG, "jsonObject put出错" + e.getMessage());
                result = null;
            }
        } else {
            try {
                result.put("value", value);
            } catch (JSONException e) {
                Logger.e(TAG, "jsonObject put出错" + e.getMessage());
                result = null;
            }
        }
        return result;
    }


    /**
     * Only the first row returned for the key is examined. Expired rows are deleted as a side
     * effect, so reading also prunes the table.
     */
    private String queryKey(final INativeContext nativeContext, final String key) {

        LocalStorageBeanOrmDao localStorageBeanOrmDao = new LocalStorageBeanOrmDao();

        List<LocalStorageBean> localStorageBeanList = localStorageBeanOrmDao.query("key", key);

        Iterator<?> iteratorQuery = localStorageBeanList.iterator();
        if (iteratorQuery.hasNext()) {
            LocalStorageBean localStorageBean = (LocalStorageBean) iteratorQuery.next();
            if (null != localStorageBean) {

                Logger.i(TAG, localStorageBean.toString());
                long currentBootTime = SystemClock.elapsedRealtime();

                // Permanent entries skip every clock check.
                if (PERMANENT == localStorageBean.getTtl()) {
                    return localStorageBean.getValue();
                }

                // 设备重启后 elapsedRealtime 会复位，开机时长差值为负或小于系统时间差值时改用 System.currentTimeMillis() 判断是否过期
                if (currentBootTime - localStorageBean.getBootTime() > localStorageBean.getTtl()) {
                    // Boot-clock expiry. Example: TTL 60000, stored boot time 1000000, current
                    // 1070000, so the elapsed 70000 exceeds 60000 and the row is deleted and null
                    // returned.
                    localStorageBeanOrmDao.delete(localStorageBean.getId());
                    return null;
                } else if (currentBootTime - localStorageBean.getBootTime() < 0
                        || System.currentTimeMillis() - localStorageBean.getSystemTime() > currentBootTime - localStorageBean.getBootTime()) {
                    // Wall-clock fallback. Example after a reboot: stored boot time 1000000 and
                    // current 5000 give a negative difference, so the wall-clock gap decides; a
                    // gap of 90000 against a TTL of 60000 deletes the row.
                    long currentSystemTime = System.currentTimeMillis();
                    if ((currentSystemTime - localStorageBean.getSystemTime()) > localStorageBean.getTtl()) {
                        localStorageBeanOrmDao.delete(localStorageBean.getId());
                        return null;
                    }

                    Logger.i(TAG, "systemTime ok!");
                    return localStorageBean.getValue();
                }

                // Reached when the boot clock shows the entry alive and the wall-clock gap is no
                // larger than the boot-clock gap.
                Logger.i(TAG, "bootTime ok!");
                return localStorageBean.getValue();

            }
        }

        return null;

    }

    @Override
    public String getEntryName() {
        // Name this module reports through IJsModule.
        return MODULE_NAME;
    }
}
