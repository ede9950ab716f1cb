/*
 * Reads device state from Android system services: the most accurate last-known location as a
 * "latitude,longitude" string, a network class name, and a carrier name taken from the SIM
 * operator code. Every public reader first checks the needed permission through
 * checkHasPermission. When the context is missing or permission is denied, they fall back to an
 * empty string or "unknown", so callers get a value rather than an exception in those cases. The
 * class keeps only constants, and all its methods are static.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * This class provide system info
 *
 */
public final class SystemInfoUtil {
    private static final String TAG = "SystemInfoUtil";

    private final static String NETWORK_TYPE_2G = "2g";
    private final static String NETWORK_TYPE_3G = "3g";
    private final static String NETWORK_TYPE_4G = "4g";
    private final static String NETWORK_TYPE_WIFI = "wifi";
    private final static String NETWORK_TYPE_DISCONNECT = "disconnect";
    private final static String NETWORK_TYPE_UNKNOWN = "unknown";

    private final static String MOBILE_TYPE_NAME_CHINA_MOBILE = "中国移动";
    private final static String MOBILE_TYPE_NAME_CHINA_UNICOM = "中国联通";
    private final static String MOBILE_TYPE_NAME_CHINA_TELECOM = "中国电信";

    public SystemInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 需要 android.permission.ACCESS_COARSE_LOCATION 或 android.permission.ACCESS_FINE_LOCATION 权限，
     * 返回各定位提供者最近一次位置中精度最高的一个
     */
    private static Location getLocation(Context context) {

        // A null context gives no location, which getLngAndLat turns into an empty string.
        if (null == context) {
            return null;
        }

        Location bestLocation = null;

        // Either coarse or fine permission is enough; without both, no provider is queried and the
        // result is null.
        if (checkHasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || checkHasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            // 获取位置管理服务
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Only enabled providers are asked, and each returns its cached last fix without a
                // new location request being started.
                List<String> providers = locationManager.getProviders(true);
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);

                    if (null != location) {
                        if (null == bestLocation) { // 还没有一个最好的坐标信息
                            bestLocation = location;
                        } else { // 和其他坐标信息比较
                            // Accuracy is a radius in meters, so the smaller value wins: with a 5
                            // m gps fix and a 30 m network fix, the gps fix is kept. On a tie, the
                            // provider seen first stays.
                            if (location.getAccuracy() < bestLocation.getAccuracy()) { // 如果更精确
                                bestLocation = location;
                            }
                        }
                    }
                }
            }
        }

        return bestLocation;
    }

    public static String getLngAndLat(Context context) {
        String lngAndLatStr = "";
        Location locationResult;
        locationResult = getLocation(context);
        if (locationResult != null) {
            // Latitude comes first, e.g. "12.5,45.25"; with no fix the result stays the empty
            // string.
            lngAndLatStr = locationResult.getLatitude() + "," + locationResult.getLongitude();
        }
        return lngAndLatStr;

    }

    /*
     * 返回当前网络类型：wifi、2g/3g/4g、disconnect 或 unknown
     */
    public static String getNetworkTypeName(Context context) {

        String netWorkType = NETWORK_TYPE_UNKNOWN;

        // A missing context returns "unknown" rather than "disconnect", as do a missing permission
        // and a missing connectivity service.
        if (null == context || null == context.getApplicationContext()) {
            LogProxy.w("null == context || null == context.getApplicationContext()");
            return netWorkType;
        }
        boolean hasPermission = checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE");

        if (hasPermission) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != cm) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if (null != networkInfo) {
                    // 判断手机是否连接
                    int networkType = networkInfo.getType();

                    // Only wifi and mobile are classified, and mobile is refined by its subtype.
                    // Any other active type stays "unknown".
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        netWorkType = NETWORK_TYPE_WIFI;
                    } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        netWorkType = getNetworkClassName(networkInfo.getSubtype());
                    }
                } else {
                    // A null active network means no connection, reported as "disconnect".
                    netWorkType = NETWORK_TYPE_DISCONNECT;
                }
            }
        }

        return netWorkType;
    }

    private static String getNetworkClassName(int networkType) {
        String networkClassName;

        // The listed 2G, 3G and LTE subtype codes map to 2g, 3g and 4g. Any other subtype,
        // including ones not listed here, gives unknown.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G networkclass
            case NETWORK_TYPE_GSM:

                networkClassName = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_TD_SCDMA:
                // 3G networkclass
                networkClassName = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 4G networkclass
                networkClassName = NETWORK_TYPE_4G;
                break;
            default:
                networkClassName = NETWORK_TYPE_UNKNOWN;
                break;
        }

        return networkClassName;
    }

    /**
     * Used as a case label in getNetworkClassName. It is a compile-time constant, so it is valid
     * there even though it is declared after that method.
     */
    private final static int NETWORK_TYPE_GSM = 16;

    private final static int NETWORK_TYPE_TD_SCDMA = 17;

    /*
     * 根据SIM卡的运营商代码（MCC+MNC）返回运营商名称
     */
    public static String getSimOperatorName(Context context) {

        // Stays "" when the context, the permission or the telephony service is missing. The
        // catch-all label is used only when an operator code was read but is not listed.
        String typeName = "";

        if (null == context || null == context.getApplicationContext()) {
            LogProxy.w("null == context || null == context.getApplicationContext()");
            return typeName;
        }

        boolean hasPermission = checkHasPermission(context, "android.permission.READ_PHONE_STATE");
        if (hasPermission) {
            TelephonyManager telManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (null != telManager) {
                // The code is the MCC followed by the MNC as digits, and each listed code maps to
                // one of the three carrier name constants.
                String numeric = telManager.getSimOperator();

                switch (numeric) {
                    case "46000":
                    case "46002":
                    case "46007":
                    case "46008":
                        typeName = MOBILE_TYPE_NAME_CHINA_MOBILE;
                        break;
                    case "46001":
                    case "46006":
                    case "46009":
                        typeName = MOBILE_TYPE_NAME_CHINA_UNICOM;
                        break;
                    case "46003":
                    case "46005":
                    case "46011":
                        typeName = MOBILE_TYPE_NAME_CHINA_TELECOM;
                        break;
                    default:
                        typeName = "其他";
                        break;
                }
            }
        }

        return typeName;
    }

    // 检测权限
    public static boolean checkHasPermission(Context context, String permission) {
        try{
            // A denied permission logs a manifest hint naming the permission and returns false.
            // Any exception thrown by the check also returns false.
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if(permissionState != PackageManager.PERMISSION_GRANTED){
                LogProxy.w("You can fix this by adding the following to your AndroidManifest.xml file:\n"
                        + "<uses-permission android:name=\""+  permission +"\" />");
                return false;
            } else
                return true;
        }catch (Exception e){
            LogProxy.w(e.toString());
            return false;
        }
    }
}
