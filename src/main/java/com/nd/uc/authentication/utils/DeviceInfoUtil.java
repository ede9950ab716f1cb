/*
 * Produces a device identifier for the app and a derived, check-prefixed form of it.
 * getUniqueIdentification first reads a stored value from shared preferences; otherwise it tries
 * IMEI or ESN, ANDROID_ID, the MAC address and finally a random UUID kept in a file under the
 * app's files directory, and stores the first non-empty result. getUcDeviceId then prepends one
 * check character taken from a salted MD5 of that id plus the letter a, and caches the result in a
 * static field for the life of the process.
 */
package com.nd.uc.authentication.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备信息封装
 *
 */
public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";
    private static final String UC_DEVICE_ID = "UC_DEVICE_ID";
    private static final int VERIFY_INDEX = 2;
    /**
     * Filled by the first getUcDeviceId() call and never cleared, so later changes to the stored
     * id are not picked up until the process restarts.
     */
    private static String mUcDeviceId;

    public DeviceInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized on the class so two callers cannot both see the file missing and write
     * different UUIDs; any I/O error returns null.
     */
    private static synchronized String installationId(Context context) {
        String sID = null;
        File installation = new File(context.getFilesDir(), UC_DEVICE_ID);
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }
            sID = readInstallationFile(installation);
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return sID;
    }

    private static String readInstallationFile(File installation)
            throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取设备唯一标识
     * @param context 应用语境
     * @return 返回唯一标识
     */
    public static String getUniqueIdentification(Context context) {
        String identification;
        identification = Tools.getSharedPreferencesUtil(context).getString(UC_DEVICE_ID, "");
        // A stored value wins over every fresh source, which keeps the id stable even if IMEI or
        // ANDROID_ID later become readable.
        if (StringUtils.isEmpty(identification)) {
            // 获取设备imei或esn
            identification = Tools.getPhoneIMEIorESN(context);
            if (StringUtils.isEmpty(identification)) {
                identification = Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            // 获取mac
            if (StringUtils.isEmpty(identification)) {
                identification = Tools.getMac();
            }

            // 随机生成并保存到应用文件目录
            if (StringUtils.isEmpty(identification)) {
                identification = installationId(context);
            }

            // 保存在本地
            if (!StringUtils.isEmpty(identification)) {
                Tools.getSharedPreferencesUtil(context).putString(UC_DEVICE_ID, identification);
            }
        }

        return identification;
    }

    /** 获取uc设备号串实现*/
    public static String getUcDeviceId(String uniqueId) {
        String result = "";
        if(!TextUtils.isEmpty(uniqueId)) {
            String base64EncodeStr = Base64.encodeToString(UCUtil.encryptMD5WithSalt(uniqueId).getBytes(), Base64.NO_WRAP);
            // The salted MD5 is 32 hex characters, whose Base64 form is 44 characters, so the
            // third character exists unless the digest failed and returned empty.
            if (!TextUtils.isEmpty(base64EncodeStr) && base64EncodeStr.length() > VERIFY_INDEX) {
                result = String.valueOf(base64EncodeStr.charAt(VERIFY_INDEX));
            }
        }

        // A null or empty uniqueId skips the check character, giving "anull" or "a"; for id "x"
        // whose Base64 digest began "ab9", the result would be "9ax".
        return result + "a" + uniqueId;
    }

    /**
     * 设备id组成：第一个校验位 + a + 唯一标识位
     */
    public static String getUcDeviceId() {
        String id;

        if(mUcDeviceId != null) {
            return mUcDeviceId;
        }

        String uniqueId = getUniqueIdentification(AppContextUtils.getContext());
        id = getUcDeviceId(uniqueId);
        mUcDeviceId = id;

        return id;
    }
}
