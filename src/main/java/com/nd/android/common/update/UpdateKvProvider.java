/*
 * Keeps the device and app attributes that describe this client in one JSONObject and exposes them
 * as a key-value provider under a fixed provider name and filter. The constructor fills the object
 * once; the two upDate methods then change single keys or, for "user_protrait", swap the whole
 * object, and pass changed entries to notifyChange. getString reads the same object, returning the
 * full JSON text for "user_protrait".
 */
package com.nd.android.common.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级KV
 * <ul>
 * <li>package_name：com.nd.xx</li>
 * <li>build_code：100</li>
 * <li>env_client：online</li>
 * <li>platform：Android</li>
 * <li>system_version：18</li>
 * <li>language：zh-CN</li>
 * <li>device_model_id：manufacturer,model</li>
 * <li>version_name：1.0</li>
 * <li>disk_space:123/456</li>
 * </ul>
 */
public class UpdateKvProvider extends KvDataProviderBase {
    private static final String TAG = UpdateKvProvider.class.getSimpleName();
    /**json数据*/
    private JSONObject mJsonData;

    /**
     * 构造
     * @param context 上下文
     * @param language 多语言
     * @throws JSONException json错误
     * @throws IllegalArgumentException 非法参数
     */
    public UpdateKvProvider(Context context, String language) throws JSONException,
            IllegalArgumentException {
        // Both arguments are checked before any JSON is built, so a failed construction leaves no
        // partial object.
        if (context == null) {
            Logger.w(TAG, "context is null!");
            throw new IllegalArgumentException("context 为空!");
        }

        if (language == null) {
            Logger.w(TAG, "language is null!");
            throw new IllegalArgumentException("language 为空!");
        }

        mJsonData = new JSONObject();
        mJsonData.put("package_name", context.getPackageName());
        // build_code is stored as a string while system_version below is stored as an int;
        // getString converts either to text.
        mJsonData.put("build_code", String.valueOf(Tools.getVersionCode(context)));
        mJsonData.put("env_client", AppUpdate.instance().getEnvironment("env_client"));
        mJsonData.put("platform", "Android");
        mJsonData.put("system_version", Build.VERSION.SDK_INT);
        mJsonData.put("language", language);
        // Uri.encode escapes commas, so the single comma joining manufacturer and model stays an
        // unambiguous separator.
        mJsonData.put("device_model_id", Uri.encode(Build.MANUFACTURER) + "," + Uri.encode(Build.MODEL));

        // version_name and disk_space are optional: they are left out when empty or unavailable,
        // so readers must expect these keys to be absent.
        String versionName = Tools.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            mJsonData.put("version_name", versionName);
        }

        String diskSpace = getDiskSize();
        if (!TextUtils.isEmpty(diskSpace)) {
            mJsonData.put("disk_space", diskSpace);
        }

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(Map<String, String> data) {
        try {
            if (null == data || data.isEmpty()) {
                return;
            }

            // Collects only the entries that changed, so notifyChange is called at most once, with
            // the whole batch, and not at all when nothing differs.
            Map<String, String> haveChange = new HashMap<String, String>();
            Set<String> keys = data.keySet();
            for (String key : keys) {
                String newValue = data.get(key);
                // optString yields an empty string for a missing key, so a non-null value that
                // differs from the stored text is written and recorded; a null value is passed to
                // put, which in org.json removes the key, and is recorded as a change.
                String oldValue = mJsonData.optString(key);
                if (newValue == null && oldValue != null) {
                    haveChange.put(key, newValue);
                    mJsonData.put(key, newValue);
                }

                if (newValue != null && oldValue == null) {
                    haveChange.put(key, newValue);
                    mJsonData.put(key, newValue);
                }

                if (newValue != null && !newValue.equals(oldValue)) {
                    haveChange.put(key, newValue);
                    mJsonData.put(key, newValue);
                }

            }

            if (!haveChange.isEmpty()) {
                notifyChange(haveChange);
            }

        } catch (JSONException e) {
            // A JSONException stops the loop; keys written before it stay written, but no
            // notification is sent for them.
            Logger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void upDate(String key, String value) {
        try {
            // For "user_protrait" the value is a complete JSON document that replaces every stored
            // attribute, compared as text with the current serialization; if it fails to parse,
            // the JSONException is logged and the old object is kept.
            if (TextUtils.equals(key, "user_protrait")) { // 画像
                String oldValue = mJsonData.toString();
                if (!TextUtils.equals(value, oldValue)) {
                    mJsonData = new JSONObject(value);
                    notifyChange(key, value);
                }

            } else if (key != null) { // 普通字段处理
                // Same change rules as the map version, but notifyChange receives the single key
                // and value.
                boolean flag = false;
                String oldValue = mJsonData.optString(key);
                if (value == null && oldValue != null) {
                    flag = true;
                    mJsonData.put(key, value);
                }

                if (value != null && oldValue == null) {
                    flag = true;
                    mJsonData.put(key, value);
                }

                if (value != null && !value.equals(oldValue)) {
                    flag = true;
                    mJsonData.put(key, value);
                }

                if (flag) {
                    notifyChange(key, value);
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    @Override
    public List<String> getProviderFilter() {
        List<String> filters = new ArrayList<String>();
        filters.add("com.apf.user.portrait.provider.filter");
        return filters;
    }

    @Override
    public String getProviderName() {
        return "com.apf.user.portrait.provider";
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        // Numeric reads are not backed by the JSON data and return null for any key.
        return null;
    }

    @Override
    public String getString(String key) {
        String value = null;
        // Null, empty and absent keys return null; "user_protrait" returns the whole object
        // serialized as JSON.
        if (TextUtils.isEmpty(key)) {
            return value;
        }

        if (TextUtils.equals(key, "user_protrait")) {
            value = mJsonData.toString();
        } else {
            if (mJsonData.has(key)) {
                try {
                    value = mJsonData.getString(key);
                } catch (JSONException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
        return value;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    /**
     * 获取当前磁盘容量信息
     * @return "可用/总大小";如果无法获取，返回null
     */
    private static String getDiskSize() {
        // Sizes are in bytes, block size times block count: 4096-byte blocks with 1000 available
        // out of 2000 give "4096000/8192000". Null when external storage is not mounted.
        String diskSize = null;
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            diskSize = availCount * blockSize + "/" + blockCount * blockSize;
        }

        return diskSize;
    }

}
