/*
 * Gathers stateless static helpers that work independently: converting between dp and pixels,
 * device and installation ids, network addresses and state, package and process lookups, external
 * storage, reading a file as text, launching the package installer, and deep-copying a list
 * through serialization. Most of them read from the given Context and expect it to be non-null;
 * existInstalledPackage is the only one that checks it.
 */
package com.nd.smartcan.commons.util.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Device, app and file helpers of the framework.
 */
public final class Tools {

    private Tools() {
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5f before the int cast truncates rounds to the nearest pixel: 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float pxToDip(Context context, float px) {
        // No rounding is done here: 15 px at density 1.5 gives 10.0.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static SharedPreferencesUtil getSharedPreferencesUtil(Context context) {
        // Builds a new wrapper on each call; nothing is cached here.
        return new SharedPreferencesUtil(context);
    }

    /** The device id (IMEI or ESN) when the app may read it, else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEIorESN(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without permission, getDeviceId can throw SecurityException, a RuntimeException,
                // which the catch below turns into the fallback.
                id = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            id = null;
        }
        // A null or empty id from the phone falls back to the Android id, and a null from both
        // ends as "", so callers never get null.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneSimSerialNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing manager, a null serial or a thrown exception all give "".
            String serial = tm == null ? null : tm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** An id for this installation on this device: the MD5 of the device id and the package name. */
    public static String getUniqueIdentification(Context context) {
        // getPhoneIMEIorESN never returns null, so the text hashed is always the id (possibly
        // empty) followed by the package name.
        return MD5.getMD5(getPhoneIMEIorESN(context) + context.getPackageName());
    }

    /** The first IPv4 address of this machine that is not loopback, or "". */
    public static String getHostIp() {
        try {
            // Scans every interface and every address in the order the system lists them; the
            // first non-loopback IPv4 wins. A null enumeration makes Collections.list throw
            // NullPointerException, which the catch turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            return "";
        }
        return "";
    }

    /** The hardware address of the wireless interface, as aa:bb:cc:dd:ee:ff, or "". */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is considered.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a Byte as two unsigned hex digits, so the bytes 0x0A and 0xFF
                    // become "0a:ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException | RuntimeException e) {
            return "";
        }
        // Reached when no wlan0 interface exists.
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile network returns false; only a connected network of type TYPE_WIFI
        // counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null, so both callers above report false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getVersionCode(Context context) {
        return SystemInfoUtil.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return SystemInfoUtil.getVersionName(context);
    }

    public static boolean existInstalledPackage(Context context, String packageName) {
        // Returns false for a null context or an empty name without asking PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The name of the process this code runs in, or null. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches this process's pid against the running processes; a missing manager, a
                // null list or no match gives null.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isSDCardExist() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, or null when none is mounted. */
    public static File getSDRootDir() {
        return isSDCardExist() ? Environment.getExternalStorageDirectory() : null;
    }

    /** Free bytes on the external storage, or 0 when there is none. */
    public static long getSdCardAvailableSize() {
        if (!isSDCardExist()) {
            return 0L;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Returns the bytes available to the app on the external storage root.
        return stat.getAvailableBytes();
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String getFileString(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // A missing path, or one naming a directory, gives null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all reads keeps multi-byte UTF-8 characters intact across
            // 8192-byte buffer boundaries.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error gives null, and a failed close is ignored without changing the result.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Opens the system installer on the apk file. */
    public static void installApk(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
        // context, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** A deep copy of a list of serializable items, through Java serialization. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // The list and every element must be Serializable; otherwise NotSerializableException, an
        // IOException, reaches the caller. Reading the bytes back builds new objects, so the copy
        // shares no element with src.
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        return (List<T>) in.readObject();
    }
}
