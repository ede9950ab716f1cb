/*
 * Static helpers that keep a welcome-shown flag and the last seen version code in VolunteerPrefs.
 * isVersionUpdated compares the installed versionCode with the stored one, and saveLastVersion
 * stores the current one, so once saveLastVersion has run, later checks return false until the
 * installed version code rises. The remaining helpers stand alone: network state, current time and
 * UTF-8 URL encoding.
 */
package lib.dependency.nd.com.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public final class AppUtils
        {

public static boolean isWelcomeShown(Context ctx){
        return VolunteerPrefs.getBoolean(ctx,"show_welcome_v",false);
        }

public static void setWelcomeShown(Context ctx,boolean hasShow){
        VolunteerPrefs.putBoolean(ctx,"show_welcome_v",hasShow);
        }

/**
 * On a first run the stored value defaults to 0, so any installed versionCode above 0 counts as
 * updated. When getVersionCode fails it returns 0, and the check then gives false against the
 * default.
 */
public static boolean isVersionUpdated(Context ctx){
final int currentCode=getVersionCode(ctx);
final int lastCode=VolunteerPrefs.getInt(ctx,"last_version",0);
        return currentCode>lastCode;
        }

public static void saveLastVersion(Context ctx){
        VolunteerPrefs.putInt(ctx,"last_version",getVersionCode(ctx));
        }

/**
 * Returns 0, after logging the message, when the package lookup throws NameNotFoundException.
 */
public static int getVersionCode(Context ctx){
        int versionCode=0;
        try{
final PackageInfo info=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),PackageManager.GET_CONFIGURATIONS);
        versionCode=info.versionCode;
        }catch(PackageManager.NameNotFoundException e){
        Logger.e("Utils",e.getMessage());
        }
        return versionCode;
        }

/**
 * Returns false for a null context or when there is no active network; otherwise it returns what
 * NetworkInfo.isAvailable reports.
 */
public static boolean isNetworkAvailable(final Context context){
        if(context != null) {
ConnectivityManager mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
final NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();
        if(mNetworkInfo != null) {
        return mNetworkInfo.isAvailable();
        }
        }
        return false;
        }
/**
 * Gives the current time in epoch milliseconds, the same value System.currentTimeMillis would
 * give, read through a Calendar instance.
 */
public static long currentTimeMillis(){
final Calendar calendar=Calendar.getInstance();
        return calendar.getTimeInMillis();
        }

/**
 * Uses form-style encoding, so a space becomes a plus sign; for example, "a b" gives "a+b". If the
 * encoding is unsupported, it logs and returns an empty string.
 */
public static String urlEncode(String content){
        String encoded="";
        try{
        encoded=URLEncoder.encode(content,"utf-8");
        }catch(final UnsupportedEncodingException e){
        Logger.e("Utils",e.getMessage());
        }
        return encoded;
        }
        }
