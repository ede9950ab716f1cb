/*
 * Produces a device identifier and a derived UC device id. getUniqueIdentification first returns a
 * value stored in shared preferences under UC_DEVICE_ID. Otherwise it tries the phone's IMEI/ESN,
 * ANDROID_ID, the MAC address and finally a random UUID kept in a private file, in that order, and
 * stores the first non-empty one. getUcDeviceId prefixes that identifier with one character of a
 * salted-MD5 digest and the letter "a". The no-argument form keeps the result in a static field.
 */
package com.nd.smartcan.accountclient.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.UCUtil;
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
 * 设备信息工具类
 */
public class DeviceInfoUtil {
    /** 日志TAG 信息 */
    private static final String TAG = "DeviceInfoUtil";

    /** 存储设备id的key信息 */
    private static final String UC_DEVICE_ID = "UC_DEVICE_ID";

    /** md5加密验证下标 */
    private static final int VERIFY_INDEX = 2;

    //设备唯一标识
    private static String mUcDeviceId;

    public DeviceInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取应用安装的ID
     * 首次调用时生成一个UUID写入文件，之后从该文件读取。
     * @param context   context 环境
     * @return  获取应用安装的ID
     */
    private synchronized static String installationId(Context context) {
        // Synchronized so that concurrent first calls cannot each write a different UUID into the
        // file. Any error is logged and null is returned, which lets the caller's fallback chain
        // end empty.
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

    /**
     * 文件读取
     * @param installation 读取文件的句柄
     * @return 读取文件内容
     * @throws IOException IO异常
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        // The whole file is read in one pass; its content is the UUID text written by
        // writeInstallationFile.
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }

    /**
     * 文件写入
     * @param installation 写入文件的句柄
     * @throws IOException IO异常
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random UUID string, 36 characters, written once and reused by every later read.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取设备唯一标识
     * @param context context 环境
     * @return 设备唯一标识
     */
    public static String getUniqueIdentification(Context context) {
        // A stored value wins once it exists, so the identifier stays fixed across calls even if
        // the sources below would now return something else.
        String unique = Tools.getSharedPreferencesUtil(context).getString(UC_DEVICE_ID, "");
        if (StringUtils.isEmpty(unique)) {
            unique = Tools.getPhoneIMEIorESN(context);
            // An all-zero identifier is treated as no value so the next source is tried.
            if ("000000000000000".equals(unique)) {
                unique = null;
            }

            if (StringUtils.isEmpty(unique)) {
                unique = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (StringUtils.isEmpty(unique)) {
                unique = Tools.getMac();
            }

            if (StringUtils.isEmpty(unique)) {
                unique = installationId(context);
            }

            // Only a non-empty result is persisted; if every source comes back empty, nothing is
            // stored and the whole chain runs again on the next call.
            if (!StringUtils.isEmpty(unique)) {
                Tools.getSharedPreferencesUtil(context).putString(UC_DEVICE_ID, unique);
            }

        }
        return unique;
    }

    /**
     * 获取UC_DEVICE_ID
     * 规则：
     * 1.通过加盐md5加密并Base64编码产生一致的字符串
     * 2.取加密串下标为2的字符，做为UC_DEVICE_ID的第一位
     * 3.加固定值"a"做为UC_DEVICE_ID的第二位
     * 4.最后拼接设备唯一标识
     * @param uid 设备唯一标识
     * @return 最新UC_DEVICE_ID
     */
    public static String getUcDeviceId(String uid){
        String unique = uid;
        String ucDeviceId = "";
        // 通过md5加密产生一致的字符串
        String md5 = "";
        // Example: uid "abc" whose Base64 digest text is "XYZ..." gives "Z" + "a" + "abc" =
        // "Zaabc". An empty uid skips the digest and gives "a". A null uid gives "anull" through
        // Java string concatenation.
        if(!TextUtils.isEmpty(unique)) {
            md5 = Base64.encodeToString(UCUtil.encryptMD5WithSalt(unique).getBytes(), Base64.NO_WRAP);
            if(!TextUtils.isEmpty(md5) && md5.length() > VERIFY_INDEX){
                // 第一位取加密串下标为2的字符，后面固定写个"a"
                ucDeviceId = String.valueOf(md5.charAt(VERIFY_INDEX));
            }
        }

        ucDeviceId +="a";
        ucDeviceId += unique;
        return ucDeviceId;
    }

    /**
     * 获取UC_DEVICE_ID
     * 以当前设备唯一标识生成，结果会被缓存
     * @return 最新UC_DEVICE_ID
     */
    public static String getUcDeviceId(){
        // Computed on the first call and reused for the life of the process; a later change to the
        // stored identifier is not reflected here.
        if(mUcDeviceId == null) {
            mUcDeviceId = getUcDeviceId(getUniqueIdentification(AppContextUtils.getContext()));
        }
        return mUcDeviceId;
    }

}
