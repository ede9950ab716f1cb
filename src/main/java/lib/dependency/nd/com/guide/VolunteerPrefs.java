/*
 * Static wrapper over one private SharedPreferences file that is opened on first use and cached.
 * The put methods commit synchronously, and the get methods return the caller's default when a key
 * is absent.
 */
package lib.dependency.nd.com.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("ApplySharedPref")
public final class VolunteerPrefs
        {
/**
 * Set once by getPrefs; after that, the Context passed to any call is no longer used.
 */
private static SharedPreferences prefs;

private VolunteerPrefs(){
        if(Boolean.FALSE){
        System.out.println(Hack.class);
        }
        }

private static SharedPreferences getPrefs(Context context){
        if(prefs==null){
        // The second null test inside the lock stops a thread that waited for the lock from
        // reopening the file after another thread has already set the field.
        synchronized(VolunteerPrefs.class){
        if(prefs==null){
        prefs=context.getSharedPreferences("Volunteer_config",Context.MODE_PRIVATE);
        }
        }
        }
        return prefs;
        }

public static void putBoolean(Context context,String key,boolean value){
        // commit blocks the caller until the write is finished, which the ApplySharedPref
        // suppression on the class permits; each put opens its own editor.
        getPrefs(context).edit().putBoolean(key,value).commit();
        }

public static void putString(Context context,String key,String value){
        getPrefs(context).edit().putString(key,value).commit();
        }

public static void putInt(Context context,String key,int value){
        getPrefs(context).edit().putInt(key,value).commit();
        }

public static String getString(Context context,String key,String defValue){
        return getPrefs(context).getString(key,defValue);
        }

public static int getInt(Context context,String key,int defValue){
        return getPrefs(context).getInt(key,defValue);
        }

public static boolean getBoolean(Context context,String key,boolean defValue){
        return getPrefs(context).getBoolean(key,defValue);
        }
        }
