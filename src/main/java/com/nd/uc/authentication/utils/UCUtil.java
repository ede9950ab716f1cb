/*
 * Collects helpers used around authentication requests: a salted MD5 hex digest, HTTP method code
 * names, package and process checks, SQLite keyword escaping, random code generation and a
 * no-authorization request option. getUcColl assembles an uc-coll header value from app, build,
 * display, network and device details, pulling the id from DeviceInfoUtil and a device name cached
 * in a static field, and addUcColl attaches it to a ClientResource. Failures in the digest, the
 * process lookup and the header building are logged and yield empty or null results rather than
 * exceptions.
 */
package com.nd.uc.authentication.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Util function
 */
public final class UCUtil {
    private static final String UC_COLL = "uc-coll";
    private static final String RANDOM_KEY = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static String mDeviceName = null;
    private static final String TAG = "UCUtil";
    // 产生随机函数
    private static final Random random = new SecureRandom();
    private UCUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String encryptMD5WithSalt(String content) {
        String resultString = "";
        String appkey = "fdjf,jkgfkl";
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] keyBytes = appkey.getBytes();
        byte[] datSource = content.getBytes();
        // The salted input is the content bytes, then four fixed bytes, then the appkey bytes, all
        // in the default charset; a null content throws NullPointerException before the try.
        byte[] bytes = new byte[keyBytes.length + 4 + datSource.length];
        int index = 0;
        for (int i = 0; i < datSource.length; i++) {
            bytes[index++] = datSource[i];
        }
        bytes[index++] = -93;
        bytes[index++] = -84;
        bytes[index++] = -95;
        bytes[index++] = -93;

        for (byte b : keyBytes) {
            bytes[index++] = b;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte hash[] = md.digest();
            char[] str = new char[hash.length * 2];
            int k = 0;
            for (byte tmp : hash) {
                // tmp is sign-extended to int, so the mask keeps only the high nibble: byte -1
                // gives 15 on both lines and prints "ff".
                str[k++] = hexDigits[tmp >>> 4 & 0xf];
                str[k++] = hexDigits[tmp & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        // On digest failure resultString stays empty, so callers get "" rather than an exception.
        return resultString.toLowerCase();
    }

    public static String methodToString(int method) {
        String result;
        switch (method) {
            case -1:
                result = "DEPRECATED_GET_OR_POST";
                break;
            case 0:
                result = "GET";
                break;
            case 1:
                result = "POST";
                break;
            case 2:
                result = "PUT";
                break;
            case 3:
                result = "DELETE";
                break;
            case 4:
                result = "HEAD";
                break;
            case 5:
                result = "OPTIONS";
                break;
            case 6:
                result = "TRACE";
                break;
            case 7:
                result = "PATCH";
                break;
            // Any code outside -1 to 7 falls back to "GET": 7 gives "PATCH", but 42 gives "GET".
            default:
                result = "GET";
        }
        return result;
    }


    public static  boolean isApkInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Only whether the lookup throws NameNotFoundException matters; the returned info
                // is discarded, and an empty name is reported as not installed.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    public static  String getProcessName() {
        String processName = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader("/proc/"
                    + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader reader = new BufferedReader(fileReader);
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content and trim strips the trailing NULs, which sort below space; an empty file
            // makes readLine return null, and the resulting NullPointerException lands in the
            // catch, giving null.
            processName = reader.readLine().trim();
        } catch (Exception e) {
            Logger.w(TAG, "getProcessName:" + e.getMessage());
        } finally {
            try {
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (IOException e) {
                Logger.w(TAG,e.getMessage());
            }
        }
        return processName;

    }

    public static  boolean isMainProcess() {
        // A name such as "app.pkg:remote" differs from the package "app.pkg", so it returns false.
        String processName = UCUtil.getProcessName();
        // 读取不到进程名时视为主进程
        return TextUtils.isEmpty(processName) ||
                processName.equals(AppContextUtils
                        .getContext().getPackageName());
    }

    /**
     * 安全构建sqlite语句，防止Sql注入
     * 规则：'用''代替，/用//代替，[用/[代替，]用/]代替，%用/%代替，&用/&代替，_用/_代替，(用/(代替，)用/)代替
     * *@param keyWord  关键字语句,
     */
    public static  String sqliteEscape(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // Slashes are doubled first because every later replacement inserts a slash: "a_b"
            // becomes "a/_b", whereas doubling last would give "a//_b". Null or empty input is
            // returned unchanged.
            keyWord = keyWord.replace("/", "//");
            keyWord = keyWord.replace("'", "''");
            keyWord = keyWord.replace("[", "/[");
            keyWord = keyWord.replace("]", "/]");
            keyWord = keyWord.replace("%", "/%");
            keyWord = keyWord.replace("&", "/&");
            keyWord = keyWord.replace("_", "/_");
            keyWord = keyWord.replace("(", "/(");
            keyWord = keyWord.replace(")", "/)");
        }
        return keyWord;
    }
    /*获取communication 的 coll值*/
    public static String getUcColl(Context ctx) {
        String ucColl = "";
        try {
            String applicationName = getApplicationName(ctx);
            applicationName = Uri.encode(applicationName);
            String model = Uri.encode(Build.MODEL);
            int versionCode = Tools.getVersionCode(ctx);
            String versionName = Tools.getVersionName(ctx);
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // Yields a value such as "Name/1.2 12 (Model;Android 28;1920x1080;<network>;<device
            // id>;Device%20Name)", with height before width; the name, model and device name go
            // through Uri.encode, so spaces, ';' and '/' inside them are percent-encoded.
            ucColl = String.format(Locale.ENGLISH,
                    "%s/%s %s (%s;Android %s;%sx%s;%s;%s;%s)",
                    applicationName, versionName, versionCode, model, Build.VERSION.SDK_INT,
                    dm.heightPixels, dm.widthPixels,
                    SystemInfoUtil.getNetworkTypeName(ctx),
                    DeviceInfoUtil.getUcDeviceId(), Uri.encode(getDeviceName(ctx)));
        } catch (Exception e) {
            // Any exception, including one from DeviceInfoUtil or the version lookups, leaves the
            // header value empty.
            Logger.w(TAG, "getUcColl:" + e.getMessage());
        }
        return ucColl;
    }

    public static void addUcColl(ClientResource clientResource) {
        if (clientResource != null) {
            // The header is added even when getUcColl returned an empty string.
            String uc_coll = getUcColl(AppContextUtils.getContext());
            clientResource.addHeader(UC_COLL, uc_coll);
        }
    }

    public static String getApplicationName(Context context) {
        String applicationName = "";///默认值为空
        ApplicationInfo applicationInfo = context.getApplicationInfo();///获取应用信息
        int nameId = applicationInfo.labelRes;///获取应用名称ID值
        // labelRes is 0 when the app has no label resource, and then the empty default is returned
        // instead of any literal label.
        return nameId == 0 ? applicationName : context.getString(nameId);///根据ID值获取应用名称
    }

    private static  String getDeviceName(Context context) {
        // Cached after the first call, so a later change to the device name setting is not seen by
        // this process.
        if (mDeviceName == null) {
            mDeviceName = Settings.System.getString(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(mDeviceName)) {
                mDeviceName = Build.MODEL;
            }
        }

        return mDeviceName;
    }

    /**
     * 生成混合模式的验证码
     *
     * @param sum 验证码长度
     */
    public static String generateMixRandomCode(int sum) {
        StringBuilder pwd = new StringBuilder("");
        for (int i = 0; i < sum; i++) {
            // nextInt(62) spans the 62 characters of RANDOM_KEY; a sum of zero or less returns an
            // empty string, and a sum of 6 yields six characters such as "aZ3k9Q".
            int number = random.nextInt(62);// 生成的数据为0-61
            pwd.append(RANDOM_KEY.charAt(number));
        }
        return pwd.toString();
    }

    /**
     * 忽略登录接口
     */
    @NonNull
    public static Map<String, Object> getNoAuthOption() {
        // A new map is built on each call, so callers may add their own options without affecting
        // other callers.
        Map<String, Object> options = new HashMap<>();
        options.put("_maf_no_authorization", true);
        return options;
    }
}
